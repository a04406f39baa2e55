/*
 * Taps points of the chart made by cast and checks what each tap opens: a star or transformation
 * explanation, the palace text, a highlight or the chart header. Every test calls cast first,
 * which sets act and zw. The tap points are built from zw's cell and character sizes, so they
 * follow the chart layout. shown opens the ShowTextDlg that a tap started and returns its text,
 * and count totals the pixels of one colour in a drawn frame.
 */
package My.MelteNex.ZiWeiYi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Touches on the chart cast for 1999-6-15 10:30: the life palace 丁丑 (column 1, row 3) holds 天机
 * first; 辛未 (column 2, row 0) holds 天梁 with the birth year's 科.
 */
@RunWith(RobolectricTestRunner.class)
public class TapChartTest
{
  private main act;
  private MZiWeiEx zw;

  private void cast()
  {
    act=AppTest.Launch();
    AppTest.Cast(act,"张三",1985,6,15,10,30);
    zw=main.m_ziWei;
  }

  private String shown()
  {
    ShowTextDlg dlg=AppTest.Open(act,ShowTextDlg.class);
    return ((TextView)dlg.findViewById(R.id.TxtShowText)).getText().toString();
  }

  private static int count(Bitmap bmp,int color)
  {
    int n=0;
    for(int y=0;y<bmp.getHeight();y++)
      for(int x=0;x<bmp.getWidth();x++)
        if(bmp.getPixel(x,y)==color) n++;
    return n;
  }

  @Test
  public void aStarNameShowsItsExplanation()
  {
    cast();
    // Cell column 1, row 3 starts at one cell width across and three cell heights plus 3 down; 2
    // more pixels and half a character reach the middle of its first character.
    AppTest.TapChart(act,zw.m_geWid+2+zw.m_ziWid/2,zw.m_geHei*3+3+2+zw.m_ziHei/2);
    assertEquals("【天机】天机星的说明，点中此星时显示。",shown());
  }

  @Test
  public void aTransformationShowsItsExplanation()
  {
    cast();
    // Character rows are ziHei+2 apart, so this y lands in the fourth character row of column 2,
    // row 0.
    AppTest.TapChart(act,zw.m_geWid*2+2+zw.m_ziWid/2,3+2+(zw.m_ziHei+2)*3+zw.m_ziHei/2);
    assertEquals("【天梁化科】天梁化科的说明。",shown());
  }

  @Test
  public void thePillarShowsThePalace()
  {
    cast();
    // This point is one character width past the cell's left edge and one character height above
    // its bottom, where the pillar is.
    AppTest.TapChart(act,zw.m_geWid+3+zw.m_ziWid,zw.m_geHei*4+3-zw.m_ziHei);
    String s=shown();
    assertTrue(s,s.startsWith("地势:天机-陷、"));
    assertTrue(s,s.contains("\n本宫四化:太阴化禄、天同化权、天机化科、巨门化忌。\n寄宫:"));
  }

  @Test
  public void aPalaceIsHighlightedWithItsTriangle()
  {
    cast();
    assertEquals(0,count(AppTest.Draw(act),Color.rgb(255,0,255)));
    // A point inside the cell but away from its text highlights the palace instead of opening a
    // screen.
    AppTest.TapChart(act,zw.m_geWid*1.9f,zw.m_geHei*3.55f+3);
    assertNull(shadowOf(act).getNextStartedActivity());
    assertTrue(zw.m_bReDraw);
    assertTrue(count(AppTest.Draw(act),Color.rgb(255,0,255))>0);

    // The natal chart's centre opens nothing and ends the highlight.
    AppTest.TapChart(act,zw.m_geWid*2,zw.m_geHei*2);
    assertNull(shadowOf(act).getNextStartedActivity());
    assertFalse(zw.m_bReDraw);
  }

  @Test
  public void theAnnualChartsCentreShowsTheHeader()
  {
    cast();
    shadowOf(act).clickMenuItem(4);
    AppTest.Ok(act,AppTest.Open(act,LiuNianDlg.class));
    AppTest.TapChart(act,zw.m_geWid*2,zw.m_geHei*2);
    String s=shown();
    assertTrue(s,s.startsWith("命局简介:\n张三,北京\n"));
    assertTrue(s,s.contains("流年斗君:"));

    // On an annual chart, the pillar adds the annual stars.
    AppTest.TapChart(act,zw.m_geWid+3+zw.m_ziWid,zw.m_geHei*4+3-zw.m_ziHei);
    s=shown();
    assertTrue(s,s.contains("\n\n月份:"));
    assertTrue(s,s.contains("\n流年星曜:"));
  }
}
