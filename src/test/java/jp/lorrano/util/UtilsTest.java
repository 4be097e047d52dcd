/*
 * Checks AppUtils and BarcodeImageGenerator helpers. A generated member barcode is read back with
 * ZXing, the sex and birth-year spinners are filled with the expected items, and a 16-digit member
 * code is split into groups of four for display.
 */
package jp.lorrano.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

import java.util.Calendar;

import jp.lorrano.AppTestCase;
import jp.lorrano.common.App;

public class UtilsTest extends AppTestCase {

    @Test
    public void theMemberBarcodeDecodesBackToTheCode() throws Exception {
        Bitmap barcode = BarcodeImageGenerator.generate("1234567890123456", BarcodeImageGenerator.BarcodeType.MY_CODE, 600, 200);
        int[] pixels = new int[barcode.getWidth() * barcode.getHeight()];
        barcode.getPixels(pixels, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());
        // The bitmap's ARGB pixels go through RGBLuminanceSource and HybridBinarizer so that
        // MultiFormatReader can decode them. Getting the same 16 digits back shows the bars encode
        // the code.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), pixels)));
        assertEquals("1234567890123456", new MultiFormatReader().decode(image).getText());
        // Text in kanji gives null rather than a bitmap or an exception.
        assertNull(BarcodeImageGenerator.generate("会員", BarcodeImageGenerator.BarcodeType.MY_CODE, 600, 200));
    }

    @Test
    public void spinnerPositionsAreTheValuesRegistrationSends() {
        Spinner sex = new Spinner(App.getContext());
        AppUtils.setSexSpinner(App.getContext(), sex, 2);
        // The selected item equals the entry at the same position of getSexSelectItems, so a
        // spinner position indexes that list directly; after passing 2, that item is 女性.
        assertEquals(AppUtils.getSexSelectItems().get(sex.getSelectedItemPosition()), sex.getSelectedItem());
        assertEquals("女性", sex.getSelectedItem());

        Spinner year = new Spinner(App.getContext());
        AppUtils.setBirthYearSpinner(App.getContext(), year);
        assertEquals("年", year.getItemAtPosition(0));
        // Position 0 holds the 年 placeholder, so years start at position 1; position 30 is the
        // current year minus 29, one year older per position.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 29), year.getItemAtPosition(30));
    }

    @Test
    public void memberCodeIsShownInGroupsOfFour() {
        assertEquals("1234 5678 9012 3456", AppUtils.createDisplayMyCode("1234567890123456"));
    }
}
