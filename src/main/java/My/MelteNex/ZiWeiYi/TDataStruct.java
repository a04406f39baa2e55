/*
 * Holds one stored chart record: coordinates, a database index, a delete flag, fixed-length char
 * fields for names, tags and place, a saved date, the hour, region codes, sex and lunar-date
 * flags.
 */
package My.MelteNex.ZiWeiYi;

class TDataStruct 
{
  float jingdu,weidu;         //经纬度
  int ind;                    //数据库地址
  byte del;                   //删除标志0=没删
  char name[]=new char[6];
  char className[]=new char[7];
  short date[]=new short[5];         //上次日期0-年，1-月，2-日,_自定义的日期
  char tagText[]=new char[501];
  char event[]=new char[21]; 
  char diname[]=new char[31];   //地名
  short shi;                //时辰
  short sheng,shiqu;       //省份和市区
  boolean sex;          //true=男，false=女
  boolean nlrun;   //农历是否闰月
  boolean nlorgl;  //是否是农历生辰
  char tagCh1[]=new char[10],tagCh2[]=new char[10];
  int tagL1,tagL2;                      //DBEX调用域
}
