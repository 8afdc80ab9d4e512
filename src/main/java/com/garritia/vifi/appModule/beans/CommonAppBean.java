/*
 * Holds a result whose data carries three operation lists and a banner list, on top of the success
 * state inherited from BaseResultBean. isDataValid decides whether the payload is usable. The base
 * result must report success, and all three OperationBean fields must be set, while the banner
 * list may be absent. Equality and hashing on both levels go through the nested CommonData and
 * leave the banner list out, so two results that differ only in banners compare equal.
 */
package com.garritia.vifi.appModule.beans;

import com.garritia.vifi.beans.base.BaseResultBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonAppBean extends BaseResultBean {

	private static final long serialVersionUID = -2885072672732776639L;
	private CommonData data;

	public CommonData getData() {
		return data;
	}

	public void setData(CommonData data) {
		this.data = data;
	}

	/**
	 * Static nested, so it can be created without an enclosing CommonAppBean instance.
	 */
	public static class CommonData implements Serializable {

		private static final long serialVersionUID = -3280634032182767787L;
		private OperationBean opListOne;
		private OperationBean opListTwo;
		private ArrayList<BannerBean> bannerList;
		private OperationBean otList;
        
		public ArrayList<BannerBean> getBannerlist() {
			return bannerList;
		}

		public void setBannerlist(ArrayList<BannerBean> bannerlist) {
			this.bannerList = bannerlist;
		}

		public OperationBean getOplistOne() {
			return opListOne;
		}

		public void setOplistOne(OperationBean oplistOne) {
			this.opListOne = oplistOne;
		}

		public OperationBean getOplistTwo() {
			return opListTwo;
		}

		public void setOplistTwo(OperationBean oplistTwo) {
			this.opListTwo = oplistTwo;
		}

		public OperationBean getOtList() {
			return otList;
		}

		public void setOtList(OperationBean otList) {
			this.otList = otList;
		}

		/**
		 * Combines only the three operation lists with the usual 31-multiplier scheme; bannerList
		 * is left out, matching equals.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((opListOne == null) ? 0 : opListOne.hashCode());
			result = prime * result + ((opListTwo == null) ? 0 : opListTwo.hashCode());
			result = prime * result + ((otList == null) ? 0 : otList.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			CommonData other = (CommonData) obj;
			if (opListOne == null) {
				if (other.opListOne != null)
					return false;
			} else if (!opListOne.equals(other.opListOne))
				return false;
			if (opListTwo == null) {
				if (other.opListTwo != null)
					return false;
			} else if (!opListTwo.equals(other.opListTwo))
				return false;
			if (otList == null) {
				if (other.otList != null)
					return false;
			} else if (!otList.equals(other.otList))
				return false;
			return true;
		}
	}

	/**
	 * The banner list is not checked, so a result with a null bannerList still counts as valid,
	 * and callers must null-check getBannerlist themselves.
	 */
	@Override
	public boolean isDataValid() {
		return super.isSuccess() && data != null && data.opListOne != null
				&& data.opListTwo != null && data.otList != null;
	}

	/**
	 * Uses data alone; fields held by BaseResultBean take no part in hashing or equals here.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CommonAppBean other = (CommonAppBean) obj;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		return true;
	}

}
