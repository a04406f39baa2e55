/*
 * Reads and writes charts as fixed-size records addressed by record number: each call opens the
 * file, seeks to number × RECSIZE and streams the fields in one fixed order. WriteData and
 * ReadData must keep that order and those field sizes identical. These methods remove no record;
 * AddData appends at the end, and the count is the file length divided by RECSIZE.
 */
package My.MelteNex.ZiWeiYi;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The saved charts: one file of fixed-size records in the data folder, record n at n * RECSIZE.
 * TDataStruct.ind is a record's number and del its delete flag.
 */
class MDataBase
{
  /**
   * The fields written must fit in this size, or a record would spill into the next one.
   */
  private static final int RECSIZE=1212;
  private String m_file;

  public void Create(String folder,byte kind)
  {
    // The name is joined directly onto folder, so folder must end with a separator; kind 1 gives
    // "ziwei1.dat".
    m_file=folder+String.format("ziwei%d.dat",kind);
  }

  public int GetCount()
  {
    // "rw" creates a missing file, so it counts as 0 records; a partial trailing record is dropped
    // by the integer division.
    try(RandomAccessFile f=new RandomAccessFile(m_file,"rw"))
    { return (int)(f.length()/RECSIZE);
    }catch(IOException e)
    { return 0;
    }
  }

  public boolean AddData(TDataStruct data)
  {
    // The new number is the current count: with 3 records it becomes 3 and starts at byte 3636.
    data.ind=GetCount();
    data.del=0;
    return WriteData(data.ind,data);
  }

  public boolean WriteData(int id,TDataStruct d)
  {
    try(RandomAccessFile f=new RandomAccessFile(m_file,"rw"))
    { f.seek((long)id*RECSIZE);
      f.writeFloat(d.jingdu); f.writeFloat(d.weidu);
      f.writeInt(id); f.writeByte(d.del);
      WriteChars(f,d.name); WriteChars(f,d.className);
      for(short v:d.date) f.writeShort(v);
      WriteChars(f,d.tagText); WriteChars(f,d.event); WriteChars(f,d.diname);
      f.writeShort(d.shi); f.writeShort(d.sheng); f.writeShort(d.shiqu);
      f.writeBoolean(d.sex); f.writeBoolean(d.nlrun); f.writeBoolean(d.nlorgl);
      WriteChars(f,d.tagCh1); WriteChars(f,d.tagCh2);
      f.writeInt(d.tagL1); f.writeInt(d.tagL2);
      return true;
    }catch(IOException e)
    { return false;
    }
  }

  public boolean ReadData(int id,TDataStruct d)
  {
    // A missing file or a read past the end throws and gives false, possibly with d already partly
    // filled.
    try(RandomAccessFile f=new RandomAccessFile(m_file,"r"))
    { f.seek((long)id*RECSIZE);
      d.jingdu=f.readFloat(); d.weidu=f.readFloat();
      d.ind=f.readInt(); d.del=f.readByte();
      ReadChars(f,d.name); ReadChars(f,d.className);
      for(int i=0;i<d.date.length;i++) d.date[i]=f.readShort();
      ReadChars(f,d.tagText); ReadChars(f,d.event); ReadChars(f,d.diname);
      d.shi=f.readShort(); d.sheng=f.readShort(); d.shiqu=f.readShort();
      d.sex=f.readBoolean(); d.nlrun=f.readBoolean(); d.nlorgl=f.readBoolean();
      ReadChars(f,d.tagCh1); ReadChars(f,d.tagCh2);
      d.tagL1=f.readInt(); d.tagL2=f.readInt();
      return true;
    }catch(IOException e)
    { return false;
    }
  }

  private static void WriteChars(RandomAccessFile f,char[] s) throws IOException
  {
    // Each char takes two bytes and the whole array is written, trailing '\0' included, so a
    // char[n] always takes 2n bytes.
    for(char c:s) f.writeChar(c);
  }

  private static void ReadChars(RandomAccessFile f,char[] s) throws IOException
  {
    for(int i=0;i<s.length;i++) s[i]=f.readChar();
  }
}
