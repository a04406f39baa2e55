/*
 * Collects two check boxes into a bit mask in main.m_iExport; the mask is written only on a valid
 * OK, so leaving the screen any other way keeps the previous value.
 */
package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

/**
 * Chooses what to export: OK sets main.m_iExport, bit 0 the text and bit 1 the picture, and
 * returns main.Ret_Sel_Export.
 */
public class SelExportDlg extends Activity implements View.OnClickListener
{
  private CheckBox  ChkTxt,ChkPic;
  private Button    BtoOk;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.selexport);
    ChkTxt=(CheckBox)findViewById(R.id.ChkTxt);
    ChkPic=(CheckBox)findViewById(R.id.ChkPic);
    BtoOk=(Button)findViewById(R.id.BtoOk);
    BtoOk.setOnClickListener(this);
  }

  public void onClick(View v)
  {
    // Both boxes checked give 1|2 = 3, the picture alone gives 2.
    int i=(ChkTxt.isChecked()?1:0)|(ChkPic.isChecked()?2:0);
    // With nothing chosen the screen stays open and no result is set.
    if(i==0)
    { Toast.makeText(this,"请选择导出文本或图片！",Toast.LENGTH_LONG).show();
      return;
    }
    main.m_iExport=i;
    setResult(main.Ret_Sel_Export,getIntent());
    this.finish();
  }
}
