/*
 * Orders messages by body text, not by contact name, using a collator for the Chinese locale.
 * Ordering therefore follows that locale's rules rather than raw char codes.
 */
package com.xiaomi.mifi.sms.helper;

import java.text.Collator;
import java.util.Locale;

class NameComparator extends AbstractSmsComparator {
  final SmsSortHelper helper2;

  NameComparator(SmsSortHelper helper) {
    super(helper);
    helper2 = helper;
  }

  @Override
  public int compareValues(SmsMessage2 sms1, SmsMessage2 sms2) {
    return Collator.getInstance(Locale.CHINESE).compare(sms1.getBody(), sms2.getBody());
  }
}
