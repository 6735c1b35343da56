/*
 * Holds one queued command: its encoded bytes and whether it has been written. CommandSender marks
 * the list head as sent before writing it, so a written head is not sent again while it awaits its
 * response.
 */
package com.xiaomi.mifi.service;

import java.nio.ByteBuffer;

class CommandBody {
    final MifiSocketService service;
    boolean sended;
    ByteBuffer buffer;

    public CommandBody(final MifiSocketService service, final ByteBuffer buffer, final boolean isSended) {
        this.service = service;
        this.sended = isSended;
        this.buffer = buffer;
    }

    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    public boolean isSended() {
        return this.sended;
    }

    public void setSended(final boolean isSended) {
        this.sended = isSended;
    }

    @Override
    public String toString() {
        return "Commandbody{mComandBuffer=" + this.buffer + ", bSended=" + this.sended + '}';
    }
}
