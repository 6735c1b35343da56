/*
 * Ignores the response body and always yields an empty string, so the caller learns only that the
 * request succeeded.
 */
package com.xiaomi.mifi.api;

class EmptyParser implements ParserFunction<String>
{
  final HttpBasedRouterApi api;
  
  EmptyParser(HttpBasedRouterApi api) {
    this.api = api;  
  }
  
  public String parse(String response)
  {    
    return parseEmpty(response);
  }

  public String parseEmpty(String response)
  {
    return "";
  }
}
