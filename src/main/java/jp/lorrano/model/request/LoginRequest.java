/*
 * Holds the email and password that LoginActivity reads from its fields and hands to
 * LoginApiSetTask; a new instance is built for each attempt.
 */
package jp.lorrano.model.request;

/**
 * ログインAPIリクエスト
 */
public class LoginRequest implements ApiRequest {

    /** メールアドレス */
    private String email;
    /** パスワード */
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
