/*
 * Holds one reign-chronology row: the year, its ganzhi index, a record count and four name
 * strings.
 */
package My.MelteNex.ZiWeiYi;

class TJiNianBiao 
{
  short y;        //年份
  short iY;       //干支
  short iCount;   //记录总数
  String huangDi;
  String chaoDai;
  String nianHao;
  String chaoHao;
}
