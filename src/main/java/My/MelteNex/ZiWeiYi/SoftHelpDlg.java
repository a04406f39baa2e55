/*
 * Shows the help text from the raw "help" resource with a close button. UiSetTextSize runs before
 * the text loads, so the labels and the help body take the saved UI size.
 */
package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

public class SoftHelpDlg extends Activity implements
         View.OnClickListener
{
  private Button    BtoClose;
  private TextView  TxtHelp;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.softhelp);
    BtoClose=(Button)findViewById(R.id.BtoHelpOk);
    TxtHelp =(TextView)findViewById(R.id.TxtHelp); 
    BtoClose.setOnClickListener(this);
    UiSetTextSize();
    ShowText(R.raw.help, TxtHelp);
  }
  
  public void onClick(View v)
  {
    if(v==BtoClose)
    {  this.finish(); }
   
  }
  /**
   * The buffer is sized at available() plus 10 bytes and zero-filled, then filled by a single
   * read. It is decoded with the platform default charset, and carriage returns are removed so
   * CRLF line ends show as single breaks. Any exception replaces the text with the fixed
   * missing-file message.
   */
  private void ShowText(int iVal,TextView view)
  {
    try(InputStream in= getResources().openRawResource(iVal))
    { 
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
  private void UiSetTextSize()
  {
     int size= getSharedPreferences("xa_ziwei",MODE_PRIVATE).getInt("uisize", 5);
     // A stored 5 means the default, so all sizes from the layout stand.
     if(size==5) return;
    
     TextView txt0=(TextView)findViewById(R.id.TextViewShow0);
     TextView txt1=(TextView)findViewById(R.id.TextViewShow1);
     TextView txt2=(TextView)findViewById(R.id.TextViewShow2);
     TextView txt4=(TextView)findViewById(R.id.TextViewShow4);
    
     txt0.setTextSize(size);
     txt1.setTextSize(size);
     txt2.setTextSize(size);
     txt4.setTextSize(size);

     BtoClose.setTextSize(size);
     TxtHelp.setTextSize(size);
  }

}
