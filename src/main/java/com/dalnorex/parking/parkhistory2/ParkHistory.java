/*
 * Entry and exit record as sent by the server, with field names matching its JSON. It adds a
 * selected flag used while editing a list of records.
 */
package com.dalnorex.parking.parkhistory2;

import java.util.Date;

/**
 * 服务器返回的驶入/驶离记录，字段名与服务器JSON一致
 */
public class ParkHistory {
    private String parking_lot;
    /**
     * in_tme and out_tme keep the server's spelling, because the field names must match the JSON
     * keys.
     */
    private Date in_tme;
    private Date out_tme;
    private String plate_number;
    // 仅用于列表编辑，不发送
    private transient boolean selected;

    public String getParking_lot() {
        return parking_lot;
    }

    public void setParking_lot(String parking_lot) {
        this.parking_lot = parking_lot;
    }

    public Date getIn_tme() {
        return in_tme;
    }

    public void setIn_tme(Date in_tme) {
        this.in_tme = in_tme;
    }

    public Date getOut_tme() {
        return out_tme;
    }

    public void setOut_tme(Date out_tme) {
        this.out_tme = out_tme;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
