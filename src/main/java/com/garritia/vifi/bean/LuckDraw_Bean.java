/*
 * Response bean with the same shape as LuckDrawBean: ResponseBaseBean plus a LuckDrawData payload
 * of score, desc and prizeCode. With no import for ResponseBaseBean, the name resolves to a type
 * of that name in this package, com.garritia.vifi.bean.
 */
package com.garritia.vifi.bean;

public class LuckDraw_Bean extends ResponseBaseBean {

    private LuckDrawData data;

    public LuckDrawData getData() {
        return data;
    }

    public void setData(LuckDrawData data) {
        this.data = data;
    }

    public class LuckDrawData {

        /**
         * Defaults to 0 when never set; desc and prizeCode default to "".
         */
        private int    score;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        private String desc     = "";
        private String prizeCode = "";

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPrizeCode() {
            return prizeCode;
        }

        public void setPrizeCode(String prizeCode) {
            this.prizeCode = prizeCode;
        }

    }

}
