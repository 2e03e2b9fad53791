/*
 * User data as returned by the server, with snake_case fields matching its JSON and camelCase
 * getters. A nested Vehicle holds one plate number.
 */
package com.dalnorex.parking.model;

import java.util.List;

/**
 * 服务器返回的用户信息，字段名与服务器JSON一致
 */
public class User {
    private String phone_number;
    private String nick_name;
    private double account_balance;
    private List<Vehicle> vehicles;

    public String getPhoneNumber() {
        return phone_number;
    }

    public String getNickName() {
        return nick_name;
    }

    public double getAccountBalance() {
        return account_balance;
    }

    /**
     * Returns the field as is, which is null if it was never filled.
     */
    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    /**
     * 用户名下的车辆
     */
    public static class Vehicle {
        private String plate_number;

        public String getPlate_number() {
            return plate_number;
        }
    }
}
