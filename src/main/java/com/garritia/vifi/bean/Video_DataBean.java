/*
 * Holds the current video period response: a code string and VideoList data. The data has the
 * previous-period header and the list of videos. Each Video carries descriptive fields plus an
 * extendField JSON string that getExtendFieldObj turns into an ExtendField. Every nested class is
 * an inner class, so each instance keeps a hidden reference to its outer object. Java
 * serialization of a Video therefore also writes the VideoList and Video_DataBean it was created
 * from. That chain is why all five levels implement Serializable.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.tools.Parse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频(本期)接口返回的数据：code + data{preVol, videoList}
 * The inner classes are non-static (callers write bean.new VideoList(), video.new ExtendField())
 * and Serializable, because a Vol carrying Video objects travels in an Intent.
 */
public class Video_DataBean implements Serializable {

	/**
	 * Each level has its own fixed version id, so serialized data stays readable while the fields
	 * are unchanged.
	 */
	private static final long serialVersionUID = 3215478965412301L;

	private String code;
	private VideoList data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public VideoList getData() {
		return data;
	}

	public void setData(VideoList data) {
		this.data = data;
	}

	public class VideoList implements Serializable {

		private static final long serialVersionUID = 3215478965412302L;

		/**
		 * Describes a period with an id, number, tag string and picture address. The fields match
		 * LocalVol's, except that the id here is an int.
		 */
		private PreVol preVol;// 往期信息
		private ArrayList<Video> videoList;// 本期视频

		public PreVol getPreVol() {
			return preVol;
		}

		public void setPreVol(PreVol preVol) {
			this.preVol = preVol;
		}

		public ArrayList<Video> getVideoList() {
			return videoList;
		}

		public void setVideoList(ArrayList<Video> videoList) {
			this.videoList = videoList;
		}

		/** 视频期信息 */
		public class PreVol implements Serializable {

			private static final long serialVersionUID = 3215478965412303L;

			private int id;// 期ID
			private String num;// 期号
			/**
			 * Split with the escaped regex "\\|", because a bare "|" breaks the string between
			 * every character.
			 */
			private String content;// 标签，以"|"分隔
			private String picAddr;// 期图片地址

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getNum() {
				return num;
			}

			public void setNum(String num) {
				this.num = num;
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

		/** 单个视频 */
		public class Video implements Serializable {

			private static final long serialVersionUID = 3215478965412304L;

			private String name;// 视频名称
			private String num;// 视频编号
			/**
			 * Stored as an int, so an unset type reads as 0, which matches none of the listed
			 * codes.
			 */
			private int type;// 视频类型 10电影 20电视剧 30节目 40/50游戏
			private String subType;// 二级分类
			private String picAddr;// 图片地址
			private String fileAddr;// 视频地址
			private String apkAddr;// 应用下载地址
			private String director;// 导演
			private String duration;// 时长
			/**
			 * Kept as a string, so parsing is left to callers. Only the leading yyyy-MM-dd part is
			 * fixed by the note, so read that part before parsing.
			 */
			private String startTime;// 上映时间 yyyy-MM-dd...
			private String synopsis;// 简介
			private String oneFamous;// 名言
			/**
			 * Kept as the raw string. getExtendFieldObj parses it on demand, and each call parses
			 * again because nothing is cached.
			 */
			private String extendField;// 扩展字段(json字符串)

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getNum() {
				return num;
			}

			public void setNum(String num) {
				this.num = num;
			}

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public String getSubType() {
				return subType;
			}

			public void setSubType(String subType) {
				this.subType = subType;
			}

			public String getPicAddr() {
				return picAddr;
			}

			public void setPicAddr(String picAddr) {
				this.picAddr = picAddr;
			}

			public String getFileAddr() {
				return fileAddr;
			}

			public void setFileAddr(String fileAddr) {
				this.fileAddr = fileAddr;
			}

			public String getApkAddr() {
				return apkAddr;
			}

			public void setApkAddr(String apkAddr) {
				this.apkAddr = apkAddr;
			}

			public String getDirector() {
				return director;
			}

			public void setDirector(String director) {
				this.director = director;
			}

			public String getDuration() {
				return duration;
			}

			public void setDuration(String duration) {
				this.duration = duration;
			}

			public String getStartTime() {
				return startTime;
			}

			public void setStartTime(String startTime) {
				this.startTime = startTime;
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

			public String getExtendField() {
				return extendField;
			}

			public void setExtendField(String extendField) {
				this.extendField = extendField;
			}

			/** 解析扩展字段，null/""/错误的json返回null */
			public ExtendField getExtendFieldObj(String extendField_str) {
				// The null and empty checks run first, so Parse is never given an empty string.
				if (extendField_str == null || "".equals(extendField_str)) {
					return null;
				}
				// Handing a malformed string to Parse.getDataFromJson gives null.
				return Parse.getDataFromJson(extendField_str, ExtendField.class);
			}

			/** 扩展字段 */
			public class ExtendField implements Serializable {

				private static final long serialVersionUID = 3215478965412305L;

				/**
				 * Every value, including score and downloadCount, is a string. Numeric use needs
				 * parsing plus a check for null or malformed text.
				 */
				private String score;// 评分
				private String label;// 3D/IMAX
				private String developer;// 开发商
				private String publisher;// 发行商
				private String downloadCount;// 下载次数
				private String downloadUrl;// 下载地址
				private String filmArea;// 地区
				private String starring;// 主演
				private String playPlatform;// 播出平台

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

				public String getDeveloper() {
					return developer;
				}

				public void setDeveloper(String developer) {
					this.developer = developer;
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

				public String getPlayPlatform() {
					return playPlatform;
				}

				public void setPlayPlatform(String playPlatform) {
					this.playPlatform = playPlatform;
				}
			}
		}
	}
}
