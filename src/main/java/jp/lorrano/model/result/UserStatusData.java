/*
 * Holds a user's status response as a Serializable bean: status and message text, stage and point
 * values, and two lists of string-keyed maps. The two point getters replace a missing value with
 * 0, and every other getter returns exactly what was last set, including null.
 */
package jp.lorrano.model.result;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserStatusData implements Serializable {
    private String status;
    private String messages;
    private String reset;
    private String stageNow;
    private String stageEnd;
    private String passportType;
    private String pointEnd;
    /**
     * Both point fields may hold null, either from setting null or from never being set; only the
     * getters turn null into 0.
     */
    private Integer pointNext;
    private Integer pointNow;
    /**
     * Each list entry is a map of string keys to string values. The lists are kept and returned by
     * reference, and they stay null unless set.
     */
    private List<Map<String, String>> tokutenNew;
    private List<Map<String, String>> tokutenOld;

    public String getMessages() {
        return messages;
    }

    public String getPassportType() {
        return passportType;
    }

    public String getPointEnd() {
        return pointEnd;
    }

    /**
     * An unset pointNext comes back as 0 rather than null, so unboxing by the caller cannot throw,
     * while the field itself still keeps null.
     */
    public Integer getPointNext() {
        return pointNext == null ? 0 : pointNext;
    }

    public Integer getPointNow() {
        return pointNow == null ? 0 : pointNow;
    }

    public String getReset() {
        return reset;
    }

    public String getStageEnd() {
        return stageEnd;
    }

    public String getStageNow() {
        return stageNow;
    }

    public String getStatus() {
        return status;
    }

    public List<Map<String, String>> getTokutenNew() {
        return tokutenNew;
    }

    public List<Map<String, String>> getTokutenOld() {
        return tokutenOld;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public void setPassportType(String passportType) {
        this.passportType = passportType;
    }

    public void setPointEnd(String pointEnd) {
        this.pointEnd = pointEnd;
    }

    public void setPointNext(Integer pointNext) {
        this.pointNext = pointNext;
    }

    public void setPointNow(Integer pointNow) {
        this.pointNow = pointNow;
    }

    public void setReset(String reset) {
        this.reset = reset;
    }

    public void setStageEnd(String stageEnd) {
        this.stageEnd = stageEnd;
    }

    public void setStageNow(String stageNow) {
        this.stageNow = stageNow;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTokutenNew(List<Map<String, String>> tokutenNew) {
        this.tokutenNew = tokutenNew;
    }

    public void setTokutenOld(List<Map<String, String>> tokutenOld) {
        this.tokutenOld = tokutenOld;
    }
}
