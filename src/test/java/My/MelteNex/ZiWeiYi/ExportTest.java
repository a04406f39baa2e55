/*
 * Drives the export command on a cast chart and checks the files it writes to the MelteNex_Export
 * folder under main.g_sdPath. The export helper opens the dialog from options item 5, sets the
 * text and picture boxes, and confirms. The test then reads the files back, comparing the text
 * with the shown analysis and the picture with the chart bitmap. Each export of the same name
 * takes the next number suffix, so the order of exports in the test decides which file names
 * exist.
 */
package My.MelteNex.ZiWeiYi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExportTest
{
  /** 导出 with the boxes set as given, OK. */
  private static SelExportDlg export(main act,boolean txt,boolean pic)
  {
    shadowOf(act).clickMenuItem(5);
    SelExportDlg dlg=AppTest.Open(act,SelExportDlg.class);
    ((CheckBox)dlg.findViewById(R.id.ChkTxt)).setChecked(txt);
    ((CheckBox)dlg.findViewById(R.id.ChkPic)).setChecked(pic);
    dlg.findViewById(R.id.BtoOk).performClick();
    // Only a finished dialog hands its result back to main; with both boxes cleared the dialog
    // stays open and is returned as it is.
    if(dlg.isFinishing()) AppTest.Return(act,dlg);
    return dlg;
  }

  @Test
  public void exportTextAndPicture() throws Exception
  {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    main act=AppTest.Launch();
    // With no chart cast yet, the export is refused before any dialog opens.
    shadowOf(act).clickMenuItem(5);
    assertEquals("请先排一个正确的盘，才能导出！",ShadowToast.getTextOfLatestToast());

    AppTest.Cast(act,"张三",1985,6,15,10,30);
    String dir=main.g_sdPath+"MelteNex_Export/张三";
    export(act,true,true);
    assertEquals(dir+"_1.png\n"+dir+"_1.txt\n以上文件已经成功保存",ShadowToast.getTextOfLatestToast());
    String text=new String(Files.readAllBytes(new File(dir+"_1.txt").toPath()));
    // The saved text has CRLF line ends, so the shown text is compared after the same replacement.
    assertEquals(main.m_txtShow.getText().toString().replace("\n","\r\n"),text);
    byte png[]=Files.readAllBytes(new File(dir+"_1.png").toPath());
    Bitmap pic=BitmapFactory.decodeByteArray(png,0,png.length);
    assertEquals(main.m_ziWei.m_scBitmap.getWidth(),pic.getWidth());
    assertEquals(main.m_ziWei.m_scBitmap.getPixel(100,100),pic.getPixel(100,100));

    export(act,true,true);
    assertTrue(new File(dir+"_2.txt").exists());
    assertTrue(new File(dir+"_2.png").exists());
    export(act,true,false);
    assertTrue(new File(dir+"_3.txt").exists());
    assertFalse(new File(dir+"_3.png").exists());

    SelExportDlg dlg=export(act,false,false);
    assertFalse(dlg.isFinishing());
    assertEquals("请选择导出文本或图片！",ShadowToast.getTextOfLatestToast());
  }
}
