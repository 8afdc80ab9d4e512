/*
 * Read-only model of the hot-news list: a wrapper list of entries, each with an id, a title, a tab
 * title and a redirect address, filled only by parsing.
 */
package com.garritia.vifi.beans;

import java.util.List;

/**
 * 热点新闻（/tripapi/cms/getHotNews?source=portal）：{"info":[{"id","title","tab_title","redirect_url"}]}。
 */
public class HotNewsBean {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        private String title;
        /**
         * Field names keep the JSON's snake_case so they match its keys without renaming.
         */
        private String tab_title;
        private String redirect_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTab_title() {
            return tab_title;
        }

        public String getRedirect_url() {
            return redirect_url;
        }
    }
}
