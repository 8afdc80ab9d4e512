/*
 * Holds one news article: the title, the publish time, a link to the next article, and body
 * contents as an ordered list of typed paragraphs. Each paragraph is either text or an image file
 * name. Every level implements Serializable with its own version id, because the whole object
 * graph must serialize for the bean to be put in a Bundle. ArrayList is serializable as well.
 */
package com.garritia.vifi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新闻详情接口返回：{"code":"SUCCESS","data":{"title","publishTime"(秒),"nextTitle","nextId","contents":[{"type":1文字/2图片,"value"}]}}
 * Serializable: passed to News_Info_Fragment in its arguments.
 */
public class News_Info_DataBean implements Serializable {

	private static final long serialVersionUID = 7523164895201L;

	private String code;
	private News_Info_Data data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public News_Info_Data getData() {
		return data;
	}

	public void setData(News_Info_Data data) {
		this.data = data;
	}

	public static class News_Info_Data implements Serializable {

		private static final long serialVersionUID = 7523164895202L;

		private String title;// 标题
		/**
		 * The value is in seconds, while Date and most Java time APIs take milliseconds. Multiply
		 * by 1000 first, so 1500000000 becomes 1500000000000.
		 */
		private long publishTime;// 发布时间(秒)
		private String nextTitle;// 下一条标题，没有时为""
		/**
		 * When nextTitle is empty there is no next article, and nextId should not be used to open
		 * one.
		 */
		private int nextId;// 下一条ID
		/**
		 * The list order is the order of the article's paragraphs.
		 */
		private ArrayList<Contents> contents;// 正文段落

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public long getPublishTime() {
			return publishTime;
		}

		public void setPublishTime(long publishTime) {
			this.publishTime = publishTime;
		}

		public String getNextTitle() {
			return nextTitle;
		}

		public void setNextTitle(String nextTitle) {
			this.nextTitle = nextTitle;
		}

		public int getNextId() {
			return nextId;
		}

		public void setNextId(int nextId) {
			this.nextId = nextId;
		}

		public ArrayList<Contents> getContents() {
			return contents;
		}

		public void setContents(ArrayList<Contents> contents) {
			this.contents = contents;
		}

		public static class Contents implements Serializable {

			private static final long serialVersionUID = 7523164895203L;

			private int type;// 1 文字 2 图片
			private String value;// 文字内容或图片文件名

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}
		}
	}
}
