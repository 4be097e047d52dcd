/*
 * Request for the password reminder API: the email plus one identity check, chosen by remind, that
 * uses either the birth year and month or the postal code split into its 3-digit and 4-digit
 * halves.
 */
package jp.lorrano.model.request;

import jp.lorrano.model.partial.Birth;

/**
 * パスワードリマインダーAPIリクエスト
 */
public class PwReminderRequest implements ApiRequest {

    /** メールアドレス */
    private String email;
    /** 本人確認の方法(birth/zip) */
    private String remind;
    /** 生年月 */
    private Birth birth = new Birth();
    /** 郵便番号(上3桁) */
    private String zip1;
    /** 郵便番号(下4桁) */
    private String zip2;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    /**
     * birth starts as an empty Birth, so callers can set year and month through getBirth() without
     * creating one; setBirth can still replace it, including with null.
     */
    public Birth getBirth() {
        return birth;
    }

    public void setBirth(Birth birth) {
        this.birth = birth;
    }

    public String getZip1() {
        return zip1;
    }

    public void setZip1(String zip1) {
        this.zip1 = zip1;
    }

    public String getZip2() {
        return zip2;
    }

    public void setZip2(String zip2) {
        this.zip2 = zip2;
    }
}
