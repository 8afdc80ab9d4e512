/*
 * Serializable tree of regional data. A CityBean holds a ProvinceListBean, whose dict lists
 * ProvinceBeans; each ProvinceBean pairs a string with a CityListBean, whose dict lists
 * CityDetailBeans carrying a bus id, a string and a list of strings named real. Each level is a
 * plain holder with no logic, and every reference or list stays null until its setter is called.
 */
package com.garritia.vifi.beans;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable {

	/**
	 * Each class fixes its own serialVersionUID, so changing one makes earlier serialized copies
	 * of that class fail to deserialize.
	 */
	private static final long serialVersionUID = 6575571960212005616L;

	private ProvinceListBean array;

	public ProvinceListBean getArray() {
		return array;
	}

	public void setArray(ProvinceListBean array) {
		this.array = array;
	}

	/**
	 * The nested classes are static, so they can be created without an enclosing CityBean.
	 */
	public static class ProvinceListBean implements Serializable {
		private static final long serialVersionUID = 2917542025790498353L;
		private List<ProvinceBean> dict;

		public List<ProvinceBean> getDict() {
			return dict;
		}

		public void setDict(List<ProvinceBean> dict) {
			this.dict = dict;
		}
	}

	public static class ProvinceBean implements Serializable {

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

	public static class CityListBean implements Serializable {

		private static final long serialVersionUID = 8795450016998760973L;
		private List<CityDetailBean> dict;

		public List<CityDetailBean> getDict() {
			return dict;
		}

		public void setDict(List<CityDetailBean> dict) {
			this.dict = dict;
		}

	}

	public static class CityDetailBean implements Serializable {

		private static final long serialVersionUID = 5314309383465054803L;

		private String city_bus_id;
		private String string;
		private List<String> real;

		public String getCity_bus_id() {
			return city_bus_id;
		}

		public void setCity_bus_id(String city_bus_id) {
			this.city_bus_id = city_bus_id;
		}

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
