package My.MelteNex.ZiWeiYi;

/**
 * The chart options that MZiWeiEx.ReadSet loads from the settings.
 */
class TSetZiWei
{
  byte tg5,tg7,tg9;   //戊、庚、壬干四化的取法
  byte tianma;        //天马按生月或生年起
  byte runyue;        //闰月的取法
  byte iDate;         //0北京时间，1真太阳时，2地方时
  boolean zishi;      //晚子时不换日
  byte miaoXian;      //庙旺的起法
  byte yunLi;         //起运的算法
}
