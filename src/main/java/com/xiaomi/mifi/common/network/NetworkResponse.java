package com.xiaomi.mifi.common.network;

/**
 * Outcome of NetworkClient.request: statusCode 3 stored, 2 failed (the same codes as
 * NetworkUtils.DownloadResponse.resultType); httpCode is the server's reply code or -1.
 */
public class NetworkResponse {
    public final int statusCode;
    public final int httpCode;

    public NetworkResponse(int statusCode, int httpCode) {
        this.statusCode = statusCode;
        this.httpCode = httpCode;
    }
}
