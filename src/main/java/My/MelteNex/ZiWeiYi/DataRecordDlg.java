/*
 * Builds one list row per record of main.m_openData, read in record order, and on a tap hands the
 * row position back to the caller as the record number, so row n and record n must stay in step.
 */
package My.MelteNex.ZiWeiYi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the saved charts by name and birth date; choosing one returns main.Ret_PaiData with its
 * record number as "selId".
 */
public class DataRecordDlg extends Activity implements AdapterView.OnItemClickListener
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.datarecord);
    ListView LstData=(ListView)findViewById(R.id.LstData);
    // TxtEmpty is shown in place of the list when the data file holds no records.
    LstData.setEmptyView(findViewById(R.id.TxtEmpty));
    ArrayAdapter<String> ad=new ArrayAdapter<String>(this,
          android.R.layout.simple_list_item_1);
    TDataStruct d=new TDataStruct();
    int n=main.m_openData.GetCount();
    for(int i=0;i<n;i++)
    { main.m_openData.ReadData(i,d);
      // Numbers are not padded, so a lunar chart of 1985-6-5 10:05 shows as "1985-6-5 10:5 农历".
      ad.add(String.format("%s  %d-%d-%d %d:%d%s",String.valueOf(d.name).trim(),d.date[0],
            d.date[1],d.date[2],d.date[3],d.date[4],d.nlorgl?(d.nlrun?" 农历闰月":" 农历"):""));
    }
    LstData.setAdapter(ad);
    LstData.setOnItemClickListener(this);
  }

  public void onItemClick(AdapterView<?> parent,View view,int position,long id)
  {
    Intent iw=getIntent();
    // The loop adds every record, with no check of its del flag, so the position is the record
    // number.
    iw.putExtra("selId",position);
    setResult(main.Ret_PaiData,iw);
    this.finish();
  }
}
