/*
 * Model of the novel address response: a list of single-url entries. Check the list for null and
 * size before taking the first entry.
 */
package com.garritia.vifi.beans;

import java.util.List;

/**
 * 小说地址（/tripapi/config/getNovelUrl）：{"info":[{"url":...}]}，取第一条。
 */
public class NovelBean {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
