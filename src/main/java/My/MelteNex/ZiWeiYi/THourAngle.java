package My.MelteNex.ZiWeiYi;

/**
 * The doubles start at 0.0, and sm starts as null, until they are assigned.
 */
class THourAngle 
{
  String sm;  //仅注释使用
  double H;   //北纬/南纬,太阳时角,PI,度数
  double j;   //赤经,PI,度数
  double s;   //高度角,PI,度数
  double c;   //出没时圈角,PI,度数
  double H0;  //天元下点时角,PI,度数
  double H1;  //大限
  double H2;  //小限
  double H3;  //流年
  double H4;  //流月
  double x,z; //赤道赤经圈情况
  double h,h2,h3,  //角度，弧度，三角，
         c2,c3;    //出没时圈角，三角，并非天元时角
}
