/*
 * Encodes text as a CODE_128 barcode with ZXing and copies the resulting bit matrix into a
 * black-and-white ARGB_8888 bitmap whose size comes from the matrix.
 */
package jp.lorrano.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * バーコード画像を作る
 */
public class BarcodeImageGenerator {

    public enum BarcodeType {
        /** 会員コード */
        MY_CODE,
        /** クーポン */
        COUPON
    }

    /**
     * @return バーコード画像。符号化できないときはnull
     */
    public static Bitmap generate(String contents, BarcodeType type, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, width, height);
            // The matrix can be wider than requested when the code needs more room, so the sizes
            // are read from the matrix rather than from the arguments.
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Pixels are stored row by row; e.g. with a matrix 200 wide, point (5, 2) goes
                    // to index 2 * 200 + 5 = 405.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
