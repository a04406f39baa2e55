package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Arrays;

/**
 * The birth input for a new chart. It starts from main.m_mlin and, on OK, fills it and returns
 * main.Ret_Pai with the chosen chart class's position as "className".
 */
public class InputDlg extends Activity implements View.OnClickListener
{
  private EditText  EdtName;
  private EditText  EdtDate[]=new EditText[5];
  private Spinner   SpnNongLi,SpnSex,SpnSheng,SpnPan,SpnClass;
  private CheckBox  ChkRun;
  private Button    BtoOk;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.input);
    EdtName=(EditText)findViewById(R.id.EdtName);
    FindDate(this,EdtDate,main.m_mlin.date);
    SpnNongLi=(Spinner)findViewById(R.id.SpnNongLi);
    SpnSex=(Spinner)findViewById(R.id.SpnSex);
    SpnSheng=(Spinner)findViewById(R.id.SpnSheng);
    SpnPan=(Spinner)findViewById(R.id.SpnPan);
    SpnClass=(Spinner)findViewById(R.id.SpnClass);
    ChkRun=(CheckBox)findViewById(R.id.ChkRun);
    BtoOk=(Button)findViewById(R.id.BtoOk);
    BtoOk.setOnClickListener(this);

    TMlInfo m=main.m_mlin;
    EdtName.setText(String.valueOf(m.name).trim());
    SpnNongLi.setSelection(m.nlorgl?1:0);
    ChkRun.setChecked(m.nlrun);
    SpnSex.setSelection(m.sex?0:1);
    SpnSheng.setSelection(m.sheng);
    SpnPan.setSelection(m.panShi);
    SpnClass.setSelection(getIntent().getExtras().getInt("className"));
  }

  public void onClick(View v)
  {
    TMlInfo m=main.m_mlin;
    String name=EdtName.getText().toString().trim();
    if(name.length()<1||!ReadDate(EdtDate,m.date))
    { Toast.makeText(this,"请填写姓名和完整的出生时间！",Toast.LENGTH_LONG).show();
      return;
    }
    SetChars(name,m.name);
    m.nlorgl=SpnNongLi.getSelectedItemPosition()==1;
    m.nlrun=ChkRun.isChecked();
    m.sex=SpnSex.getSelectedItemPosition()==0;
    // Each row of the table is "place longitude latitude".
    String place[]=SpnSheng.getSelectedItem().toString().split(" ");
    m.sheng=(short)SpnSheng.getSelectedItemPosition();
    m.shi=0;
    SetChars(place[0],m.diname);
    m.jingdu=Float.parseFloat(place[1]);
    m.weidu=Float.parseFloat(place[2]);
    m.panShi=(byte)SpnPan.getSelectedItemPosition();
    SetChars(SpnClass.getSelectedItem().toString(),m.className);

    Intent iw=getIntent();
    iw.putExtra("className",SpnClass.getSelectedItemPosition());
    setResult(main.Ret_Pai,iw);
    this.finish();
  }

  /**
   * Finds the year, month, day, hour and minute fields and shows date in them.
   */
  static void FindDate(Activity act,EditText[] edt,short[] date)
  {
    int ids[]={R.id.EdtYear,R.id.EdtMonth,R.id.EdtDay,R.id.EdtHour,R.id.EdtMinute};
    for(int i=0;i<5;i++)
    { edt[i]=(EditText)act.findViewById(ids[i]);
      edt[i].setText(String.valueOf(date[i]));
    }
  }

  /**
   * Reads the five date fields into date; false, with date unchanged, when one is empty or no number.
   */
  static boolean ReadDate(EditText[] edt,short[] date)
  {
    short tmp[]=new short[5];
    try
    { for(int i=0;i<5;i++)
        tmp[i]=Short.parseShort(edt[i].getText().toString().trim());
    }catch(NumberFormatException e)
    { return false;
    }
    System.arraycopy(tmp,0,date,0,5);
    return true;
  }

  /**
   * Puts s into the fixed-size array, cut to its length, with the rest cleared.
   */
  static void SetChars(String s,char[] dst)
  {
    Arrays.fill(dst,'\0');
    s.getChars(0,Math.min(s.length(),dst.length),dst,0);
  }
}
