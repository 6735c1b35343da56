package com.google.zxing.common;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;

/**
 * Adapter: the obfuscated name the code calls for zxing's HybridBinarizer. Hands each call on to
 * the served library (com.google.zxing:core).
 */
public class i extends Binarizer {
    private final HybridBinarizer binarizer;

    public i(LuminanceSource source) {
        super(source);
        binarizer = new HybridBinarizer(source);
    }

    @Override
    public BitArray getBlackRow(int y, BitArray row) throws NotFoundException {
        return binarizer.getBlackRow(y, row);
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        return binarizer.getBlackMatrix();
    }

    @Override
    public Binarizer createBinarizer(LuminanceSource source) {
        return new i(source);
    }
}
