/*
 * Carries one image's resource id, URL and optional description across Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * resId, url, describe, then the flag as one byte. A Parcel is read strictly in sequence, so any
 * reordering shifts every value after it.
 */
package com.garritia.vifi.appModule.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片bean类
 */
public class NetworkImageBean implements Parcelable {

	public static final String IMAGE_BEAN = "image_bean";

	/**
	 * isLocalPic is written to the parcel, so a copy made from a parcel keeps this value.
	 */
	private boolean isLocalPic = false;// 默认为在线图片

	private int resId;
	private String url;
	private String describe;

	

	/**
	 * The description defaults to an empty string rather than null.
	 */
	public NetworkImageBean(int resId, String url) {
		this(resId, url, "");
	}

	public NetworkImageBean(int resId, String url, String describe) {
		this.resId = resId;
		this.url = url;
		this.describe = describe;
	}

	/**
	 * Chains to the three-argument constructor, so describe ends up as an empty string.
	 */
	public NetworkImageBean(int resId, String url, boolean isLocalPic) {
		this(resId, url, "");
		this.resId = resId;
		this.url = url;
		this.isLocalPic =isLocalPic;
	}

	public boolean isLocalPic() {
		return isLocalPic;
	}

	public void setLocalPic(boolean isLocalPic) {
		this.isLocalPic = isLocalPic;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	/**
	 * 0 reports that the parcel holds no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(resId);
		dest.writeString(url);
		dest.writeString(describe);
		// The boolean travels as byte 1 or 0, and the reading constructor treats any non-zero byte
		// as true.
		dest.writeByte((byte) (isLocalPic ? 1 : 0));
	}

	public NetworkImageBean(Parcel in) {
		resId = in.readInt();
		url = in.readString();
		describe = in.readString();
		isLocalPic = in.readByte() != 0;
	}

	public static final Parcelable.Creator<NetworkImageBean> CREATOR = new Creator<NetworkImageBean>() {

		@Override
		public NetworkImageBean[] newArray(int size) {
			return new NetworkImageBean[size];
		}

		@Override
		public NetworkImageBean createFromParcel(Parcel source) {
			return new NetworkImageBean(source);
		}
	};
}
