/*
 * Converts beans parsed from the local server's JSON (the Local* types) into the bean types the
 * app uses for cloud data, so screens can show either source. Each built wrapper gets code
 * "SUCCESS". Relative file names become full addresses by prefixing LoadLocalManager.LOCAL_IP and
 * a fixed resource folder. Per-app files sit under APK_ADDR plus resId, and every converted
 * DetailBean is flagged as local data. A null top-level argument gives a null result, except in
 * the String overload of createDetailBean.
 */
package com.garritia.vifi.appModule.localBeans;

import com.garritia.vifi.appModule.beans.BannerBean;
import com.garritia.vifi.appModule.beans.CommonAppBean;
import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.appModule.beans.FoundBean;
import com.garritia.vifi.appModule.beans.FoundSubjectBean;
import com.garritia.vifi.appModule.beans.OperationBean;
import com.garritia.vifi.appModule.beans.RecommendBean;
import com.garritia.vifi.connection.LoadLocalManager;
import com.garritia.vifi.tools.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class ExchangeTools {
	//精品游戏
	public static final int GAME = 1;
	//精品软件
	public static final int CHOINESS = 2;

	/**
	 * getResAddr appends resId and "/" to this base. For example, resId "abc" with apkAddr "a.apk"
	 * gives LOCAL_IP + "/res/app/apk/abc/a.apk".
	 */
	private static final String APK_ADDR = LoadLocalManager.LOCAL_IP
			+ "/res/app/apk/";
	private static final String FONDD_PIC_ADDR = LoadLocalManager.LOCAL_IP
			+ "/res/app/find/pic/";
	private static final String CHOINESS_PIC_ADDR = LoadLocalManager.LOCAL_IP
			+ "/res/app/refinement/pic/";
	private static final String GAME_PIC_ADDR = LoadLocalManager.LOCAL_IP
			+ "/res/app/game/pic/";

	/**
	 * Builds a single page holding all subjects: pageNum and totalPage are both 1 and totalRecord
	 * is the array length, so 3 subjects give 1, 1 and 3. Subject pictures resolve under the find
	 * folder, and each app goes through createDetailBean.
	 */
	public static FoundBean createFoundBean(LocalSubjectBean[] array) {
		if (array != null) {
			FoundBean bean = new FoundBean();
			bean.setCode("SUCCESS");
			// FoundData is an inner, non-static class, so it has to be created through the outer
			// bean instance.
			bean.setData(bean.new FoundData());
			FoundBean.FoundData data = bean.getData();

			ArrayList<FoundSubjectBean> sBeans = new ArrayList<FoundSubjectBean>();
			for (LocalSubjectBean sB : array) {
				FoundSubjectBean foundSB = new FoundSubjectBean();

				ArrayList<DetailBean> dBeans = new ArrayList<DetailBean>();
				for (LocalDetailBean dB : sB.getApplyList()) {
					dBeans.add(ExchangeTools.createDetailBean(dB));
				}

				foundSB.setAppList(dBeans);
				foundSB.setId(sB.getId());
				foundSB.setSubjectDesc(sB.getSubjectDesc());
				foundSB.setSubjectName(sB.getSubjectName());
				foundSB.setSubjectPicAddr(FONDD_PIC_ADDR
						+ sB.getSubjectPicAddr());

				sBeans.add(foundSB);
			}
			data.setList(sBeans);
			data.setPageNum(1);
			data.setTotalPage(1);
			data.setTotalRecord(array.length);

			return bean;
		} else
			return null;
	}

	/**
	 * Builds a game or software page. The first two operations fill oplistOne and oplistTwo, the
	 * plain list becomes otList, and carousel entries become banners. type only selects the banner
	 * picture folder. Any value other than GAME or CHOINESS produces no banners and leaves an
	 * empty, non-null banner list.
	 */
	public static CommonAppBean createCommonBean(LocalCommonBean lCommonBean,
			int type) {
		CommonAppBean commonBean = null;

		if (lCommonBean == null)
			commonBean = null;
		else {
			CommonAppBean.CommonData data = new CommonAppBean.CommonData();
			commonBean = new CommonAppBean();
			commonBean.setCode("SUCCESS");
			commonBean.setData(data);

			ArrayList<BannerBean> bannerList = new ArrayList<BannerBean>();
			data.setBannerlist(bannerList);

			// With fewer than two operations, the missing slots stay unset; only indexes 0 and 1
			// are read, so any further operations are dropped.
			if (lCommonBean.getOperation().size() > 0)
				data.setOplistOne(ExchangeTools
						.createOperationBean(lCommonBean.getOperation().get(0)));
			if (lCommonBean.getOperation().size() > 1)
				data.setOplistTwo(ExchangeTools
						.createOperationBean(lCommonBean.getOperation().get(1)));
			// This uses the List overload, so otList carries apps but no title.
			data.setOtList(ExchangeTools
					.createOperationBean(lCommonBean.getList()));

			BannerBean basnnerBean = null;
			for (LocalCarouselBean cB : lCommonBean.getCarousel()) {
				basnnerBean = null;

				if (type == GAME)
					basnnerBean = ExchangeTools.createBannerBean(cB, GAME_PIC_ADDR);
				else if (type == CHOINESS)
					basnnerBean = ExchangeTools.createBannerBean(cB,
							CHOINESS_PIC_ADDR);
				if (basnnerBean != null)
					bannerList.add(basnnerBean);
			}
		}
		return commonBean;
	}

	/**
	 * The banner's app is only a stub holding resId and the local flag. The picture address joins
	 * picAddr and the carousel's file name.
	 */
	public static BannerBean createBannerBean(LocalCarouselBean lCarouselBean,
			String picAddr) {
		BannerBean bannerBean = null;
		if (lCarouselBean == null)
			bannerBean = null;
		else {
			bannerBean = new BannerBean();
			bannerBean.setApp(ExchangeTools.createDetailBean(lCarouselBean
					.getResId()));
			bannerBean.setApplyId(lCarouselBean.getResId());
			bannerBean.setId(lCarouselBean.getId());
			bannerBean.setSubjectPicAddr(picAddr
					+ lCarouselBean.getCarouselAddr());
		}
		return bannerBean;
	}

	/**
	 * Copies the title and converts applyList element by element; the app list stays null when
	 * applyList is null.
	 */
	public static OperationBean createOperationBean(LocalOperation lOperation) {
		OperationBean oBean = null;
		if (lOperation == null)
			oBean = null;
		else {
			oBean = new OperationBean();

			oBean.setAppList(ExchangeTools.createDetailBeans(lOperation
					.getApplyList()));
			oBean.setTitle(lOperation.getTitle());
		}
		return oBean;
	}

	public static OperationBean createOperationBean(
			List<LocalDetailBean> lDetailList) {
		OperationBean oBean = null;
		if (lDetailList == null)
			oBean = null;
		else {
			oBean = new OperationBean();
			oBean.setAppList(ExchangeTools.createDetailBeans(lDetailList));
		}
		return oBean;
	}

	/**
	 * Copies the plain fields and resolves the apk and icon names under the app's own folder.
	 */
	public static DetailBean createDetailBean(LocalDetailBean lDetailBean) {
		DetailBean detailBean = null;
		if (lDetailBean == null)
			detailBean = null;
		else {
			detailBean = new DetailBean();

			String parentAddr = getResAddr(lDetailBean.getResId());
			detailBean.setApkAddr(parentAddr + lDetailBean.getApkAddr());
			detailBean.setApkSize(lDetailBean.getApkSize());
			detailBean.setApplicationDesc(lDetailBean.getApplicationDesc());
			detailBean.setDownloadCount(lDetailBean.getDownloadCount());
			detailBean.setIconAddr(parentAddr + lDetailBean.getIconAddr());
			detailBean.setName(lDetailBean.getName());
			detailBean.setOneFamous(lDetailBean.getOneFamous());
			// LocalDetailBean has no popularity field, so an empty string is stored here.
			detailBean.setPopularity("");
			detailBean.setResId(lDetailBean.getResId());
			detailBean.setLocalData(true);

			// Version and versionDesc are set only when non-empty; otherwise they stay as the new
			// DetailBean has them.
			if (lDetailBean.getVersion() != null
					&& !"".equals(lDetailBean.getVersion())) {
				detailBean.setVersion(lDetailBean.getVersion());
			}
			if (lDetailBean.getVersionDesc() != null
					&& !"".equals(lDetailBean.getVersionDesc())) {
				detailBean.setVersionDesc(lDetailBean.getVersionDesc());
			}
			// A null or empty picture string leaves detailPicAddr unset; otherwise filterPicAddr
			// rewrites each name in it.
			if (lDetailBean.getDetailPicAddr() == null
					|| "".equals(lDetailBean.getDetailPicAddr())) {
			} else {
				detailBean.setDetailPicAddr(filterPicAddr(
						lDetailBean.getResId(), lDetailBean.getDetailPicAddr()));
			}
		}
		return detailBean;
	}

	/**
	 * Keeps order and size. A null element becomes a null entry, because createDetailBean returns
	 * null for it.
	 */
	public static List<DetailBean> createDetailBeans(
			List<LocalDetailBean> lDetailBeans) {
		ArrayList<DetailBean> detaiBeans = null;
		if (lDetailBeans == null)
			detaiBeans = null;
		else {
			detaiBeans = new ArrayList<DetailBean>();
			for (LocalDetailBean dB : lDetailBeans) {
				detaiBeans.add(ExchangeTools.createDetailBean(dB));
			}
		}
		return detaiBeans;
	}

	/**
	 * Wraps the converted list in RecommendData under code "SUCCESS"; this is the form
	 * AppRecommendCache stores for local data.
	 */
	public static RecommendBean createRecommendBean(
			List<LocalDetailBean> lDetailBeans) {
		RecommendBean recommendBean = null;
		if (lDetailBeans == null)
			recommendBean = null;
		else {
			List<DetailBean> detaiBeans = ExchangeTools
					.createDetailBeans(lDetailBeans);
			recommendBean = new RecommendBean();
			recommendBean.setCode("SUCCESS");
			RecommendBean.RecommendData recommendData = new RecommendBean.RecommendData();
			recommendData.setAppList(detaiBeans);
			recommendBean.setData(recommendData);
		}
		return recommendBean;
	}

	/**
	 * Builds a stub used for banners: only resId and the local flag are filled in.
	 */
	public static DetailBean createDetailBean(String resId) {
		DetailBean detailBean = new DetailBean();
		detailBean.setResId(resId);
		detailBean.setLocalData(true);
		return detailBean;
	}

	/*
	 * res/app/apk/resId/pic/1_pic.png,res/app/apk/resId/pic/3_pic.png
	 */
	private static String filterPicAddr(String resId, String srcAddr) {
		String destAddr = null;
		if (srcAddr != null) {
			// Splits the joined names with CommonTools, prefixes each with the app folder plus
			// "pic/", then joins them again. With resId "abc", the name "1_pic.png" becomes
			// LOCAL_IP + "/res/app/apk/abc/pic/1_pic.png".
			String[] strings = CommonTools.spitStringToArray(srcAddr);
			for (int i = 0; i < strings.length; i++)
				strings[i] = getResAddr(resId) + "pic/" + strings[i];
			destAddr = CommonTools.connectStrings(strings);
		}
		return destAddr;
	}

	/**
	 * Ends with "/" so callers can append a bare file name.
	 */
	private static String getResAddr(String resId) {
		StringBuilder b = new StringBuilder();
		b.append(APK_ADDR).append(resId).append("/");
		return b.toString();
	}
}
