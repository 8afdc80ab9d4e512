/*
 * Response model for a cartoon listing. The outer bean extends BaseResultBean and carries one
 * CartoonInfoData, which holds periodical-level fields (title, picture, download and apk
 * addresses, periodical id) and a list of CartoonInfoItemData entries, each with an int id and
 * text and address fields. isDataValid combines the base success check with null checks, so a
 * caller that sees true can use getData().getMangaList() without null checks. String fields
 * default to "" so unset values read as empty, while mangaList has no default.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.beans.base.BaseResultBean;

import java.util.ArrayList;

/**
 * 漫画信息
 */
public class CartonnInfoDataBean extends BaseResultBean {

	private static final long			serialVersionUID	= -128867922262551061L;

	private CartoonInfoData				data;

	public CartoonInfoData getData() {
		return data;
	}

	public void setData(CartoonInfoData data) {
		this.data = data;
	}

	@Override
	public boolean isDataValid() {
		// Valid only when the base reports success, data is present and mangaList is non-null; an
		// empty list still counts as valid.
		return isSuccess() && data != null && data.getMangaList() != null;
	}

	/**
	 * Static nested classes, so they can be created without an enclosing CartonnInfoDataBean
	 * instance.
	 */
	public static class CartoonInfoData {
		private String						apkAddr				= "";
		private String						downloadUrl			= "";
		private String						periodicalId		= "";
		private String						picAddr				= "";
		private String						title				= "";
		/**
		 * No default value; null until setMangaList is called, which isDataValid checks.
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

		public static class CartoonInfoItemData {
			/**
			 * Defaults to 0 when never set.
			 */
			private int							id;
			private String						oneFamous			= "";
			private String						picAddr				= "";
			private String						riverLink			= "";
			private String						title				= "";
			private String						videoAddr			= "";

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

}
