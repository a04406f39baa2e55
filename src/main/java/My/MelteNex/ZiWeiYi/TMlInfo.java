package My.MelteNex.ZiWeiYi;

/**
 * The birth data of one chart, as the input screen fills it and MZiWeiEx copies it.
 */
class TMlInfo
{
  short date[]=new short[5];     //0-年，1-月，2-日，3-时，4-分
  boolean nlorgl;                //是否是农历生辰
  boolean nlrun;                 //农历是否闰月
  boolean sex;                   //true=男，false=女
  char name[]=new char[6];
  char className[]=new char[7];
  char diname[]=new char[31];    //地名
  short sheng,shi;               //省份和城市
  float jingdu,weidu;            //经纬度
  byte panShi;                   //0天盘，1地盘，2人盘

  public void CopyData(TMlInfo src)
  {
    System.arraycopy(src.date,0,date,0,5);
    System.arraycopy(src.name,0,name,0,6);
    System.arraycopy(src.className,0,className,0,7);
    System.arraycopy(src.diname,0,diname,0,31);
    nlorgl=src.nlorgl;
    nlrun=src.nlrun;
    sex=src.sex;
    sheng=src.sheng;
    shi=src.shi;
    jingdu=src.jingdu;
    weidu=src.weidu;
    panShi=src.panShi;
  }
}
