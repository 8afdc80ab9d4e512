/*
 * Models a list of local video entries. Each entry carries descriptive text fields and an
 * extension JSON string that is parsed into a nested field map as soon as it is set. Parsing goes
 * through Parse.getDataFromJson, both from setExtendField, which stores the result, and from
 * getExtendFieldMap, which parses whatever string it is given. The outer bean, LocalVideo and
 * ExtendFieldMap are all Serializable, and the two inner types are non-static, so each is bound to
 * an enclosing instance.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.tools.Parse;

import java.io.Serializable;
import java.util.List;

/**
 * 本地视频json对象
 */
public class VideoLocalVideoJsonBean implements Serializable{

	private static final long serialVersionUID = -2564856278601L;
	/**
	 * The getter returns and the setter stores this same list reference, so changes made through
	 * either side are shared.
	 */
	private List<LocalVideo> localVideos;

	public List<LocalVideo> getLocalVideos() {
		return localVideos;
	}

	public void setLocalVideos(List<LocalVideo> localVideos) {
		this.localVideos = localVideos;
	}

	/**
	 * LocalVideo is a non-static inner class of a Serializable outer class, so serializing one
	 * entry also writes its enclosing VideoLocalVideoJsonBean through the hidden outer reference.
	 */
	public class LocalVideo implements Serializable {
		private static final long serialVersionUID = -29578994564601L;
		private long id;// 本地视频ID
		private String volId; // 视频专辑ID
		private String name;// 视频名称
		private long type;// 视频类型
		private String subType;// 视频的二级分类
		/**
		 * Starts as an empty string, while the other string fields start null, so reading it
		 * before any set gives an empty string rather than null.
		 */
		private String picAddr = "";// 视频图片服务器地址
		private String fileAddr;// 视频内容地址
		private String synopsis;// 视频简介
		private String oneFamous;// 视频名言
		private String director;// 视频导演
		private String startTime;// 视频发布时间
		private String duration;// 视频时长
		private String resId;// 机卡资源ResID
		private String applyResId;// 应用MD5
		private String applyName;// 应用名称
		private String extendField;// 扩展字段

		/**
		 * Cached parse of extendField, set by setExtendField; null when that string is null or
		 * empty.
		 */
		private ExtendFieldMap extendFieldMap;

		public String getApplyResId() {
			return applyResId;
		}

		public void setApplyResId(String applyResId) {
			this.applyResId = applyResId;
		}

		public String getApplyName() {
			return applyName;
		}

		public void setApplyName(String applyName) {
			this.applyName = applyName;
		}

		public String getResId() {
			return resId;
		}

		public void setResId(String resId) {
			this.resId = resId;
		}

		public String getExtendField() {
			return extendField;
		}

		public void setExtendField(String extendField) {
			// A null or empty string clears the cached map instead of being parsed, and any other
			// value is parsed. The map is assigned before the raw string is stored, so both
			// reflect the same input once this returns.
			if (extendField == null || "".equals(extendField)) {
				setExtendFieldMap(null);
			}else {
				setExtendFieldMap(Parse.getDataFromJson(extendField, ExtendFieldMap.class));
			}
			this.extendField = extendField;
		}

		public ExtendFieldMap getExtendFieldMap(String extendField_str) {
			// Parses the argument on every call and neither reads nor updates the cached
			// extendFieldMap field, so the result can differ from the map built by setExtendField.
			ExtendFieldMap map = Parse.getDataFromJson(extendField_str, ExtendFieldMap.class);
			return map;
		}

		public void setExtendFieldMap(ExtendFieldMap map) {
			this.extendFieldMap = map;
		}

		public String getDirector() {
			return director;
		}

		public void setDirector(String director) {
			this.director = director;
		}

		public String getVolId() {
			return volId;
		}

		public void setVolId(String volId) {
			this.volId = volId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPicAddr() {
			return picAddr;
		}

		public void setPicAddr(String picAddr) {
			this.picAddr = picAddr;
		}

		public long getType() {
			return type;
		}

		public void setType(long type) {
			this.type = type;
		}

		public String getFileAddr() {
			return fileAddr;
		}

		public void setFileAddr(String fileAddr) {
			this.fileAddr = fileAddr;
		}

		public String getSynopsis() {
			return synopsis;
		}

		public void setSynopsis(String synopsis) {
			this.synopsis = synopsis;
		}

		public String getOneFamous() {
			return oneFamous;
		}

		public void setOneFamous(String oneFamous) {
			this.oneFamous = oneFamous;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getSubType() {
			return subType;
		}

		public void setSubType(String subType) {
			this.subType = subType;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		/**
		 * Holds the parsed extension values, all kept as strings, so numeric-looking entries such
		 * as score or downloadCount are not converted here.
		 */
		public class ExtendFieldMap implements Serializable {
			private static final long serialVersionUID = -96348517895401L;

			private String score;
			private String label;
			private String developer;
			private String publisher;
			private String downloadCount;
			private String downloadUrl;
			private String filmArea;
			private String starring;
			private String playPlatform;

			public String getPlayPlatform() {
				return playPlatform;
			}

			public void setPlayPlatform(String playPlatform) {
				this.playPlatform = playPlatform;
			}

			public String getFilmArea() {
				return filmArea;
			}

			public void setFilmArea(String filmArea) {
				this.filmArea = filmArea;
			}

			public String getStarring() {
				return starring;
			}

			public void setStarring(String starring) {
				this.starring = starring;
			}

			public String getScore() {
				return score;
			}

			public void setScore(String score) {
				this.score = score;
			}

			public String getLabel() {
				return label;
			}

			public void setLabel(String label) {
				this.label = label;
			}

			public String getPublisher() {
				return publisher;
			}

			public void setPublisher(String publisher) {
				this.publisher = publisher;
			}

			public String getDownloadCount() {
				return downloadCount;
			}

			public void setDownloadCount(String downloadCount) {
				this.downloadCount = downloadCount;
			}

			public String getDownloadUrl() {
				return downloadUrl;
			}

			public void setDownloadUrl(String downloadUrl) {
				this.downloadUrl = downloadUrl;
			}

			public String getDeveloper() {
				return developer;
			}

			public void setDeveloper(String developer) {
				this.developer = developer;
			}
		}
	}
}
