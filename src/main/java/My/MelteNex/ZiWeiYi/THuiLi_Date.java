/*
 * Holds a year, month and day as three plain int fields.
 */
package My.MelteNex.ZiWeiYi;

class THuiLi_Date 
{
  int Hyear;
  int Hmonth;
  int Hday;
}
