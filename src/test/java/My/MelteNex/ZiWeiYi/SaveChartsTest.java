/*
 * Saves cast charts, lists and reopens them, and attaches comments, through the menu bar and the
 * options menu; the last test writes records straight into MDataBase. The comment helper returns
 * the text the comment screen held before replacing and saving it, so each call both reads the
 * last comment and writes a new one. The open helper picks a list entry and returns to main, which
 * then shows that chart. Saved charts outlive a restart, so the order of saving fixes their list
 * positions.
 */
package My.MelteNex.ZiWeiYi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveChartsTest
{
  /** 评语: the comment screen, its text replaced by s when s is not null, then saved. */
  private static String comment(main act,String s)
  {
    AppTest.Menu(act,2);
    PingYu dlg=AppTest.Open(act,PingYu.class);
    EditText edt=(EditText)dlg.findViewById(R.id.EdtPingYu);
    String old=edt.getText().toString();
    if(s!=null) edt.setText(s);
    dlg.findViewById(R.id.BtoSave).performClick();
    // The old text is read before setText, so a null s only reads the stored comment; the default
    // prompt 写上你的评语： means no comment was saved.
    return old;
  }

  /** 命例: the saved charts listed, entry i chosen. */
  private static ListView open(main act,int i)
  {
    AppTest.Menu(act,3);
    DataRecordDlg dlg=AppTest.Open(act,DataRecordDlg.class);
    ListView lst=(ListView)dlg.findViewById(R.id.LstData);
    lst.performItemClick(null,i,i);
    AppTest.Return(act,dlg);
    AppTest.Draw(act);
    return lst;
  }

  @Test
  public void saveOpenAndCommentCharts()
  {
    main act=AppTest.Launch();
    AppTest.Cast(act,"甲某",1985,6,15,10,30);
    assertEquals("写上你的评语：",comment(act,"甲某的评语，这一段比较长。"));
    shadowOf(act).clickMenuItem(3);
    assertEquals("保存成功！",ShadowToast.getTextOfLatestToast());
    AppTest.Cast(act,"乙某",1990,1,1,8,0);
    shadowOf(act).clickMenuItem(3);

    ListView lst=open(act,0);
    // Entries come back in saving order, each as the name, two spaces, then the date and time with
    // the minute unpadded.
    assertEquals(2,lst.getCount());
    assertEquals("甲某  1999-6-15 10:30",lst.getItemAtPosition(0));
    assertEquals("乙某  1999-1-1 8:0",lst.getItemAtPosition(1));
    assertEquals(0,main.m_selMingId);
    assertTrue(main.m_panFlag);
    assertTrue(main.m_txtShow.getText().toString().startsWith("【本命盘-天盘】\n甲某,北京\n公历：1999-6-15 10:30"));
    assertEquals("甲某的评语，这一段比较长。",comment(act,"甲某的新评语。"));

    // A chart opened from the saved ones is not saved again.
    shadowOf(act).clickMenuItem(3);
    // A chart opened from the list is refused with the same toast as when no chart exists at all.
    assertEquals("请先点“新建”排一个正确的紫微盘才能保存！",ShadowToast.getTextOfLatestToast());

    // After a restart both charts keep their own comments.
    AppTest.launched.destroy();
    act=AppTest.Launch();
    open(act,1);
    assertEquals("写上你的评语：",comment(act,null));
    open(act,0);
    assertEquals("甲某的新评语。",comment(act,null));
  }

  @Test
  public void nothingToSaveOrComment()
  {
    main act=AppTest.Launch();
    shadowOf(act).clickMenuItem(3);
    assertEquals("请先点“新建”排一个正确的紫微盘才能保存！",ShadowToast.getTextOfLatestToast());
    AppTest.Menu(act,2);
    assertEquals("请先排一个正确的紫微盘！",ShadowToast.getTextOfLatestToast());
    AppTest.Menu(act,3);
    DataRecordDlg dlg=AppTest.Open(act,DataRecordDlg.class);
    assertEquals(0,((ListView)dlg.findViewById(R.id.LstData)).getCount());
    assertEquals(View.VISIBLE,dlg.findViewById(R.id.TxtEmpty).getVisibility());
  }

  @Test
  public void aRecordReadsBackAsSaved()
  {
    MDataBase db=new MDataBase();
    // The database is created in the app's files folder, with the path ending in a slash, before
    // any record is added.
    db.Create(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath()+"/",(byte)0);
    TDataStruct a=new TDataStruct(),b=new TDataStruct(),r=new TDataStruct();
    InputDlg.SetChars("甲某",a.name);
    InputDlg.SetChars("乙某某某某某",b.name);
    InputDlg.SetChars("湖北武汉",b.diname);
    InputDlg.SetChars("评语",b.tagText);
    InputDlg.SetChars("亲友",b.className);
    // A negative year and the last minute of the year check that signed short values survive the
    // round trip.
    b.date=new short[]{-100,12,31,23,59};
    b.jingdu=114.3f; b.weidu=30.59f;
    b.sheng=16; b.shi=0; b.sex=false; b.nlorgl=true; b.nlrun=true; b.tagL1=2;
    db.AddData(a);
    db.AddData(b);
    assertEquals(2,db.GetCount());
    db.ReadData(1,r);
    // The second record reads back with index 1 and a zero del flag.
    assertEquals(1,r.ind);
    assertEquals(0,r.del);
    assertArrayEquals(b.name,r.name);
    assertArrayEquals(b.diname,r.diname);
    assertArrayEquals(b.tagText,r.tagText);
    assertArrayEquals(b.className,r.className);
    assertArrayEquals(b.date,r.date);
    assertEquals(114.3f,r.jingdu,0);
    assertEquals(30.59f,r.weidu,0);
    assertEquals(16,r.sheng);
    assertEquals(false,r.sex);
    assertEquals(true,r.nlorgl);
    assertEquals(true,r.nlrun);
    assertEquals(2,r.tagL1);
    db.ReadData(0,r);
    assertArrayEquals(a.name,r.name);
  }
}
