/*
 * Maps the comment list of one news item as parsed from the server. It has only getters, so
 * instances come from parsing and are read-only to callers.
 */
package com.garritia.vifi.beans;

import java.util.List;

/**
 * 一篇新闻的评论（/tripapi/comment/getComment?attachedID=）：
 * {"info":[{"uid","nickname","avatarUrl","content","toNickname","to_uid","time"}]}，字段与发表评论时一致；time 为发表时间（毫秒）。
 */
public class CommentBean {
    /**
     * There is no initializer or setter, so this stays null unless the parsed JSON supplies an
     * info array.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String uid;
        private String nickname;
        private String avatarUrl;
        private String content;
        private String toNickname;
        /**
         * A long, because a millisecond timestamp exceeds the int range.
         */
        private long time;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getContent() {
            return content;
        }

        public String getToNickname() {
            return toNickname;
        }

        public long getTime() {
            return time;
        }
    }
}
