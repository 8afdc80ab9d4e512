/*
 * Holds the code and message of a server response, plus static helpers that classify the code and
 * show a toast when it signals failure. A caller first passes the bean to check, which yields 1, 0
 * or -1. On 0, the caller can hand the code to showFailedCode, which picks a message resource and
 * a toast type and shows it through VIFIToast.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.R;
import com.garritia.vifi.tools.VIFIToast;

public class ResponseBaseBean {

    // 可通用的对应code
    @SuppressWarnings("unused")
    public static final String SUCCESS = "SUCCESS";
    @SuppressWarnings("unused")
    public static final String ERROR_SYSTEM = "err.system";
    @SuppressWarnings("unused")
    public static final String ERROR_TIMEOUT = "err.timestamp.timeout";
    @SuppressWarnings("unused")
    public static final String ERROR_SID_CHECK_FAIL = "err.sid.check.fail";
    public static final String ERROR_VER_CODE = "err.valid.code.fail";
    public static final String ERROR_PARAM = "err.req.param.fail";
    public static final String ERROR_TOKEN = "err.check.token.fail";
    @SuppressWarnings("unused")
    public static final String ERROR_DB = "err.db.exception";
    public static final String ERROR_OVER_FLOW = "err.user.flow.limit";
    public static final String ERROR_INVALID_VER_CODE = "err.user.vcode.invalid";
    public static final String ERROR_REQUEST_VER_CODE_FAILED = "err.req.sms.fail";

    public static final String ERROR_USER_EXISTED = "err.user.exists";
    public static final String ERROR_USER_NOT_EXISTED = "err.user.not.exists";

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

    /** 检查结果的正确性 */
    public static int check(ResponseBaseBean userBaseBean) {
        // Returns -1 when the bean or its code is null, 1 only when the code equals SUCCESS
        // exactly, and 0 for any other code. For example, a code of err.system gives 0.
        if (userBaseBean != null && userBaseBean.getCode() != null) {
            return SUCCESS.equals(userBaseBean.getCode()) ? 1 : 0;
        }
        return -1;
    }

    /**
     * The first matching branch wins. Calling equals on the constants keeps a null code from
     * throwing. Null, and codes with no branch here such as ERROR_TOKEN or ERROR_PARAM, end in the
     * bad-network message with toast type 2.
     */
    public static void showFailedCode(String code) {
        if (ERROR_USER_EXISTED.equals(code)) { // 手机号已经注册
            showToast(3,R.string.wifi_conn_ver_already_register);
        }else if (ERROR_VER_CODE.equals(code)
                || ERROR_INVALID_VER_CODE.equals(code)) {//验证码错误
            showToast(3,R.string.wifi_conn_ver_error);
        }else if (ERROR_OVER_FLOW.equals(code)) {
            showToast(2,R.string.wifi_conn_over_flow);
        } else if (ERROR_REQUEST_VER_CODE_FAILED.equals(code)) {
            showToast(2,R.string.wifi_conn_msm_failed);
        } else {
            showToast(2,R.string.wifi_conn_bad_net);
        }
    }

    private static void showToast(int toastType, int sid) {
        VIFIToast.makeToast(toastType, sid).show();
    }

}
