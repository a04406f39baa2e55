package My.MelteNex.ZiWeiYi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.io.FileOutputStream;

/**
 * What the tests share. The host draws nothing by itself, so Draw paints the window once, as a
 * device does before any touch; the other helpers go through the screens as a user does.
 */
class AppTest
{
  static main Launch()
  {
    main act=Robolectric.buildActivity(main.class).setup().get();
    Draw(act);
    return act;
  }

  private static Activity screenOf;
  private static Bitmap screen;
  private static Canvas canvas;

  /** Draws the window into one screen bitmap per activity, as a software-drawn window does. */
  static Bitmap Draw(Activity act)
  {
    View decor=act.getWindow().getDecorView();
    if(act!=screenOf)
    { screenOf=act;
      screen=Bitmap.createBitmap(decor.getWidth(),decor.getHeight(),Bitmap.Config.ARGB_8888);
      canvas=new Canvas(screen);
    }
    decor.draw(canvas);
    return screen;
  }

  static void Save(Activity act,String file) throws Exception
  {
    try(FileOutputStream out=new FileOutputStream(file))
    { Draw(act).compress(Bitmap.CompressFormat.PNG,100,out);
    }
  }

  static View Content(Activity act)
  {
    return ((ViewGroup)act.findViewById(android.R.id.content)).getChildAt(0);
  }

  /** A touch on the chart view at (x, y) of the view. */
  static void Tap(main act,float x,float y)
  {
    long t=SystemClock.uptimeMillis();
    MotionEvent ev=MotionEvent.obtain(t,t,MotionEvent.ACTION_DOWN,x,y,0);
    Content(act).dispatchTouchEvent(ev);
    ev.recycle();
  }

  /** A touch on item i (0 分析 .. 4 菜单) of the chart view's menu bar. */
  static void Menu(main act,int i)
  {
    View v=Content(act);
    Tap(act,v.getWidth()/5f*i+5,Global.MyMenuHei/2f);
  }

  /** Builds the screen that from started last, checking its class. */
  static <T extends Activity> T Open(Activity from,Class<T> cls)
  {
    Intent it=shadowOf(from).peekNextStartedActivity();
    assertEquals(cls.getName(),it.getComponent().getClassName());
    return Robolectric.buildActivity(cls,it).setup().get();
  }

  /** Hands a finished child screen's result back to main, as Android does. */
  static void Return(main act,Activity child)
  {
    Intent it=shadowOf(act).getNextStartedActivityForResult().intent;
    shadowOf(act).receiveResult(it,shadowOf(child).getResultCode(),shadowOf(child).getResultIntent());
  }

  static void SetText(Activity act,int id,String s)
  {
    ((EditText)act.findViewById(id)).setText(s);
  }

  /** 新建, the birth entered (year, month, day, hour, minute), OK. */
  static InputDlg Cast(main act,String name,int... date)
  {
    Menu(act,1);
    InputDlg dlg=Open(act,InputDlg.class);
    SetText(dlg,R.id.EdtName,name);
    int ids[]={R.id.EdtYear,R.id.EdtMonth,R.id.EdtDay,R.id.EdtHour,R.id.EdtMinute};
    for(int i=0;i<5;i++) SetText(dlg,ids[i],String.valueOf(date[i]));
    dlg.findViewById(R.id.BtoOk).performClick();
    Return(act,dlg);
    Draw(act);
    return dlg;
  }
}
