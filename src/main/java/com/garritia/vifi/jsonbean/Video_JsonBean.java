/*
 * Request body carrying only a volId, which stays null until set.
 */
package com.garritia.vifi.jsonbean;

import com.garritia.vifi.beans.jsonbeans.BaseJsonBean;

public class Video_JsonBean extends BaseJsonBean {
    private String volId;// Vol请求id

    public String getVolId() {
        return volId;
    }

    public void setVolId(String volId) {
        this.volId = volId;
    }
}
