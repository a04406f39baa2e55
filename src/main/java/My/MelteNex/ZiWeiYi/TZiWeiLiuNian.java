package My.MelteNex.ZiWeiYi;

/**
 * An annual chart's dates and the values MZiWeiEx works out for it.
 */
class TZiWeiLiuNian
{
  short gDate[]=new short[5];   //流年公历
  short nDate[]=new short[5];   //流年农历
  boolean nlrun;
  short nlMax;                  //农历月的天数
  short nlYue;                  //闰月按设置对应的农历月
  double dtmpsat;               //流年时间的儒略日
  short Gz[]=new short[4];      //流年干支
  short xiaoXian,douJun;
  boolean showRiShi;
}
