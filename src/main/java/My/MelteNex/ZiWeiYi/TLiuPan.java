package My.MelteNex.ZiWeiYi;

/**
 * The annual chart's date as the annual input screen fills it.
 */
class TLiuPan
{
  short date[]=new short[5];   //0-年，1-月，2-日，3-时，4-分
  boolean bRiShi;              //是否显示日时
  short iShengNian;            //出生年
}
