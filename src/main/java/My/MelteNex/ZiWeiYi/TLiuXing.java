package My.MelteNex.ZiWeiYi;

/**
 * The annual or decade stars of the twelve palaces.
 */
class TLiuXing
{
  TGongInfo val[]=new TGongInfo[12];

  public TLiuXing()
  {
    for(int i=0;i<12;i++) val[i]=new TGongInfo();
  }
}
