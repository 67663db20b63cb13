/*
 * Plain mutable record that IntegralBeanDao maps column for column: eleven fields, each with a
 * getter and a setter and no logic, so any value is accepted and nothing is checked.
 */
package com.branolio.calculator.bean;

/**
 * One points record of the store page; stored by IntegralBeanDao.
 */
public class IntegralBean {
    /**
     * Boxed so null can mean not yet inserted: the DAO leaves a null id unbound so SQLite picks
     * the key, then writes the new row id back here.
     */
    private Long id;
    /**
     * Sort key for the newest-first list in IntegralDetailsActivity.
     */
    private long date;
    /**
     * Nullable; bound only when set, and read back as null from a NULL column.
     */
    private String dateString;
    /**
     * Shown after a plus sign in the details list and stored as a NOT NULL INTEGER.
     */
    private int integral;
    private long total;
    private String type;
    /**
     * Each of the five flags is stored as 1 or 0, and any nonzero value reads back as true.
     */
    private boolean isSigned;
    private boolean isShared;
    private boolean isComputed;
    private boolean isWatched;
    private boolean isExpresserenced;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getIsSigned() {
        return isSigned;
    }

    public void setIsSigned(boolean isSigned) {
        this.isSigned = isSigned;
    }

    public boolean getIsShared() {
        return isShared;
    }

    public void setIsShared(boolean isShared) {
        this.isShared = isShared;
    }

    public boolean getIsComputed() {
        return isComputed;
    }

    public void setIsComputed(boolean isComputed) {
        this.isComputed = isComputed;
    }

    public boolean getIsWatched() {
        return isWatched;
    }

    public void setIsWatched(boolean isWatched) {
        this.isWatched = isWatched;
    }

    public boolean getIsExpresserenced() {
        return isExpresserenced;
    }

    public void setIsExpresserenced(boolean isExpresserenced) {
        this.isExpresserenced = isExpresserenced;
    }
}
