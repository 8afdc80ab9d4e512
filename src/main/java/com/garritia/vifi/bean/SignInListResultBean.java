/*
 * Wraps a list of sign-in records as a result bean. Its data counts as valid only when the
 * inherited success test passes and the list is non-null. Each record lazily derives its day of
 * month from its date string and caches it.
 */
package com.garritia.vifi.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SignInListResultBean extends BaseResultBean {

    private static final long serialVersionUID = -6722776431586923997L;
    private ArrayList<SignInListData> data;

    public ArrayList<SignInListData> getData() {
        return data;
    }

    public void setData(ArrayList<SignInListData> data) {
        this.data = data;
    }

    @Override
    public boolean isDataValid() {
        // An empty list still counts as valid; only a missing list fails.
        return isSuccess() && data != null;
    }

    public static class SignInListData {
        private String signDate;
        private int days;
        private int comeFrom;
        /**
         * -1 marks the day as not yet computed; getDayOfMonth replaces it on the first successful
         * parse.
         */
        private int dayOfMonth = -1;

        public String getSignDate() {
            return signDate;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getComeFrom() {
            return comeFrom;
        }

        public void setComeFrom(int comeFrom) {
            this.comeFrom = comeFrom;
        }

        public int getDayOfMonth() {
            if (dayOfMonth == -1) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // A yyyy-MM-dd string yields its day part, 1 to 31, which is then cached. On
                    // ParseException the value stays -1, so the next call parses again.
                    Date date = sdf.parse(signDate);
                    dayOfMonth = date.getDate();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return dayOfMonth;
        }
    }
}
