/*
 * Adds the info list to BaseModel's code and url; check isSuccess before using it.
 */
package com.garritia.vifi.buschat.models;

import java.util.List;

/**
 * chat/getBlocks 的应答 (屏蔽的用户): {"code":200,"info":[UserInfo,...]}
 */
public class BlackModel extends BaseModel {

    private List<UserInfo> info;

    public List<UserInfo> getInfo() {
        return info;
    }
}
