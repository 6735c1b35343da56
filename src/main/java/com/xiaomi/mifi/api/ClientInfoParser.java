package com.xiaomi.mifi.api;

import org.json.JSONException;

/**
 * Delegates to parseIdentityStatus. A JSONException propagates to the caller unchanged.
 */
class ClientInfoParser implements ParserFunction<CertificationStatus>
{
  final HttpBasedRouterApi api;
  
  ClientInfoParser(HttpBasedRouterApi api) {
    this.api = api;  
  }
  
  public CertificationStatus parse(String paramString) throws JSONException
  {
    return parseClientInfo(paramString);
  }

  public CertificationStatus parseClientInfo(String paramString) throws JSONException
  {
    return RouterResponseParser.parseIdentityStatus(paramString);
  }
}
