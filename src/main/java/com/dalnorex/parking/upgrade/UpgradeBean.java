/*
 * Holds the server's answer about the newest version: where to download it and its version code as
 * text. UpgradeRequest parses the code as an integer.
 */
package com.dalnorex.parking.upgrade;

/**
 * 新版本信息：下载地址和版本号
 */
public class UpgradeBean {
    private String uri;
    private String versionCode;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
