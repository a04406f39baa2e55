/*
 * Checks the settings dialog, the help and registration screens, and the analysis screen against
 * main. Settings are read back both from the xa_ziwei shared preferences and from main's static
 * fields, so the tests see what was stored and what took effect. The helpers prefs and text only
 * read that store and the analysis text in main.m_txtShow. A rejected or cancelled settings dialog
 * must leave idate unset, and setting zishi changes how a late 子 hour is dated.
 */
package My.MelteNex.ZiWeiYi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
  private static SharedPreferences prefs()
  {
    return RuntimeEnvironment.getApplication().getSharedPreferences("xa_ziwei",0);
  }

  private static String text()
  {
    return main.m_txtShow.getText().toString();
  }

  @Test
  public void settingsAreKeptAndTakeEffect()
  {
    main act=AppTest.Launch();
    shadowOf(act).clickMenuItem(2);
    SetDlg dlg=AppTest.Open(act,SetDlg.class);
    ((Spinner)dlg.findViewById(R.id.SpniDate)).setSelection(2);       // 地方时
    ((Spinner)dlg.findViewById(R.id.SpnUiFontSize)).setSelection(15);  // 20号
    AppTest.SetText(dlg,R.id.EdtMenuHei,"80");
    dlg.findViewById(R.id.BtoSet).performClick();
    // A valid height of 80 lets the dialog finish with Ret_Set_Ok.
    assertEquals(main.Ret_Set_Ok,shadowOf(dlg).getResultCode());
    AppTest.Return(act,dlg);
    assertEquals(2,prefs().getInt("idate",0));
    assertEquals(80,Global.MyMenuHei);
    float sp=act.getResources().getDisplayMetrics().scaledDensity;
    // Font choice 15 is 20 sp, so the text size in pixels is 20 times scaledDensity; the 0.01
    // tolerance allows for float rounding.
    assertEquals(20*sp,main.m_txtShow.getTextSize(),0.01);

    // Local mean time at Beijing's 116.40°E is 14.4 minutes behind Beijing time.
    AppTest.Cast(act,"张三",1985,6,15,10,30);
    // At 4 minutes per degree, (120 − 116.40) × 4 = 14.4 minutes, so 10:30 becomes 10:15.6 and is
    // shown as 10:16 with the -地 mark; 116.40 degrees is written 116:24 in degrees and minutes.
    assertTrue(text().startsWith("【本命盘-天盘】\n张三,北京(经度:116:24)\n公历：1999-6-15 10:16-地"));

    // The settings screen sizes its own text as set.
    shadowOf(act).clickMenuItem(2);
    dlg=AppTest.Open(act,SetDlg.class);
    assertEquals(20*sp,((TextView)dlg.findViewById(R.id.TextViewTime)).getTextSize(),0.01);
    assertEquals(2,((Spinner)dlg.findViewById(R.id.SpniDate)).getSelectedItemPosition());
  }

  @Test
  public void aWrongHeightOrCancelSavesNothing()
  {
    main act=AppTest.Launch();
    // The empty string is refused, and 29 and 401 lie just outside the 30 to 400 range, so each
    // one is refused and the dialog stays open.
    for(String hei:new String[]{"","29","401"})
    { shadowOf(act).clickMenuItem(2);
      SetDlg dlg=AppTest.Open(act,SetDlg.class);
      ((Spinner)dlg.findViewById(R.id.SpniDate)).setSelection(1);
      AppTest.SetText(dlg,R.id.EdtMenuHei,hei);
      dlg.findViewById(R.id.BtoSet).performClick();
      assertFalse(dlg.isFinishing());
      assertEquals("导航栏高度，数字在 30-400之间！！",ShadowToast.getTextOfLatestToast());
    }
    shadowOf(act).clickMenuItem(2);
    SetDlg dlg=AppTest.Open(act,SetDlg.class);
    ((Spinner)dlg.findViewById(R.id.SpniDate)).setSelection(1);
    dlg.findViewById(R.id.BtoCancel).performClick();
    assertTrue(dlg.isFinishing());
    assertEquals(Activity.RESULT_CANCELED,shadowOf(dlg).getResultCode());
    // The date choice made before each refusal and before the cancel never reaches the
    // preferences.
    assertFalse(prefs().contains("idate"));
  }

  @Test
  public void lateZiHourKeepsTheBirthDayWhenSet()
  {
    main act=AppTest.Launch();
    // By default 23:30 counts as the next day's 子 hour, giving 初三 and day pillar 己亥; with zishi
    // set, the day stays 初二 with 戊戌, and the hour pillar is 甲子 both times.
    AppTest.Cast(act,"张三",1985,6,15,23,30);
    assertTrue(text().contains("农历：一九九九年五月初三日子时\n己卯 庚午 己亥 甲子\n"));
    // commit writes at once, so the next cast reads the new value.
    prefs().edit().putBoolean("zishi",true).commit();
    AppTest.Cast(act,"张三",1985,6,15,23,30);
    assertTrue(text().contains("农历：一九九九年五月初二日子时\n己卯 庚午 戊戌 甲子\n"));
  }

  @Test
  public void helpShowsItsText()
  {
    main act=AppTest.Launch();
    shadowOf(act).clickMenuItem(7);
    SoftHelpDlg dlg=AppTest.Open(act,SoftHelpDlg.class);
    assertTrue(((TextView)dlg.findViewById(R.id.TxtHelp)).getText().toString().startsWith("玄奥紫微推命 使用帮助\n"));
    dlg.findViewById(R.id.BtoHelpOk).performClick();
    assertTrue(dlg.isFinishing());
  }

  @Test
  public void registrationRefusesCodes()
  {
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
          Settings.Secure.ANDROID_ID,"9774d56d682e549c");
    main act=AppTest.Launch();
    shadowOf(act).clickMenuItem(6);
    SoftRegDlg dlg=AppTest.Open(act,SoftRegDlg.class);
    // The device id set above is shown upper-cased as the serial number.
    assertEquals("9774D56D682E549C",((TextView)dlg.findViewById(R.id.EdtSerNum)).getText().toString());
    dlg.findViewById(R.id.BtoSerCopy).performClick();
    ClipboardManager cmb=(ClipboardManager)act.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("9774D56D682E549C",cmb.getText().toString());

    AppTest.SetText(dlg,R.id.EdtRegNum,"12345678901234a");
    // A letter among the digits is refused as not numeric.
    dlg.findViewById(R.id.BtoRegOk).performClick();
    assertEquals("请输入数字。",ShadowToast.getTextOfLatestToast());
    AppTest.SetText(dlg,R.id.EdtRegNum,"1234");
    dlg.findViewById(R.id.BtoRegOk).performClick();
    // Four digits are refused, while the fifteen pasted below pass this dialog's checks.
    assertEquals("请输入注册号。",ShadowToast.getTextOfLatestToast());
    assertFalse(dlg.isFinishing());

    cmb.setText("123456789012345");
    dlg.findViewById(R.id.BtoRegPaste).performClick();
    assertEquals("123456789012345",((TextView)dlg.findViewById(R.id.EdtRegNum)).getText().toString());
    dlg.findViewById(R.id.BtoRegOk).performClick();
    assertEquals(main.Ret_RegOk,shadowOf(dlg).getResultCode());
    AppTest.Return(act,dlg);
    // The dialog returns Ret_RegOk for the fifteen digits, yet main stays unregistered and keeps
    // the unregistered title.
    assertFalse(main.m_regFlag);
    assertEquals("玄奥紫微推命3.7未注册！",act.getTitle().toString());

    // The chart is still cast in 1999.
    AppTest.Cast(act,"张三",1985,6,15,10,30);
    assertTrue(text().contains("公历：1999-6-15"));
  }

  @Test
  public void analysisScreenShowsTheText()
  {
    main act=AppTest.Launch();
    AppTest.Cast(act,"张三",1985,6,15,10,30);
    ShowDecDlg dlg=Robolectric.buildActivity(ShowDecDlg.class,new Intent(act,ShowDecDlg.class)).setup().get();
    TextView txt=(TextView)dlg.findViewById(R.id.TxtShowDec);
    // The analysis screen shows the same text as main.m_txtShow, and BtoShowDec fills it in again
    // after it is cleared.
    assertEquals(text(),txt.getText().toString());
    txt.setText("");
    dlg.findViewById(R.id.BtoShowDec).performClick();
    assertEquals(text(),txt.getText().toString());
    dlg.findViewById(R.id.BtoRetDec).performClick();
    assertTrue(dlg.isFinishing());
  }
}
