/*
 * Holds app-wide constants; API gives each server call a code that serves both as a loader ID and
 * as the response tag.
 */
package jp.lorrano.common;

/**
 * 定数
 */
public final class Const {

    /** assets内のパス区切り */
    public static final String SEP_FILE = "/";

    public static final String CRLF = "\r\n";

    /**
     * API。コードはローダーIDであり、レスポンスのタグでもある。
     * 郵便番号検索がローダー1を使うので、1は使わない。
     */
    public enum API {
        /**
         * Codes must stay unique among loaders that share a LoaderManager, since a repeated ID
         * would restart the other call's loader.
         */
        Signup(2),
        CheckSignup(3),
        Validate(4),
        Shops(5),
        Edit(6),
        PolicyAgreement(7),
        Withdraw(8),
        Logout(9),
        Register(10),
        Login(11),
        Point(21),
        UseCouponHistory(36);

        private final int code;

        API(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private Const() {
    }
}
