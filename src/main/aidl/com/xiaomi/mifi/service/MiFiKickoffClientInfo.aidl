package com.xiaomi.mifi.service;

parcelable MiFiKickoffClientInfo;
