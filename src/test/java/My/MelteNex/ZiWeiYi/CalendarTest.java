/*
 * Checks MYiDateEx against known calendar facts: each test builds short[] dates with d, calls one
 * group of methods and compares whole five-field arrays, so carry into hour, minute and year is
 * checked as well as the day.
 */
package My.MelteNex.ZiWeiYi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * MYiDateEx's rules against facts known from elsewhere.
 */
public class CalendarTest
{
  private final MYiDateEx cal=new MYiDateEx();

  /**
   * Any length is allowed, and a negative year such as -1 fits in a short.
   */
  private static short[] d(int... v)
  {
    short s[]=new short[v.length];
    for(int i=0;i<v.length;i++) s[i]=(short)v[i];
    return s;
  }

  @Test
  public void gregorianAndLunarDates()
  {
    short nong[]=new short[5];
    // 1999-2-16 is lunar new year's day, not in a leap month, so false; hour and minute are copied
    // unchanged.
    assertFalse(cal.Gong_Nong(d(1999,2,16,9,5),nong));
    assertArrayEquals(d(1999,1,1,9,5),nong);
    assertTrue(cal.Gong_Nong(d(2020,6,10,0,0),nong));   // 闰四月十九
    assertArrayEquals(d(2020,4,19,0,0),nong);

    short gong[]=new short[5];
    StringBuffer msg=new StringBuffer();
    // The leap flag picks 闰四月, giving 5-23; without it the ordinary 四月 falls a month earlier, on
    // 4-23.
    assertTrue(cal.Nong_Gong(d(2020,4,1,6,30),gong,true,msg));
    assertArrayEquals(d(2020,5,23,6,30),gong);
    assertTrue(cal.Nong_Gong(d(2020,4,1,6,30),gong,false,msg));
    assertArrayEquals(d(2020,4,23,6,30),gong);
    // 2021 has no leap fourth month; Nong_Gong appends its message rather than clearing msg, so
    // each check that reads it needs a fresh buffer.
    assertFalse(cal.Nong_Gong(d(2021,4,1,0,0),gong,true,msg));
    assertEquals("农历2021年没有闰4月1日",msg.toString());
    // The first lunar month of 2021 has no 30th day.
    assertFalse(cal.Nong_Gong(d(2021,1,30,0,0),gong,false,new StringBuffer()));
  }

  @Test
  public void checksDatesAndSteps()
  {
    assertTrue(cal.ChkDate(d(2000,2,29,23,59)));
    assertFalse(cal.ChkDate(d(2023,2,29,0,0)));
    assertFalse(cal.ChkDate(d(2023,4,31,0,0)));
    // 1582-10-10 lies in the days dropped when the Gregorian calendar began.
    assertFalse(cal.ChkDate(d(1582,10,10,0,0)));
    assertFalse(cal.ChkDate(d(2023,13,1,0,0)));
    assertFalse(cal.ChkDate(d(2023,1,0,0,0)));
    // The day-count check covers only the day, so hour 24 and minute 60 are refused by Solar's own
    // range check, caught in ChkDate.
    assertFalse(cal.ChkDate(d(2023,1,1,24,0)));
    assertFalse(cal.ChkDate(d(2023,1,1,0,60)));

    short date[]=d(1999,12,31,23,30);
    cal.IncDay(date);
    // IncDay carries across the year end and keeps the time.
    assertArrayEquals(d(2000,1,1,23,30),date);
    // GetWeek counts from Sunday as 0: 2000-1-2 was a Sunday, 2026-12-16 a Wednesday.
    assertEquals(3,cal.GetWeek(d(2026,12,16,0,0)));
    assertEquals(0,cal.GetWeek(d(2000,1,2,0,0)));
  }

  @Test
  public void julianDaysIncludeYearZero()
  {
    assertEquals(2451545.0,cal.Cal2Julian(d(2000,1,1,12,0)),1e-6);
    // Year 0 is 1 BC: JD 1721057.5 is its first midnight, and one day earlier is -1-12-31.
    assertEquals(1721057.5,cal.Cal2Julian(d(0,1,1,0,0)),1e-6);
    short date[]=new short[5];
    cal.Julian2Cal(1721057.5-1+10.0/1440,date);
    assertArrayEquals(d(-1,12,31,0,10),date);
    // 29 seconds before a minute rounds up to it.
    cal.Julian2Cal(2451545.0-29.0/86400,date);
    // Julian2Cal adds 30 seconds, so 11:59:31 becomes 12:00:01 and shows as 12:0.
    assertArrayEquals(d(2000,1,1,12,0),date);
  }

  @Test
  public void pillarsInTheCycle()
  {
    // EncGanZhi(5,7): 30 − 35 = −5, (−5 % 60 + 60) % 60 = 55, and 55 % 10 = 5 (戊), 55 % 12 = 7
    // (午).
    assertEquals(1,cal.EncGanZhi((short)1,(short)1));     // 甲子
    assertEquals(0,cal.EncGanZhi((short)0,(short)0));     // 癸亥
    assertEquals(55,cal.EncGanZhi((short)5,(short)7));    // 戊午
    int v=cal.GetRiZhu(d(2000,1,1,10,0));
    assertEquals("戊午",Global.Tiangan[v%10]+Global.Dizhi[v%12]);
    v=cal.GetRiZhu(d(1949,10,1,15,0));
    assertEquals("甲子",Global.Tiangan[v%10]+Global.Dizhi[v%12]);
  }

  @Test
  public void solarTermsAndTheirMonths()
  {
    short date[]=new short[5];
    // n is the JieQiName index, so 2 is 立春; GetJieQiDate reads table entry n+2, and exact false
    // zeroes the hour and minute.
    cal.GetJieQiDate(2020,(short)2,true,date);          // 立春
    assertArrayEquals(d(2020,2,4,17,3),date);
    cal.GetJieQiDate(2020,(short)2,false,date);
    assertArrayEquals(d(2020,2,4,0,0),date);
    cal.GetJieQiDate(2020,(short)23,true,date);         // 冬至
    assertArrayEquals(d(2020,12,21,18,2),date);

    short jq[][]=new short[3][5];
    // For 3-22 the loop stops at i = 6 (惊蛰) since entry 8 (清明) is later; ((6+22)%24/2+2)%12 = 4,
    // and jq gets entries 6, 7 and 8.
    assertEquals(4,cal.GetYue_SanJieQi(d(2023,3,22,12,0),jq));   // 卯 month
    assertArrayEquals(d(2023,3,6,4,36),jq[0]);
    assertArrayEquals(d(2023,3,21,5,24),jq[1]);
    assertArrayEquals(d(2023,4,5,9,13),jq[2]);
    // Early January still lies in the 子 month from the last 大雪.
    assertEquals(1,cal.GetYue_SanJieQi(d(2023,1,3,12,0),jq));
    assertArrayEquals(d(2022,12,7,11,46),jq[0]);
    // From 小寒 i is 2, so ((2+22)%24/2+2)%12 = 2; before it i is 0, giving 1 as above.
    assertEquals(2,cal.GetYue_SanJieQi(d(2023,1,6,12,0),jq));     // 丑 month from 小寒
  }

  @Test
  public void localAndTrueSolarTime()
  {
    short date[]=d(2020,6,1,12,0);
    // Local mean time moves 4 minutes per degree from 120°E: 90°E gives −120 minutes, 12:00 to
    // 10:00.
    cal.DateConvert(90,date,2);
    assertArrayEquals(d(2020,6,1,10,0),date);
    date=d(2020,1,1,0,30);
    // 105°E gives −60 minutes, which carries back across the year end.
    cal.DateConvert(105,date,2);
    assertArrayEquals(d(2019,12,31,23,30),date);
    // The equation of time: about +16 minutes early in November, -14 in mid-February.
    date=d(2020,11,3,12,0);
    // At 120°E the longitude shift is zero, so only the equation of time moves the clock.
    cal.DateConvert(120,date,1);
    assertArrayEquals(d(2020,11,3,12,16),date);
    date=d(2020,2,11,12,0);
    cal.DateConvert(120,date,1);
    assertArrayEquals(d(2020,2,11,11,46),date);
  }

  @Test
  public void chineseNumeralsAndRounding()
  {
    assertEquals("一",cal.NumToHz(1));
    assertEquals("十",cal.NumToHz(10));
    assertEquals("十一",cal.NumToHz(11));
    assertEquals("二十",cal.NumToHz(20));
    assertEquals("二十一",cal.NumToHz(21));
    // Numbers outside 1..99 are spelled digit by digit; 10..19 drop the leading 一, and 20 gets no
    // trailing digit since n % 10 is 0.
    assertEquals("一九九九",cal.NumToHz(1999));
    assertEquals("二〇〇〇",cal.NumToHz(2000));
    // Math.round takes a half upward, 23.5 to 24; 1.2449 × 100 = 124.49 rounds to 124, giving
    // 1.24.
    assertEquals(24.0,cal.Round(23.5,0),0);
    assertEquals(1.24,cal.Round(1.2449,2),1e-9);
  }
}
