/*
 * Holds only the result string of a comment reply, readable but with no setter.
 */
package com.garritia.vifi.beans;

/**
 * 发表评论（/tripapi/comment/publishComment）的应答：{"result":"0"}，"0" 为成功。
 */
public class AddComBean {
    private String result;

    public String getResult() {
        return result;
    }
}
