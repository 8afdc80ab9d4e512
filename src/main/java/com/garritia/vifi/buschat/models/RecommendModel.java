/*
 * Same shape as BlackModel: BaseModel's code and url plus a UserInfo list in info.
 */
package com.garritia.vifi.buschat.models;

import java.util.List;

/**
 * chat/findUser 的应答 (推荐的同路乘客, 按页): {"code":200,"info":[UserInfo,...]}
 */
public class RecommendModel extends BaseModel {

    private List<UserInfo> info;

    public List<UserInfo> getInfo() {
        return info;
    }
}
