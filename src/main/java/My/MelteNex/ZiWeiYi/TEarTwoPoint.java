package My.MelteNex.ZiWeiYi;

/**
 * A plain holder; every field starts at 0.0 until assigned.
 */
class TEarTwoPoint 
{
  double R1,R2;       //地球赤道及子午线椭球体基本大小
  double W,J;         //登陆处地理纬度、经度(W 北纬为正；J, 东经为正）
  double x,y,z;       //有关到登陆地的地面距离，各轴向数据
  double D;           //过登陆点的地球子午线的曲率半径
}
