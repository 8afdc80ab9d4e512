/*
 * Feeds a list view from the home news entries held in a NewsHomeBean, choosing one of six row
 * layouts for each entry from its category and picture-text type. getItemViewType maps an entry to
 * a type constant. getView then inflates or recycles the matching layout through a per-type view
 * holder kept in the row's tag, fills in the text, loads pictures through the supplied ImageLoader
 * with one shared options object, and attaches clicks that open a web page, a picture gallery or a
 * video screen. The constructor binds PlayService, and the connection callback stores the service
 * that the play buttons on music rows drive. While setScrollState(true) is in effect, rows show
 * the default picture instead of starting image loads.
 */
package com.garritia.vifi.ui.adapters;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.music.LrcLayout;
import com.garritia.vifi.music.PlayService;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.ui.activitys.Micro_Img_Activity;
import com.garritia.vifi.ui.activitys.VideoPlayActivity;
import com.garritia.vifi.ui.activitys.WebActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewsHomeAdatper extends BaseAdapter {
	private static final String TAG = NewsHomeAdatper.class.getSimpleName();

	// 大图
	public static final int TYPE_BIG_IMG = 1;
	// 一般新闻
	public static final int TYPE_GENERIC_NEWS = 2;
	// 图片新闻
	public static final int TYPE_IMG_NEWS = 3;
	// 三个小图片显示新闻
	public static final int TYPE_IMGS = 4;
	// 视频
	public static final int TYPE_VIDEO = 5;
	// 音乐
	public static final int TYPE_MUSIC = 6;

	// 空
	public static final int TYPE_NULL = 0;

	// Type的最大类型
	private final int TYPE_MAX = TYPE_MUSIC + 1;

	private ExecutorService es = Executors.newSingleThreadExecutor();

	// 图集展示数据KEY
	private final String TAG_DATA = "PICLIST";
	/**
	 * Extra keys for the gallery intent built in MyOnClickListener, where TAG_CHECK is always sent
	 * with the value 0.
	 */
	private final String TAG_CHECK = "PICCHECK";
	private final String TAG_TITLE = "PICTITLE";

	private LayoutInflater mInflater;

	private Context mContext;
	/**
	 * Handles messages whose what is 1 by casting obj to a LrcLayout and setting its lyrics from
	 * the "path" string in the message data; other codes fall through the switch. The no-argument
	 * Handler constructor ties it to the looper of the thread that creates the adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				((LrcLayout) msg.obj).setLrc(msg.getData().getString("path"));
				break;
			}
		};
	};

	/**
	 * 新闻数据
	 */
	private NewsHomeBean dataBean;
	private ImageLoader loader;
	/**
	 * Flags shared by every music row: isPrepare makes only the first resume of the current track
	 * call ps.play before start, and isFirst seeds the stored resource id on the first tap in any
	 * row.
	 */
	private boolean isPrepare = false;
	/**
	 * Assigned in onServiceConnected; the play button listeners call play, start and pause on it.
	 */
	private PlayService ps;
	private boolean isFirst = true;

	/**
	 * When true, rows that show pictures set the default picture and start no load, so a recycled
	 * row never keeps the previous entry's picture.
	 */
	private boolean isScrollState = false;

	/**
	 * BIND_AUTO_CREATE creates PlayService if it is not running. serviceConnection is already set
	 * here because field initializers run before the constructor body, even those declared further
	 * down. The binding lasts until unbindService is called.
	 */
	public NewsHomeAdatper(NewsHomeBean dataBean, Context mContext,
			ImageLoader loader) {
		this.dataBean = dataBean;
		this.loader = loader;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		mContext.bindService(new Intent(mContext, PlayService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);// 绑定服务

	}

	public void setScrollState(boolean isScrollState) {
		this.isScrollState = isScrollState;
	}

	/**
	 * Releases the binding made in the constructor. Call it once: Context.unbindService throws
	 * IllegalArgumentException for a connection that is no longer registered.
	 */
	public void unbindService() {
		if (serviceConnection != null) {
			mContext.unbindService(serviceConnection);
		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			System.out.println("绑定播放服务成功'");
			// The cast requires PlayService to return its PlayBinder from binding.
			PlayService.PlayBinder pb = (PlayService.PlayBinder) service;
			ps = pb.getPlayService();

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Android calls this when an established connection is lost, not on unbindService; ps
			// keeps its last value.
			System.out.println("绑定播放服务失败'");
		}
	};

	// -----------------数据获取------------------------
	// 获取新闻数据
	public ArrayList<NewsHomeBean.InfoBean> getDataList() {
		// Count, items and views all read the bean's getInfo() list, so it must stay unchanged
		// between notifications to the list.
		return dataBean.getInfo();
	}

	@Override
	public int getCount() {
		return dataBean.getInfo().size();
	}

	@Override
	public Object getItem(int position) {
		return dataBean.getInfo().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when entries are inserted or
		// removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// TYPE_MAX is 7 (TYPE_MUSIC + 1), which covers the values 0 to 6, TYPE_NULL included.
		return TYPE_MAX;
	}

	// -----------------数据获取------------------------

	// 返回条目类型
	@Override
	public int getItemViewType(int position) {
		// Categories 2 and 7 share one mapping of the picture-text type: 0 gives generic news, 1 a
		// big image, 2 image news, and anything else TYPE_NULL. Category 4 gives the three-picture
		// row, 3 video and 5 music; any other category gives TYPE_NULL. Example: category 7 with
		// pictext 1 returns TYPE_BIG_IMG (1).
		int category_id = dataBean.getInfo().get(position).getCategory_id();
		int pictext_type = (dataBean.getInfo().get(position)
				.getPictext_type());
		if (category_id == 2) {
			if (pictext_type == 0) {
				return TYPE_GENERIC_NEWS;
			} else if (pictext_type == 1) {
				return TYPE_BIG_IMG;
			} else if (pictext_type == 2) {
				return TYPE_IMG_NEWS;
			} else {
				return TYPE_NULL;
			}

		} else if (category_id == 4) {
			return TYPE_IMGS;
		} else if (category_id == 3) {// 视频
			return TYPE_VIDEO;

		} else if (category_id == 7) {
			if (pictext_type == 0) {
				return TYPE_GENERIC_NEWS;
			} else if (pictext_type == 1) {
				return TYPE_BIG_IMG;
			} else if (pictext_type == 2) {
				return TYPE_IMG_NEWS;
			} else {
				return TYPE_NULL;
			}

		} else if (category_id == 5) {// 音乐
			return TYPE_MUSIC;
		}
		return TYPE_NULL;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each branch casts a recycled convertView's tag to its own holder class. This works
		// because ListView recycles views per view type, so a convertView handed in was built for
		// the same rtype.
		int rtype = getItemViewType(position);
		if (rtype == TYPE_BIG_IMG) {
			final ViewHolder1 viewHolder1;
			if (convertView == null) {
				viewHolder1 = new ViewHolder1();
				convertView = mInflater.inflate(R.layout.news_child_01_layout,
						parent, false);
				viewHolder1.title_01_TextView = (TextView) convertView
						.findViewById(R.id.news_child_01_title_textView22);
				viewHolder1.layout_01_ImageView = (ImageView) convertView
						.findViewById(R.id.news_child_01_banner_image_view);
				convertView.setTag(viewHolder1);
			} else {
				viewHolder1 = (ViewHolder1) convertView.getTag();
			}
			viewHolder1.title_01_TextView.setText(dataBean.getInfo()
					.get(position).getTitle());
			viewHolder1.layout_01_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (!isScrollState) {
				// Gson yields a LinkedTreeMap for an untyped JSON object, and its "url" entry
				// gives the picture address; if that entry is absent, toString throws
				// NullPointerException.
				loader.displayImage(
						((LinkedTreeMap) dataBean.getInfo().get(position)
								.getPicture_home_id_info()).get("url")
								.toString(), viewHolder1.layout_01_ImageView,
						getOptions());
			} else {
				viewHolder1.layout_01_ImageView
						.setImageResource(R.drawable.vifi_default_pic);
			}

			// The listener is set again on every bind, so it captures the current position and
			// replaces the listener of whatever entry this recycled view showed before.
			viewHolder1.layout_01_ImageView
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
							Bundle bun = new Bundle();
							bun.putString("url", dataBean.getInfo()
									.get(position).getRedirect_url());
							bun.putString("title", dataBean.getInfo()
									.get(position).getTitle());
							intent.setClass(mContext, WebActivity.class);
							intent.putExtras(bun);
							mContext.startActivity(intent);
						}
					});

		} else if (rtype == TYPE_GENERIC_NEWS) {
			final ViewHolder2 viewHolder2;
			if (convertView == null) {
				viewHolder2 = new ViewHolder2();
				convertView = mInflater.inflate(R.layout.news_child_02_layout,
						parent, false);

				viewHolder2.title_02_TextView = (TextView) convertView
						.findViewById(R.id.news_child_02_title_textView);
				viewHolder2.from_02_TextView = (TextView) convertView
						.findViewById(R.id.news_child_02_from_textView);
				viewHolder2.tag_02_TextView = (TextView) convertView
						.findViewById(R.id.news_child_02_tag_textView);
				convertView.setTag(viewHolder2);
			} else {
				viewHolder2 = (ViewHolder2) convertView.getTag();
			}
			viewHolder2.title_02_TextView.setText(dataBean.getInfo()
					.get(position).getTitle());
			viewHolder2.from_02_TextView.setVisibility(View.VISIBLE);
			viewHolder2.from_02_TextView.setText(dataBean.getInfo()
					.get(position).getSource());
			// A null or empty tag list falls back to the label "热 点"; the rows of types 3 and 4
			// use the same rule.
			viewHolder2.tag_02_TextView.setText((dataBean.getInfo().get(
					position).getTag_list() != null && !"".equals(dataBean
					.getInfo().get(position).getTag_list())) ? dataBean
					.getInfo().get(position).getTag_list() : "热 点");
			// For this row and image-news rows, the whole row is clickable and opens the redirect
			// URL with the title in WebActivity.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bun = new Bundle();
					bun.putString("url", dataBean.getInfo().get(position)
							.getRedirect_url());
					bun.putString("title", dataBean.getInfo().get(position)
							.getTitle());
					intent.setClass(mContext, WebActivity.class);
					intent.putExtras(bun);
					mContext.startActivity(intent);
				}
			});
		} else if (rtype == TYPE_IMG_NEWS) {
			final ViewHolder3 viewHolder3;
			if (convertView == null) {
				viewHolder3 = new ViewHolder3();
				convertView = mInflater.inflate(R.layout.news_child_03_layout,
						parent, false);

				viewHolder3.title_03_TextView = (TextView) convertView
						.findViewById(R.id.news_child_03_title_textView);
				viewHolder3.from_03_TextView = (TextView) convertView
						.findViewById(R.id.news_child_03_from_textView);
				viewHolder3.tag_03_TextView = (TextView) convertView
						.findViewById(R.id.news_child_03_tag_textView);
				viewHolder3.layout_03_ImageView = (ImageView) convertView
						.findViewById(R.id.news_child_03_imageView);
				convertView.setTag(viewHolder3);
			} else {
				viewHolder3 = (ViewHolder3) convertView.getTag();
			}
			viewHolder3.title_03_TextView.setText(dataBean.getInfo()
					.get(position).getTitle());
			viewHolder3.from_03_TextView.setText(dataBean.getInfo()
					.get(position).getSource());
			viewHolder3.tag_03_TextView.setText((dataBean.getInfo().get(
					position).getTag_list() != null && !"".equals(dataBean
					.getInfo().get(position).getTag_list())) ? dataBean
					.getInfo().get(position).getTag_list() : "热 点");
			viewHolder3.layout_03_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (!isScrollState) {
				loader.displayImage(
						((LinkedTreeMap) dataBean.getInfo().get(position)
								.getPicture_home_id_info()).get("url")
								.toString(), viewHolder3.layout_03_ImageView,
						getOptions());
			} else {
				viewHolder3.layout_03_ImageView
						.setImageResource(R.drawable.vifi_default_pic);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bun = new Bundle();
					bun.putString("url", dataBean.getInfo().get(position)
							.getRedirect_url());
					bun.putString("title", dataBean.getInfo().get(position)
							.getTitle());
					intent.setClass(mContext, WebActivity.class);
					intent.putExtras(bun);
					mContext.startActivity(intent);
				}

			});
		} else if (rtype == TYPE_IMGS) {
			final ViewHolder4 viewHolder4;
			if (convertView == null) {
				viewHolder4 = new ViewHolder4();
				convertView = mInflater.inflate(R.layout.news_child_04_layout,
						parent, false);
				viewHolder4.title_04_TextView = (TextView) convertView
						.findViewById(R.id.news_child_04_title_textView);
				viewHolder4.from_04_TextView = (TextView) convertView
						.findViewById(R.id.news_child_04_from_textView1);
				viewHolder4.tag_04_TextView = (TextView) convertView
						.findViewById(R.id.news_child_04_tag_textView1);
				viewHolder4.news_child_04_title_textView_hint = (TextView) convertView
						.findViewById(R.id.news_child_04_title_textView_hint);
				viewHolder4.layout_04_1_ImageView = (ImageView) convertView
						.findViewById(R.id.imageView1);
				viewHolder4.layout_04_2_ImageView = (ImageView) convertView
						.findViewById(R.id.imageView2);
				viewHolder4.layout_04_3_ImageView = (ImageView) convertView
						.findViewById(R.id.imageView3);
				convertView.setTag(viewHolder4);
			} else {
				viewHolder4 = (ViewHolder4) convertView.getTag();
			}

			viewHolder4.title_04_TextView.setText(dataBean.getInfo()
					.get(position).getTitle());
			viewHolder4.from_04_TextView.setText(dataBean.getInfo()
					.get(position).getSource());
			viewHolder4.tag_04_TextView.setText((dataBean.getInfo().get(
					position).getTag_list() != null && !"".equals(dataBean
					.getInfo().get(position).getTag_list())) ? dataBean
					.getInfo().get(position).getTag_list() : "热 点");

			// The loop handles at most the first three pictures; list entries beyond index 2 are
			// ignored, and slots without a picture show the default picture with no listener.
			if (!isScrollState) {
				// cancelDisplayTask stops a load started for the previous entry on this recycled
				// row from finishing later into one of its slots.
				resetImgSlot(viewHolder4.layout_04_1_ImageView);
				resetImgSlot(viewHolder4.layout_04_2_ImageView);
				resetImgSlot(viewHolder4.layout_04_3_ImageView);
				if (dataBean.getInfo().get(position)
						.getPicture_list_home_id_info() != null
						&& dataBean.getInfo().get(position)
								.getPicture_list_home_id_info().size() > 0) {
					// The loop index picks the slot. For an ad (getIs_ad() == 1), every slot's
					// listener gets onclick_num 4; otherwise it gets that slot's index. Example:
					// three pictures on a non-ad entry give the listeners (position, 0),
					// (position, 1) and (position, 2).
					for (int i = 0; i < dataBean.getInfo().get(position)
							.getPicture_list_home_id_info().size(); i++) {
						if (i == 0) {
							viewHolder4.layout_04_1_ImageView
									.setScaleType(ImageView.ScaleType.FIT_XY);
							loader.displayImage(
									dataBean.getInfo().get(position)
											.getPicture_list_home_id_info()
											.get(0).getUrl(),
									viewHolder4.layout_04_1_ImageView,
									getOptions());
							// Ads show the hint text. A non-empty impression check URL is handed
							// to the loader with a new ImageView that is never attached to the
							// layout, so the only effect is that the loader fetches that URL.
							if (dataBean.getInfo().get(position).getIs_ad() == 1) {
								viewHolder4.news_child_04_title_textView_hint
										.setVisibility(View.VISIBLE);
								if (dataBean.getInfo().get(position)
										.getImpCheckUrl() != null
										&& !dataBean.getInfo().get(position)
												.getImpCheckUrl().equals("")) {
									ImageView img = new ImageView(mContext);
									loader.displayImage(
											dataBean.getInfo().get(position)
													.getImpCheckUrl(), img);
								}

								viewHolder4.layout_04_1_ImageView
										.setOnClickListener(new MyOnClickListener(
												position, 4));
							} else {
								// The hint is also hidden explicitly here, because a recycled row
								// may still show it from an ad entry. The hint is only updated
								// when the list has a first picture and the list is not scrolling.
								viewHolder4.news_child_04_title_textView_hint
										.setVisibility(View.GONE);
								viewHolder4.layout_04_1_ImageView
										.setOnClickListener(new MyOnClickListener(
												position, 0));
							}
						}
						if (i == 1) {
							viewHolder4.layout_04_2_ImageView
									.setScaleType(ImageView.ScaleType.FIT_XY);
							loader.displayImage(
									dataBean.getInfo().get(position)
											.getPicture_list_home_id_info()
											.get(1).getUrl(),
									viewHolder4.layout_04_2_ImageView,
									getOptions());
							if (dataBean.getInfo().get(position).getIs_ad() == 1) {
								viewHolder4.layout_04_2_ImageView
										.setOnClickListener(new MyOnClickListener(
												position, 4));
							} else {
								viewHolder4.layout_04_2_ImageView
										.setOnClickListener(new MyOnClickListener(
												position, 1));
							}
						}
						if (i == 2) {
							viewHolder4.layout_04_3_ImageView
									.setScaleType(ImageView.ScaleType.FIT_XY);
							loader.displayImage(
									dataBean.getInfo().get(position)
											.getPicture_list_home_id_info()
											.get(2).getUrl(),
									viewHolder4.layout_04_3_ImageView,
									getOptions());
							if (dataBean.getInfo().get(position).getIs_ad() == 1) {
								viewHolder4.layout_04_3_ImageView
										.setOnClickListener(new MyOnClickListener(
												position, 4));
							} else {
								viewHolder4.layout_04_3_ImageView
										.setOnClickListener(new MyOnClickListener(
												position, 2));
							}
						}
					}
				}
			} else {
				// While scrolling, only the pictures are swapped for the placeholder; listeners
				// and the hint stay as they were.
				viewHolder4.layout_04_1_ImageView
						.setImageResource(R.drawable.vifi_default_pic);
				viewHolder4.layout_04_2_ImageView
						.setImageResource(R.drawable.vifi_default_pic);
				viewHolder4.layout_04_3_ImageView
						.setImageResource(R.drawable.vifi_default_pic);
			}

		} else if (rtype == TYPE_VIDEO) {// 视频
			final ViewHolder5 viewHolder5;
			if (convertView == null) {
				viewHolder5 = new ViewHolder5();
				convertView = mInflater.inflate(R.layout.news_child_05_layout,
						parent, false);
				viewHolder5.layout_05_ImageView = (ImageView) convertView
						.findViewById(R.id.news_child_05_banner_image_view);
				viewHolder5.play_05_ImageView = (ImageView) convertView
						.findViewById(R.id.news_child_05_play_imageView4);
				viewHolder5.title_05_TextView = (TextView) convertView
						.findViewById(R.id.news_child_05_title_textView22);
				convertView.setTag(viewHolder5);
			} else {
				viewHolder5 = (ViewHolder5) convertView.getTag();
			}
			viewHolder5.title_05_TextView.setText(dataBean.getInfo()
					.get(position).getTitle());
			viewHolder5.layout_05_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (!isScrollState) {
				loader.displayImage(
						((LinkedTreeMap) dataBean.getInfo().get(position)
								.getPicture_home_id_info()).get("url")
								.toString(), viewHolder5.layout_05_ImageView,
						getOptions());
			} else {
				viewHolder5.layout_05_ImageView
						.setImageResource(R.drawable.vifi_default_pic);
			}

			// Only the play icon is clickable. It sends the video file URL under "videourl" and
			// the title under "videoname" to VideoPlayActivity.
			viewHolder5.play_05_ImageView
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent_video_play = new Intent();
							intent_video_play.setClass(mContext,
									VideoPlayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("videourl", dataBean.getInfo()
									.get(position).getFile_video_id_info()
									.getUrl());
							bundle.putString("videoname", dataBean.getInfo()
									.get(position).getTitle());
							intent_video_play.putExtras(bundle);
							mContext.startActivity(intent_video_play);
						}
					});

		} else if (rtype == TYPE_MUSIC) {// 音乐
			final ViewHolder6 viewHolder6;
			if (convertView == null) {
				viewHolder6 = new ViewHolder6();
				convertView = mInflater.inflate(R.layout.news_child_06_layout,
						parent, false);

				viewHolder6.lrc_title_TextView = (TextView) convertView
						.findViewById(R.id.music_title_textView);
				viewHolder6.lrc_layout = (LrcLayout) convertView
						.findViewById(R.id.lrc_layout);
				viewHolder6.lrc_textView = (TextView) convertView
						.findViewById(R.id.news_child_06_from_textView);
				viewHolder6.lrc_image_icon = (ImageView) convertView
						.findViewById(R.id.news_child_06_icon_view);
				viewHolder6.lrc_image_play = (ImageView) convertView
						.findViewById(R.id.news_child_06_play_img);

				convertView.setTag(viewHolder6);
			} else {
				viewHolder6 = (ViewHolder6) convertView.getTag();
			}
			viewHolder6.lrc_title_TextView.setText(dataBean.getInfo()
					.get(position).getTitle().toString().trim());
			// The lyrics view is given the whole entry again on every bind, including for recycled
			// rows.
			viewHolder6.lrc_layout.initData(mContext, dataBean.getInfo()
					.get(position));
			viewHolder6.lrc_textView.setText(dataBean.getInfo().get(position)
					.getSource());
			viewHolder6.lrc_image_icon.setScaleType(ImageView.ScaleType.FIT_XY);
			if (!isScrollState) {
				loader.displayImage(
						((LinkedTreeMap) dataBean.getInfo().get(position)
								.getPicture_home_id_info()).get("url")
								.toString(), viewHolder6.lrc_image_icon,
						getOptions());
			} else {
				viewHolder6.lrc_image_icon
						.setImageResource(R.drawable.vifi_default_pic);
			}
			// The icon depends only on whether this entry's resource id equals the one stored in
			// PlayService.playState. The current track shows the stop-style icon and any other
			// track the restart-style icon, whether or not it is actually playing.
			if (dataBean.getInfo().get(position).getResource_id()
					.equals(PlayService.playState.getmResid())) {
				viewHolder6.lrc_image_play
						.setImageResource(R.drawable.video_play_clickrestop_top);
			} else {
				viewHolder6.lrc_image_play
						.setImageResource(R.drawable.video_play_clickrestart_top);
			}
			viewHolder6.lrc_image_play
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// On the first tap in any music row, the tapped entry becomes the
							// stored track, so the check below takes the same-track branch.
							if (isFirst) {
								PlayService.playState.setmResid(dataBean
										.getInfo().get(position)
										.getResource_id());
								isFirst = false;
							}
							// Trace of two taps: on the first, the resource id is stored, nothing
							// is playing and isPrepare is false, so play(id) and start run, the
							// flag becomes true and the stop icon appears. On the second, the
							// track is playing, so pause runs, the flag becomes false and the
							// restart icon appears. Only the tapped icon changes; other visible
							// rows update when they are next bound.
							if (dataBean.getInfo().get(position)
									.getResource_id()
									.equals(PlayService.playState.getmResid())) {
								if (PlayService.playState.isPlaying()) {
									ps.pause();
									PlayService.playState.setPlaying(false);
									((ImageView) v)
											.setImageResource(R.drawable.video_play_clickrestart_top);
								} else {
									// isPrepare is set once for the whole adapter, so only the
									// first resume loads the track with play; later resumes call
									// start alone.
									if (!isPrepare) {
										isPrepare = true;
										ps.play(dataBean.getInfo()
												.get(position)
												.getResource_id());
									}
									ps.start();
									PlayService.playState.setPlaying(true);
									((ImageView) v)
											.setImageResource(R.drawable.video_play_clickrestop_top);
								}
							} else {
								// Switching to another track plays it, which updates the stored
								// resource id and the playing flag.
								ps.play(dataBean.getInfo().get(position)
										.getResource_id());
								ps.start();
								((ImageView) v)
										.setImageResource(R.drawable.video_play_clickrestop_top);
							}

						}
					});

		}

		// Null is possible here only for TYPE_NULL, which has no layout, so an empty View is
		// returned instead of null. A recycled TYPE_NULL view comes back unchanged.
		if (convertView == null) {
			convertView = new View(mContext);
		}
		return convertView;

	}

	/**
	 * Returns a slot to its empty state: no pending load, the default picture and no click
	 * listener.
	 */
	private void resetImgSlot(ImageView imageView) {
		loader.cancelDisplayTask(imageView);
		imageView.setImageResource(R.drawable.vifi_default_pic);
		imageView.setOnClickListener(null);
	}

	private DisplayImageOptions options;

	/**
	 * Built once on first use and shared by all rows. It shows the placeholder while loading and
	 * on failure, downscales by an integer sample size, caches in memory and on disk, and decodes
	 * to RGB_565, which uses 2 bytes per pixel against 4 for ARGB_8888.
	 */
	public DisplayImageOptions getOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.vifi_default_pic)
					.showImageOnFail(R.drawable.vifi_default_pic)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return options;
	}

	/**
	 * Each holder caches the child views of one row layout in the row's tag, so findViewById runs
	 * only when a row is inflated; ViewHolderN goes with layout news_child_0N.
	 */
	class ViewHolder1 {
		TextView title_01_TextView;
		ImageView layout_01_ImageView;
	}

	class ViewHolder2 {
		TextView title_02_TextView;
		TextView from_02_TextView;
		TextView tag_02_TextView;
	}

	class ViewHolder3 {
		TextView title_03_TextView;
		TextView from_03_TextView;
		TextView tag_03_TextView;
		ImageView layout_03_ImageView;
	}

	/**
	 * Holds three picture slots and a hint text that is made visible only for ads.
	 */
	class ViewHolder4 {
		TextView title_04_TextView;
		TextView from_04_TextView;
		TextView tag_04_TextView;
		TextView news_child_04_title_textView_hint;
		ImageView layout_04_1_ImageView;
		ImageView layout_04_2_ImageView;
		ImageView layout_04_3_ImageView;

	}

	class ViewHolder5 {// 视频
		ImageView layout_05_ImageView;
		ImageView play_05_ImageView;
		TextView title_05_TextView;

	}

	class ViewHolder6 {
		ImageView lrc_image_play;
		LrcLayout lrc_layout;
		TextView lrc_title_TextView;
		TextView lrc_textView;
		ImageView lrc_image_icon;
	}

	/**
	 * opison is the entry's adapter position. onclick_num 4 marks an ad click; any other value
	 * (slot 0, 1 or 2) opens the entry's gallery, and the slot index is not passed on.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int opison = 0;
		private int onclick_num = 0;

		public MyOnClickListener(int opison, int onclick_num) {
			this.opison = opison;
			this.onclick_num = onclick_num;
		}

		@Override
		public void onClick(View v) {

			// An ad opens its click check URL in WebActivity when that URL is non-null and
			// non-empty, otherwise the entry's redirect URL; the title is sent either way.
			if (onclick_num == 4) {// 广告
				if (dataBean.getInfo().get(opison).getClickCheckUrl() != null
						&& !"".equals(dataBean.getInfo().get(opison)
								.getClickCheckUrl())) {
					Log.i(TAG,
							"广告：url="
									+ dataBean.getInfo().get(opison)
											.getClickCheckUrl());
					Intent intent = new Intent();
					Bundle bun = new Bundle();
					bun.putString("url", dataBean.getInfo().get(opison)
							.getClickCheckUrl());
					bun.putString("title", dataBean.getInfo().get(opison)
							.getTitle());
					intent.setClass(mContext, WebActivity.class);
					intent.putExtras(bun);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent();
					Bundle bun = new Bundle();
					bun.putString("url", dataBean.getInfo().get(opison)
							.getRedirect_url());
					bun.putString("title", dataBean.getInfo().get(opison)
							.getTitle());
					intent.setClass(mContext, WebActivity.class);
					intent.putExtras(bun);
					mContext.startActivity(intent);
				}
			} else {
				// 图集
				Intent intent = new Intent();
				intent.setClass(mContext, Micro_Img_Activity.class);
				// The gallery gets the entry's getPicture_list_id_info list, not the home list
				// used for the thumbnails, together with 0 under TAG_CHECK and the title under
				// TAG_TITLE.
				intent.putExtra(TAG_DATA, dataBean.getInfo().get(opison)
						.getPicture_list_id_info());
				intent.putExtra(TAG_CHECK, 0);
				intent.putExtra(TAG_TITLE, dataBean.getInfo().get(opison)
						.getTitle());
				mContext.startActivity(intent);
			}
		}
	}
}
