/*
 * Local JSON shape for a game or software page: titled app groups in operation, a plain app list
 * in list, and banner entries in carousel. ExchangeTools reads only the first two operations.
 */
package com.garritia.vifi.appModule.localBeans;

import java.io.Serializable;
import java.util.List;

public class LocalCommonBean implements Serializable {
	private static final long serialVersionUID = 1346945502;

	private List<LocalOperation> operation;
	private List<LocalDetailBean> list;
	/**
	 * Each entry becomes a banner whose picture folder depends on the type passed to
	 * ExchangeTools.createCommonBean.
	 */
	private List<LocalCarouselBean> carousel;

	public List<LocalOperation> getOperation() {
		return operation;
	}

	public void setOperation(List<LocalOperation> operation) {
		this.operation = operation;
	}

	public List<LocalDetailBean> getList() {
		return list;
	}

	public void setList(List<LocalDetailBean> list) {
		this.list = list;
	}

	public List<LocalCarouselBean> getCarousel() {
		return carousel;
	}

	public void setCarousel(List<LocalCarouselBean> carousel) {
		this.carousel = carousel;
	}

	@Override
	public String toString() {
		return "AppDtaBean [operation = " + operation + ", list = " + list
				+ ", carousel = " + carousel + "]";
	}

}
