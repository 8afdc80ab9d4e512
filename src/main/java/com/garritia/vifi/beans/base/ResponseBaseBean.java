/*
 * Holds the code and message of a network reply and defines the reply codes the app knows. It also
 * gives two static helpers that work on any bean or code string: check sorts a reply into success,
 * failure or missing, and showFailedCode turns a failure code into a toast.
 */
package com.garritia.vifi.beans.base;

import com.garritia.vifi.R;
import com.garritia.vifi.widgets.VIFIToast;

/**
 * 
 * 通用的网络响应base bean
 */
public class ResponseBaseBean {

	/** 网络响应代码--成功 */
	public static final String SUCCESS = "SUCCESS";
	/** 网络响应代码--验证码校验失败 */
	public static final String ERROR_VER_CODE = "err.valid.code.fail";
	/** 网络响应代码--请求短信验证码失败 */
	public static final String ERROR_REQUEST_VER_CODE_FAILED = "err.req.sms.fail";
	
	/**
	 * Compared by exact, case-sensitive string equality against SUCCESS and the error constants.
	 */
	private String code;
	private String msg;

	/** 内部系统错误请重试 */
	public static final String ERROR_SYSTEM = "err.system";
	/**本月流量已经用光 */
	public static final String ERROR_OVER_FLOW = "err.user.flow.limit";
	/**错误的验证码 */
	public static final String ERROR_INVALID_VER_CODE = "err.user.vcode.invalid";
	/**sid校验失败 */
	public static final String ERROR_SID_CHECK_FAIL = "err.sid.check.fail";
	/**服务器内部错误 */
	public static final String ERROR_DB = "err.db.exception";
	/**req参数非法*/
	public static final String ERROR_PARAM = "err.req.param.fail";
	/**请求超时*/
	public static final String ERROR_TIMEOUT = "err.timestamp.timeout";
	/** sid校验失败,token非法 */
	public static final String ERROR_TOKEN = "err.check.token.fail";
	/** 用户已存在 */
	public static final String ERROR_USER_EXISTED = "err.user.exists";
	/** 用户不存在*/
	public static final String ERROR_USER_NOT_EXISTED = "err.user.not.exists";	
	
	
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
	 * bean是否响应成功
	 * @param userBaseBean
	 * @return 1 成功，0 失败，-1 bean或返回码为空
	 */
	public static int check(ResponseBaseBean userBaseBean){
		// Example: a code of "SUCCESS" gives 1 and "err.system" gives 0. A null bean or a null
		// code gives -1.
		if(userBaseBean!=null){
			String code = userBaseBean.getCode();
			if(code != null){
				return SUCCESS.equals(code)?1:0;
			}
		}
		return -1;
	}
	/**
	 * 返回码提示 
	 * 
	 */
	public static void showFailedCode(String code) {
		// Each test calls equals on the constant, so a null code fails every test and falls
		// through to the generic bad-network toast. Codes with no branch of their own, such as
		// ERROR_SYSTEM or ERROR_TOKEN, end there too.
		if (ERROR_USER_EXISTED.equals(code)) {// 注册
			// The first argument is the toast type handed to VIFIToast: 3 for the registration and
			// verification-code cases, 2 for the rest.
			showToast(3, R.string.wifi_conn_ver_already_register);

		} else if (ERROR_VER_CODE.equals(code) || ERROR_INVALID_VER_CODE.equals(code)) { // 验证码错误
			showToast(3, R.string.wifi_conn_ver_error);
		} else if (ERROR_OVER_FLOW.equals(code)) {
			showToast(2, R.string.wifi_conn_over_flow);
		}else if (ResponseBaseBean.ERROR_REQUEST_VER_CODE_FAILED.equals(code)){
			showToast(2, R.string.wifi_conn_msm_failed);
		} else {
			showToast(2, R.string.wifi_conn_bad_net);
		}
	}

	private static void showToast(int toastType, int sid) {
		VIFIToast.makeToast(toastType, sid).show();
	}

}
