/*
 * Declares an empty package-private class holding no fields or methods.
 */
package com.xiaomi.mifi.diagnosis;

class DiagnosisPlaceholder {
}
