package com.xiaomi.mifi;

// Whether the router is reachable only remotely or also on the local network
public enum RouterManager$RouterReachability {
    REMOTE, LOCAL_PLUS_REMOTE
}
