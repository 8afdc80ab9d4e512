/*
 * Sign-in result: the base code and message, plus a data object carrying the score.
 */
package com.garritia.vifi.beans;

import com.garritia.vifi.beans.base.BaseResultBean;

/**
 * 签到结果（/user/sign/add）：data.score 是签到后的总积分。
 */
public class SignInResultBean extends BaseResultBean {

    private static final long serialVersionUID = -2413596318460815702L;

    private SignInResultData data;

    public SignInResultData getData() {
        return data;
    }

    public void setData(SignInResultData data) {
        this.data = data;
    }

    /**
     * Returns true only when the code is SUCCESS and data was supplied. After BaseResultBean.check
     * passes, callers may read getData().getScore() without a null check.
     */
    @Override
    public boolean isDataValid() {
        return isSuccess() && data != null;
    }

    public static class SignInResultData implements java.io.Serializable {
        private static final long serialVersionUID = 6182250738416021589L;

        private int score;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
