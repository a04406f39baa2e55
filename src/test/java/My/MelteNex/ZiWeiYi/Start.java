package My.MelteNex.ZiWeiYi;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android launches it, draws its window once and saves the
 * screen as target/start.png: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
  @Test
  public void start() throws Exception
  {
    main act=Robolectric.buildActivity(main.class).setup().get();
    Bitmap bmp=AppTest.Draw(act);
    try(FileOutputStream out=new FileOutputStream("target/start.png"))
    { bmp.compress(Bitmap.CompressFormat.PNG,100,out);
    }
    System.out.println("target/start.png: "+act.getTitle());
  }
}
