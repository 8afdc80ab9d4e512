/*
 * Holds one page of comic periodical entries and lets pages be merged. isDataValid gates a page.
 * contains tests, by id, whether every entry of another page is already here, and add appends
 * another page's list onto this one. Both contains and add read this page's list and the other
 * page's list directly, so both pages need non-null data and list, which isDataValid confirms.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.beans.base.BaseResultBean;

import java.util.ArrayList;

/**
 * 动漫期刊列表接口返回：{"code":"SUCCESS","data":{"pageNum","totalPage","list":[{"id","periodicalId","title","content","picAddr"}]}}
 */
public class Cartoon_DataBean extends BaseResultBean {

	private static final long serialVersionUID = -3388201745162230918L;

	private CartoonData data;

	public CartoonData getData() {
		return data;
	}

	public void setData(CartoonData data) {
		this.data = data;
	}

	/**
	 * 返回码成功并且有列表
	 */
	@Override
	public boolean isDataValid() {
		// The order matters: data is tested before data.getList() is called.
		return isSuccess() && data != null && data.getList() != null;
	}

	/**
	 * 另一页的每一期(按id)都已在本列表中
	 */
	public boolean contains(Cartoon_DataBean other) {
		// This is a nested scan, so the cost is other size times own size, and an empty other page
		// returns true. For example, with own ids {1,2,3} and other ids {2,4}: 2 is found, 4 is
		// not, and the result is false.
		for (CartoonItem item : other.getData().getList()) {
			boolean found = false;
			for (CartoonItem mine : data.getList()) {
				if (mine.getId() == item.getId()) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 把另一页的期刊追加到本列表后面
	 */
	public void add(Cartoon_DataBean other) {
		// Appends without removing duplicates and leaves pageNum and totalPage as they were.
		// contains is the check that tells whether appending would repeat entries.
		data.getList().addAll(other.getData().getList());
	}

	public static class CartoonData {
		private int pageNum;// 当前页
		private int totalPage;// 总页数
		private ArrayList<CartoonItem> list;// 期刊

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

		public ArrayList<CartoonItem> getList() {
			return list;
		}

		public void setList(ArrayList<CartoonItem> list) {
			this.list = list;
		}
	}

	public static class CartoonItem {
		private int id;// 期刊ID
		private String periodicalId;// 期号
		private String title;// 标题
		private String content;// 副标题
		/**
		 * Initialised to an empty string, so a freshly created item reports "" rather than null
		 * until it is set.
		 */
		private String picAddr = "";// 封面地址

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getPeriodicalId() {
			return periodicalId;
		}

		public void setPeriodicalId(String periodicalId) {
			this.periodicalId = periodicalId;
		}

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

		public String getPicAddr() {
			return picAddr;
		}

		public void setPicAddr(String picAddr) {
			this.picAddr = picAddr;
		}
	}
}
