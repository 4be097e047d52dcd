/*
 * Wraps one mutable Calendar that starts either at the current time or at a string parsed with a
 * caller's pattern in the default locale. The add methods shift that same instance in place. The
 * remaining methods format it or read fields from it, so every call sees the effect of earlier
 * shifts.
 */
package jp.lorrano.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CocosDate {
    private Calendar mCal = null;

    public CocosDate() {
        mCal = Calendar.getInstance();
    }

    public CocosDate(final String dateStr, final String pattern) throws ParseException {
        final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = mSimpleDateFormat.parse(dateStr);
        mCal = Calendar.getInstance();
        mCal.clear();
        mCal.setTime(date);
    }

    /**
     * Fields are added in order from year down to second, and order matters: from January 31,
     * adding one month gives February 28 in a non-leap year, then adding one day gives March 1. A
     * null argument throws NullPointerException on unboxing.
     */
    public void add(Integer year, Integer month,
                    Integer day, Integer hour,
                    Integer minute, Integer second){
        mCal.add(Calendar.YEAR, year);
        mCal.add(Calendar.MONTH, month);
        mCal.add(Calendar.DATE, day);
        mCal.add(Calendar.HOUR_OF_DAY, hour);
        mCal.add(Calendar.MINUTE, minute);
        mCal.add(Calendar.SECOND, second);
    }

    /**
     * Returns this so shifts can be chained.
     */
    public CocosDate addDay(Integer day){
        add(0, 0, day, 0, 0, 0);
        return this;
    }

    public String format(String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(mCal.getTime());
    }

    /**
     * Returns the internal calendar, so changes made by the caller alter this object.
     */
    public Calendar get(){
        return mCal;
    }

    public long getMillis(){
        return mCal.getTimeInMillis();
    }

    public int getMonth(){
        // Calendar.MONTH counts from 0, so January gives 1.
        return mCal.get(Calendar.MONTH) + 1;
    }

    /**
     * 西暦
     */
    public int getYear(){
        return mCal.get(Calendar.YEAR);
    }

}
