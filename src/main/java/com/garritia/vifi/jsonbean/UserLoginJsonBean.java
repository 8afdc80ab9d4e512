/*
 * Login request body holding a device ID, a MAC address, an account name, an account type, a
 * password and a source. Unlike the other request beans here, it does not extend BaseJsonBean.
 */
package com.garritia.vifi.jsonbean;

public class UserLoginJsonBean {
    private String deviceId;// 终端ID
    private String userMac;// 用户MAC地址
    private String account;// 登录用户名
    private int accountType;// 登录用户类型
    private String passwd;// 登录用户的密码
    private int comeFrom;// 来源

    /**
     * Strings start empty rather than null, so every key is serialized. accountType starts at 10
     * and comeFrom at 110, and these values stay in the body unless a caller replaces them.
     */
    public UserLoginJsonBean() {
        deviceId = "";
        userMac = "";
        account = "";
        accountType = 10;
        passwd = "";
        comeFrom = 110;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserMac() {
        return userMac;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }
}
