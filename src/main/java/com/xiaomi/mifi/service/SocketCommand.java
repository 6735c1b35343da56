package com.xiaomi.mifi.service;

import android.util.Log;

import com.xiaomi.mifi.common.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Frame layout is a 1-byte type, a 1-byte command and a 1-byte length, then length content bytes.
 * Outgoing frames use type 2; incoming ones are expected to use type 1.
 */
public class SocketCommand
{
  public byte command = -1;
  public byte length = 0;
  public byte[] content = null;
  public int error = 0;
  
  public SocketCommand()
  {
    this.command = -1;
    this.length = 0;
    this.content = null;
  }
  
  /**
   * Blocks until a full frame is read or the stream ends. error is 1 on end of stream or
   * IOException and stays 0 otherwise.
   */
  public SocketCommand(InputStream paramInputStream)
  {
    this.command = -1;
    this.length = 0;
    this.content = null;
    this.error = 0;
    byte[] arrayOfByte = new byte[3];
    int i = 0;
    try
    {
      for (;;)
      {
        // read may return fewer bytes than asked, so the loop keeps going until all 3 header bytes
        // have arrived.
        int j = paramInputStream.read(arrayOfByte, i, 3 - i);
        if (j + i == 3) {
          break;
        }
        if (j < 0)
        {
          Logger.log("SocketCommandreadNewResponseOrNotify()" + "read" + "  error");
          this.error = 1;
          return;
        }
        if (j + i < 3) {
          i += j;
        }
      }
      // With a wrong type byte, command stays -1 and length stays 0, so no content is read and
      // error stays 0.
      if (arrayOfByte[0] != 1) {
        Logger.log("SocketCommandreadNewResponseOrNotify()" + "read Head isn't SERVICE_COMMAND");
      } else {
        this.command = arrayOfByte[1];
        this.length = arrayOfByte[2];
      }
      // length is a signed byte, so content is 0 to 127 bytes. A header value above 127 reads as
      // negative and skips the content.
      if (this.length > 0)
      {
        this.content = new byte[this.length];
        i = 0;
        for (;;)
        {
          int j = paramInputStream.read(this.content, i, this.length - i);
          if (j + i == this.length) {
            break;
          }
          if (j < 0)
          {
            Logger.log("SocketCommandreadNewResponseOrNotify()" + "read content error");
            this.error = 1;
            // On a short read the partial content is kept and error is set to 1.
            break;
          }
          if (j + i < this.length) {
            i += j;
          }
        }
      }
    }
    catch (IOException localIOException)
    {
      Log.d("SocketCommand", "readNewResponseOrNotify()" + "read content IOException");
      this.error = 1;
      localIOException.printStackTrace();
    }
  }
  
  public static SocketCommand readResponse(InputStream paramInputStream) throws IOException
  {
    Logger.log("SocketCommandreadNewResponseOrNotify()");
    return new SocketCommand(paramInputStream);
  }
  
  public static byte[] packGetMifiInfo()
  {
    Logger.log("SocketCommandpackCommandGetMifiInfo()");
    byte[] arrayOfByte = new byte[3];
    arrayOfByte[0] = 2;
    arrayOfByte[1] = 1;
    arrayOfByte[2] = 0;
    return arrayOfByte;
  }
  
  public static byte[] packGetWanStatistics()
  {
    Logger.log("SocketCommandpackCommandGetWanstatistics()");
    byte[] arrayOfByte = new byte[3];
    arrayOfByte[0] = 2;
    arrayOfByte[1] = 2;
    arrayOfByte[2] = 0;
    return arrayOfByte;
  }
  
  public static byte[] packGetWanStatisticsExtra()
  {
    Logger.log("SocketCommandpackCommandGetWanstatistics()");
    byte[] arrayOfByte = new byte[3];
    arrayOfByte[0] = 2;
    arrayOfByte[1] = 3;
    arrayOfByte[2] = 0;
    return arrayOfByte;
  }
  
  public static byte[] packPassword(String paramString)
  {
    Logger.log("SocketCommandpackCommandPassword()");
    // The length byte and the copy loop both use the character count, so each character is
    // expected to encode to exactly one byte.
    byte[] arrayOfByte = new byte[3 + paramString.length()];
    byte[] bytes = paramString.getBytes();
    arrayOfByte[0] = 2;
    arrayOfByte[1] = 4;
    arrayOfByte[2] = ((byte)paramString.length());
    for (int i = 0; i < paramString.length(); i++)
    {
      arrayOfByte[i + 3] = bytes[i];
    }
    return arrayOfByte;
  }
  
  public static byte[] packGetTfFreeSize()
  {
    Logger.log("SocketCommandpackCommandGetTFFreeSize()");
    byte[] arrayOfByte = new byte[3];
    arrayOfByte[0] = 2;
    arrayOfByte[1] = 5;
    arrayOfByte[2] = 0;
    return arrayOfByte;
  }
  
  public static byte[] packGetWanSpeed()
  {
    Log.d("SocketCommand", "packCommandGetWanSpeed()");
    byte[] arrayOfByte = new byte[3];
    arrayOfByte[0] = 2;
    arrayOfByte[1] = 6;
    arrayOfByte[2] = 0;
    return arrayOfByte;
  }
  
  public static byte[] packSetDevInfoMask(int paramInt)
  {
    Log.d("SocketCommand", "packCommandSetDevInfoMask()");
    // Sends a 4-byte little-endian int after the 3-byte header. For example, 0x00000102 becomes 02
    // 07 04 02 01 00 00.
    byte[] arrayOfByte = new byte[7];
    arrayOfByte[0] = 2;
    arrayOfByte[1] = 7;
    arrayOfByte[2] = 4;
    ByteBuffer localByteBuffer = ByteBuffer.wrap(arrayOfByte);
    localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    ((Buffer) localByteBuffer).position(3);
    localByteBuffer.putInt(paramInt);
    return arrayOfByte;
  }
  
  public static byte[] packBindMifi(String paramString)
  {
    Logger.log("SocketCommandpackCommandBindMifi()");
    // Same layout and one-byte-per-character rule as packPassword, but with command 8.
    byte[] arrayOfByte = new byte[3 + paramString.length()];
    byte[] bytes = paramString.getBytes();
    arrayOfByte[0] = 2;
    arrayOfByte[1] = 8;
    arrayOfByte[2] = ((byte)paramString.length());
    for (int i = 0; i < paramString.length(); i++)
    {
      arrayOfByte[i + 3] = bytes[i];
    }
    return arrayOfByte;
  }
  
  public static byte[] packGetNewSmsNum()
  {
    Log.d("SocketCommand", "packCommandGetNewSmsNum()");
    byte[] arrayOfByte = new byte[3];
    arrayOfByte[0] = 2;
    arrayOfByte[1] = 9;
    arrayOfByte[2] = 0;
    return arrayOfByte;
  }
  
  public static byte[] packGetNetworkName()
  {
    Log.d("SocketCommand", "packCommandGetNetworkName()");
    byte[] arrayOfByte = new byte[3];
    arrayOfByte[0] = 2;
    arrayOfByte[1] = 10;
    arrayOfByte[2] = 0;
    return arrayOfByte;
  }
}
