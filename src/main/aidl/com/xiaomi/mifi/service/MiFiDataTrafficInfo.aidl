package com.xiaomi.mifi.service;

parcelable MiFiDataTrafficInfo;
