/*
 * Handles the network list returned by a manual search. A non-empty list is copied into the
 * activity's operators and message 4 is posted. An empty one either polls again or gives up,
 * depending on elapsed time. Errors post message 1.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ItemList;
import com.xiaomi.mifi.api.ListItem;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

import java.util.ArrayList;

class ManualNetworkListCallback implements ResultCallback<ItemList> {
	final ManualNetworkListThread listThread;

	ManualNetworkListCallback(ManualNetworkListThread listThread) {
		this.listThread = listThread;
	}

	@Override
	public void onSuccess2(ItemList result) {
		if (result.count > 0) {
			// Replaces any earlier list; only title, rank and subtitle are copied from each item.
			listThread.activity.operators = new ArrayList<ListItem>();
	    for (int i=0; i<result.count; i++) {
	      ListItem item = new ListItem();
	      ListItem listItem = result.items.get(i);
	      item.title = listItem.title;
	      item.rank = listItem.rank;
	      item.subtitle = listItem.subtitle;
	      listThread.activity.operators.add(item);
	    }
	    
	    listThread.activity.handler.sendEmptyMessage(4);
		} else {
			Logger.log("GetManualNetworkList null !!!");
				
			// Give up after five minutes of empty results, otherwise poll again in 15 seconds
			long spanTime = System.currentTimeMillis() - listThread.activity.timestamp;
			// timestamp is set when the scan starts (message 2). For example, an empty result
			// 310000 ms later posts 9 instead of polling again.
			if (spanTime > 300000) {
				listThread.activity.handler.sendEmptyMessage(9);
			} else {
				listThread.activity.handler.sendEmptyMessageDelayed(5, 15000);
			}
		}
	  
	}
		

	@Override
	public void onError(RouterError error) {
		listThread.activity.handler.sendEmptyMessage(1);
	}
}
