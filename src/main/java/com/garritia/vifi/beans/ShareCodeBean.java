/*
 * Holds a server reply as a code string and a data string, with the known code values as
 * constants. check sorts a reply into missing, success or failure, and for a failure code
 * showFailedCode picks the toast to show.
 */
package com.garritia.vifi.beans;

import com.garritia.vifi.R;
import com.garritia.vifi.widgets.VIFIToast;

public class ShareCodeBean {
    public static final String SUCCESS = "SUCCESS";
    /**
     * 数据库异常
     */
    public static final String ERROR_DB = "err.db.exception";
    /**
     * 系统错误
     */
    public static final String ERROR_SYSTEM = "err.system";
    /**
     * 时间戳超时
     */
    public static final String ERROR_TIMEOUT = "err.timestamp.timeout";
    /**
     * token验证失败
     */
    public static final String ERROR_TOKEN = "err.check.token.fail";
    /**
     * sid校验失败
     */
    public static final String ERROR_SID_CHECK_FAIL = "err.sid.check.fail";

    /**
     * 短信验证错误
     */
    public static final String ERROR_VER_CODE = "err.valid.code.fail";

    /**
     * 用户已注册
     */
    public static final String ERROR_USER_EXISTED = "err.user.exists";

    /**
     * 用户未注册
     */
    public static final String ERROR_USER_NOT_EXISTED = "err.user.not.exists";

    /**
     * 验证码错误
     */
    public static final String ERROR_INVALID_VER_CODE = "err.user.vcode.invalid";

    /**
     * 流量超标
     */
    public static final String ERROR_OVER_FLOW = "err.user.flow.limit";
    /**
     * 请求参数错误
     */
    public static final String ERROR_PARAM = "err.req.param.fail";
    /**
     * 短信发送错误
     */
    public static final String ERROR_REQUEST_VER_CODE_FAILED = "err.req.sms.fail";

    private String code;

    private String data;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns -1 for a null bean or a null code, and 1 only when the code is exactly SUCCESS
     * (case-sensitive). It returns 0 for anything else; for example, err.system gives 0.
     */
    public static int check(ShareCodeBean userInfoBean) {
        if (userInfoBean == null || userInfoBean.getCode() == null) {
            return -1;
        } else if (SUCCESS.equals(userInfoBean.getCode())) {
            return 1;
        }
        return 0;
    }

    /**
     * Calls equals on the constants, so a null errorCode is accepted and falls to the last branch.
     * ERROR_USER_EXISTED shows with type 3, and ERROR_VER_CODE and ERROR_INVALID_VER_CODE share
     * one text with type 3. The flow limit, SMS failure and every other code, including ERROR_DB,
     * ERROR_SYSTEM and ERROR_TOKEN, show with type 2, the last group with the bad-network text.
     */
    public static void showFailedCode(String errorCode) {
        if (ERROR_USER_EXISTED.equals(errorCode)) {
            showToast(3,
                    R.string.wifi_conn_ver_already_register);
        } else if (ERROR_VER_CODE.equals(errorCode)
                || ERROR_INVALID_VER_CODE.equals(errorCode)) {
            showToast(3, R.string.wifi_conn_ver_error);
        } else if (ERROR_OVER_FLOW.equals(errorCode)) {
            showToast(2, R.string.wifi_conn_over_flow);
        } else if (ERROR_REQUEST_VER_CODE_FAILED.equals(errorCode)) {
            showToast(2, R.string.wifi_conn_msm_failed);
        } else {
            showToast(2, R.string.wifi_conn_bad_net);
        }
    }

    /**
     * Builds the toast from the given type and string resource, then shows it at once.
     */
    private static void showToast(int type, int msgId) {
        VIFIToast vifiToast = VIFIToast.makeToast(type, msgId);
        vifiToast.show();
    }
}
