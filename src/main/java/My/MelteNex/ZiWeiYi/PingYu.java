/*
 * Loads and saves one comment text kept in the app's private file PingYu.txt, the same file for
 * every chart. A saved chart also gets the text copied into its record's tagText through
 * main.m_openData.
 */
package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Edits the chart's comment in PingYu.txt. Saving writes the file and, for a chart opened from
 * the saved charts ("mingId" of 0 or more), that record's comment.
 */
public class PingYu extends Activity implements View.OnClickListener
{
  private EditText  EdtPingYu;
  private Button    BtoSave;
  private int       m_mingId;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pingyu);
    EdtPingYu=(EditText)findViewById(R.id.EdtPingYu);
    BtoSave=(Button)findViewById(R.id.BtoSave);
    BtoSave.setOnClickListener(this);
    m_mingId=getIntent().getIntExtra("mingId",-1);
    try
    { FileInputStream fis=openFileInput("PingYu.txt");
      // Only the first 1510 bytes are read; any longer saved text is cut.
      byte[] buf=new byte[1510];
      fis.read(buf);
      fis.close();
      // trim removes the zero bytes left in the unused part of the buffer.
      EdtPingYu.setText(new String(buf).trim());
    }catch(Exception e)
    {
    }
  }

  public void onClick(View v)
  {
    String stmp=EdtPingYu.getText().toString().trim();
    try
    { FileOutputStream fos=openFileOutput("PingYu.txt",MODE_PRIVATE);
      fos.write(stmp.getBytes());
      fos.close();
    }catch(Exception e)
    {
    }
    // Without a "mingId" extra the id is -1, so only the file is written.
    if(m_mingId>=0)
    { TDataStruct data=new TDataStruct();
      main.m_openData.ReadData(m_mingId,data);
      // The record is read first so its other fields are written back unchanged; SetChars cuts the
      // text to tagText's length.
      InputDlg.SetChars(stmp,data.tagText);
      main.m_openData.WriteData(m_mingId,data);
    }
    Toast.makeText(this,"评语已保存！",Toast.LENGTH_SHORT).show();
    this.finish();
  }
}
