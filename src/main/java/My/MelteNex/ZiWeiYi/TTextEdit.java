package My.MelteNex.ZiWeiYi;

/**
 * isText is 0 for a chart cast by hand and 1 for one opened from the saved charts.
 */
class TTextEdit
{
  int isText;
}
