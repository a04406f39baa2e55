/*
 * Shows the device serial number and accepts a registration code, which main.m_chkSoft checks. The
 * boolean "reg" extra from the starting intent says whether the app is already registered, and it
 * decides what the fields show and what OK does. The copy and paste buttons move the serial out
 * through the clipboard and a code in. After a 15-digit entry is checked, the outcome goes back to
 * the caller in the same extra.
 */
package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class SoftRegDlg extends Activity implements
         View.OnClickListener
{
  private Button    BtoOk,BtoClose;
  private TextView  TxtSoftReg;
  private EditText  EdtSer,EdtReg;
  private Button    BtoCopy,BtoPaste;
  
  /**
   * True when the caller reports the app already registered, or once an entered code passes all
   * three checks. This value is echoed back in the "reg" extra.
   */
  private boolean   m_bFlag;
  
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.softreg);
    Intent iw=getIntent();
    m_bFlag=iw.getBooleanExtra("reg", false);
    BtoOk=(Button)findViewById(R.id.BtoRegOk);
    BtoClose=(Button)findViewById(R.id.BtoRegClose);
    EdtSer=(EditText)findViewById(R.id.EdtSerNum);
    EdtReg=(EditText)findViewById(R.id.EdtRegNum);
    BtoCopy=(Button)findViewById(R.id.BtoSerCopy);
    BtoPaste=(Button)findViewById(R.id.BtoRegPaste);
    
    BtoOk.setOnClickListener(this);
    BtoClose.setOnClickListener(this);
    BtoCopy.setOnClickListener(this);
    BtoPaste.setOnClickListener(this);
    
    // When already registered, both fields show fixed text in place of the serial and code.
    if(m_bFlag)
    { EdtSer.setText("已注册");
      EdtReg.setText("已注册");
    }
    else
    {
      EdtSer.setText(main.m_chkSoft.Fsoftsn);
      EdtReg.setText("");
    }
    
    
    
    TxtSoftReg=(TextView)findViewById(R.id.TxtSoftReg); 
    ShowText(R.raw.softreg, TxtSoftReg);
    UiSetTextSize();
  }
  
  /**
   * Works like the help dialog's loader: a zero-filled buffer of available() plus 10 bytes, one
   * read, default-charset decoding, and carriage returns stripped. Any exception shows the
   * missing-file message instead.
   */
  private void ShowText(int iVal,TextView view)
  {
    try
    { 
      InputStream in= getResources().openRawResource(iVal);
      int i=in.available()+10;
      byte[] buf=new byte[i];
      for(i--;i>=0;i--) buf[i]=0;
      in.read(buf);
      String stmp=new String(buf);
      stmp= stmp.replace("\r", "");
      view.setText(stmp);
    }catch(Exception e)
    {
        view.setText("文件丢失，无法读取！");
    }
  }
  
  public void onClick(View v)
  {
    if(v==BtoClose)
    { setResult(RESULT_CANCELED);
      this.finish(); 
    }
    if(v==BtoCopy)
    { ClipboardManager cmb=
             (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
      cmb.setText(EdtSer.getText().toString());
      Toast.makeText(this,"系列号复制完成！",Toast.LENGTH_LONG).show();
    }
    if(v==BtoPaste)
    { ClipboardManager cmb=
             (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
      CharSequence clip=cmb.getText();
      // The clipboard can hold no text, and in that case the code field is left as it was.
      if(clip!=null)
        EdtReg.setText(clip.toString());
    }
    if(v==BtoOk)
    { if(m_bFlag)
      {
        setResult(RESULT_CANCELED);
        this.finish();
        return;
      }
      String stmp=EdtReg.getText().toString().trim();
      // Only an entry of exactly 15 characters after trimming is checked further. For example, a
      // 14-digit entry gets the enter-code toast, and "12345678901234a" gets the digits-only
      // toast.
      if(stmp.length()==15)
      { for(int i=0;i<15;i++)
          if(stmp.charAt(i)<'0'||stmp.charAt(i)>'9')
          {  Toast.makeText(this, "请输入数字。", Toast.LENGTH_LONG).show();
             return;
          }
        // Fregcode is set before the checks run. The checks go in order A, B, C and stop at the
        // first that fails, so WriteRegCode runs only when all three pass.
        main.m_chkSoft.Fregcode=stmp;
        if(main.m_chkSoft.ChkNumA()&&
           main.m_chkSoft.ChkNumB()&&
           main.m_chkSoft.ChkNumC())
        {  
          main.m_chkSoft.WriteRegCode(stmp);
          m_bFlag=true;
        }
       
        // Ret_RegOk is returned whether or not the checks passed. The "reg" extra carries the
        // outcome, so callers must read the extra.
        Intent iw=getIntent();
        iw.putExtra("reg", m_bFlag);
        setResult(main.Ret_RegOk,iw);
        this.finish(); 
      }
      else
         Toast.makeText(this, "请输入注册号。", Toast.LENGTH_LONG).show();
    }
  }
  
  private void UiSetTextSize()
  {
     int size= getSharedPreferences("xa_ziwei",MODE_PRIVATE).getInt("uisize", 5);
     // A stored 5 is the default marker, so the layout's own sizes stay.
     if(size==5) return;
     TextView txtxi=(TextView)findViewById(R.id.TextViewXiLieHao);
     TextView txtzhu=(TextView)findViewById(R.id.TextViewZhuCeHao);
     txtxi.setTextSize(size);
     txtzhu.setTextSize(size);
     
     TxtSoftReg.setTextSize(size);
     BtoOk.setTextSize(size);
     BtoClose.setTextSize(size);
     EdtSer.setTextSize(size);
     EdtReg.setTextSize(size);
     BtoCopy.setTextSize(size);
     BtoPaste.setTextSize(size);
  }

}
