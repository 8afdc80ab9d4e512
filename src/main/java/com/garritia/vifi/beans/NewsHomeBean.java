/*
 * Model of the home news feed as parsed from the server. The outer list holds one InfoBean per
 * feed row, and each row declares every field that any row style may need, so which fields are
 * filled depends on the kind of row: picture set, cover images, video, music with lyrics, or ad.
 * Nested beans model the small url or src objects. Only the picture bean is Serializable, so a
 * picture set can be handed to another screen. Every member is a getter, so the data is read-only
 * after parsing.
 */
package com.garritia.vifi.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页新闻列表（/tripapi/cms/homeList）：{"info":[InfoBean...]}。
 */
public class NewsHomeBean {

    /**
     * Null unless the parsed JSON supplies an info array.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * 一条首页内容；viewType（1-8）决定它在首页列表中的样式。
     */
    public static class InfoBean {
        private String id;
        /**
         * A primitive, so a row without viewType reads 0, which lies outside the 1-8 styles.
         */
        private int viewType;
        private String title;
        private String tab_title;
        private String pubdate;
        /** 非空即为广告 */
        private String url;
        /** 广告id，上报展示和点击用 */
        private String ad_id;
        private String clickCheckUrl;
        private String redirect_url;
        /** 图集，作为 Serializable 传给图集页 */
        private ArrayList<Picture_Cover_Id_Info_Bean> picture_list_id_info;
        private List<Cover_img_list_Bean> cover_img_list;
        private String video_cover;
        /**
         * The same url bean type serves both the video file and, below, the lyrics file.
         */
        private File_Id_Info_Bean file_video_id_info;
        private String music_source;
        private String lrc_image;
        private List<Music_list_Bean> music_list;
        private String lrc_url;
        private String resource_id;
        private File_Id_Info_Bean file_words_id_info;
        /** 中间版本首页列表（ui/adapter/NewsHomeAdatper）按 category_id（2、4、7）和 pictext_type（0-2）选行样式 */
        private int category_id;
        /**
         * A primitive like category_id, so an absent value reads 0, which is one of the 0-2 styles
         * rather than a distinct "missing" value.
         */
        private int pictext_type;
        private String source;
        private String description;
        /** {"url":...}，读作 LinkedTreeMap */
        private Object picture_cover_id_info;
        private Object picture_home_id_info;
        /**
         * Same Serializable ArrayList type as picture_list_id_info.
         */
        private ArrayList<Picture_Cover_Id_Info_Bean> picture_list_home_id_info;

        public String getId() {
            return id;
        }

        public int getViewType() {
            return viewType;
        }

        public String getTitle() {
            return title;
        }

        public String getTab_title() {
            return tab_title;
        }

        public String getPubdate() {
            return pubdate;
        }

        public String getUrl() {
            return url;
        }

        public String getAd_id() {
            return ad_id;
        }

        public String getClickCheckUrl() {
            return clickCheckUrl;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public ArrayList<Picture_Cover_Id_Info_Bean> getPicture_list_id_info() {
            return picture_list_id_info;
        }

        public List<Cover_img_list_Bean> getCover_img_list() {
            return cover_img_list;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public File_Id_Info_Bean getFile_video_id_info() {
            return file_video_id_info;
        }

        public String getMusic_source() {
            return music_source;
        }

        public String getLrc_image() {
            return lrc_image;
        }

        public List<Music_list_Bean> getMusic_list() {
            return music_list;
        }

        public String getLrc_url() {
            return lrc_url;
        }

        public String getResource_id() {
            return resource_id;
        }

        public File_Id_Info_Bean getFile_words_id_info() {
            return file_words_id_info;
        }

        public int getCategory_id() {
            return category_id;
        }

        public int getPictext_type() {
            return pictext_type;
        }

        public String getSource() {
            return source;
        }

        public String getDescription() {
            return description;
        }

        public Object getPicture_cover_id_info() {
            return picture_cover_id_info;
        }

        public Object getPicture_home_id_info() {
            return picture_home_id_info;
        }

        public ArrayList<Picture_Cover_Id_Info_Bean> getPicture_list_home_id_info() {
            return picture_list_home_id_info;
        }
    }

    /**
     * 图集中的一张图片：url 为大图，origin 为列表中显示的图。
     */
    public static class Picture_Cover_Id_Info_Bean implements Serializable {
        /**
         * Fixed, so a serialized picture list still deserializes after compatible changes to this
         * class.
         */
        private static final long serialVersionUID = 1L;
        private String url;
        private String origin;
        private String name;
        private String description;

        public String getUrl() {
            return url;
        }

        public String getOrigin() {
            return origin;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * 封面图：{"src":...}
     */
    public static class Cover_img_list_Bean {
        private String src;

        public String getSrc() {
            return src;
        }
    }

    /**
     * 文件（视频、歌词）：{"url":...}
     */
    public static class File_Id_Info_Bean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * 音频条目的歌曲文件：{"url":...}
     */
    public static class Music_list_Bean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
