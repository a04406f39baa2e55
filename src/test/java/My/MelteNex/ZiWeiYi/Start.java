package My.MelteNex.ZiWeiYi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    AppTest.Save(AppTest.Launch(),"target/start.png");
    System.out.println("The screen is in target/start.png");
  }
}
