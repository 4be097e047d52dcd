/*
 * Carries only the email address for the pre-registration API, as a mutable bean.
 */
package jp.lorrano.model.request;

/**
 * 仮登録APIリクエスト
 */
public class PreRegisterRequest implements ApiRequest {

    /** メールアドレス */
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
