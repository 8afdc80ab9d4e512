/*
 * Read-only holder of one chat user. With getters only, and no setters or constructor, its fields
 * can only be filled from outside by reflection.
 */
package com.garritia.vifi.buschat.models;

import java.util.List;

/**
 * 聊天用户资料: IM 账号, 昵称, 头像地址, 常坐公交线路 (最多4条)
 */
public class UserInfo {

    private String chat_user;
    private String nickname;
    private String avatar_url;
    private List<String> lines;

    public String getChat_user() {
        return chat_user;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public List<String> getLines() {
        return lines;
    }
}
