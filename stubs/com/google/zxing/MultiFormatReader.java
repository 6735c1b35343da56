package com.google.zxing;

import com.google.zxing.aztec.AztecReader;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Adapter: zxing's MultiFormatReader with the obfuscated name the code calls for decodeWithState,
 * a(BinaryBitmap). The served class is final, so this one takes its place and hands each decode
 * on to the served library's format readers (com.google.zxing:core).
 */
public final class MultiFormatReader implements Reader {
    private Map<DecodeHintType, ?> hints;
    private Reader[] readers;

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException {
        setHints(null);
        return decodeInternal(image);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
        setHints(hints);
        return decodeInternal(image);
    }

    /** decodeWithState: decodes with the hints set before. */
    public Result a(BinaryBitmap image) throws NotFoundException {
        if (readers == null) {
            setHints(null);
        }
        return decodeInternal(image);
    }

    public void setHints(Map<DecodeHintType, ?> hints) {
        this.hints = hints;
        Collection<?> formats = hints == null ? null : (Collection<?>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        boolean all = formats == null || formats.isEmpty();
        List<Reader> list = new ArrayList<>();
        if (all || formats.contains(BarcodeFormat.QR_CODE)) {
            list.add(new QRCodeReader());
        }
        if (all || formats.contains(BarcodeFormat.DATA_MATRIX)) {
            list.add(new DataMatrixReader());
        }
        if (all || formats.contains(BarcodeFormat.AZTEC)) {
            list.add(new AztecReader());
        }
        if (all || formats.contains(BarcodeFormat.PDF_417)) {
            list.add(new PDF417Reader());
        }
        if (all || formats.contains(BarcodeFormat.MAXICODE)) {
            list.add(new MaxiCodeReader());
        }
        if (all || formats.contains(BarcodeFormat.CODE_128) || formats.contains(BarcodeFormat.EAN_13)
                || formats.contains(BarcodeFormat.UPC_A) || formats.contains(BarcodeFormat.CODE_39)) {
            list.add(new MultiFormatOneDReader(hints));
        }
        readers = list.toArray(new Reader[0]);
    }

    @Override
    public void reset() {
        if (readers != null) {
            for (Reader reader : readers) {
                reader.reset();
            }
        }
    }

    private Result decodeInternal(BinaryBitmap image) throws NotFoundException {
        for (Reader reader : readers) {
            try {
                return reader.decode(image, hints);
            } catch (ReaderException re) {
                // try the next format
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }
}
