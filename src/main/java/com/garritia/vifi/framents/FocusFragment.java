/*
 * Shows a grid of entry points whose titles, subtitles, icons and target activities depend on
 * SharedPreferencesUtil.getAPPState(). A state of 0 gives three entries; any other state gives
 * six. Tapping a cell starts the activity at the same index, with three empty string extras. Each
 * resume writes a log record.
 */
package com.garritia.vifi.framents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garritia.vifi.R;
import com.garritia.vifi.activitys.APPContentActivty;
import com.garritia.vifi.activitys.CartoonActivity;
import com.garritia.vifi.activitys.CircumActivity;
import com.garritia.vifi.activitys.MicroNewsActivity;
import com.garritia.vifi.activitys.NewsActivity;
import com.garritia.vifi.activitys.VideoHitActivity;
import com.garritia.vifi.adapter.Focus_Adapter;
import com.garritia.vifi.myview.LineGridView;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.logtools.LogTools;

import java.util.ArrayList;

public class FocusFragment extends Fragment{
	private View contentView;
	private LineGridView gridView;
	private Focus_Adapter focus_Adapter;
	/**
	 * These three parallel lists are filled together in onActivityCreated, so index i of each
	 * describes grid cell i.
	 */
	private ArrayList<String> textArrayList;
	private ArrayList<Integer> imgArrayList;
	private ArrayList<String> subheadArrayList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView=inflater.inflate(R.layout.focus_fragment_layout, container, false);
		return contentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[]titleString=null;
		String[]subString=null;
		ArrayList<Integer> iconInteger=new ArrayList<Integer>();
		// Declared final so the click listener can read it; it holds one activity class per cell,
		// in the same order as the icons.
		final ArrayList<Class<?>>intentClass=new ArrayList<Class<?>>();
		// State 0 drops the news, micro-news and app entries, leaving video, cartoon and live.
		if (SharedPreferencesUtil.getAPPState() == 0) {
			titleString =getResources().getStringArray(
					R.array.focus_text_nonews_str);
			subString = getResources().getStringArray(
					R.array.focus_subhead_nonews_str);
			iconInteger.add(R.drawable.video_icon);
			iconInteger.add(R.drawable.cartoon_icon);
			iconInteger.add(R.drawable.live_icon);
			intentClass.add(VideoHitActivity.class);
			intentClass.add(CartoonActivity.class);
			intentClass.add(CircumActivity.class);
		} else {
			titleString =getResources().getStringArray(
					R.array.focus_text_str);
			subString = getResources().getStringArray(
					R.array.focus_subhead_str);
			iconInteger.add(R.drawable.news_icon);
			iconInteger.add(R.drawable.video_icon);
			iconInteger.add(R.drawable.cartoon_icon);
			iconInteger.add(R.drawable.micro_news_icon);
			iconInteger.add(R.drawable.live_icon);
			iconInteger.add(R.drawable.app_focus_icon);
			intentClass.add(NewsActivity.class);
			intentClass.add(VideoHitActivity.class);
			intentClass.add(CartoonActivity.class);
			intentClass.add(MicroNewsActivity.class);
			intentClass.add(CircumActivity.class);
			intentClass.add(APPContentActivty.class);
		}
		textArrayList = new ArrayList<String>();
		imgArrayList = new ArrayList<Integer>();
		subheadArrayList = new ArrayList<String>();
		// The loop is bounded by the subhead array, so the title array and the icon list must be
		// at least that long; a longer subhead array makes iconInteger.get(i) throw.
		for (int i = 0; i < subString.length; i++) {
			textArrayList.add(titleString[i]);
			subheadArrayList.add(subString[i]);
			imgArrayList.add(iconInteger.get(i));

		}
		gridView=(LineGridView)contentView.findViewById(R.id.focus_gridView1);
		focus_Adapter=new Focus_Adapter(getActivity(), textArrayList, imgArrayList, subheadArrayList);
		gridView.setAdapter(focus_Adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// Every target receives these three extras, each set to an empty string.
				intent.putExtra("COMFROM", "");
				intent.putExtra("MANGATITLE", "");
				intent.putExtra("MANGAURL", "");
				// Every case does the same thing: for example, position 1 in state 0 opens
				// CartoonActivity. A position above 5 starts nothing.
				switch (position) {
				case 0:
					intent.setClass(getActivity(), intentClass.get(position));
					getActivity().startActivity(intent);
					break;
				case 1:
					intent.setClass(getActivity(), intentClass.get(position));
					getActivity().startActivity(intent);
					break;
				case 2:
					intent.setClass(getActivity(), intentClass.get(position));
					getActivity().startActivity(intent);
					break;
				case 3:
					intent.setClass(getActivity(), intentClass.get(position));
					getActivity().startActivity(intent);
					break;
				case 4:
					intent.setClass(getActivity(), intentClass.get(position));
					getActivity().startActivity(intent);
					break;
				case 5:
					intent.setClass(getActivity(), intentClass.get(position));
					getActivity().startActivity(intent);
					break;
				}
			}
		});
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only on the first display.
		LogTools.writeData(LogTools.getLogToStr("T01","","A_D_01_001",""));
	}
	
}
