/*
 * Pages through one period's video posters in a ViewPager. Each page is a fresh ImageView built in
 * instantiateItem, filled by Universal Image Loader from the video's picture address, and removed
 * again in destroyItem. A click on a page starts VideoOldActivity with the whole period plus the
 * tapped page's index into videoList. The shared state is videoList, the period and the display
 * options, all fixed at construction.
 */
package com.garritia.vifi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garritia.vifi.activitys.VideoOldActivity;
import com.garritia.vifi.bean.Video_DataBean;
import com.garritia.vifi.bean.Video_Period_Bean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 往期视频一行里的海报：每页一张海报，点击打开该期的视频(VideoOldActivity，extras "vol"、"imagenum")
 */
public class ImageAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<Video_DataBean.VideoList.Video> videoList;
	private Video_Period_Bean.Video_data.Vol vol;
	private DisplayImageOptions options;

	public ImageAdapter(Context context, ArrayList<Video_DataBean.VideoList.Video> videoList,
			Video_Period_Bean.Video_data.Vol vol, int defaultDrawable) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.videoList = videoList == null ? new ArrayList<Video_DataBean.VideoList.Video>() : videoList;
		this.vol = vol;
		// One drawable covers loading, an empty address and a failed load. Images are cached both
		// in memory and on disk.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultDrawable)
				.showImageForEmptyUri(defaultDrawable)
				.showImageOnFail(defaultDrawable)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so identity comparison is
		// enough here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setContentDescription(videoList.get(position).getName());
		ImageLoader.getInstance().displayImage(videoList.get(position).getPicAddr(), imageView, options);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, VideoOldActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("vol", vol);
				// position is this poster's index in videoList. It is final so the click listener
				// can capture it.
				bundle.putInt("imagenum", position);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// The page must be added to the container here. destroyItem removes the same object that
		// is returned below.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
