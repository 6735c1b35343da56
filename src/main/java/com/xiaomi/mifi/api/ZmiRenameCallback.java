/*
 * Parses a string reply with RouterResponseParser.parseZmiRename and forwards the KeyValueStore as
 * success. A null parse result becomes ERROR_DATACENTER_UNKNOWN_ERROR, and errors pass through
 * unchanged. The wrapped callback must be non-null.
 */
package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;

class ZmiRenameCallback implements ResultCallback<String>
{
  final HttpBasedRouterApi api;
  final ResultCallback callback;
  
  ZmiRenameCallback(HttpBasedRouterApi api, ResultCallback callback ) {
    this.api = api;
    this.callback = callback;
  }

  public void onSuccess2(String response) {
    KeyValueStore store = RouterResponseParser.parseZmiRename(response);
    if (store != null) 
      callback.onSuccess2(store);
    else
      callback.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
  }

  public void onError(RouterError error)
  {
    callback.onError(error);
  }
}
