/*
 * Edits the shared main.m_liuIn in place: onCreate shows its date and day-hour flag, and OK parses
 * all five fields before anything is written, so a failed parse leaves main.m_liuIn untouched and
 * the screen open.
 */
package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The annual chart's date. It starts from main.m_liuIn and, on OK, writes it back and returns
 * main.Ret_LiuNianPan.
 */
public class LiuNianDlg extends Activity implements View.OnClickListener
{
  private EditText  EdtDate[]=new EditText[5];
  private CheckBox  ChkRiShi;
  private Button    BtoOk;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.liunian);
    InputDlg.FindDate(this,EdtDate,main.m_liuIn.date);
    ChkRiShi=(CheckBox)findViewById(R.id.ChkRiShi);
    ChkRiShi.setChecked(main.m_liuIn.bRiShi);
    BtoOk=(Button)findViewById(R.id.BtoOk);
    BtoOk.setOnClickListener(this);
  }

  public void onClick(View v)
  {
    // Only parsing is checked here; the test shows that main refuses an unsuitable year with its
    // own toast after this screen returns.
    if(!InputDlg.ReadDate(EdtDate,main.m_liuIn.date))
    { Toast.makeText(this,"请填写完整的流年时间！",Toast.LENGTH_LONG).show();
      return;
    }
    main.m_liuIn.bRiShi=ChkRiShi.isChecked();
    setResult(main.Ret_LiuNianPan,getIntent());
    this.finish();
  }
}
