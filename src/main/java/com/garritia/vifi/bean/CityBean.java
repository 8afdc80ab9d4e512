/*
 * Serializable tree of provinces and cities. A CityBean holds a ProvinceListBean whose dict lists
 * ProvinceBean entries, each with a name in string and a CityListBean. That CityListBean's dict
 * lists CityDetailBean entries, each with a name and a list of strings. Every nested class is
 * static and Serializable with its own serialVersionUID, so the whole tree serializes together.
 * The lists have no defaults and stay null until set.
 */
package com.garritia.vifi.bean;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable{

	private static final long serialVersionUID = 6575571960212005616L;
	private ProvinceListBean array;
	public ProvinceListBean getArray() {
		return array;
	}
	public void setArray(ProvinceListBean array) {
		this.array = array;
	}
	public static class ProvinceListBean implements Serializable{
		private static final long serialVersionUID = 2917542025790498353L;
		
		private List<ProvinceBean> dict;

		public List<ProvinceBean> getDict() {
			return dict;
		}

		public void setDict(List<ProvinceBean> dict) {
			this.dict = dict;
		}
	}
	
	public static class ProvinceBean implements Serializable{
		private static final long serialVersionUID = -1389410055163454070L;
		
		private String string;
		private CityListBean array;
		public String getString() {
			return string;
		}
		public void setString(String string) {
			this.string = string;
		}
		public CityListBean getArray() {
			return array;
		}
		public void setArray(CityListBean array) {
			this.array = array;
		}
	}
	
	public static class CityListBean implements Serializable{
		private static final long serialVersionUID = 8795450016998760973L;
		private List<CityDetailBean> dict;

		public List<CityDetailBean> getDict() {
			return dict;
		}

		public void setDict(List<CityDetailBean> dict) {
			this.dict = dict;
		}
	}
	
	public static class CityDetailBean implements Serializable{
		
		private static final long serialVersionUID = 5314309383465054803L;
		private String string;//城市名称
		private List<String> real;//城市经纬度
		public String getString() {
			return string;
		}
		public void setString(String string) {
			this.string = string;
		}
		public List<String> getReal() {
			return real;
		}
		public void setReal(List<String> real) {
			this.real = real;
		}
	}
	
}
