/*
 * Shows the text held in MZiWeiEx.m_strInfo, read right after main.m_ziWei.LinkDecString() runs.
 * This happens on open and again on each press of the refresh button, so the call must stay before
 * the read. The return button closes the dialog.
 */
package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ShowDecDlg extends Activity implements View.OnClickListener
{
   private Button    BtoDec,BtoRet;
   private TextView  TxtDec;
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.showdec);
      BtoDec=(Button)findViewById(R.id.BtoShowDec);
      BtoRet=(Button)findViewById(R.id.BtoRetDec);
      TxtDec=(TextView)findViewById(R.id.TxtShowDec);
      BtoDec.setOnClickListener(this);
      BtoRet.setOnClickListener(this);
      UiSetTextSize();
      main.m_ziWei.LinkDecString();
      TxtDec.setText(MZiWeiEx.m_strInfo);
   }
   public void onClick(View v)
   {
     if(v==BtoRet) this.finish();
     if(v==BtoDec)
     { main.m_ziWei.LinkDecString();
       TxtDec.setText(MZiWeiEx.m_strInfo);
     }
   }
   private void UiSetTextSize()
   {
     int size= getSharedPreferences("xa_ziwei",MODE_PRIVATE).getInt("uisize", 5);
     // A stored 5 marks the default choice, so the layout's own sizes are left unchanged.
     if(size==5) return;
    
     BtoDec.setTextSize(size);
     BtoRet.setTextSize(size);
     TxtDec.setTextSize(size);
   }
}
