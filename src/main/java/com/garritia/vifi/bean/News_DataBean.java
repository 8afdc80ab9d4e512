/*
 * Holds one page of news headlines: a code string plus News_Data with the page number, page count
 * and Items. Each item has an id, title, summary and thumbnail file name. As in the micro-news
 * page holder, equals and hashCode render the whole bean through Parse.ObjectToString and then
 * compare or hash that string, which keeps the two consistent.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.tools.Parse;

import java.util.ArrayList;

/**
 * 新闻列表接口返回：{"code":"SUCCESS","data":{"pageNum","totalPage","items":[{"id","title","summary","picUrl"}]}}
 * equals compares the whole content, so a refreshed page can be told from the cached one.
 */
public class News_DataBean {

	private String code;
	private News_Data data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public News_Data getData() {
		return data;
	}

	public void setData(News_Data data) {
		this.data = data;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// instanceof admits subclasses. The rendered strings then decide the result.
		if (!(o instanceof News_DataBean)) {
			return false;
		}
		// The field values decide, not identity: two beans built separately from the same response
		// are equal when their rendered strings match.
		return Parse.ObjectToString(this).equals(Parse.ObjectToString(o));
	}

	@Override
	public int hashCode() {
		// Recomputed from current content on each call. Changing a bean while it is held as a
		// HashMap key or HashSet element strands it there.
		return Parse.ObjectToString(this).hashCode();
	}

	public static class News_Data {
		private int pageNum;// 当前页
		private int totalPage;// 总页数
		private ArrayList<Items> items;// 新闻条目

		public int getPageNum() {
			return pageNum;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public int getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(int totalPage) {
			this.totalPage = totalPage;
		}

		public ArrayList<Items> getItems() {
			return items;
		}

		public void setItems(ArrayList<Items> items) {
			this.items = items;
		}

		public static class Items {
			private int id;// 新闻ID
			private String title;// 标题
			private String summary;// 摘要
			private String picUrl;// 缩略图文件名

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getSummary() {
				return summary;
			}

			public void setSummary(String summary) {
				this.summary = summary;
			}

			public String getPicUrl() {
				return picUrl;
			}

			public void setPicUrl(String picUrl) {
				this.picUrl = picUrl;
			}
		}
	}
}
