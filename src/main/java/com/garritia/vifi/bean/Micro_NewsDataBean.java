/*
 * Serves only as a namespace: the outer class and Data declare no fields. The usable type is
 * Data.AddData, one micro-news item whose picList holds picture entries, each pairing a thumbnail
 * address with a full-size address. Only PicList implements Serializable, so a picture list can go
 * into a Bundle or Intent while an AddData cannot be serialized.
 */
package com.garritia.vifi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 微新闻条目的类型：Data.AddData = {"title","content","comeFrom","picList":[{"thumbnailAddr","picAddr"}]}
 */
public class Micro_NewsDataBean {

	public static class Data {

		public static class AddData {
			private String title;// 标题
			private String content;// 内容
			private String comeFrom;// 来源
			/**
			 * The list can be null as well as empty, so callers need both checks before indexing
			 * it.
			 */
			private ArrayList<PicList> picList;// 图片(0-6张)

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public String getComeFrom() {
				return comeFrom;
			}

			public void setComeFrom(String comeFrom) {
				this.comeFrom = comeFrom;
			}

			public ArrayList<PicList> getPicList() {
				return picList;
			}

			public void setPicList(ArrayList<PicList> picList) {
				this.picList = picList;
			}

			public static class PicList implements Serializable {

				/**
				 * A fixed version id for PicList's serialized form, so stored or passed picture
				 * entries stay readable while the fields are unchanged.
				 */
				private static final long serialVersionUID = 4415236987401L;

				private String thumbnailAddr;// 缩略图地址
				private String picAddr;// 大图地址

				public String getThumbnailAddr() {
					return thumbnailAddr;
				}

				public void setThumbnailAddr(String thumbnailAddr) {
					this.thumbnailAddr = thumbnailAddr;
				}

				public String getPicAddr() {
					return picAddr;
				}

				public void setPicAddr(String picAddr) {
					this.picAddr = picAddr;
				}
			}
		}
	}
}
