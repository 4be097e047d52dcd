/*
 * Serializable withdrawal request made of a list of selected answer ids, changed in place through
 * getAnswerId, plus optional free-text content.
 */
package jp.lorrano.model.request;

import java.util.ArrayList;

/**
 * 退会するためのRequest Parameterクラス
 *
 */
public class WithdrawRequest implements ApiRequest {

    /**
     * Starts empty rather than null, so callers can add and remove ids directly on the list that
     * getAnswerId returns.
     */
    private ArrayList<String> answerId = new ArrayList<>();
    private String content;

    public ArrayList<String> getAnswerId() {
        return answerId;
    }

    public String getContent() {
        return content;
    }

    public void setAnswerId(ArrayList<String> answerId) {
        this.answerId = answerId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
