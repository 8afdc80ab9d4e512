/*
 * Profile of the logged-in player as four plain fields. It is Serializable so the whole object can
 * ride in an Intent as an extra.
 */
package com.garritia.vifi.gameModule.model;

import java.io.Serializable;

/**
 * 功能：游戏中登录用户的资料（头像、昵称、性别、手机），随Intent在游戏界面之间传递
 */
public class GameLoginInfo implements Serializable {
    /**
     * Fixed at 1 so that a copy serialized by one build still deserializes in another, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String headPicAddr;
    private String nickName;
    /**
     * An int code like GameUserInfo's sex, so it copies across without conversion.
     */
    private int sex;
    private String phone;

    public String getHeadPicAddr() {
        return headPicAddr;
    }

    public void setHeadPicAddr(String headPicAddr) {
        this.headPicAddr = headPicAddr;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
