/*
 * Wraps a response whose payload is a single TaskInfoData record of ten int fields, each with a
 * plain getter and setter and no further logic.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.beans.base.ResponseBaseBean;

/**
 * 任务刷新实体类
 */
public class Task_DataBean extends ResponseBaseBean{

    /**
     * Null until setData is called; this class adds no validity check over it, so callers must
     * test for null themselves.
     */
    private TaskInfoData data;

    public TaskInfoData getData() {
        return data;
    }
    public void setData(TaskInfoData data) {
        this.data = data;
    }

    /**
     * Declared as a non-static inner class, so each instance holds a reference to an enclosing
     * Task_DataBean, and code that builds one directly must write bean.new TaskInfoData().
     */
    public class TaskInfoData{

        /**
         * Every field defaults to 0, so a value that was never set reads as 0 and cannot be told
         * apart from an explicit 0.
         */
        private int baseInfo;
        private int downApp;
        private int luckDraw;
        private int palyGame;
        private int readNews;
        private int readSNews;
        private int userInvite;
        private int userSign;
        private int watchManga;
        private int watchVideo;

        public int getBaseInfo() {
            return baseInfo;
        }
        public void setBaseInfo(int baseInfo) {
            this.baseInfo = baseInfo;
        }

        public int getDownApp() {
            return downApp;
        }
        public void setDownApp(int downApp) {
            this.downApp = downApp;
        }

        public int getLuckDraw() {
            return luckDraw;
        }
        public void setLuckDraw(int luckDraw) {
            this.luckDraw = luckDraw;
        }
        public int getPalyGame() {
            return palyGame;
        }
        public void setPalyGame(int palyGame) {
            this.palyGame = palyGame;
        }

        public int getReadNews() {
            return readNews;
        }
        public void setReadNews(int readNews) {
            this.readNews = readNews;
        }
        public int getReadSNews() {
            return readSNews;
        }
        public void setReadSNews(int readSNews) {
            this.readSNews = readSNews;
        }

        public int getUserInvite() {
            return userInvite;
        }
        public void setUserInvite(int userInvite) {
            this.userInvite = userInvite;
        }

        public int getUserSign() {
            return userSign;
        }
        public void setUserSign(int userSign) {
            this.userSign = userSign;
        }
        public int getWatchManga() {
            return watchManga;
        }
        public void setWatchManga(int watchManga) {
            this.watchManga = watchManga;
        }
        public int getWatchVideo() {
            return watchVideo;
        }
        public void setWatchVideo(int watchVideo) {
            this.watchVideo = watchVideo;
        }
    }

}
