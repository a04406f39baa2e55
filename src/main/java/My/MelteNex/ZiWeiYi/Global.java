package My.MelteNex.ZiWeiYi;

/**
 * Names and sizes shared by the chart screen, the settings and MZiWeiEx. Tiangan is indexed by a
 * cycle value % 10 and Dizhi by % 12, so index 1 is 甲 and 子 and index 0 is 癸 and 亥.
 */
class Global
{
  static final String Tiangan[]={"癸","甲","乙","丙","丁","戊","己","庚","辛","壬"};
  static final String Dizhi[]={"亥","子","丑","寅","卯","辰","巳","午","未","申","酉","戌"};
  // The 24 solar terms from 小寒, the first of a Gregorian year; the even ones start the months.
  static final String JieQiName[]={"小寒","大寒","立春","雨水","惊蛰","春分","清明","谷雨",
        "立夏","小满","芒种","夏至","小暑","大暑","立秋","处暑","白露","秋分","寒露","霜降",
        "立冬","小雪","大雪","冬至"};
  static final String Myweek[]={"日","一","二","三","四","五","六"};
  // One entry per pair of cycle values: 1 for 甲子 乙丑, ..., 0 for 壬戌 癸亥.
  static final String NaYin[]={"大海水","海中金","炉中火","大林木","路旁土","剑锋金","山头火",
        "涧下水","城头土","白蜡金","杨柳木","泉中水","屋上土","霹雳火","松柏木","长流水","沙中金",
        "山下火","平地木","壁上土","金箔金","覆灯火","天河水","大驿土","钗钏金","桑柘木","大溪水",
        "沙中土","天上火","石榴木"};

  // ZiWeiPic scales these from the screen when it first draws.
  static int BkColor=0xFFC0C0C0;
  static int G_DefFontSize=20;
  static int G_DefMenuHei=50;
  static int MyMenuHei=50;
}
