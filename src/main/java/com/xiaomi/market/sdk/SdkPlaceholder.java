/*
 * Declares an empty public class with no members or behavior.
 */
package com.xiaomi.market.sdk;

public class SdkPlaceholder {
}
