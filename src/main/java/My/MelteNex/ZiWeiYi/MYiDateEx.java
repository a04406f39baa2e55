package My.MelteNex.ZiWeiYi;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.SolarUtil;

import java.util.List;

/**
 * The calendar that MZiWeiEx works with, on the lunar package's tables. A date is a short[5] of
 * year, month, day, hour and minute, year 0 being 1 BC; a lunar month is given as 1..12 with a
 * separate leap flag. Cycle values put the stem at % 10 and the branch at % 12 (甲子 is 1).
 */
class MYiDateEx
{
  private static final String HZ="〇一二三四五六七八九";

  private static Solar ToSolar(short[] date)
  {
    return Solar.fromYmdHms(date[0],date[1],date[2],date[3],date[4],0);
  }

  private static void FromSolar(Solar s,short[] date)
  {
    date[0]=(short)s.getYear();
    date[1]=(short)s.getMonth();
    date[2]=(short)s.getDay();
    date[3]=(short)s.getHour();
    date[4]=(short)s.getMinute();
  }

  public double Cal2Julian(short[] date)
  {
    return ToSolar(date).getJulianDay();
  }

  // Rounds to the nearest minute.
  public void Julian2Cal(double jd,short[] date)
  {
    FromSolar(Solar.fromJulianDay(jd+30.0/86400),date);
  }

  public boolean ChkDate(short[] date)
  {
    try
    { ToSolar(date);
    }catch(IllegalArgumentException e)
    { return false;
    }
    return date[2]>=1&&date[2]<=SolarUtil.getDaysOfMonth(date[0],date[1]);
  }

  public void IncDay(short[] date)
  {
    FromSolar(ToSolar(date).next(1),date);
  }

  public int GetWeek(short[] date)
  {
    return ToSolar(date).getWeek();
  }

  public short EncGanZhi(short gan,short zhi)
  {
    return (short)(((6*gan-5*zhi)%60+60)%60);
  }

  public int GetRiZhu(short[] date)
  {
    Lunar l=ToSolar(date).getLunar();
    return EncGanZhi((short)(l.getDayGanIndex()+1),(short)(l.getDayZhiIndex()+1));
  }

  // Returns whether the lunar month is a leap month.
  public boolean Gong_Nong(short[] gong,short[] nong)
  {
    Lunar l=ToSolar(gong).getLunar();
    nong[0]=(short)l.getYear();
    nong[1]=(short)Math.abs(l.getMonth());
    nong[2]=(short)l.getDay();
    nong[3]=gong[3];
    nong[4]=gong[4];
    return l.getMonth()<0;
  }

  public boolean Nong_Gong(short[] nong,short[] gong,boolean leap,StringBuffer msg)
  {
    try
    { FromSolar(Lunar.fromYmdHms(nong[0],leap?-nong[1]:nong[1],nong[2],nong[3],nong[4],0).getSolar(),gong);
    }catch(IllegalArgumentException e)
    { msg.append(String.format("农历%d年没有%s%d月%d日",nong[0],leap?"闰":"",nong[1],nong[2]));
      return false;
    }
    return true;
  }

  // Terms of the Gregorian year: index 0 is the 大雪 before it, 2 its 小寒, 26 the next 小寒.
  private static List<Double> JieQiTable(int year)
  {
    return LunarYear.fromYear(year).getJieQiJulianDays();
  }

  public void GetJieQiDate(int year,short n,boolean exact,short[] date)
  {
    Julian2Cal(JieQiTable(year).get(n+2),date);
    if(!exact)
    { date[3]=0;
      date[4]=0;
    }
  }

  public int GetYue_SanJieQi(short[] date,short[][] jieqi)
  {
    List<Double> jd=JieQiTable(date[0]);
    double now=Cal2Julian(date);
    int i=0;
    while(jd.get(i+2)<=now) i+=2;
    for(int k=0;k<3;k++) Julian2Cal(jd.get(i+k),jieqi[k]);
    return ((i+22)%24/2+2)%12;
  }

  // iDate 1 gives true solar time, 2 local mean time, from Beijing time at 120°E.
  public void DateConvert(double jingdu,short[] date,int iDate)
  {
    double jd=Cal2Julian(date);
    jd+=(jingdu-120)*4/1440;
    if(iDate==1)
    { // Equation of time: the sun's mean longitude less its right ascension, in minutes.
      double d=jd-2451545.0;
      double g=Math.toRadians(357.529+0.98560028*d);
      double q=280.459+0.98564736*d;
      double l=Math.toRadians(q+1.915*Math.sin(g)+0.020*Math.sin(2*g));
      double e=Math.toRadians(23.439-0.00000036*d);
      double ra=Math.toDegrees(Math.atan2(Math.cos(e)*Math.sin(l),Math.cos(l)));
      double diff=((q-ra)%360+540)%360-180;
      jd+=diff*4/1440;
    }
    Julian2Cal(jd,date);
  }

  public String NumToHz(int n)
  {
    String s="";
    if(n>0&&n<100)
    { if(n>=20) s+=HZ.charAt(n/10);
      if(n>=10) s+="十";
      if(n%10!=0||n<10) s+=HZ.charAt(n%10);
      return s;
    }
    for(char c:String.valueOf(n).toCharArray())
      s+=(c>='0'&&c<='9')?HZ.charAt(c-'0'):c;
    return s;
  }

  public double Round(double value,int digits)
  {
    double p=Math.pow(10,digits);
    return Math.round(value*p)/p;
  }
}
