/*
 * Builds a Zi Wei chart from the shared input record m_mlin through m_ziWei, shows the chart's
 * text in m_txtShow and the drawn chart in m_view, and hands settings, yearly charts, export,
 * registration and help to other screens through startActivityForResult. State lives in public
 * static fields, so other screens can read and change m_mlin, m_liuIn, m_age and m_iExport
 * directly. MyInit must run first because it creates m_ziWei, the data store and the registration
 * checker. A yearly chart or an export is only allowed after a natal chart succeeds and sets
 * m_panFlag. The private file PingYu.txt carries the comment text between building a chart, saving
 * it as a case and loading a saved case.
 */
package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

public class main extends Activity implements View.OnClickListener {

	// 软件是否已经注册
	public static boolean m_regFlag;
	// 盘是否已经正确排好
	public static boolean m_panFlag = false;
	// 紫微排盘的数据结构
	public static TMlInfo m_mlin = new TMlInfo();
	// 流年排盘的数据结构
	public static TLiuPan m_liuIn = new TLiuPan();
	// 数据库操作实例
	public static MDataBase m_openData = new MDataBase();
	//命局类型
	public static int m_iClass = 0;
	// 当前数据库所选的行ID号
	public static int m_selMingId = -1;
    //流年年
    public static int m_age;
	// 紫微排盘算法实例
	public static MZiWeiEx m_ziWei;
	//软件注册对象
	public static CSoftReg m_chkSoft;
	//导出内容标识
	public static int m_iExport;

	//=================================================
	// 主窗口中的控件
	//=================================================
	private Button m_btoPan;
	private Button m_btoExplain;
	private Button m_btoCopy;

	/**
	 * Holds the inflated text layout so its button and text view stay reachable after onCreate
	 * replaces the content with the chart view.
	 */
	public static View layoutMain;
	/**
	 * Static so that ExportFile and any other screen can reach the shown chart text through the
	 * class.
	 */
	public static TextView m_txtShow;
	//draw the ziwei Pic.
	private ZiWeiPic m_view;

	// 标识当前盘是否来自已保存的命例
	private TTextEdit m_text = new TTextEdit();
	// 保存数据的数据结构
	private TDataStruct m_data = new TDataStruct();

	// 双击判断是否要退出
	private long mExitTime = 0;

	//存放sdcard根目录
	public static String g_sdPath ;
    //默认UI字体大小
    private float m_defTextSize = -1;

    //======================================================
	// 应用程序的常量

	public static final int Ret_Pai = 100;				// 从新建盘窗口返回
	/**
	 * onActivityResult switches on resultCode, so these values must match what the child screens
	 * pass to setResult; the request codes sent here are not consulted.
	 */
	public static final int Ret_PaiData = 101;         //在排盘窗口中，选择一个命例进行排盘
	public static final int Ret_RegOk = 104;           //收到软件注册正常的消息，全局变量更改
	public static final int Ret_LiuNianPan = 106;          // 从流年盘窗口返回
    public static final int Ret_Set_Ok = 107;          //参字设置成功
	public static final int Ret_ClearFile = 810;		//清除了历史纪录文件
	public static final int Ret_PassWord_Ok = 801;		//判断清除密码正确
	public static final int Ret_PassWord_Error = 802;	//判断清除密码错误
	public static final int Ret_Sel_Export = 200;      //选择导出



	//=====================================================
	/**
	 *  主菜单 第一次被建立时调用过程
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first so findViewById below can find the buttons and the text view.
		layoutMain = getLayoutInflater().inflate(R.layout.main, null);
		setContentView(layoutMain);

		//找到主窗口对象
		m_btoPan = (Button) findViewById(R.id.BtoRetTu);
		m_btoPan.setOnClickListener(this);
		m_btoExplain = (Button)findViewById(R.id.BtoOtherExplain);
		// The explain button is hidden and gets no listener, so only the chart and copy buttons
		// respond in onClick.
		m_btoExplain.setVisibility(View.GONE);
		m_btoCopy = (Button)findViewById(R.id.BtoCopyText);
		m_btoCopy.setOnClickListener(this);
		m_txtShow = (TextView)findViewById(R.id.TxtShowDecText);
		m_txtShow.setText("");
        // The default size is read in pixels before UiSetTextSize, which converts it back when the
        // stored size is the default value 5.
        m_defTextSize = m_txtShow.getTextSize();
        UiSetTextSize();
		//==========================================
		//new a imageview and show the ziWei's plate.
		m_view = new ZiWeiPic(this);
		// The chart view replaces the text layout as the visible content; the text widgets still
		// live in layoutMain, and m_btoPan's click is the handler that shows the chart again.
		setContentView(m_view);
		
		//程序初始化，所有变量赋值
		MyInit();
	}

	//初始化程序的前期准备，例如：读取保存的设置，建立数据文件夹，给排盘变量赋初值等。
	private void MyInit() {
		Date date = new Date();
        boolean flagSd=false;
		SharedPreferences set = getSharedPreferences("xa_ziwei", MODE_PRIVATE);

		//new class
		m_ziWei = new MZiWeiEx(this);

		//tag the m_text's structure
		m_text.isText = 0;
        // An "istore" value other than 0 skips external storage, which leaves g_sdPath empty,
        // stores data in the internal files directory and disables export.
        int istore = set.getInt("istore", 0);
        g_sdPath = "";
        if(istore==0){
            // 得到sd卡根目录，或data的Files目录
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                g_sdPath = Environment.getExternalStorageDirectory().getPath() +"/";
                String fol = Environment.getExternalStorageDirectory().getPath() + "/MelteNex/";
                File destDir = new File(fol);
                if (!destDir.exists()) {
                    if (destDir.mkdirs())
                        flagSd = true;
                } else
                    flagSd = true;
            }
        }
        // The external data folder is used only if it already existed or mkdirs created it; in
        // every other case the app's internal files directory is used.
        String fol = "";
        if(!flagSd)
            fol = getFilesDir().getAbsolutePath()+"/";
        else
            fol = Environment.getExternalStorageDirectory().getPath() + "/MelteNex/";
        //得到中紫微的数据文件路径
        m_openData.Create(fol, (byte) 0);

		// 建立导出的各文件夹
		if (g_sdPath.length() < 2) {
			Toast.makeText(main.this, "没有sd卡，无法导出断语、盘式！",
					Toast.LENGTH_LONG).show();

		} else {
            boolean bFlag = false;
			String SDPath = g_sdPath + "MelteNex_Export";
			File destDir = new File(SDPath);
			if (!destDir.exists()) {
				if (destDir.mkdirs())
                    bFlag = true;
			} else
                bFlag = true;
            if(!bFlag){
                Toast.makeText(main.this, "导出文件夹不存在或建立失败，请检查 sd卡!", Toast.LENGTH_LONG).show();
            }
		}
		// 窗口排盘，给窗口变量赋初值
		m_mlin.panShi = 0;
		// Date.getYear returns the year minus 1900 and getMonth counts from 0, hence the +1900 and
		// +1 corrections.
		m_mlin.date[0] = (short) (date.getYear() + 1900);	//获取年
		m_mlin.date[1] = (short) (date.getMonth() + 1);		//获取月
		m_mlin.date[2] = (short) date.getDate();			//获取日
		m_mlin.date[3] = (short) date.getHours();			//获取时
		m_mlin.date[4] = (short) date.getMinutes();			//获取分钟
		m_mlin.nlorgl = false;								//默认是阳历
		m_mlin.nlrun = false;								//默认是非闰
		m_mlin.sex = true;									//默认是男
		// The province and city come back from the values that onDestroy stored.
		m_mlin.sheng = (short) set.getInt("sheng", 0);
		m_mlin.shi = (short) set.getInt("shi", 0);
		m_mlin.jingdu = 120;
		m_mlin.weidu = 30;									//默认经纬度
		"某人".getChars(0, 2, m_mlin.name, 0);				//默认名字为某人
		"未知地".getChars(0, 3, m_mlin.diname, 0);			//默认地名为未知地
		m_age = 1;                                          // 流年默认是1岁
		m_regFlag = false;									//默认的注册标志为未注册

		//读取注册文件，判断软件是否已经注册
		m_chkSoft = new CSoftReg(main.this);
		String soft = getFilesDir().getAbsolutePath()+"/";
		soft += "reg.dat";
		m_chkSoft.Create(soft);
        // An empty serial only produces a warning; startup continues.
        if (m_chkSoft.Fsoftsn.length()==0) {
            Toast.makeText(main.this, "无法取得软件系列号,软件无法使用!", Toast.LENGTH_LONG)
                    .show();
        }

		//显示软件版本是否注册
		if(m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()){
			setTitle("玄奥紫微推命3.7");
			m_regFlag = true;
		}
		else{
			setTitle("玄奥紫微推命3.7未注册！");
			Toast.makeText(main.this, this.getResources().getString(R.string.Id_StartInfo), Toast.LENGTH_LONG).show();
		}
		

	}

	/**
	 * 建立主菜单，显示所有功能项目
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 1 to 7 given here are the cases handled in onOptionsItemSelected.
		menu.add(0, 1, 1, "退出");
		menu.add(0, 2, 2, "设置");
		menu.add(0, 3, 3, "保存命例");
		menu.add(0, 4, 4, "流年盘");
		menu.add(0, 5, 5, "导出");
		menu.add(0, 6, 6, "注册");
		menu.add(0, 7, 7, "帮助");


		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 主菜单，点击后功能按钮动作
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// 根据用户选择菜单标识，转向相应的功能模块
		Intent iet;
		switch (item.getItemId()) {

		case 1:
			finish();
			break;

		case 2:
			// 打开设置页面
			iet = new Intent(this, SetDlg.class);
			startActivityForResult(iet, Ret_Set_Ok);
			break;

		case 3:

			// Saving needs a valid chart that was not loaded from a saved case; PaiData sets
			// isText to 1, so a loaded case cannot be saved again as a new entry.
			if (m_panFlag && m_text.isText == 0) {
				// 增加数据库的数据
				m_data.nlorgl = m_mlin.nlorgl;
				m_data.nlrun = m_mlin.nlrun;
				m_data.sex = m_mlin.sex;
				// These copy lengths (5, 6, 7 and 31) match the bounds PaiData uses when copying a
				// saved case back into m_mlin.
				System.arraycopy(m_mlin.date, 0, m_data.date, 0, 5);
				System.arraycopy(m_mlin.name, 0, m_data.name, 0, 6);
				System.arraycopy(m_mlin.className, 0, m_data.className, 0, 7);
				System.arraycopy(m_mlin.diname, 0, m_data.diname, 0, 31);
				try{
					// One read of at most 1510 bytes; trim removes the zero bytes left in the
					// unused tail of the buffer. If opening or reading fails, fill is never
					// reached, so tagText keeps whatever the previous save put there.
					FileInputStream fis = openFileInput("PingYu.txt");
					byte[] buf = new byte[1510];
					fis.read(buf);
					fis.close();
					String stmp = new String(buf).trim();
					java.util.Arrays.fill(m_data.tagText, '\0');
					stmp.getChars(0, stmp.length(), m_data.tagText, 0); //读文件的内容到队列中
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				m_data.sheng = m_mlin.sheng;
				m_data.shi = m_mlin.shi;
				m_data.jingdu = m_mlin.jingdu;
				m_data.weidu = m_mlin.weidu;
				// The chart-time flag is stored in tagL1 and PaiData restores it with a byte cast.
				m_data.tagL1 = m_mlin.panShi; //排盘的时间
				m_openData.AddData(m_data);
				Toast.makeText(main.this, "保存成功！", Toast.LENGTH_SHORT).show();
				
			} else
				Toast.makeText(main.this, "请先点“新建”排一个正确的紫微盘才能保存！",
						Toast.LENGTH_LONG).show();
			break;

		case 4:
			// 流年盘
			if (!m_panFlag) {
				Toast.makeText(main.this, "请先排一个正确的先天盘才能排流年盘！",
						Toast.LENGTH_LONG).show();
				break;
			}
			iet = new Intent(this, LiuNianDlg.class);
			// The current yearly age goes to the yearly-chart screen; its result returns through
			// Ret_LiuNianPan.
			iet.putExtra("Age", m_age);
			startActivityForResult(iet, Ret_LiuNianPan);
			break;

		case 5:
			if(!m_panFlag || m_ziWei==null){
				Toast.makeText(main.this, "请先排一个正确的盘，才能导出！",
						Toast.LENGTH_LONG).show();
				break;
			}
			iet = new Intent(this, SelExportDlg.class);
			startActivityForResult(iet, Ret_Sel_Export);
			
			break;
		case 6:
			// 打开注册对话框
			iet = new Intent(this, SoftRegDlg.class);
			// The registration screen gets the current flag and may return an updated one under
			// the same "reg" key.
			iet.putExtra("reg", m_regFlag);
			startActivityForResult(iet, Ret_RegOk);

			break;
			
		case 7:
			iet = new Intent(this, SoftHelpDlg.class);
			startActivity(iet);
			break;
		}
		return true;
	}

	//============================================================
	// 对窗口返回消息的处理，
	//============================================================
	@Override
	protected void onActivityResult(int requestCode, // 请求的标识
			int resultCode, // 返回的标识
			Intent data) { // 返回的数据
		switch (resultCode) {

		case Ret_Set_Ok:
            // 在设置页面设置完毕后，重新设置字体大小并重画
            UiSetTextSize();
            m_view.invalidate();
            break;
		case Ret_Pai:
			// 在排盘页面设置完毕后，转向主盘
			// 取得返回的数据
			m_iClass = data.getExtras().getInt("className")	;

			// 排盘
			// 判断软件是否已经注册，如果未注册，给m_mlin.date[0]重新赋值
			if(!m_chkSoft.ChkNumA() || !m_chkSoft.ChkNumB() || !m_chkSoft.ChkNumC())
				m_mlin.date[0] = 1999;

			// The flag is cleared before computing so that a failed chart leaves no chart marked
			// as valid.
			m_panFlag = false;
			// 根据排盘结构m_mlin排先天盘
			if (!m_ziWei.XianTianPan(m_mlin)) {
				// 排盘不成功，提示错误信息
				Toast.makeText(main.this, m_ziWei.m_errmsg, Toast.LENGTH_LONG).show();
				
			} else { // 如果有正确的先天盘，才进行流年排盘
				m_panFlag = true;
				// 先天盘排好后，进行先天解释的连接字符串
				m_ziWei.LinkDecString();
				m_txtShow.setText(MZiWeiEx.m_strInfo);
				//先天盘以后才有流年，先天盘排好后，才初始化流年
				m_ziWei.LiuPan_Init(m_liuIn);
				//先天盘排好后，直接显示主盘
				m_view.invalidate();
				// A freshly built chart is marked as not loaded from a saved case, and the
				// selected database row is cleared.
				m_text.isText = 0;
				m_selMingId = -1;
				//创建评语的文件
				try {
					// The comment file is reset to the default prompt text for the new chart;
					// write errors are ignored.
					FileOutputStream fos = openFileOutput("PingYu.txt", MODE_PRIVATE);	//设置可写操作
					byte[] PingYu = "写上你的评语：".getBytes();
					fos.write(PingYu);
					fos.flush();
					fos.close();
				} catch (Exception e) {
				}
			}

			break;

		case Ret_LiuNianPan:
			// 返回流年盘
			if (!m_ziWei.LiuNianPan(m_liuIn)) {
				// 如果排流年盘不成功，只提示错误信息
				Toast.makeText(main.this, m_ziWei.m_errmsg, Toast.LENGTH_LONG)
						.show();
				
			} else {
				m_ziWei.LinkDecString();
				m_txtShow.setText(MZiWeiEx.m_strInfo);
				m_view.invalidate();
			}
			
			break;
		case Ret_RegOk:
			// The title is only changed when the flag comes back true; a false result keeps the
			// current title.
			m_regFlag = data.getBooleanExtra("reg", false);
			// 软件已经注册，应该改标题，告知用户
			if(m_regFlag)
				setTitle("玄奥紫微推命3.7");
			break;
		case Ret_PaiData:
			// 排盘数据库里的数据
			int val = data.getIntExtra("selId", 0);
			m_openData.ReadData(val, m_data);
			m_selMingId = val;
			//排盘成功才能正常显示
			PaiData(m_data);

			break;
		case Ret_Sel_Export:
			// Which parts get exported depends on m_iExport, which the export screen is expected
			// to set before returning.
			ExportFile();

			break;
		}
	}

	/**
	 * One loop up to 31 copies the place name in full and the shorter arrays only under their own
	 * bounds: class name 7, name 6 and date 5. The case's comment is written to PingYu.txt so that
	 * saving and editing see it. The chart is then built by the same steps as the Ret_Pai branch,
	 * but m_selMingId keeps the row that was loaded.
	 */
	private void PaiData(TDataStruct data){
		m_mlin.nlorgl = data.nlorgl;
		m_mlin.nlrun = data.nlrun;
		for(int k=0; k<31; k++){
			m_mlin.diname[k] = data.diname[k];
			if(k<7)
				m_mlin.className[k] = data.className[k];
			if(k<6)
				m_mlin.name[k] = data.name[k];
			if(k<5)
				m_mlin.date[k] = data.date[k];
		}
		m_mlin.sex = data.sex;
		m_mlin.sheng = data.sheng;
		m_mlin.shi = data.shi;
		m_mlin.jingdu = data.jingdu;
		m_mlin.weidu = data.weidu;
		// The byte cast keeps only the low 8 bits of tagL1.
		m_mlin.panShi = (byte)data.tagL1;	//派出盘时候的时间标识
        // trim removes the trailing '\0' characters that fill the unused part of tagText.
        String stmp = String.valueOf(data.tagText).trim();
		m_text.isText = 1;
		//把命例的评语写入评语文件
		try {
			FileOutputStream fos = openFileOutput("PingYu.txt", MODE_PRIVATE);	//设置可写操作
			byte[] PingYu = stmp.getBytes();
			fos.write(PingYu);
			fos.flush();
			fos.close();
		} catch (Exception e) {
		}
		if(!m_chkSoft.ChkNumA() || !m_chkSoft.ChkNumB() || !m_chkSoft.ChkNumC())
			m_mlin.date[0] = 1999;
		m_panFlag = false;
		// 根据排盘结构m_mlin排先天盘
		if (!m_ziWei.XianTianPan(m_mlin)) {
			// 排盘不成功，提示错误信息
			Toast.makeText(main.this, m_ziWei.m_errmsg, Toast.LENGTH_LONG).show();			
		} else { // 如果有正确的先天盘，才进行流年排盘
			m_panFlag = true;
			// 先天盘排好后，进行先天解释的连接字符串
			m_ziWei.LinkDecString();
			m_txtShow.setText(MZiWeiEx.m_strInfo);
			//先天盘以后才有流年，先天盘排好后，才初始化流年
			m_ziWei.LiuPan_Init(m_liuIn);
			//先天盘排好后，直接显示主盘
			m_view.invalidate();
		}
	}
	/**
	 * Static fields can outlive the activity while the process stays alive, so the chart flag is
	 * cleared here. The province and city are committed synchronously for the next MyInit.
	 */
	protected void onDestroy() {
		super.onDestroy();
		
		m_panFlag = false;


		// 保存设置页面的居住地，以后自动设置
		SharedPreferences set = getSharedPreferences("xa_ziwei",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = set.edit();
		editor.putInt("sheng", m_mlin.sheng);
		editor.putInt("shi", m_mlin.shi);
		editor.commit();
	}
	/**
	 * Bit 0 of m_iExport selects the text and bit 1 the picture; for example, 3 exports both and 2
	 * exports only the picture.
	 */
	private void ExportFile(){

		boolean bTxt = false;
		boolean bPic = false;
		String sPic = "";
		String sTxt = "";
		String stmp;
		
		if(((m_iExport)&1) == 1)
			bTxt = true;
		if(((m_iExport>>1)&1) == 1)
			bPic = true;
		String sPath = g_sdPath + "MelteNex_Export" + "/";
		//查找未使用的文本文件名
		for(int i=1; ; i++){
			stmp = new String(m_mlin.name).trim();
			stmp += String.format("_%d.txt", i);
			stmp = sPath + stmp;
			File fi = new File(stmp);
			if(!fi.exists()){
				sTxt = stmp;
				break;
			}
		}
		//查找未使用的图片文件名
		for(int i=1; ; i++){
			stmp = new String(m_mlin.name).trim();
			stmp += String.format("_%d.png", i);
			stmp = sPath + stmp;
			File fi = new File(stmp);
			if(!fi.exists()){
				sPic = stmp;
				break;
			}
		}
		
		int iCount = 0;
		if(bTxt){
			// The text's \n line breaks become \r\n in the exported file.
			if(saveFile(main.m_txtShow.getText().toString().replace("\n", "\r\n"), sTxt)){
				iCount++;
			}
		}
		else{
			// A part that was not selected has its name cleared, so the message below lists only
			// the exported files.
			sTxt = "";
		}
		if(bPic){
			if(saveMyBitmap(m_ziWei.m_scBitmap, sPic)){
				iCount++;
			}
		}
		else{
			sPic = "";
		}
		
		// The success message appears if at least one file was written, even when the other
		// selected file failed.
		if(iCount > 0){
			stmp = sPic + "\n" + sTxt + "\n" + "以上文件已经成功保存";
		}
		else{
			stmp = "文本或图片文件保存失败！";
		}
		Toast.makeText(main.this, stmp, Toast.LENGTH_LONG).show();
		
	}
		// 文字写入文件操作
	public boolean saveFile(String toSaveString, String filePath) {
		boolean bRet = false;
		try {
			FileOutputStream outStream = new FileOutputStream(filePath);
			outStream.write(toSaveString.getBytes());
			outStream.close();
			bRet = true;
		} catch (Exception e) {
		}
		return bRet;
	}

	/**
	 * PNG is lossless, so the quality value 70 has no effect. A false result comes only from
	 * opening, flushing or closing the stream; the return value of compress is not checked.
	 */
	public boolean saveMyBitmap(Bitmap bmp, String bitName) {
		boolean bRet = true;
		FileOutputStream fOut = null;
		File f = new File(bitName);
		try {
			fOut = new FileOutputStream(f);
		} catch (Exception e1) {
			bRet = false;
		}
		// 文件无法建立时，不再写入
		if (fOut == null)
			return false;
		bmp.compress(Bitmap.CompressFormat.PNG, 70, fOut);
		try {
			fOut.flush();
		} catch (Exception e) {
			bRet = false;
		}
		try {
			fOut.close();
		} catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}
	//设置主界面二级窗口的字体大小
	private void UiSetTextSize(){
		SharedPreferences set = getSharedPreferences("xa_ziwei",
				MODE_PRIVATE);
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        // A stored size of 5 means the layout default. The pixel size is divided by scaledDensity
        // and rounded, so 45 px at a scale of 3.0 gives 15.5 and then 15 sp. Any other stored
        // value is used directly as sp for all four widgets.
        int iSize = set.getInt("uisize", 5);

        if(iSize == 5)
            iSize = (int)(m_defTextSize/scale + 0.5f);
        m_btoPan.setTextSize(iSize);
        m_btoExplain.setTextSize(iSize);
        m_btoCopy.setTextSize(iSize);
        m_txtShow.setTextSize(iSize);

	}

	public void onClick(View v) {
		// The chart button switches the content back from the text layout to the chart view.
		if(v==m_btoPan)
			setContentView(m_view);
		if(v==m_btoCopy){
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setText(m_txtShow.getText().toString());
		
			Toast.makeText(main.this, "复制完成！", Toast.LENGTH_LONG).show();
		}
	}
	
    /**
    *为程序退出设置的过程，双击时才能真正退出程序
    */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
  	if (keyCode == KeyEvent.KEYCODE_BACK) {
  		// mExitTime starts at 0, so the first back press always shows the hint and records the
  		// time; a second press within 3000 ms closes the activity. Other keys get the default
  		// handling.
  		if ((System.currentTimeMillis() - mExitTime) > 3000) {
  			Toast.makeText(main.this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
  			mExitTime = System.currentTimeMillis();
  		} else {
			finish();
  		}
  		return true;
  	}
  	return super.onKeyDown(keyCode, event);
    }
}
