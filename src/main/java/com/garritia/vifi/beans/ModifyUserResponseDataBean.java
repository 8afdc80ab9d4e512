package com.garritia.vifi.beans;

import com.garritia.vifi.beans.base.ResponseBaseBean;

/**
 * 修改用户信息的返回（/user/info/modify）：只有 code 和 msg，成功为 "SUCCESS"，
 * 昵称非法为 "err.user.nickname.illegal"。
 */
public class ModifyUserResponseDataBean extends ResponseBaseBean {
}
