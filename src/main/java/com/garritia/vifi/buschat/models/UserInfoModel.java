/*
 * Like the list models, except info holds a single UserInfo.
 */
package com.garritia.vifi.buschat.models;

/**
 * chat/chatUserLogin 的应答: {"code":200,"info":{UserInfo}}
 */
public class UserInfoModel extends BaseModel {

    private UserInfo info;

    public UserInfo getInfo() {
        return info;
    }
}
