package com.xiaomi.mifi.service;

parcelable MiFiDataTrafficPlanInfo;
