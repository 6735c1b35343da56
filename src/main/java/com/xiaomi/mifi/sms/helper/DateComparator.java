/*
 * Orders messages newest first.
 */
package com.xiaomi.mifi.sms.helper;

class DateComparator extends AbstractSmsComparator {
  final SmsSortHelper helper3;

  DateComparator(SmsSortHelper helper) {
    super(helper);
    helper3 = helper;
  }

  @Override
  public int compareValues(SmsMessage2 sms1, SmsMessage2 sms2) {
    // The arguments are reversed so that later dates sort first. The long result is then clamped
    // to -1, 0 or 1.
    long result = sms2.getDate().compareTo(sms1.getDate());
    if (result > 0) {
        return 1;
    }
    if (result < 0) {
        return -1;
    }
    return 0;
  }
}
