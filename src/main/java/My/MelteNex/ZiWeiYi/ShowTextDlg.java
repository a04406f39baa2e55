/*
 * Shows the string passed in the "ClickInfo" extra of the starting intent, with one button that
 * closes the dialog.
 */
package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ShowTextDlg extends Activity implements
         View.OnClickListener
{
  private Button BtoRet;
  private TextView TxtShow;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.showtext);
    BtoRet=(Button)findViewById(R.id.BtoRetShow);
    TxtShow=(TextView)findViewById(R.id.TxtShowText);
    BtoRet.setOnClickListener(this);
    TxtShow.setText(getIntent().getStringExtra("ClickInfo"));
    UiSetTextSize();
  }
  
  public void onClick(View v)
  {
    if(v==BtoRet) 
    {
      this.finish();
    }
    
  }
  private void UiSetTextSize()
  {
    int size= getSharedPreferences("xa_ziwei",MODE_PRIVATE).getInt("uisize", 5);
    // A stored 5 is the default marker, so both views keep their layout sizes. Any other value is
    // applied as sp.
    if(size==5) return;
    BtoRet.setTextSize(size);
    TxtShow.setTextSize(size);
  }
}
