/*
 * Builds and parses frames with a 3-byte header of marker, command id and payload length, followed
 * by that many payload bytes. Outgoing requests use marker 2. The stream constructor reads one
 * incoming frame and accepts only marker 1. Read failures set error instead of throwing, so
 * callers check command and error after construction.
 */
package com.xiaomi.mifi.service;

import android.util.Log;

import com.xiaomi.mifi.common.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SocketCommand
{
  /**
   * Stays -1 when no valid header was parsed, for example on end of stream or a wrong marker.
   */
  public byte command = -1;
  public byte length = 0;
  public byte[] content = null;
  /**
   * 0 means the frame was read fully, and 1 means end of stream or an IOException.
   */
  public int error = 0;
  
  public SocketCommand()
  {
    this.command = -1;
    this.length = 0;
    this.content = null;
  }
  
  public SocketCommand(InputStream input)
  {
    this.command = -1;
    this.length = 0;
    this.content = null;
    this.error = 0;
    byte[] header = new byte[3];
    int offset = 0;
    try
    {
      for (;;)
      {
        // Loops until all 3 header bytes arrive. For example, if read returns 1 and then 2, offset
        // becomes 1, then 2 + 1 == 3 ends the loop.
        int count = input.read(header, offset, 3 - offset);
        if (count + offset == 3) {
          break;
        }
        // A negative count means end of stream. The constructor returns with error 1 and command
        // -1.
        if (count < 0)
        {
          Logger.log("SocketCommandreadNewResponseOrNotify()" + "read" + "  error");
          this.error = 1;
          return;
        }
        if (count + offset < 3) {
          offset += count;
        }
      }
      // On a wrong marker, command stays -1 and length stays 0, so no payload is read.
      if (header[0] != 1) {
        Logger.log("SocketCommandreadNewResponseOrNotify()" + "read Head isn't SERVICE_COMMAND");
      } else {
        this.command = header[1];
        this.length = header[2];
      }
      if (this.length > 0)
      {
        this.content = new byte[this.length];
        offset = 0;
        for (;;)
        {
          // Reads the payload with the same partial-read loop. At end of stream it stops with
          // content only partly filled and error set to 1.
          int count = input.read(this.content, offset, this.length - offset);
          if (count + offset == this.length) {
            break;
          }
          if (count < 0)
          {
            Logger.log("SocketCommandreadNewResponseOrNotify()" + "read content error");
            this.error = 1;
            break;
          }
          if (count + offset < this.length) {
            offset += count;
          }
        }
      }
    }
    catch (IOException e)
    {
      // The IOException is caught here and not rethrown, so readResponse's callers learn of
      // failure only through error.
      Log.d("SocketCommand", "readNewResponseOrNotify()" + "read content IOException");
      this.error = 1;
      e.printStackTrace();
    }
  }
  
  public static SocketCommand readResponse(InputStream input) throws IOException
  {
    Logger.log("SocketCommandreadNewResponseOrNotify()");
    return new SocketCommand(input);
  }
  
  /**
   * Each request builder returns a new 3-byte frame of marker 2, its command id and length 0. The
   * ids run from 1 here to 10 in packGetNetworkName.
   */
  public static byte[] packGetMifiInfo()
  {
    Logger.log("SocketCommandpackCommandGetMifiInfo()");
    byte[] frame = new byte[3];
    frame[0] = 2;
    frame[1] = 1;
    frame[2] = 0;
    return frame;
  }
  
  public static byte[] packGetWanStatistics()
  {
    Logger.log("SocketCommandpackCommandGetWanstatistics()");
    byte[] frame = new byte[3];
    frame[0] = 2;
    frame[1] = 2;
    frame[2] = 0;
    return frame;
  }
  
  /**
   * Logs the same text as packGetWanStatistics but sends command id 3.
   */
  public static byte[] packGetWanStatisticsExtra()
  {
    Logger.log("SocketCommandpackCommandGetWanstatistics()");
    byte[] frame = new byte[3];
    frame[0] = 2;
    frame[1] = 3;
    frame[2] = 0;
    return frame;
  }
  
  public static byte[] packPassword(String password)
  {
    Logger.log("SocketCommandpackCommandPassword()");
    // The frame is sized by the password's character count, and the length byte holds that count.
    // A 6-character ASCII password gives 9 bytes: 2, 4, 6, then its 6 bytes.
    byte[] frame = new byte[3 + password.length()];
    byte[] bytes = password.getBytes();
    frame[0] = 2;
    frame[1] = 4;
    frame[2] = ((byte)password.length());
    for (int i = 0; i < password.length(); i++)
    {
      frame[i + 3] = bytes[i];
    }
    return frame;
  }
  
  public static byte[] packGetTfFreeSize()
  {
    Logger.log("SocketCommandpackCommandGetTFFreeSize()");
    byte[] frame = new byte[3];
    frame[0] = 2;
    frame[1] = 5;
    frame[2] = 0;
    return frame;
  }
  
  public static byte[] packGetWanSpeed()
  {
    Log.d("SocketCommand", "packCommandGetWanSpeed()");
    byte[] frame = new byte[3];
    frame[0] = 2;
    frame[1] = 6;
    frame[2] = 0;
    return frame;
  }
  
  public static byte[] packSetDevInfoMask(int mask)
  {
    Log.d("SocketCommand", "packCommandSetDevInfoMask()");
    // 3 header bytes plus a 4-byte int, with the length byte set to 4.
    byte[] frame = new byte[7];
    frame[0] = 2;
    frame[1] = 7;
    frame[2] = 4;
    ByteBuffer buffer = ByteBuffer.wrap(frame);
    // Little-endian order, so mask 0x00000102 is written as 02 01 00 00 at offsets 3 to 6.
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    ((Buffer) buffer).position(3);
    buffer.putInt(mask);
    return frame;
  }
  
  public static byte[] packBindMifi(String password)
  {
    Logger.log("SocketCommandpackCommandBindMifi()");
    // Same layout as packPassword, but with command id 8.
    byte[] frame = new byte[3 + password.length()];
    byte[] bytes = password.getBytes();
    frame[0] = 2;
    frame[1] = 8;
    frame[2] = ((byte)password.length());
    for (int i = 0; i < password.length(); i++)
    {
      frame[i + 3] = bytes[i];
    }
    return frame;
  }
  
  public static byte[] packGetNewSmsNum()
  {
    Log.d("SocketCommand", "packCommandGetNewSmsNum()");
    byte[] frame = new byte[3];
    frame[0] = 2;
    frame[1] = 9;
    frame[2] = 0;
    return frame;
  }
  
  public static byte[] packGetNetworkName()
  {
    Log.d("SocketCommand", "packCommandGetNetworkName()");
    byte[] frame = new byte[3];
    frame[0] = 2;
    frame[1] = 10;
    frame[2] = 0;
    return frame;
  }
}
