/*
 * Plain parking record with start and end times, amount, location, park and pay type codes, and a
 * selected flag. The two type codes become display labels by indexing fixed arrays, and any code
 * outside an array gives an empty label.
 */
package com.dalnorex.parking.model;

import java.util.Date;

/**
 * 停车记录：停车类型 0 路边停车，1 传统停车场，2 智能停车场；支付类型 0 余额，1 支付宝，2 银联
 */
public class ParkHistory {
    /**
     * Indexed by parkType, so the order must match the codes listed in the class comment.
     */
    private static final String[] PARK_TYPES = {"路边停车", "传统停车场", "智能停车场"};
    private static final String[] PAY_TYPES = {"余额支付", "支付宝支付", "银联支付"};

    private Date startTime;
    private Date endTime;
    /**
     * A double, so amounts carry binary floating-point rounding.
     */
    private double money;
    private String location;
    private int parkType;
    private int payType;
    private boolean selected;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getParkType() {
        return parkType;
    }

    public void setParkType(int parkType) {
        this.parkType = parkType;
    }

    public String getParkTypeString() {
        return typeString(PARK_TYPES, parkType);
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayTypeString() {
        return typeString(PAY_TYPES, payType);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private static String typeString(String[] names, int type) {
        // The bounds check avoids ArrayIndexOutOfBoundsException. With PARK_TYPES, type 2 gives
        // "智能停车场", while -1 or 3 give "".
        return type >= 0 && type < names.length ? names[type] : "";
    }
}
