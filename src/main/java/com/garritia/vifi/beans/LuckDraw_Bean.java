/*
 * Response bean on ResponseBaseBean whose data holds a LuckDrawData with desc, prizeCode and
 * score.
 */
package com.garritia.vifi.beans;

import com.garritia.vifi.beans.base.ResponseBaseBean;

public class LuckDraw_Bean extends ResponseBaseBean {

    private LuckDrawData data;
    public LuckDrawData getData() {
        return data;
    }

    public void setData(LuckDrawData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing LuckDraw_Bean
     * instance.
     */
    public class LuckDrawData {
        /**
         * Strings start as "", so their getters return non-null unless set to null; score starts
         * at 0.
         */
        private String desc = "";
        private String prizeCode = "";
        private int score;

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

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
