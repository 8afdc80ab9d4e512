/*
 * Holds one page of past video periods: a code string, then Video_data with the page number, page
 * count, record count and a list of Vol. Each Vol holds a number, a tag string, a picture address
 * and its videos. Vol reuses Video_DataBean's Video type, so past and current periods expose the
 * same video fields. Serializing a Vol carries its enclosing Video_data and Video_Period_Bean.
 * Each Video in its list carries its own VideoList and Video_DataBean.
 */
package com.garritia.vifi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 往期视频接口返回的数据：code + data{pageNum, totalPage, totalRecord, list[Vol]}
 * Inner classes are non-static (callers write bean.new Video_data(), data.new Vol()); a Vol is
 * passed in an Intent, so the chain is Serializable.
 */
public class Video_Period_Bean implements Serializable {

	private static final long serialVersionUID = 4512369874521401L;

	private String code;
	private Video_data data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Video_data getData() {
		return data;
	}

	public void setData(Video_data data) {
		this.data = data;
	}

	public class Video_data implements Serializable {

		private static final long serialVersionUID = 4512369874521402L;

		private int pageNum;// 当前页
		private int totalPage;// 总页数
		/**
		 * Counts periods over all pages, while list holds this page only.
		 */
		private int totalRecord;// 总条数
		private ArrayList<Vol> list;// 期列表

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

		public int getTotalRecord() {
			return totalRecord;
		}

		public void setTotalRecord(int totalRecord) {
			this.totalRecord = totalRecord;
		}

		public ArrayList<Vol> getList() {
			return list;
		}

		public void setList(ArrayList<Vol> list) {
			this.list = list;
		}

		/** 一期视频 */
		public class Vol implements Serializable {

			private static final long serialVersionUID = 4512369874521403L;

			private String num;// 期号
			/**
			 * Split with "\\|", since String.split treats a bare "|" as a regex that matches
			 * between every character.
			 */
			private String content;// 标签，以"|"分隔
			private String picAddr;// 期图片地址
			/**
			 * ImageAdapter uses this list as its pages and sends the Vol with a poster's index.
			 * The index into this list is therefore what links a poster to its video.
			 */
			private ArrayList<Video_DataBean.VideoList.Video> videoList;// 该期视频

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

			public ArrayList<Video_DataBean.VideoList.Video> getVideoList() {
				return videoList;
			}

			public void setVideoList(ArrayList<Video_DataBean.VideoList.Video> videoList) {
				this.videoList = videoList;
			}
		}
	}
}
