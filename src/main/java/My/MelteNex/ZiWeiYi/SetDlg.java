/*
 * Lets the user pick chart and display options, loads them from the private "xa_ziwei"
 * preferences, and writes them back on save. onCreate fills each spinner with a fixed list before
 * selecting the stored position. Most settings are stored as the raw spinner index, so the order
 * of the add calls fixes what each stored number means. The two font sizes are stored as point
 * numbers offset from the index. onClick saves and returns Ret_Set_Ok only when the menu height
 * passes its check, and UiSetTextSize applies the saved UI size to the labels and buttons.
 */
package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SetDlg extends Activity implements View.OnClickListener
{
   /**
    * Each spinner's selected index is kept as an int under its own preferences key, so reordering
    * or inserting entries in the lists below changes the meaning of values already saved.
    */
   private Spinner SpnDate,
                   SpnWu,
                   SpnGeng,
                   SpnRen,
                   SpnTianMa,
                   SpnRun,
                   SpnMiao,
                   SpnFontSize,
                   SpnUiFontSize,
                   SpnStore,
                   SpnLi;
   private CheckBox  ChkZiShi;
   private Button    BtoSet, BtoCancel;
   private EditText  EdtMenuHei;
   private TextView  TxtMenuHei;
   
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.set);
      SpnDate=(Spinner)findViewById(R.id.SpniDate  );
      SpnWu=(Spinner)findViewById(R.id.SpnWuGan   );
      SpnGeng=(Spinner)findViewById(R.id.SpnGengGan);
      SpnRen  =(Spinner)findViewById(R.id.SpnRenGan  );
      SpnTianMa=(Spinner)findViewById(R.id.SpnTianMa  );
      SpnRun=(Spinner)findViewById(R.id.SpnRunYue  );
      SpnMiao =(Spinner)findViewById(R.id.SpnMiaoWang);
      SpnStore=(Spinner)findViewById(R.id.SpnStore );
      SpnLi   =(Spinner)findViewById(R.id.SpnYunLi );
      ChkZiShi=(CheckBox)findViewById(R.id.ChkZiShi);
      BtoSet   =(Button)findViewById(R.id.BtoSet);
      BtoCancel=(Button)findViewById(R.id.BtoCancel);
      BtoSet.setOnClickListener(this);
      BtoCancel.setOnClickListener(this);
      ArrayAdapter<String> aDate=new ArrayAdapter<String>(this,
           android.R.layout.simple_spinner_item);
      aDate.setDropDownViewResource(
           android.R.layout.simple_spinner_dropdown_item);
      aDate.add("北京时间");
      aDate.add("真太阳时");
      aDate.add("地方时");
      SpnDate.setAdapter(aDate);
      ArrayAdapter<String> aWu=new ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_item);
      aWu.setDropDownViewResource(
           android.R.layout.simple_spinner_dropdown_item);
      aWu.add("贪阴弼机");
      aWu.add("贪阳弼机");
      SpnWu.setAdapter(aWu);
      ArrayAdapter<String> aGeng=new ArrayAdapter<String>(this,
             android.R.layout.simple_spinner_item);
      aGeng.setDropDownViewResource(
           android.R.layout.simple_spinner_dropdown_item);
      aGeng.add("阳武同阴"); 
      aGeng.add("阳武阴同");
      aGeng.add("阳武府同");
      SpnGeng.setAdapter(aGeng);
      ArrayAdapter<String> aRen=new ArrayAdapter<String>(this,
              android.R.layout.simple_spinner_item);
      aRen.setDropDownViewResource(
           android.R.layout.simple_spinner_dropdown_item);
      aRen.add("梁紫辅武");
      aRen.add("梁紫府武");
      SpnRen.setAdapter(aRen);
      ArrayAdapter<String> aMa=new ArrayAdapter<String>(this,
              android.R.layout.simple_spinner_item);
      aMa.setDropDownViewResource(
           android.R.layout.simple_spinner_dropdown_item);
      aMa.add("按生月起");
      aMa.add("按生年起");
      SpnTianMa.setAdapter(aMa);  
      ArrayAdapter<String> aRun=new ArrayAdapter<String>(this,
              android.R.layout.simple_spinner_item);
      aRun.setDropDownViewResource(
           android.R.layout.simple_spinner_dropdown_item);
      aRun.add("当做下月"); 
      aRun.add("当做上月");
      aRun.add("月中分界");
      SpnRun.setAdapter(aRun);
      ArrayAdapter<String> aMiao=new ArrayAdapter<String>(this,
              android.R.layout.simple_spinner_item);
      aMiao.setDropDownViewResource(
           android.R.layout.simple_spinner_dropdown_item);   
      aMiao.add("起法一");
      aMiao.add("起法二");
      SpnMiao.setAdapter(aMiao);
      ArrayAdapter<String> adStore=new ArrayAdapter<String>(this,
               android.R.layout.simple_spinner_item);
      adStore.setDropDownViewResource(
              android.R.layout.simple_spinner_dropdown_item); 
      adStore.add("储存卡");
      adStore.add("手机内");
      SpnStore.setAdapter(adStore);
      ArrayAdapter<String> aDateL=new ArrayAdapter<String>(this,
               android.R.layout.simple_spinner_item);
      aDateL.setDropDownViewResource(
              android.R.layout.simple_spinner_dropdown_item);
      aDateL.add("公历精算");
      aDateL.add("农历精算");
      aDateL.add("公历简算");
      aDateL.add("农历简算"); 
      SpnLi.setAdapter(aDateL);
      
     
      SpnFontSize=(Spinner)findViewById(R.id.SpnFontSize);
      ArrayAdapter<String> adFontSize=new ArrayAdapter<String>
      (this, android.R.layout.simple_spinner_item);
      adFontSize.setDropDownViewResource(
           android.R.layout.simple_spinner_dropdown_item); 
      // Index 0 is 6号 and index 144 is 150号, so the size is always the index plus 6.
      for(int i=6;i<=150;i++)
         adFontSize.add(String.format("%d号", i));
      SpnFontSize.setAdapter(adFontSize); 
     
      SpnUiFontSize=(Spinner)findViewById(R.id.SpnUiFontSize);
      ArrayAdapter<String> adUiSize=new ArrayAdapter<String>
      (this, android.R.layout.simple_spinner_item);
      adUiSize.setDropDownViewResource(
           android.R.layout.simple_spinner_dropdown_item); 
      // "默认" takes index 0, which moves 6号 to index 1 and 150号 to index 145.
      adUiSize.add("默认");
      for(int i=6;i<=150;i++)
          adUiSize.add(String.format("%d号", i));
      SpnUiFontSize.setAdapter(adUiSize);
      
      SharedPreferences set=
            getSharedPreferences("xa_ziwei",MODE_PRIVATE);
      // A stored 5 marks the default and selects index 0 ("默认"). A stored 12 selects index 7,
      // which is 12号.
      SpnUiFontSize.setSelection(
            set.getInt("uisize", 5)-5);
      // The stored point size minus 6 gives the index, so a stored 6 selects index 0 (6号).
      SpnFontSize.setSelection(set.getInt("fontsize", Global.G_DefFontSize)-6);
      ChkZiShi.setChecked(set.getBoolean("zishi", false));
      SpnDate.setSelection(set.getInt("idate", 0));
      SpnWu.setSelection(set.getInt("tg5", 0));
      SpnGeng.setSelection(set.getInt("tg7", 0));
      SpnRen.setSelection(set.getInt("tg9", 0));
      SpnRun.setSelection(set.getInt("run",0));
      SpnTianMa.setSelection(set.getInt("tm", 0));
      SpnMiao.setSelection(set.getInt("miaoxian",0));
      SpnStore.setSelection(set.getInt("istore",0));
      SpnLi.setSelection(set.getInt("yunLi", 0));
      
      EdtMenuHei=(EditText)findViewById(R.id.EdtMenuHei);
      TxtMenuHei=(TextView)findViewById(R.id.TextViewMenuHei);
      EdtMenuHei.setText(String.format(
            "%d", set.getInt("menuHei", Global.G_DefMenuHei)));
      // The sizes applied come from the value saved before this dialog opened, not from the
      // spinner, so a new UI size shows only the next time the dialog is opened.
      UiSetTextSize();
   }
   
   public void onClick(View v)
   {
     // Cancel finishes without calling setResult, so the caller gets the default result and
     // nothing is written.
     if(v==BtoCancel) this.finish();
     if(v==BtoSet)
     { SharedPreferences set=
          getSharedPreferences("xa_ziwei",MODE_PRIVATE);
       SharedPreferences.Editor editor=set.edit();
       // This reverses the load offset: index 0 saves 5 (default), and index 7 saves 12.
       editor.putInt("uisize",5+SpnUiFontSize.getSelectedItemPosition());
       // Index 0 saves 6, and index 144 saves 150.
       editor.putInt("fontsize", 6+SpnFontSize.getSelectedItemPosition());
       editor.putBoolean("zishi",ChkZiShi.isChecked());
       editor.putInt("idate",SpnDate.getSelectedItemPosition());
       editor.putInt("tg5",SpnWu.getSelectedItemPosition());
       editor.putInt("tg7",SpnGeng.getSelectedItemPosition());
       editor.putInt("tg9",SpnRen.getSelectedItemPosition());
       editor.putInt("run",SpnRun.getSelectedItemPosition());
       editor.putInt("tm", SpnTianMa.getSelectedItemPosition());
       editor.putInt("miaoxian", SpnMiao.getSelectedItemPosition());
       editor.putInt("istore", SpnStore.getSelectedItemPosition());
       editor.putInt("yunLi", SpnLi.getSelectedItemPosition());

       
       // The puts above are only staged in the editor. If either check below fails, the method
       // returns before commit, so no setting is written and the dialog stays open for correction.
       int n;
       String strIn=EdtMenuHei.getText().toString().trim();
       if(strIn.length()<1)
       { Toast.makeText(this,"导航栏高度，数字在 30-400之间！！",Toast.LENGTH_LONG).show(); 
         return;
       }
       n=Integer.parseInt(strIn);
       // The bounds are inclusive: 30 and 400 are accepted, while 29 and 401 show the toast.
       if(n<30||n>400)
       { Toast.makeText(this,"导航栏高度，数字在 30-400之间！！",Toast.LENGTH_LONG).show(); 
         return;
       }
       editor.putInt("menuHei", n);
       // The shared global takes the new height in memory before commit, so running code sees it
       // without rereading the preferences.
       Global.MyMenuHei=n;
       editor.commit();
      
       // Ret_Set_Ok is set only on a successful save, and the starting intent is handed back.
       setResult(main.Ret_Set_Ok, getIntent());
       this.finish();
     }
   }
   /**
    * A stored 5 is the "默认" marker, so the layout's own sizes are kept. Any other value, for
    * example 14, goes to setTextSize, which reads a bare number as scaled pixels (sp).
    */
   private void UiSetTextSize()
   {
     int size= getSharedPreferences("xa_ziwei",MODE_PRIVATE).getInt("uisize", 5);
     if(size==5) return;
     
     TextView txtWu=(TextView)findViewById(R.id.TextViewWu);
     TextView txtPanFont=(TextView)findViewById(R.id.TextViewPanFont);
     TextView txtUiFont=(TextView)findViewById(R.id.TextViewUiFont);
     TextView txtGeng=(TextView)findViewById(R.id.TextViewGeng);
     TextView txtSave=(TextView)findViewById(R.id.TextViewSave);
     TextView txtRen=(TextView)findViewById(R.id.TextViewRen);
     TextView txtTianMa=(TextView)findViewById(R.id.TextViewTianMa);
     TextView txtRunYue=(TextView)findViewById(R.id.TextViewRunYue);
     TextView txtTime=(TextView)findViewById(R.id.TextViewTime);
     TextView txtXingYao=(TextView)findViewById(R.id.TextViewXingYao);

     ChkZiShi.setTextSize(size);
     txtPanFont.setTextSize(size);
     txtUiFont.setTextSize(size);
     txtSave.setTextSize(size);
     txtWu.setTextSize(size);
     txtGeng.setTextSize(size);
     txtRen.setTextSize(size);
     txtTianMa.setTextSize(size);
     txtRunYue.setTextSize(size);
     txtTime.setTextSize(size);
     txtXingYao.setTextSize(size);
     BtoSet.setTextSize(size);
     BtoCancel.setTextSize(size);
     EdtMenuHei.setTextSize(size);
     TxtMenuHei.setTextSize(size);
   }

}
