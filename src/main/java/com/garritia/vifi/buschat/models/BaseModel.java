package com.garritia.vifi.buschat.models;

/**
 * 聊天服务器应答的公共部分: {"code":200,"url":"..."}; code 为 200 表示成功, 失败时 url 带回提示信息
 */
public class BaseModel {

    private int code;
    private String url;

    public boolean isSuccess() {
        // Any other code, including an unset field left at 0, counts as failure.
        return code == 200;
    }

    public String getUrl() {
        return url;
    }
}
