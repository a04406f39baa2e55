/*
 * A touch-driven view that draws a five-cell menu bar across the top and, below it, either a
 * centred splash image with a caption or the chart held by main.m_ziWei. onDraw works out scaled
 * sizes once, through the static m_calSize, and fits the font sizes once by trial before it draws.
 * onTouchEvent maps a tap in the bar to a menu index by fifths of the width and opens screens. A
 * tap inside g_rcPan's four columns switches between the natal chart and the flowing-year chart,
 * and any other tap goes to ClickPan. The view shares state with main's static fields (m_panFlag,
 * m_liuIn, m_txtShow) and asks for redraws through invalidate.
 */
package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class ZiWeiPic extends View {
	/**
	 * Indexed by menu id 0–4, and onTouchEvent's switch uses the same indices. Both onDraw and
	 * onTouchEvent hardcode five equal cells, so the label count must stay at five.
	 */
	private static final String MyMenuName [] = {"分析","新建","评语","命例","菜单"};
	private Context m_context ;
	
	//文字的大小
	private int m_iFont;//菜单的大小
	private int m_iFontBk ;//桃源里的大小
	private boolean m_bFont ;//是否已经计算过文字的大小
	/**
	 * Set only when ClickPan reports a palace hit (return 3); onDraw replays this point while
	 * m_bReDraw is true.
	 */
	private Point m_mouse = new Point(); //在宫位里点击的位置
	private Rect m_bkRect = new Rect(); //贴图用区域
	private Bitmap m_bkBmp; //背景图片
	private boolean m_bBack ;//是否显示桃园里
	public int m_menuId = -1;//点击的菜单ID
	/**
	 * Static, so the scale and preference read run once per process, not once per view instance.
	 */
	public  static boolean m_calSize = true;
	
	private int m_wid,m_hei;
	private float m_x,m_y;
	/**
	 * 初始化一些东东
	 * @param context
	 */
	public ZiWeiPic(Context context){
		super(context);

		m_context = context;
		m_bFont = false ;
		m_iFont = 18 ;
		BitmapDrawable bmpDraw =  (BitmapDrawable) context.getResources().getDrawable(R.drawable.yi);
		m_bkBmp = bmpDraw.getBitmap();
		// The source rect starts at 1, not 0, so the bitmap's first row and column are cropped
		// when drawn.
		m_bkRect.left = 1 ; m_bkRect.right =  m_bkBmp.getWidth();
		m_bkRect.top = 1 ; m_bkRect.bottom = m_bkBmp.getHeight();
		m_bBack = true ;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	/**
	 * 动态的字体测试,计算出桃园圣地和菜单字体的最适大小
	 * @param canvas
	 * @param paint
	 */	
	private void GetMyMenuFont(Canvas canvas ,Paint paint){
		Rect rc = new Rect();
		String stmp = "中国家";
		
		// Grows the size by 1 until the sample no longer fits a fifth of the width, or its height
		// plus 6 reaches MyMenuHei, then steps back one. Example: with a width of 480 each cell is
		// 96 wide. If MyMenuHei is 7 or less, the result is 0.
		int wid = m_wid /5 ; m_iFont = 1;
		while(true){ paint.setTextSize(m_iFont);
			paint.getTextBounds(stmp,0  , stmp.length(), rc);
			if(rc.width() < wid && rc.height()+6 < Global.MyMenuHei )
				m_iFont ++ ;
			else{
				m_iFont -- ;
				break;
			}
		}
		
		stmp = "国家探索人生命运　弘扬易学文化国家" ;
		// Unlike the first loop, this one does not step back, so m_iFontBk is the first size at
		// which the sample reaches the full width.
		wid = m_wid ; m_iFontBk = 1;
		while(true){ 
			paint.setTextSize(m_iFontBk);
			paint.getTextBounds(stmp,0  , stmp.length(), rc);
			if(rc.width() <wid  )
				m_iFontBk++ ;
			else
				break;
		}
		m_bFont = true ;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int wid;
		Paint paint  = new Paint();
		Rect rc = new Rect(),rcTmp;
		RectF rcF = new RectF();
		//1.设置画面的背景色
		m_wid = getWidth();
		m_hei = getHeight();
		main.m_ziWei.m_scrWid = m_wid ;
		main.m_ziWei.m_scrHei = m_hei ;
		if(m_calSize ){
			SharedPreferences set = m_context.getSharedPreferences("xa_ziwei", Context.MODE_PRIVATE);
			// Scales against a 480 x 725 reference. Example: a width of 720 gives fWid 1.5, so
			// G_DefFontSize is 30. A stored "menuHei" preference overrides the scaled menu height.
			float fWid = (float)(m_wid *1.0/480.0);
			float fHei = (float)(m_hei *1.0/725.0);
			Global.G_DefFontSize = (int) (20.0F * fWid); //20 字体大小
			Global.G_DefMenuHei = (int) (50.0F*fHei) ;
			Global.MyMenuHei = set.getInt("menuHei", Global.G_DefMenuHei);
			Global.BkColor = Color.rgb(192, 192, 192);
			m_calSize = false ;
		}
		paint.setAntiAlias(true);
		paint.setColor(Global.BkColor);
		paint.setStyle(Paint.Style.FILL);
		//1.全空间的背景色
		canvas.drawRect(new Rect(0,0,getWidth(),getHeight()), paint);
		//2.画菜单行
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(128, 128, 128));
		int iBoard = 0 ;
		canvas.drawRect(0, iBoard, m_wid, iBoard+Global.MyMenuHei, paint);
		//3.画菜单内容 
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD); 
			
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(font);
		paint.setColor(Color.WHITE); 
		// Runs only on the first draw; a later size change does not refit, because m_bFont stays
		// true.
		if(m_bFont == false )
			GetMyMenuFont(canvas ,paint );
		paint.setTextSize(m_iFont);
		
		int x,y,wid2 = m_wid /5 ;
		for(int i=0;i<5;i++){
			int x1,y1,y2 ;
			x1 = m_wid /5 *i ; y1 = iBoard  ;
			y2 = Global.MyMenuHei ;
			rcF.left = x1 ; rcF.top = y1;

			rcF.right = m_wid /5 + x1; rcF.bottom = y2;
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			
			wid = m_wid /5 /6; 
			canvas.drawRoundRect(rcF, wid, wid, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			String stmp = MyMenuName[i];
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			// Centres each label in its cell. Example: a cell of 96 and a text width of 40 give x
			// = 28 + 96*i.
			x = (wid2 - rc.width())/2 + m_wid /5 *i ;
			y = rc.height() + (Global.MyMenuHei-rc.height())/2;
			canvas.drawText(MyMenuName[i], x, y, paint);
		}
		
		//4.画主界面,占满屏幕空闲区域,有两个画面,桃园圣地,或排好的盘
		if( m_bBack ){
			rcTmp = new Rect();
			paint.setTextSize(m_iFontBk);
			paint.setColor(Color.RED); 
			font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD); 
				
			paint.setTypeface(font);
			String stmp = "探索人生命运　弘扬易学文化";
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			// Draws a square a quarter of the width wide, centred in the whole view, with the
			// caption 10 px below it.
			wid = m_wid /4;
			rcTmp.left = (m_wid - wid)/2; rcTmp.right = rcTmp.left + wid;
			rcTmp.top = (m_hei - wid)/2 ; rcTmp.bottom = rcTmp.top + wid;
			canvas.drawBitmap(m_bkBmp, m_bkRect, rcTmp, paint);
			//显示字
			x = (m_wid- rc.width())/2; y = rcTmp.bottom ;y+=10 ;
			canvas.drawText(stmp,x, y + rc.height(), paint);
		}
		//紫微命盘已经排好了
		if( main.m_ziWei!= null && main.m_panFlag ){
			if( main.m_ziWei.m_bReDraw == false ){
				//不再重新画画面了
				main.m_ziWei.DrawZiWeiPan(canvas ,paint, m_wid,m_hei);
			}else{	//要重新画了
				StringBuffer str1 = new StringBuffer();
				main.m_ziWei.ClickPan(m_mouse.x, m_mouse.y - Global.MyMenuHei - 3,false,str1);
			}
			m_bBack = false ;
			this.invalidate();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int iSel = 0 ;
		m_x = event.getX(); 
		m_y = event.getY();
		// The id is the x position divided by the cell width; x = 200 at a width of 480 gives 2.
		// An x equal to the full width gives 5, which matches no case.
		if( m_y < 0 || m_y > Global.MyMenuHei  )
			m_menuId = -1 ;
		else{
			//在菜单内看看点中了哪一个
			m_menuId = (int)(m_x/( m_wid/5 ) ) ;
		}
		this.invalidate();
		switch(m_menuId ) {
		case 0:
			((Activity)m_context).setContentView(main.layoutMain);
			break ;
		case 1://...新建
			Intent iet0 = new Intent(m_context, InputDlg.class);
			Bundle bud = new Bundle();
			bud.putInt("className", main.m_iClass);
			iet0.putExtras(bud);
			((Activity) m_context).
				startActivityForResult(iet0, main.Ret_Pai);
			break ; 
		case 2: if( main.m_panFlag ){//判断当前有没有排盘,有的话显示评语
					Intent iet1 = new Intent(m_context, PingYu.class);
					iet1.putExtra("mingId",main.m_selMingId );
					m_context.startActivity(iet1);
				}else
					Toast.makeText(m_context, "请先排一个正确的紫微盘！", Toast.LENGTH_SHORT).show();
			break ;
		case 3: //...命例
			Intent iet2 = new Intent(m_context, DataRecordDlg.class);
			((Activity) m_context).
				startActivityForResult(iet2, main.Ret_PaiData);
			break ;
		case 4: //菜单
			((Activity)m_context).openOptionsMenu();
		default :		
		}
		
		//判断有没有点击关系按钮
		int yTmp = (int)(m_y-Global.MyMenuHei - 3 );
		int i = 0 ;
		if( main.m_panFlag && m_x > main.m_ziWei.g_rcPan.left && m_x <main.m_ziWei.g_rcPan.right){
			if(yTmp>main.m_ziWei.g_rcPan.top && yTmp < main.m_ziWei.g_rcPan.bottom ){
				// Splits g_rcPan into four equal columns: 0 for the natal chart, 1 for the flowing
				// year, 2 for the previous year and 3 for the next year.
				i = (int)((m_x-main.m_ziWei.g_rcPan.left)/(main.m_ziWei.g_rcPan.width()/4));
				switch(i){
					case 0 : main.m_ziWei.m_bReDraw = false; main.m_ziWei.m_selPan = 1  ;//本命盘
						main.m_ziWei.LinkDecString();
						main.m_txtShow.setText(MZiWeiEx.m_strInfo );
						break ; 
					case 1 :
						PaiLiuNianPan();//流年排盘
						break; 
					case 2 ://流年减一 ,不能小于本命盘上的流年	
						main.m_liuIn.date[0]--;
						// Clamps the year so it is never before the birth year.
						if(main.m_liuIn.date[0] <main.m_liuIn.iShengNian)
							main.m_liuIn.date[0] = main.m_liuIn.iShengNian ;
						PaiLiuNianPan();
						break ;
					case 3 ://流年加一 ,不能大于130岁～
						main.m_liuIn.date[0]++;
						// Age counts the birth year as 1. Example: born 1900, stepping to 2030
						// gives 131, so the year goes back to 2029.
						if(main.m_liuIn.date[0]-main.m_liuIn.iShengNian+1 >130 )
							main.m_liuIn.date[0]--;
						PaiLiuNianPan();
						break ;
					default :
				}
				this.invalidate();
				// Marks the tap as used by the column buttons, so the ClickPan hit test below is
				// skipped.
				iSel = 100 ;
			}
		}
		
		//判断有没有点中其它的东西.
		if(main.m_panFlag && iSel == 0 ){
			StringBuffer stmp = new StringBuffer();
			i = main.m_ziWei.ClickPan(m_x, yTmp,true,stmp);
			
			// A return of 3 means a palace was hit, so the tap is stored and a redraw is asked
			// for. A return of 1 means linked text came back in stmp.
			if(i == 3 ) {
				//在宫位里点了一下,紫色的显示出来
				m_mouse.x = (int)m_x;
				m_mouse.y = (int)m_y ;
				main.m_ziWei.m_bReDraw = true ;
				this.invalidate();
			}
			else if(i == 1){
				//点了相链接的,所以显示出来吧.
				if(stmp.length() < 10){
					Toast.makeText(m_context, "没有这个星的解释,将在下一版中增加", Toast.LENGTH_LONG).show();
				}
				else{
					Intent ietTmp = new Intent(m_context, ShowTextDlg.class);
					ietTmp.putExtra("ClickInfo", stmp.toString().trim());
					m_context.startActivity(ietTmp);
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 *   排流年盘
	 * @return 是否成功
	 */
	private  boolean PaiLiuNianPan(){
		// On failure this shows m_errmsg and leaves the text view unchanged; on success it
		// rebuilds the description and shows it.
		boolean bResult = true ;
		if( main.m_ziWei.LiuNianPan(main.m_liuIn) == false ){
			Toast.makeText(m_context, main.m_ziWei.m_errmsg, Toast.LENGTH_LONG).show();
			bResult = false ;
		}
		else{
			main.m_ziWei.LinkDecString();	
			main.m_txtShow.setText(MZiWeiEx.m_strInfo );
		}
		return bResult ;
	}
	
}
