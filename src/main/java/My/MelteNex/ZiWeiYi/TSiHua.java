package My.MelteNex.ZiWeiYi;

/**
 * The star ids transformed by one stem, in 禄 权 科 忌 order.
 */
class TSiHua
{
  short val[]=new short[4];
}
