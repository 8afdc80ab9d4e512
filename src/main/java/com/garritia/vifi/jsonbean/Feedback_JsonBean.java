/*
 * Request body for submitting feedback: opinion text, a picture address and a phone number. The
 * constructor sets every field to an empty string, so Gson writes all three keys even when no
 * setter is called.
 */
package com.garritia.vifi.jsonbean;

public class Feedback_JsonBean extends BaseJsonBean {
    private String opinionContent;// 意见内容
    private String picAddr;// 图片地址
    private String phone;// 电话

    public Feedback_JsonBean() {
        opinionContent = "";
        picAddr = "";
        phone = "";
    }

    public String getOpinionContent() {
        return opinionContent;
    }

    public void setOpinionContent(String opinionContent) {
        this.opinionContent = opinionContent;
    }

    public String getPicAddr() {
        return picAddr;
    }

    public void setPicAddr(String picAddr) {
        this.picAddr = picAddr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
