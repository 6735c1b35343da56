/*
 * Checked exception whose only content is the message handed to Exception.
 */
package com.xiaomi.mifi.common.network.exceptions;

public class ParamMissingException extends Exception {
    public ParamMissingException(String msg) {
        super(msg);
    }
}
