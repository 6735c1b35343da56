package com.xiaomi.mifi.service;

parcelable MiFiNetNameinfo;
