/*
 * Handler that steps a FramePlayer's playback on the given Looper. On message 1 it decodes the
 * next frame, hands it to the owner, and requests another frame only if the owner returns true.
 */
package com.xiaomi.mifi.common.imageviewer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UpdateHandler extends Handler {

  final FramePlayer owner;

  UpdateHandler(FramePlayer owner, Looper looper) {
    super(looper);
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        if (owner.onNewFrameAvailable(owner.decoder.decodeNextFrame())) {
          owner.requestNextFrame();
        }
        break;
    }
  }
}
