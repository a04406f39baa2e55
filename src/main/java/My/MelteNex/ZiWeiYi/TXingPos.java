package My.MelteNex.ZiWeiYi;

/**
 * The transformation marks drawn in a palace: entries 1..xpind of xingxy hold the star's column
 * and the kind (1禄 2权 3科 4忌).
 */
class TXingPos
{
  short xpind;
  short xingxy[][]=new short[15][2];
}
