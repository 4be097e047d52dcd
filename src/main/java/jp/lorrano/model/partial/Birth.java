/*
 * Year and month of birth as nullable Integers. Readers treat null as not entered;
 * RegisterConfirmFragment needs both to be set before it shows the value.
 */
package jp.lorrano.model.partial;

import java.io.Serializable;

/**
 * 生年月
 */
public class Birth implements Serializable {

    /** 年 */
    private Integer year;
    /** 月 */
    private Integer month;

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }
}
