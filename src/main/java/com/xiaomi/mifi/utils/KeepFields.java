/*
 * Marker annotation with no attributes, applicable only to types and retained at runtime so
 * reflection can detect it on a class.
 */
package com.xiaomi.mifi.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE})
public @interface KeepFields {
}
