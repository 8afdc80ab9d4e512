/*
 * Holds one micro-news page: a code string, plus data carrying the page number, page count and
 * item list. equals and hashCode both come from Parse.ObjectToString applied to the whole bean.
 * That keeps the two consistent with each other, and both change whenever any nested field
 * changes.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.tools.Parse;

import java.util.ArrayList;

/**
 * 微新闻分页接口返回：{"code":"SUCCESS","data":{"pageNum","totalPage","list":[AddData...]}}
 * equals compares the whole content, so a refreshed page can be told from the cached one.
 */
public class Micro_News_PageDataBean {

	private String code;
	private PageData data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public PageData getData() {
		return data;
	}

	public void setData(PageData data) {
		this.data = data;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// instanceof lets a subclass instance through. Its rendered string then decides the
		// result.
		if (!(o instanceof Micro_News_PageDataBean)) {
			return false;
		}
		// Both sides are rendered on every call, so comparing large pages costs two full
		// conversions each time.
		return Parse.ObjectToString(this).equals(Parse.ObjectToString(o));
	}

	@Override
	public int hashCode() {
		// The hash is recomputed from current content on every call. A bean changed after being
		// stored as a HashMap key or HashSet element is no longer found there.
		return Parse.ObjectToString(this).hashCode();
	}

	public static class PageData {
		private int pageNum;// 当前页
		private int totalPage;// 总页数
		private ArrayList<Micro_NewsDataBean.Data.AddData> list;// 微新闻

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

		public ArrayList<Micro_NewsDataBean.Data.AddData> getList() {
			return list;
		}

		public void setList(ArrayList<Micro_NewsDataBean.Data.AddData> list) {
			this.list = list;
		}
	}
}
