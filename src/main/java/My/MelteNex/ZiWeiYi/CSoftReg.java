package My.MelteNex.ZiWeiYi;

import android.content.Context;
import android.provider.Settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * STAND-IN for the registration check. The maker's key that ChkNumA, ChkNumB and ChkNumC test a
 * code against is not part of this project and is not recreated: the three checks refuse every
 * code, so the app stays unregistered and its licence check stays in force.
 * Fsoftsn is this device's serial, made from its ANDROID_ID; Fregcode is the stored or entered code.
 */
class CSoftReg
{
  public String Fsoftsn="";
  public String Fregcode="";
  private String m_path;

  public CSoftReg(Context context)
  {
    String id=Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
    if(id!=null) Fsoftsn=id.trim().toUpperCase();
  }

  public void Create(String path)
  {
    m_path=path;
    try(FileInputStream in=new FileInputStream(path))
    { byte[] buf=new byte[64];
      in.read(buf);
      Fregcode=new String(buf).trim();
    }catch(Exception e)
    { Fregcode="";
    }
  }

  public void WriteRegCode(String code)
  {
    try(FileOutputStream out=new FileOutputStream(m_path))
    { out.write(code.getBytes());
    }catch(Exception e)
    {
    }
    Fregcode=code;
  }

  public boolean ChkNumA()
  {
    return false;
  }

  public boolean ChkNumB()
  {
    return false;
  }

  public boolean ChkNumC()
  {
    return false;
  }
}
