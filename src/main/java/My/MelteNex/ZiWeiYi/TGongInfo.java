/*
 * Holds one palace's data: limit and ganzhi values, a 15-byte star list, and three preallocated
 * TXingPos slots.
 */
package My.MelteNex.ZiWeiYi;

class TGongInfo 
{
  short daxian;    //大限十二宫
  short ganzhi;

  byte[] xing=new byte[15]; //保存的星坐标参数=15
  TXingPos[] xinginfo=new TXingPos[3];
  byte xCount=0;

  public TGongInfo()
  {
    for(int i=0;i<3;i++)
    { xinginfo[i]=new TXingPos();
      xinginfo[i].xpind=0;
    }
  }
  
  /**
   * Resets only the count and the three xpind values. The daxian, ganzhi and xing fields keep
   * their old contents.
   */
  public void ZeRoData()
  {
    xCount=0;
    for(int i=0;i<3;i++)
      xinginfo[i].xpind=0;
  }
  
}
