/*
 * Response for image upload: the base code and message, plus a data object holding the upload
 * token and the download domain.
 */
package com.garritia.vifi.beans;

import com.garritia.vifi.beans.base.ResponseBaseBean;

/**
 * 上传图片的七牛token（/limit/upload/token）：data 里是上传凭证和下载域名。
 */
public class UpLoadImgToken_DataBean extends ResponseBaseBean {

    private UpLoadImgTokenData data;

    public UpLoadImgTokenData getData() {
        return data;
    }

    public void setData(UpLoadImgTokenData data) {
        this.data = data;
    }

    public static class UpLoadImgTokenData {
        /**
         * Both strings start empty, so a data object lacking either key yields "" rather than
         * null. The data object itself has no initializer and stays null until set.
         */
        private String uploadToken = "";
        private String domain = "";

        public String getUploadToken() {
            return uploadToken;
        }

        public void setUploadToken(String uploadToken) {
            this.uploadToken = uploadToken;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }
    }
}
