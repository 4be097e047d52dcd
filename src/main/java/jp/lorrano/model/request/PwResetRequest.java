/*
 * Carries the new password for the password reset API as a single mutable field.
 */
package jp.lorrano.model.request;

/**
 * パスワード再設定APIリクエスト
 */
public class PwResetRequest implements ApiRequest {

    /** 新しいパスワード */
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
