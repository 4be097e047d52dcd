/*
 * Static string helpers: null-safe emptiness and blankness checks and conversion to text. They
 * also reformat a timestamp string, format numbers as yen or with an explicit sign, and cut a
 * string into fixed-length chunks. Most helpers return "" instead of throwing for null or
 * unparsable input.
 */
package jp.lorrano.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.lorrano.common.Const;

public abstract class StringUtils {
    public static final String TAG = "StringUtils";

    public static final String CRLF = Const.CRLF;

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isBlank(CharSequence cs) {
        int strLen;
        // Null or zero length counts as blank.
        if (cs == null || (strLen = cs.length()) == 0) return true;

        for (int i = 0; i < strLen; i++) {
            // Character.isWhitespace decides, so a string of spaces and tabs such as "  \t" is
            // blank.
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    // Object から String への型変換
    public static String valueOf(Object o) {
        String str = "";
        // Null becomes "" rather than the text "null".
        if (o == null) return str;

        try {
            str = String.valueOf(o);

        } catch (Exception e) {
            LogUtils.e(TAG + e.toString());
        }

        return str;
    }

    public static String convertDateTimeFormat(String targetDatetime){
        // Parsing and formatting both use the default time zone, so the clock time is unchanged
        // and only separators move. Text after the seconds, such as a fraction or offset, is
        // ignored by parse.
        final DateFormat beforeFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        final DateFormat afterFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        try {
            final Date targetDate = beforeFormatter.parse(targetDatetime);
            return targetDate != null ? afterFormatter.format(targetDate) : "";
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparsable input gives "".
            return "";
        }
    }

    public static String formatStringWithJpy(Integer value){
        // Null gives "". Always yen, whatever the default locale.
        return value != null
                ? NumberFormat.getCurrencyInstance(Locale.JAPAN).format(value)
                : "";
    }

    public static String formatStringWithSign(Integer value){
        if(value == null){
            return "";
        }

        // Zero is returned as "0" because the positive subpattern would render it as "+0".
        if(value == 0){
            return value.toString();
        }

        DecimalFormat df = new DecimalFormat();
        // 1234 becomes "+1,234" and -5 becomes "-5", using the default locale's grouping symbol.
        String pattern = "+###,###,###,###;-###,###,###,###";
        df.applyPattern(pattern);
        return df.format(value);
    }

    // 文字列を数字で指定した文字数区切りの文字列リストにする
    public static List<String> splitByNumber(String target, int number){
        List<String> result = new ArrayList<>();

        if (isEmpty(target)) return result;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            sb.append(target.charAt(i));
            // A chunk is flushed when it reaches number characters or at the last character.
            // "abcdefg" with 3 gives ["abc", "def", "g"]. number 0 makes the modulo throw
            // ArithmeticException.
            if (sb.length() % number == 0 || i == target.length() - 1) {
                result.add(sb.toString());
                sb = new StringBuilder();
            }
        }
        return result;
    }
}
