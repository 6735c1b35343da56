/*
 * Adapts RouterResponseParser.parseIdentityStatus to ParserFunction, turning a response body into
 * a CertificationStatus. parse and parseClientInfo return the same value, and JSONException
 * propagates to the caller.
 */
package com.xiaomi.mifi.api;

import org.json.JSONException;

class ClientInfoParser implements ParserFunction<CertificationStatus>
{
  final HttpBasedRouterApi api;
  
  ClientInfoParser(HttpBasedRouterApi api) {
    this.api = api;  
  }
  
  public CertificationStatus parse(String response) throws JSONException
  {
    return parseClientInfo(response);
  }

  public CertificationStatus parseClientInfo(String response) throws JSONException
  {
    return RouterResponseParser.parseIdentityStatus(response);
  }
}
