package com.xiaomi.mifi.api;

/**
 * Ignores the reply and always returns an empty, non-null string.
 */
class EmptyParser implements ParserFunction<String>
{
  final HttpBasedRouterApi api;
  
  EmptyParser(HttpBasedRouterApi api) {
    this.api = api;  
  }
  
  public String parse(String paramString)
  {    
    return parseEmpty(paramString);
  }

  public String parseEmpty(String paramString)
  {
    return "";
  }
}
