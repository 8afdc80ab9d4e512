package com.garritia.vifi.appModule.localBeans;

import java.io.Serializable;

/**
 * A carousel banner from local data: the app it opens and its picture's file name.
 */
public class LocalCarouselBean implements Serializable {
	/**
	 * This id is fixed. Change it only when a field change makes older serialized banners
	 * unreadable.
	 */
	private static final long serialVersionUID = 1346945503;

	private int id;
	private String resId;
	private String carouselAddr;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getCarouselAddr() {
		return carouselAddr;
	}

	public void setCarouselAddr(String carouselAddr) {
		this.carouselAddr = carouselAddr;
	}
}
