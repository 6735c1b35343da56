/*
 * Declares an empty package-private class with no members.
 */
package com.xiaomi.mifi.file.helper;

class Placeholder {
}
