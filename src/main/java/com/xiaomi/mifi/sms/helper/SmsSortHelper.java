/*
 * Picks the comparator for the SMS list from a stored preference, read once at construction. The
 * saved integer indexes SortMethod in declaration order, 0 for Name and 1 for Date, and defaults
 * to 1.
 */
package com.xiaomi.mifi.sms.helper;

import android.content.Context;

import com.xiaomi.mifi.application.XMRouterApplication;

import java.util.Comparator;
import java.util.HashMap;

public class SmsSortHelper {
    public enum SortMethod {
        Name, Date;
    }

    private Context context;
    private SortMethod sortMethod;
    private Comparator<SmsMessage2> nameComparator = new NameComparator(this);
    private Comparator<SmsMessage2> dateComparator = new DateComparator(this);
    private HashMap<SortMethod, Comparator<SmsMessage2>> comparatorMap = new HashMap<SortMethod, Comparator<SmsMessage2>>();

    public SmsSortHelper(Context ctx) {
        context = ctx;
        comparatorMap.put(SortMethod.Name, nameComparator);
        comparatorMap.put(SortMethod.Date, dateComparator);
        // A stored value other than 0 or 1 makes the values() lookup throw.
        int method = XMRouterApplication.getPrefs().getInt("routersms_preference_sort_method", 1);
        sortMethod = SortMethod.values()[method];
    }

    public Comparator<SmsMessage2> getComparator() {
        return comparatorMap.get(sortMethod);
    }
}
