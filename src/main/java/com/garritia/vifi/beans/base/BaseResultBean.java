/*
 * Base for responses that decide their own validity. isSuccess compares the code with SUCCESS,
 * subclasses add their data test in isDataValid, and the static check adds a null test on the bean
 * itself.
 */
package com.garritia.vifi.beans.base;

import java.io.Serializable;

/**
 * 带数据校验的网络响应base bean：code 为 "SUCCESS" 表示成功，子类自己判断 data 是否可用。
 */
public abstract class BaseResultBean implements Serializable {

    private static final long serialVersionUID = 3056318749253870427L;

    /** 网络响应代码--成功 */
    public static final String SUCCESS = "SUCCESS";

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 返回码是否为成功
     */
    public boolean isSuccess() {
        // Calling equals on the constant keeps a null code from throwing; it simply yields false.
        return SUCCESS.equals(code);
    }

    /**
     * 返回码成功并且数据可用
     */
    public abstract boolean isDataValid();

    /**
     * bean不为空并且数据可用
     */
    public static boolean check(BaseResultBean bean) {
        return bean != null && bean.isDataValid();
    }
}
