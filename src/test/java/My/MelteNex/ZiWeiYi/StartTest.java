/*
 * Checks what a fresh start of main shows and how the menu bar, the options menu and the back key
 * open or end things. The first test samples pixels of one drawn frame, offset by the window area
 * above the content view. MenuSpy replaces openOptionsMenu with a flag, so the test can see
 * whether a menu bar tap asks for the options menu.
 */
package My.MelteNex.ZiWeiYi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
  @Test
  public void startShowsTheChartScreenUnregistered()
  {
    main act=AppTest.Launch();
    assertEquals("玄奥紫微推命3.7未注册！",act.getTitle().toString());
    assertEquals(act.getString(R.string.Id_StartInfo),ShadowToast.getTextOfLatestToast());
    assertTrue(AppTest.Content(act) instanceof ZiWeiPic);

    // The grey menu bar on top, the light background and the emblem in the middle.
    Bitmap bmp=AppTest.Draw(act);
    int top=act.getWindow().getDecorView().getHeight()-AppTest.Content(act).getHeight();
    // The pixel 4 above the menu bar's bottom edge has the bar's grey, and the pixel 20 below that
    // edge has the background colour.
    assertEquals(Color.rgb(128,128,128),bmp.getPixel(3,top+Global.MyMenuHei-4));
    assertEquals(Global.BkColor,bmp.getPixel(3,top+Global.MyMenuHei+20));
    assertEquals(Color.rgb(178,34,34),bmp.getPixel(bmp.getWidth()/2,top+AppTest.Content(act).getHeight()/2));

    Menu menu=shadowOf(act).getOptionsMenu();
    assertEquals(7,menu.size());
    String titles="";
    for(int i=0;i<7;i++) titles+=menu.getItem(i).getTitle();
    assertEquals("退出设置保存命例流年盘导出注册帮助",titles);
  }

  /** main, noting when its options menu is opened. */
  public static class MenuSpy extends main
  {
    boolean opened;

    @Override
    public void openOptionsMenu()
    {
      opened=true;
    }
  }

  @Test
  public void theMenuBarsLastItemOpensTheOptionsMenu()
  {
    MenuSpy act=Robolectric.buildActivity(MenuSpy.class).setup().get();
    AppTest.Draw(act);
    AppTest.Menu(act,3);
    assertFalse(act.opened);
    AppTest.Menu(act,4);
    assertTrue(act.opened);
  }

  @Test
  public void exitByMenu()
  {
    main act=AppTest.Launch();
    shadowOf(act).clickMenuItem(1);
    assertTrue(act.isFinishing());
  }

  @Test
  public void backKeyExitsOnlyWhenPressedTwiceWithinThreeSeconds() throws Exception
  {
    main act=AppTest.Launch();
    KeyEvent back=new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
    act.onKeyDown(KeyEvent.KEYCODE_BACK,back);
    assertFalse(act.isFinishing());
    assertEquals("再按一次返回键退出",ShadowToast.getTextOfLatestToast());
    // Sleeping 3.1 seconds lets the three-second window lapse, so the next press counts as a first
    // press again and only the third press exits.
    Thread.sleep(3100);
    act.onKeyDown(KeyEvent.KEYCODE_BACK,back);
    assertFalse(act.isFinishing());
    act.onKeyDown(KeyEvent.KEYCODE_BACK,back);
    assertTrue(act.isFinishing());
  }
}
