/*
 * Casts charts through the input dialog and checks the analysis text, the drawn chart and the
 * input checks. Each test launches main afresh and reads the results from static fields of main
 * that the cast fills, such as m_panFlag, m_txtShow and m_ziWei. Wrong dates leave m_panFlag
 * false. The residence chosen in the input is restored on the next start.
 */
package My.MelteNex.ZiWeiYi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NatalChartTest
{
  @Test
  public void castDrawAndReadTheAnalysis()
  {
    main act=AppTest.Launch();
    AppTest.Cast(act,"张三",1985,6,15,10,30);
    assertTrue(main.m_panFlag);

    // Unregistered, the chart is cast in 1999.
    String text=main.m_txtShow.getText().toString();
    assertTrue(text.startsWith("【本命盘-天盘】\n张三,北京\n公历：1999-6-15 10:30（星期二）\n"
          +"农历：一九九九年五月初二日巳时\n己卯 庚午 戊戌 丁巳\n阴男己卯  水二 涧下水\n"));
    assertTrue(text.contains("芒种:1999-06-06 11:09  小暑:1999-07-07 21:25 \n起运2岁11个月26天,6月10日交运(公历)"));
    assertTrue(text.contains("  命主(己卯)：生年己卯的命主说明。"));
    assertTrue(text.contains("经济财富：\n★财帛宫有天同的说明。\n☆财帛宫干化禄入兄弟宫的说明。"));
    assertTrue(text.contains("人际交往："));

    // The chart picture is copied below the menu bar, its grid in black.
    Bitmap chart=main.m_ziWei.m_scBitmap;
    Bitmap screen=AppTest.Draw(act);
    // The content view starts at the screen height minus its own height, and the chart is drawn
    // Global.MyMenuHei+2 pixels below that, under the menu bar.
    int top=screen.getHeight()-AppTest.Content(act).getHeight()+Global.MyMenuHei+2;
    // x is the first vertical grid line, one cell width in, and y is half a cell down, so the
    // sampled pixel lies on that line.
    int x=(int)main.m_ziWei.m_geWid, y=(int)(main.m_ziWei.m_geHei/2);
    assertEquals(Color.BLACK,chart.getPixel(x,y));
    assertEquals(chart.getPixel(x,y),screen.getPixel(x,top+y));
    assertEquals(chart.getPixel(x+20,y),screen.getPixel(x+20,top+y));

    // 分析 shows the text; 返回图 goes back to the chart; 复制 copies the text.
    AppTest.Menu(act,0);
    assertSame(main.layoutMain,AppTest.Content(act));
    act.findViewById(R.id.BtoCopyText).performClick();
    ClipboardManager cmb=(ClipboardManager)act.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(text,cmb.getText().toString());
    assertEquals("复制完成！",ShadowToast.getTextOfLatestToast());
    act.findViewById(R.id.BtoRetTu).performClick();
    assertTrue(AppTest.Content(act) instanceof ZiWeiPic);
  }

  @Test
  public void impossibleDatesCastNothing()
  {
    main act=AppTest.Launch();
    // February 30 does not exist in any year, so the date is refused before casting and m_panFlag
    // stays false.
    AppTest.Cast(act,"李四",2001,2,30,8,0);
    assertEquals("不存在这个日期",ShadowToast.getTextOfLatestToast());
    assertFalse(main.m_panFlag);

    // 1999 has no leap month in the lunar calendar.
    InputDlg dlg=AppTest.Input(act,"李四",1999,4,10,8,0);
    ((Spinner)dlg.findViewById(R.id.SpnNongLi)).setSelection(1);
    ((CheckBox)dlg.findViewById(R.id.ChkRun)).setChecked(true);
    AppTest.Ok(act,dlg);
    assertEquals("农历1999年没有闰4月10日",ShadowToast.getTextOfLatestToast());
    assertFalse(main.m_panFlag);

    // The same lunar date without the leap month is cast.
    dlg=AppTest.Input(act,"李四",1999,4,10,8,0);
    // The lunar choice from the last input is kept, so position 1 is already selected.
    assertEquals(1,((Spinner)dlg.findViewById(R.id.SpnNongLi)).getSelectedItemPosition());
    ((CheckBox)dlg.findViewById(R.id.ChkRun)).setChecked(false);
    AppTest.Ok(act,dlg);
    assertTrue(main.m_panFlag);
    // Lunar 1999, fourth month, day 10 is solar 1999-5-24, and the minute is written without
    // padding, as 8:0.
    assertTrue(main.m_txtShow.getText().toString().contains("公历：1999-5-24 8:0"));
  }

  @Test
  public void theResidenceIsKeptForTheNextStart()
  {
    main act=AppTest.Launch();
    InputDlg dlg=AppTest.Input(act,"王五",1985,6,15,10,30);
    ((Spinner)dlg.findViewById(R.id.SpnSheng)).setSelection(16);
    AppTest.Ok(act,dlg);
    assertTrue(main.m_txtShow.getText().toString().contains("王五,湖北武汉\n"));
    // Province position 16 gives the 湖北武汉 residence with longitude 114.30.
    assertEquals(114.30f,main.m_mlin.jingdu,0);

    // The first activity is destroyed so that the next launch has to read the kept residence back.
    AppTest.launched.destroy();
    act=AppTest.Launch();
    AppTest.Menu(act,1);
    dlg=AppTest.Open(act,InputDlg.class);
    assertEquals(16,((Spinner)dlg.findViewById(R.id.SpnSheng)).getSelectedItemPosition());
  }

  @Test
  public void anEmptyFieldKeepsTheInputOpen()
  {
    main act=AppTest.Launch();
    InputDlg dlg=AppTest.Input(act,"",1999,4,10,8,0);
    // An empty name keeps the dialog open with a toast, and an empty day field below is refused in
    // the same way.
    dlg.findViewById(R.id.BtoOk).performClick();
    assertFalse(dlg.isFinishing());
    assertEquals("请填写姓名和完整的出生时间！",ShadowToast.getTextOfLatestToast());
    AppTest.SetText(dlg,R.id.EdtName,"王五");
    AppTest.SetText(dlg,R.id.EdtDay,"");
    dlg.findViewById(R.id.BtoOk).performClick();
    assertFalse(dlg.isFinishing());
  }
}
