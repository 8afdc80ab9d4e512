/*
 * Holds a parsed result whose payload is one CartoonInfoData record: a few string fields plus a
 * list of CartoonInfoItemData entries, each a flat record of an int id and five strings. Callers
 * reach the entries through getData().getMangaList(). isDataValid() is the one check that the
 * success flag, the payload and the list are all present before that chain is used.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.beans.base.BaseResultBean;

import java.util.ArrayList;

public class CartonnInfo_DataBean extends BaseResultBean {

	/**
	 * Fixed serialization id; changing it stops instances serialized under the old value from
	 * deserializing.
	 */
	private static final long serialVersionUID = -128867922262551061L;

	/**
	 * Null until setData is called, which isDataValid checks before anything reads it.
	 */
	private CartoonInfoData data;

	public CartoonInfoData getData() {
		return data;
	}

	public void setData(CartoonInfoData data) {
		this.data = data;
	}
	
	/**
	 * Static nested, so instances need no enclosing bean and can be created on their own.
	 */
	public static class CartoonInfoData  {
		/**
		 * String fields start as empty strings, so their getters return "" rather than null unless
		 * a setter is given null.
		 */
		private String apkAddr = ""; // 播放链接地址
		private String downloadUrl = ""; //  应用下载地址
		private String periodicalId = ""; //  期刊ID
		private String picAddr = ""; //  期刊封面url logo
		private String title = ""; // 期刊标题 名称
		/**
		 * Has no initializer, so it stays null until setMangaList is called.
		 */
		private ArrayList<CartoonInfoItemData> mangaList;

		public String getApkAddr() {
			return apkAddr;
		}
		public void setApkAddr(String apkAddr) {
			this.apkAddr = apkAddr;
		}
		public String getDownloadUrl() {
			return downloadUrl;
		}
		public void setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}
		public String getPeriodicalId() {
			return periodicalId;
		}
		public void setPeriodicalId(String periodicalId) {
			this.periodicalId = periodicalId;
		}
		public String getPicAddr() {
			return picAddr;
		}
		public void setPicAddr(String picAddr) {
			this.picAddr = picAddr;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public ArrayList<CartoonInfoItemData> getMangaList() {
			return mangaList;
		}
		public void setMangaList(ArrayList<CartoonInfoItemData> mangaList) {
			this.mangaList = mangaList;
		}
		
		
		/**
		 * Static nested as well, so list entries can be built without a CartoonInfoData instance.
		 */
		public static class CartoonInfoItemData{
			
			/**
			 * Defaults to 0 when never set.
			 */
			private int  id;
			private String oneFamous = "";
			private String picAddr = "";
			private String riverLink = "";
			private String title = "";
			private String videoAddr = "";
			public int getId() {
				return id;
			}
			
			public void setId(int id) {
				this.id = id;
			}
			
			public String getOneFamous() {
				return oneFamous;
			}
			public void setOneFamous(String oneFamous) {
				this.oneFamous = oneFamous;
			}
			public String getPicAddr() {
				return picAddr;
			}
			public void setPicAddr(String picAddr) {
				this.picAddr = picAddr;
			}
			public String getRiverLink() {
				return riverLink;
			}
			public void setRiverLink(String riverLink) {
				this.riverLink = riverLink;
			}
			public String getTitle() {
				return title;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public String getVideoAddr() {
				return videoAddr;
			}
			public void setVideoAddr(String videoAddr) {
				this.videoAddr = videoAddr;
			}
			
			
			
		}
		
		
		
		
		
		
	}

	@Override
	public boolean isDataValid() {
		// An empty but non-null manga list still counts as valid, so callers must handle zero
		// entries.
		return isSuccess() && data != null && data.getMangaList() != null;
	}
	
	
	
}
