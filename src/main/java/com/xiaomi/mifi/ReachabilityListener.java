/*
 * Single-method callback interface that receives a RouterManager.RouterReachability value.
 */
package com.xiaomi.mifi;

public interface ReachabilityListener {
   void onReachabilityChanged(RouterManager.RouterReachability reachability);
}
