/*
 * Sign-in list reply on BaseResultBean whose data lists SignInListData entries, each with a
 * yyyy-MM-dd date string, days and comeFrom.
 */
package com.garritia.vifi.beans;

import com.garritia.vifi.beans.base.BaseResultBean;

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
        // Requires the inherited success flag and a non-null list; an empty list still counts as
        // valid.
        return isSuccess() && data != null;
    }

    public static class SignInListData {
        private String signDate;
        private int days;
        private int comeFrom;
        /**
         * -1 marks the day of month as not yet parsed.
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

        /**
         * Parses signDate once and caches the day of month; a day part of 09 yields 9. On a parse
         * failure the cache stays -1, -1 is returned, and the next call parses again.
         */
        public int getDayOfMonth() {
            if (dayOfMonth == -1) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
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
