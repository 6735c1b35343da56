/*
 * Adapts a raw Comparator to SmsMessage2, so subclasses only implement compareValues. compare
 * casts both arguments and fails on anything that is not an SmsMessage2.
 */
package com.xiaomi.mifi.sms.helper;

import java.util.Comparator;

abstract class AbstractSmsComparator implements Comparator {
  final SmsSortHelper helper;

  AbstractSmsComparator(SmsSortHelper helper){
    this.helper = helper;
  }

  public abstract int compareValues(SmsMessage2 sms1, SmsMessage2 sms2);

  @Override
  public int compare(Object object1, Object object2) {
    return compareSms((SmsMessage2)object1, (SmsMessage2)object2);
  }

  public int compareSms(SmsMessage2 sms1, SmsMessage2 sms2) {
    return compareValues(sms1, sms2);
  }
}
