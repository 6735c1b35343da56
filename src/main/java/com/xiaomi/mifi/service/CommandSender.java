package com.xiaomi.mifi.service;

import java.nio.ByteBuffer;

/**
 * Writes the head of commandList once, then waits until the list changes. Nothing else is written
 * until that head leaves the list, so at most one command is outstanding. Ends after destroy().
 */
class CommandSender implements Runnable {
    final MifiSocketService service;

    CommandSender(final MifiSocketService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (!this.service.destroyed) {
            CommandBody body = null;
            synchronized (this.service.commandList) {
                if (this.service.commandList.size() > 0) {
                    body = this.service.commandList.get(0);
                }
                if(body != null && !body.isSended()) {
					synchronized (this) {
						// The body is marked sent even when there is no connection or no backing
						// array. It is then not retried while it stays at the head.
						body.setSended(true);
						final ByteBuffer buffer = body.getBuffer();

						if (buffer != null && buffer.hasArray()) {
							if (this.service.connection != null) {
								this.service.connection.write(buffer.array());
							}
						}
					}
				} else {
					try {
						this.service.commandList.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
            }
        }
    }
}
