/*
 * Drives the annual chart through main as a user does: menu item 4 opens LiuNianDlg, its result
 * goes back to main, and the tests read main.m_ziWei.m_selPan (1 natal, 2 annual) and the text in
 * main.m_txtShow. Each test starts a fresh main through AppTest.Launch.
 */
package My.MelteNex.ZiWeiYi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnnualChartTest
{
  private static String text()
  {
    return main.m_txtShow.getText().toString();
  }

  /** A touch on button i of the chart's row 本命 流年 上年 下年. */
  private static void row(main act,int i)
  {
    // The row splits the chart width into four equal buttons and i+0.5 aims at the middle of one:
    // width 400 and i 2 give x = left + 250.
    Rect rc=main.m_ziWei.g_rcPan;
    AppTest.TapChart(act,rc.left+rc.width()/4f*(i+0.5f),rc.exactCenterY());
  }

  @Test
  public void annualChartFromTheMenu()
  {
    main act=AppTest.Launch();
    shadowOf(act).clickMenuItem(4);
    // Without a natal chart only a toast appears; no screen is started.
    assertEquals("请先排一个正确的先天盘才能排流年盘！",ShadowToast.getTextOfLatestToast());

    AppTest.Cast(act,"张三",1985,6,15,10,30);
    shadowOf(act).clickMenuItem(4);
    LiuNianDlg dlg=AppTest.Open(act,LiuNianDlg.class);
    // The dialog opens on main.m_liuIn's current year.
    assertEquals(String.valueOf(main.m_liuIn.date[0]),((EditText)dlg.findViewById(R.id.EdtYear)).getText().toString());
    AppTest.SetDate(dlg,2020,6,1,12,0);
    ((CheckBox)dlg.findViewById(R.id.ChkRiShi)).setChecked(true);
    AppTest.Ok(act,dlg);
    assertEquals(2,main.m_ziWei.m_selPan);
    assertTrue(main.m_liuIn.bRiShi);
    assertTrue(text().startsWith("【22岁流年命盘】\n"));
    assertTrue(text().contains("流年公历：2020-6-1　12:0\n流年农历：二〇二〇年闰四月初十午时\n2020年(庚子)\n"));
  }

  @Test
  public void theChartsRowSwitchesAndStepsTheYear()
  {
    main act=AppTest.Launch();
    AppTest.Cast(act,"张三",1985,6,15,10,30);
    // The year is set directly, with no dialog, as the starting point for the buttons.
    main.m_liuIn.date[0]=2020;
    row(act,1);
    assertEquals(2,main.m_ziWei.m_selPan);
    assertTrue(text().startsWith("【22岁流年命盘】"));
    // 上年 steps one year back, 2020 to 2019, and the age in the heading follows.
    row(act,2);
    assertEquals(2019,main.m_liuIn.date[0]);
    assertTrue(text().startsWith("【21岁流年命盘】"));
    row(act,3);
    assertEquals(2020,main.m_liuIn.date[0]);
    row(act,0);
    assertEquals(1,main.m_ziWei.m_selPan);
    assertTrue(text().startsWith("【本命盘-天盘】"));

    // Never before the birth year, never past age 130.
    main.m_liuIn.date[0]=1999;
    row(act,2);
    assertEquals(1999,main.m_liuIn.date[0]);
    // At 130 岁 the 下年 button leaves the year unchanged.
    main.m_liuIn.date[0]=2128;
    row(act,3);
    assertEquals(2128,main.m_liuIn.date[0]);
    assertTrue(text().startsWith("【130岁流年命盘】"));
  }

  @Test
  public void aDateBeforeBirthKeepsTheChart()
  {
    main act=AppTest.Launch();
    AppTest.Cast(act,"张三",1985,6,15,10,30);
    shadowOf(act).clickMenuItem(4);
    LiuNianDlg dlg=AppTest.Open(act,LiuNianDlg.class);
    // An empty month fails parsing, so the dialog stays open with a toast.
    AppTest.SetText(dlg,R.id.EdtMonth,"");
    dlg.findViewById(R.id.BtoOk).performClick();
    assertFalse(dlg.isFinishing());
    assertEquals("请填写完整的流年时间！",ShadowToast.getTextOfLatestToast());

    // This year parses, so the dialog closes, but main refuses it with a toast and keeps the natal
    // chart shown.
    AppTest.SetDate(dlg,1999,6,15,10,0);
    AppTest.Ok(act,dlg);
    assertEquals("流年时间应在出生年后。",ShadowToast.getTextOfLatestToast());
    assertEquals(1,main.m_ziWei.m_selPan);
    assertTrue(text().startsWith("【本命盘-天盘】"));
  }
}
