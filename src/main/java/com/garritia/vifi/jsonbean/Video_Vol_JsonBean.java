/*
 * Request body with a volId and an integer flag; volId is null and flag is 0 until set.
 */
package com.garritia.vifi.jsonbean;

import com.garritia.vifi.beans.jsonbeans.BaseJsonBean;

public class Video_Vol_JsonBean extends BaseJsonBean {

    private String volId;// Vol请求id
    private int flag;// 请求标识

    public String getVolId() {
        return volId;
    }

    public void setVolId(String volId) {
        this.volId = volId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
