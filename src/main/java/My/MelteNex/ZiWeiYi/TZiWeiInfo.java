package My.MelteNex.ZiWeiYi;

/**
 * A natal chart: the twelve palaces from the life palace on, the pillars and the luck start.
 */
class TZiWeiInfo
{
  TGongInfo gong[]=new TGongInfo[12];
  short ganzhi[]=new short[4];   //年月日时干支，年月按农历
  short Gz[]=new short[4];       //年月日时干支，年月按节气
  short shenGong;                //身宫干支
  short ju,juInd;                //五行局及其序号
  short douJun;                  //子年斗君
  short age;                     //流年虚岁
  int yunMin;                    //出生到交节的分钟数
  short yunDate[]=new short[3];  //交运日期
  byte daYunAge;                 //起运岁数
  short YunYear;                 //起运的起算年

  public TZiWeiInfo()
  {
    for(int i=0;i<12;i++) gong[i]=new TGongInfo();
  }

  public void ZeRoData()
  {
    for(int i=0;i<12;i++) gong[i].ZeRoData();
  }
}
