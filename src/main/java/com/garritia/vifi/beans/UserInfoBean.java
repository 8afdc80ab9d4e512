/*
 * User-info reply on ResponseBaseBean, nested as data, then UserData, then UserInfo with account,
 * nickname, sex, timestamp, grade, leftFlow, score, sid and userId. getSid, getUserPhone,
 * getUserId and getAccount each require the inherited check to return a positive result and every
 * level to be non-null, and return "" otherwise. getLeftFlow parses the remaining flow into a
 * float with negative sentinels, and isNeedToRegister tests a token against TO_REGISTER.
 */
package com.garritia.vifi.beans;

import com.garritia.vifi.beans.base.ResponseBaseBean;

public class UserInfoBean extends ResponseBaseBean {

    public static final String TO_REGISTER = "to_register";

    private UserData data;

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
        this.data = data;
    }

    /**
     * UserData and UserInfo are non-static inner classes, so new UserData needs a UserInfoBean as
     * its enclosing instance and new UserInfo needs a UserData.
     */
    public class UserData {

        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public class UserInfo {
            /**
             * String fields start as "" and numbers at 0, so getters return non-null until a
             * setter stores null; this is why the static helpers still check for null.
             */
            private String account = "";
            private String nickname = "";
            private int sex;
            private long timestamp;
            private String grade = "";
            private String leftFlow = "";
            private int score;
            private String sid = "";
            private String userId = "";

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public String getGrade() {
                return grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public String getLeftFlow() {
                return leftFlow;
            }

            public void setLeftFlow(String leftFlow) {
                this.leftFlow = leftFlow;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            @Override
            public String toString() {
                // Lists every field, sid included, in one line.
                return "UserInfo [grade=" + grade + ", leftFlow=" + leftFlow
                        + ", score=" + score + ", sid=" + sid + ", userId="
                        + userId + ", account=" + account + ", nickname="
                        + nickname + ", sex=" + sex + ", timestamp="
                        + timestamp + "]";
            }

        }
    }

    /**
     * Returns -1 when the bean, its data or its user info is null, and -2 when leftFlow is null or
     * not a number. Otherwise it returns the parsed value: "512.5" gives 512.5f, while "" or "abc"
     * throw NumberFormatException and give -2.
     */
    public static float getLeftFlow(UserInfoBean baseUserInfo) {
        float flow = -1f;
        if (baseUserInfo != null && baseUserInfo.getData() != null
                && baseUserInfo.getData().getUserInfo() != null) {
            String strFlow = baseUserInfo.getData().getUserInfo().getLeftFlow();
            try {
                // A null leftFlow is treated like a value that is not a number.
                flow = strFlow == null ? -2f : Float.parseFloat(strFlow);
            } catch (NumberFormatException ex) {
                flow = -2f;
            }
        }
        return flow;
    }

    public static String getSid(UserInfoBean userInfoBean) {
        // Proceeds only on a positive check result; a result of 0 or below returns "" without
        // touching the data.
        int result = check(userInfoBean);
        if (result > 0 && userInfoBean.getData() != null
                && userInfoBean.getData().getUserInfo() != null
                && userInfoBean.getData().getUserInfo().getSid() != null) {
            return userInfoBean.getData().getUserInfo().getSid();
        } else {
            return "";
        }
    }

    /**
     * Reads the same account field as getAccount, with the same checks, so both return the same
     * string.
     */
    public static String getUserPhone(UserInfoBean userInfoBean) {
        int result = check(userInfoBean);
        if (result > 0 && userInfoBean.getData() != null
                && userInfoBean.getData().getUserInfo() != null
                && userInfoBean.getData().getUserInfo().getAccount() != null) {
            return userInfoBean.getData().getUserInfo().getAccount();
        } else {
            return "";
        }
    }

    public static String getUserId(UserInfoBean userInfoBean) {
        int result = check(userInfoBean);
        if (result > 0 && userInfoBean.getData() != null
                && userInfoBean.getData().getUserInfo() != null
                && userInfoBean.getData().getUserInfo().getUserId() != null) {
            return userInfoBean.getData().getUserInfo().getUserId();
        } else {
            return "";
        }
    }

    public static boolean isNeedToRegister(String token) {
        // The comparison is called on the constant and is case-sensitive, so a null token returns
        // false.
        return TO_REGISTER.equals(token);
    }

    public static String getAccount(UserInfoBean userInfoBean) {
        int result = check(userInfoBean);
        if (result > 0 && userInfoBean.getData() != null
                && userInfoBean.getData().getUserInfo() != null
                && userInfoBean.getData().getUserInfo().getAccount() != null) {
            return userInfoBean.getData().getUserInfo().getAccount();
        } else {
            return "";
        }
    }
}
