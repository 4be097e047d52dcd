/*
 * One address from the postal-code lookup, split into a numeric prefecture code and two text
 * parts: the municipality and the town area. Each field left unset reads as null, and the setters
 * store values without checks.
 */
package jp.lorrano.model.result;

import java.io.Serializable;

/**
 * 郵便番号検索の住所
 */
public class ZipSearchAddress implements Serializable {

    /** 都道府県コード */
    private Integer prefcode;
    /** 市区町村 */
    private String address2;
    /** 町域 */
    private String address3;

    public Integer getPrefcode() {
        return prefcode;
    }

    public void setPrefcode(Integer prefcode) {
        this.prefcode = prefcode;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }
}
