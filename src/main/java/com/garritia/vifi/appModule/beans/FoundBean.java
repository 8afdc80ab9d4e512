/*
 * Wraps a paged result of subject entries and merges or compares subject lists between two
 * results. isDataValid gates every operation: it needs success from BaseResultBean and a non-empty
 * subject list. contains and add return false or do nothing unless both this bean and the argument
 * pass that gate. Both match subjects through FoundSubjectBean equality.
 */
package com.garritia.vifi.appModule.beans;

import com.garritia.vifi.beans.base.BaseResultBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class FoundBean extends BaseResultBean {

	private static final long serialVersionUID = 225837435040318207L;

	private FoundData data;

	public FoundData getData() {
		return data;
	}

	public void setData(FoundData data) {
		this.data = data;
	}

	@Override
	public boolean isDataValid() {
		return super.isSuccess() && data != null && data.getList() != null
				&& data.getList().size() > 0;
	}

	/**
	 * A non-static inner class, so each FoundData is tied to an enclosing FoundBean instance.
	 */
	public class FoundData implements Serializable {

		private static final long serialVersionUID = 4661950554382264398L;

		private int pageNum;
		private int totalPage;
		private long totalRecord;
		private ArrayList<FoundSubjectBean> list;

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

		public long getTotalRecord() {
			return totalRecord;
		}

		public void setTotalRecord(long totalRecord) {
			this.totalRecord = totalRecord;
		}

		public ArrayList<FoundSubjectBean> getList() {
			return list;
		}

		public void setList(ArrayList<FoundSubjectBean> list) {
			this.list = list;
		}

	}

	public boolean contains(FoundBean foundBean) {
		if (foundBean != null && foundBean.isDataValid() && this.isDataValid()) {
			ArrayList<FoundSubjectBean> tSubjectBeans = foundBean.getData()
					.getList();
			ArrayList<FoundSubjectBean> cSubjectBeans = this.getData()
					.getList();
			// Returns false as soon as the current list is shorter than the incoming one, without
			// comparing any entries.
			if (cSubjectBeans.size() < tSubjectBeans.size()) {
				return false;
			} else {
				Iterator<FoundSubjectBean> iterator = tSubjectBeans.iterator();
				while (iterator.hasNext()) {
					if (cSubjectBeans.contains(iterator.next())) {
						continue;
					}
					return false;
				}
				return true;
			}
		}
		return false;
	}

	public void add(FoundBean foundBean) {
		if (foundBean != null && foundBean.isDataValid() && this.isDataValid()) {
			ArrayList<FoundSubjectBean> tSubjectBeans = foundBean.getData()
					.getList();
			ArrayList<FoundSubjectBean> cSubjectBeans = this.getData()
					.getList();
			// Each incoming subject replaces one equal entry and goes to the end: current [A,B,C]
			// with incoming [B',D] ends as [A,C,B',D]. Nothing happens when either bean is
			// invalid, so an empty current bean cannot be filled this way.
			for (FoundSubjectBean tFoundSubjectBean : tSubjectBeans) {
				if (cSubjectBeans.contains(tFoundSubjectBean)) {

					cSubjectBeans.remove(tFoundSubjectBean);
				}
				cSubjectBeans.add(tFoundSubjectBean);
			}
		}
	}

	/**
	 * 获取当前是否是本地死数据
	 */
	public boolean isLocalData() {
		// Reads the flag from the first app of the first subject. Call it only after isDataValid,
		// since a null data or an empty subject list throws here.
		boolean isLocal = false;
		if (getData().getList().get(0).getAppList().size() > 0) {
			isLocal = getData().getList().get(0).getAppList().get(0)
					.isLocalData();
		}
		return isLocal;
	}
}
