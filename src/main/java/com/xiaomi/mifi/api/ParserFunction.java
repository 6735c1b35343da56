/*
 * Converts a raw router response into a typed result for RouterResponseHandler, which reports any
 * exception thrown here as INVALID_RESPONSE.
 */
package com.xiaomi.mifi.api;

import org.json.JSONException;

public abstract interface ParserFunction<T>
{
  public abstract T parse(String response) throws JSONException;
}
