/*
 * Keeps tab titles in insertion order. getCount reports how many were added, and subclasses build
 * each tab's View from its position.
 */
package com.garritia.vifi.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollTabView 的标签适配器：tabsList 保存标签文字，子类用 getView 生成每个标签的 View
 */
public abstract class TabAdapter {

	protected List<String> tabsList = new ArrayList<String>();

	public abstract View getView(int position);

	public void add(String tab) {
		tabsList.add(tab);
	}

	public int getCount() {
		return tabsList.size();
	}
}
