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
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

/**
 * What the tests share. The host draws nothing by itself, so Draw paints the window once, as a
 * device does before any touch; the other helpers go through the screens as a user does.
 */
class AppTest
{
  static ActivityController<main> launched;

  /** Starts main as Android launches it and draws it once; statics from an earlier test are cleared. */
  static main Launch()
  {
    main.m_panFlag=false;
    launched=Robolectric.buildActivity(main.class).setup();
    Draw(launched.get());
    return launched.get();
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

  /** Builds the screen that the given one started last, checking its class. */
  static <T extends Activity> T Open(Activity from,Class<T> cls)
  {
    Intent it=shadowOf(from).getNextStartedActivity();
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

  /** Fills the five date fields of a screen with year, month, day, hour and minute. */
  static void SetDate(Activity act,int... date)
  {
    int ids[]={R.id.EdtYear,R.id.EdtMonth,R.id.EdtDay,R.id.EdtHour,R.id.EdtMinute};
    for(int i=0;i<5;i++) SetText(act,ids[i],String.valueOf(date[i]));
  }

  /** 新建 with the name and birth entered. */
  static InputDlg Input(main act,String name,int... date)
  {
    Menu(act,1);
    InputDlg dlg=Open(act,InputDlg.class);
    SetText(dlg,R.id.EdtName,name);
    SetDate(dlg,date);
    return dlg;
  }

  /** OK on a screen that main started for a result, the result handed back, the window drawn. */
  static void Ok(main act,Activity dlg)
  {
    dlg.findViewById(R.id.BtoOk).performClick();
    Return(act,dlg);
    Draw(act);
  }

  /** 新建, the birth entered (year, month, day, hour, minute), OK. */
  static void Cast(main act,String name,int... date)
  {
    Ok(act,Input(act,name,date));
  }

  /** Taps the chart at (x, y) of the chart picture, which is drawn below the menu bar. */
  static void TapChart(main act,float x,float y)
  {
    Tap(act,x,y+Global.MyMenuHei+3);
  }
}
