/*
 * Holds one integer version code, readable through a getter and never set here.
 */
package com.dalnorex.parking.model;

/**
 * 服务器上最新的软件版本
 */
public class SoftwareVersion {
    private int version_code;

    public int getVersion_code() {
        return version_code;
    }
}
