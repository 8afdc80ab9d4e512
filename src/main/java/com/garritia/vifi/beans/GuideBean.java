/*
 * Parsed response for the guide ads: a wrapper list of entries, each pairing the id used for event
 * reports with the image to load. toString renders the whole list through each entry's own
 * toString.
 */
package com.garritia.vifi.beans;

import java.util.List;

/**
 * 启动页引导广告（/tripapi/config/getGuideUrl 的返回）：{"info":[{"id":"..","imageUrl":"http://.."}]}。
 * 没有 info 或 info 为空表示没有广告。
 */
public class GuideBean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Concatenating the list calls List.toString, which calls InfoBean.toString for each
        // entry; a null list prints as null.
        return "GuideBean{info=" + info + "}";
    }

    public static class InfoBean {
        /**
         * 广告 id，上报展示/点击事件时使用
         */
        private String id;
        private String imageUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public String toString() {
            return "InfoBean{id='" + id + "', imageUrl='" + imageUrl + "'}";
        }
    }
}
