/*
 * Maps the local video period list into objects. Each LocalVol carries an id, a number, a tag
 * string, a picture file name and the resource ids of its videos. The nested classes are inner
 * rather than static, so creating one needs an enclosing instance. Serializing one also writes its
 * enclosing objects, which is why every level implements Serializable.
 */
package com.garritia.vifi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 本地(车载盒子)视频期列表json对象：/res/video/list.json 的数组包成 {"localVols":[...]}，最新的一期在前
 */
public class VideoLocalVolJsonBean implements Serializable {

	private static final long serialVersionUID = -2564856278602L;
	private List<LocalVol> localVols;

	public List<LocalVol> getLocalVols() {
		return localVols;
	}

	public void setLocalVols(List<LocalVol> localVols) {
		this.localVols = localVols;
	}

	/** 一期视频 */
	public class LocalVol implements Serializable {
		private static final long serialVersionUID = -29578994564602L;
		/**
		 * A long here, whereas Video_DataBean's PreVol id is an int. Converting between them
		 * truncates any value above Integer.MAX_VALUE.
		 */
		private long id;// 期ID
		private String num;// 期号
		/**
		 * String.split takes a regex, so split on "\\|". A bare "|" splits between every
		 * character: "a|b".split("|") gives a, |, b.
		 */
		private String content;// 标签，以"|"分隔
		private String picAddr;// 期图片文件名
		private List<LocalVideoOfVol> contentList;// 本期的视频

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getPicAddr() {
			return picAddr;
		}

		public void setPicAddr(String picAddr) {
			this.picAddr = picAddr;
		}

		public List<LocalVideoOfVol> getContentList() {
			return contentList;
		}

		public void setContentList(List<LocalVideoOfVol> contentList) {
			this.contentList = contentList;
		}

		/** 期中一个视频的资源号 */
		public class LocalVideoOfVol implements Serializable {
			private static final long serialVersionUID = -96348517895402L;
			/**
			 * The ResID string is the only link from a period to one of its videos.
			 */
			private String resId;// 机卡资源ResID

			public String getResId() {
				return resId;
			}

			public void setResId(String resId) {
				this.resId = resId;
			}
		}
	}
}
