package com.xiaomi.mifi.service;

parcelable MiFiDeviceInfo;
