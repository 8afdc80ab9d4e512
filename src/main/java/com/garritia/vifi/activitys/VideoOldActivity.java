/*
 * Shows a looping gallery of videos taken from the "vol" extra, and fills a shared detail panel
 * for whichever item is selected. The panel uses one of four pre-inflated layouts, chosen by the
 * item's type code: 10, 20, 30, or 40/50. For type 40/50 items, the download button in the game
 * layout is wired to a bound DownloadService. A broadcast receiver moves the button between states
 * and saves a status code per APK URL in SharedPreferences (0 ready, 1 downloading, 2 over, 3
 * failed). The static downLoadUrl ties it together: the selected item sets it, and the receiver,
 * onResume and the click handlers all read it.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garritia.vifi.R;
import com.garritia.vifi.bean.Video_DataBean;
import com.garritia.vifi.bean.Video_Period_Bean;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.download.FileService;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.myview.AsyncImageView;
import com.garritia.vifi.myview.GalleryItem;
import com.garritia.vifi.myview.JZADScoreTextView;
import com.garritia.vifi.myview.PeriodBtnView;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.ui.activitys.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 旧版点播界面 */
public class VideoOldActivity extends Activity implements AdapterView.OnItemSelectedListener
{
	/** 本类日志用 */
	private static final String	TAG			= "Video_Fragment";

	/** 操作成功标志 */
	public static final int		SUCCESS		= 100;

	/** 操作失败标志 */
	public static final int		FAIL		= 101;

	/** gallery实例 */
	private GalleryItem			gallery;
	/** 视频集合实例 */
	private ArrayList<Video_DataBean.VideoList.Video>	videolist;
	/** 适配器 */
	private VideoGalleryAdapter galleryadapter;
	/** 旧点播二级界面用户返回 */
	private LinearLayout 		backButton;
	/** 详情滚动实例 */
	private ScrollView			scrollview;
	/** 详情实例 */
	private TextView			textview;
	/** 详情内容 */
	private String				video_content;
	/** bean实例 */
	private Video_DataBean		video_DataBean;
	/** 图片显示选项 */
	private DisplayImageOptions	imageOptions;
	/** gallery适配器实例 */
	private VideoGalleryAdapter	gallery_adapter_forresult;
	/** 电影布局 */
	private View				video_movie_layout;
	/** 电视剧布局 */
	private View				video_tv_layout;
	/** 节目布局 */
	private View				video_program_layout;
	/** 游戏布局 */
	private View				video_game_layout;
	/** 详情布局实例 */
	private ViewGroup			video_jieshao_content;
	/** vol实例 */
	private Video_Period_Bean.Video_data.Vol		vol;
	/** preVol实例 */
	private Video_DataBean.VideoList.PreVol			preVol;
	/** context实例 */
	private Context				mContext;
	/** bundle实例 */
	private Bundle				mBundle;
	/** 头部文字 */
	private TextView			titleTextView;
	/** 初始选中的图片序号 */
	private int					imagenum;
	/** 下载网址实例 */
	private Map<Integer, String>	mDowloadMap;
	/** 下载URL实例 */
	private static String			downLoadUrl;
	/** 下载Btn控件实例 */
	private PeriodBtnView			mDownloadBtn;
	/** 下载service实例 */
	private DownloadService			mService;
	/** 请求上网确认 */
	private AlertDialog				mRequestGPRSDialog;
	/** 下载地址列表 */
	private static List<String>		mUrls;

	// 绑定下载服务监听
	ServiceConnection conn = new ServiceConnection()
	{

		// The service reference in mService is left unchanged when the connection drops.
		@Override
		public void onServiceDisconnected(ComponentName name)
		{

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// Binding is asynchronous, so mService stays null until this runs; addDownLoadUrl
			// checks for null before using it.
			mService = ((DownloadService.DlBinder) service).getService();
		}
	};

	// 下载过程中,各种情况状态的广播接收
	BroadcastReceiver mDownloadReceiver = new BroadcastReceiver()
	{
		// Every branch needs non-null extras; a broadcast without extras is ignored entirely.
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();
			Bundle extras = intent.getExtras();
			// Logs each received action under TAG through the project's Log wrapper.
			print("onReceive:" + action);
			if (extras != null)
			{
				// The service identifies a task by the decimal hashCode of its URL, the same id
				// addDownloadList passes in, so only broadcasts for the currently shown
				// downLoadUrl change the button.
				String download_id = extras
						.getString("download_id");
				// 正在下载
				if (DownloadService.ACTION_DOWNLOAD.ACTION_DOWNLOADING
						.toString().equals(action))
				{
					// "size" is compared against the total that FileService has recorded for this
					// id, to tell in-progress from complete.
					int filesize = extras
							.getInt("size");
					FileService fileService = FileService.getInstance();
					int fileSize = fileService.queryFileSize(download_id);
					fileService.queryDownloadSize(download_id);
					// A null downLoadUrl means no game item has been shown yet, so progress
					// broadcasts are dropped.
					if (downLoadUrl != null && download_id.equals(downLoadUrl.hashCode() + ""))
					{
						// Partial progress: with a recorded total of 1000 and a reported 400,
						// status 1 is saved and the button shows downloading.
						if (filesize > 0 && filesize < fileSize)
						{
							SharedPreferencesUtil
									.saveIntData(
											downLoadUrl,
											1);
							mDownloadBtn
									.setStatus(PeriodBtnView.BtnStatus.DOWNLOADING);
						}
						// 下载完成
						if (fileSize == filesize && fileSize > 0)
						{
							SharedPreferencesUtil
									.saveIntData(
											downLoadUrl, 2);
							mDownloadBtn
									.setStatus(PeriodBtnView.BtnStatus.OVER);

						}
					}
				}
				// 下载失败
				if (DownloadService.ACTION_DOWNLOAD.ACTION_FAILED.toString()
						.equals(action)
						&& downLoadUrl != null
						&& download_id.equals(downLoadUrl.hashCode() + ""))
				{
					// A failure for the shown URL saves status 3, so initDownloadBtn restores the
					// failed state on later visits, and a toast is shown.
					SharedPreferencesUtil.saveIntData(downLoadUrl,
							3);
					mDownloadBtn.setStatus(PeriodBtnView.BtnStatus.FAILED);
					showToast(R.string.video_dlbtn_download_failed_toast);
				}
				// 文件信息获取
				if (DownloadService.ACTION_DOWNLOAD.ACTION_FILE_SIZE
						.toString().equals(action))
				{
				}
				// 下载暂停
				if (DownloadService.ACTION_DOWNLOAD.ACTION_PAUSE.toString()
						.equals(action)
						&& downLoadUrl != null
						&& download_id.equals(downLoadUrl.hashCode() + ""))
				{
					// A pause also stores status 1, so a paused task shows the same downloading
					// state as an active one.
					SharedPreferencesUtil
							.saveIntData(downLoadUrl,
									1);
					mDownloadBtn
							.setStatus(PeriodBtnView.BtnStatus.DOWNLOADING);
				}
				// 请求上网确认
				if (DownloadService.ACTION_DOWNLOAD.ACTION_REQUEST_GPRS
						.toString().equals(action))
				{
					// The service asks whether mobile data may be used; the dialog forwards the
					// answer through DownloadService.setAllowGPRS.
					requestGPRSDialog();
				}
				// 下载完成
				if (DownloadService.ACTION_DOWNLOAD.ACTION_DONE.toString()
						.equals(action))
				{
					// Unlike the other branches, this does not check download_id or save a status.
					mDownloadBtn.setStatus(PeriodBtnView.BtnStatus.OVER);
				}
			}
		}

		private void print(String msg)
		{
			Log.i(TAG, msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters: initView must run before initData, because the adapter constructor reads
		// mDownloadBtn, which initView inflates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity_layout);
		mContext = this;
		// mUrls is static, so each new instance of this screen starts with an empty list that
		// getUrls exposes to other code.
		mUrls = new ArrayList<String>();
		// 开始，绑定、注册下载service
		bindDownloadService();
		registerDownloadReceiver();
		mBundle = getIntent().getExtras();
		// "vol" carries the whole video list; when it is absent, videolist stays null and the
		// gallery gets no adapter.
		vol = (Video_Period_Bean.Video_data.Vol) mBundle
				.getSerializable("vol");

		// imagenum is the list index to select first; the Bundle returns 0 when the key is
		// missing.
		imagenum = mBundle.getInt("imagenum");
		if ( vol != null )
		{
			videolist = vol.getVideoList();
		}
		
		backButton = (LinearLayout) findViewById(R.id.periodvideo_back_button1);
		titleTextView = (TextView) findViewById(R.id.periodvideo_title_textView1);
		titleTextView.setText(this.getResources().getString(
				R.string.period_vol_title_str));
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				VideoOldActivity.this.finish();
			}
		});
		initStatusBar();
		initView();
		initData();
	}
	
	/**
	 *  4.4及以上把状态栏设置为透明
	 */
	private void initStatusBar()
	{
		// The translucent status bar flag exists only from KitKat on, so older versions keep the
		// default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 进入界面时判断下载状态
		FileService fileService = FileService.getInstance();
		int fileSize;
		try
		{
			// If downLoadUrl has not been set yet, hashCode throws here and the catch leaves the
			// button as it was.
			fileSize = fileService.queryFileSize(downLoadUrl.hashCode() + "");
			// No recorded size for the current URL is saved as status 3, so the button shows
			// failed. Otherwise the stored status decides. getView does the opposite for the same
			// case and saves 0.
			if ( 0 == fileSize )
			{
				SharedPreferencesUtil.saveIntData(downLoadUrl,
						3);
				initDownloadBtn();
			}
			else
			{
				initDownloadBtn();
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	private void initView()
	{
		gallery = (GalleryItem) findViewById(R.id.gallery1);

		// Missing or failing image URLs fall back to the default picture; RGB_565 halves memory
		// per pixel compared with ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri( R.drawable.vifi_default_pic )
				.showImageOnFail( R.drawable.vifi_default_pic )
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		video_jieshao_content = (LinearLayout) findViewById(R.id.video_jieshao_content);

		// All four detail layouts are inflated once and kept in fields; getView toggles their
		// visibility rather than inflating per selection.
		video_movie_layout = View.inflate(mContext,
				R.layout.video_movie_layout, null);
		video_tv_layout = View.inflate(mContext, R.layout.video_tv_layout, null);
		video_program_layout = View.inflate(mContext,
				R.layout.video_program_layout, null);
		video_game_layout = View
				.inflate(mContext, R.layout.video_game_layout, null);
		// 下载控件实例
		mDownloadBtn = (PeriodBtnView) video_game_layout
				.findViewById(R.id.video_donwn_game);

		// All four layouts are added to the container; each type branch in getView then hides the
		// three that don't apply.
		video_jieshao_content.addView(video_movie_layout);
		video_jieshao_content.addView(video_tv_layout);
		video_jieshao_content.addView(video_program_layout);
		video_jieshao_content.addView(video_game_layout);
	}

	public void setgallery(GalleryItem gallery)
	{
		// Unselected items are drawn at 60 percent opacity, and the spacing comes from a dimension
		// resource.
		gallery.setBackgroundColor(Color.WHITE);
		gallery.setUnselectedAlpha(0.6f);
		// 项目之间的间隔
		gallery.setSpacing((int) getResources().getDimension(
				R.dimen.video_gallery_spacing));

	}

	public void initData()
	{
		// mDowloadMap is rebuilt on each initData call and is filled by addDownloadList, keyed by
		// URL hashCode.
		mDowloadMap = new HashMap<Integer, String>();
		if ( vol != null )
		{
			video_content = vol.getContent();

			if ( videolist != null )
			{
				gallery_adapter_forresult = new VideoGalleryAdapter(mContext,
						videolist, imageOptions);
				gallery.setAdapter(gallery_adapter_forresult);
				// getCount is Integer.MAX_VALUE, so the start is placed deep into the range at an
				// index matching imagenum. For example, with 5 videos and imagenum 2, position
				// 500002 gives 500002 % 5 = 2, and the user can scroll both ways.
				gallery.setSelection(videolist.size() * 100000 + imagenum);
				// Passes the same list back in only to trigger a redraw; createViews is not run
				// again.
				gallery_adapter_forresult.notifyDataSetChanged(videolist);
			}
		}
		// The listener is attached even when vol is null; onItemSelected then reads the still-null
		// videolist.
		gallery.setOnItemSelectedListener(this);
		setgallery(gallery);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The gallery position is absolute, so it is reduced modulo the list size before the
		// adapter's selected index is set.
		if ( videolist.size() > 0 )
		{
			// 适配器可能尚未创建，需判断是否为空
			if ( gallery_adapter_forresult != null )
			{
				gallery_adapter_forresult.setSelectItem(position
						% videolist.size());
			}
			// A new selection resets the detail panel to its top, so long text from the previous
			// item isn't left scrolled.
			scrollview.fullScroll(ScrollView.FOCUS_UP);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	/**
	 * 弹出显示信息
	 * 
	 * @param rid
	 *            需要显示的信息
	 */
	private void showToast(int rid)
	{
		Toast.makeText(mContext, rid, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 绑定下载服务
	 */
	public void bindDownloadService()
	{
		// The application context is used, so the binding is not tied to this activity's context;
		// onDestroy must unbind through the same context.
		Intent bindIntent = new Intent(mContext.getApplicationContext(),
				DownloadService.class);
		mContext.getApplicationContext().bindService(bindIntent, conn,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * 开启下载服务
	 */
	public void startDownloadService()
	{
		Intent intent = new Intent(mContext, DownloadService.class);
		// Starting the service as well as binding it keeps it running when the binding ends.
		mContext.getApplicationContext().startService(intent);
	}

	/**
	 * 初始化下载按钮
	 */
	private void initDownloadBtn()
	{
		// A missing key reads as 0 (ready). Codes 0 to 3 map to ready, downloading, over and
		// failed. Any other stored value leaves the button's current state unchanged.
		int downPathStatus = SharedPreferencesUtil.getIntData(downLoadUrl,
				0);
		// 未点击下载
		if ( downPathStatus == 0 )
		{
			mDownloadBtn.setStatus(PeriodBtnView.BtnStatus.READY);
		}
		// 点击下载
		else if ( downPathStatus == 1 )
		{
			mDownloadBtn.setStatus(PeriodBtnView.BtnStatus.DOWNLOADING);
		}
		// 下载完成
		else if ( downPathStatus == 2 )
		{
			mDownloadBtn.setStatus(PeriodBtnView.BtnStatus.OVER);
		}
		// 下载失败
		else if ( downPathStatus == 3 )
		{
			mDownloadBtn.setStatus(PeriodBtnView.BtnStatus.FAILED);
		}
	}

	/**
	 * 请求上网确认
	 */
	private void requestGPRSDialog()
	{
		// The dialog is built once and reused, so repeated permission broadcasts show at most one
		// copy instead of stacking dialogs.
		if ( mRequestGPRSDialog == null )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(R.string.attention);
			builder.setMessage(R.string.request_GPRS);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Only the positive button changes anything; cancel just closes the
							// dialog without calling setAllowGPRS.
							DownloadService.setAllowGPRS(true);
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			mRequestGPRSDialog = builder.create();
			mRequestGPRSDialog.show();
		}
		else if ( !mRequestGPRSDialog.isShowing() )
		{
			mRequestGPRSDialog.show();
		}
	}

	/**
	 * 安装应用程序
	 * 
	 * @param apkUrl
	 */
	private void installApk(final String apkUrl)
	{
		// The local path is SAVE_ROOT_DIR plus the last name taken from the URL, which should
		// match where the download service saves the file.
		String apkName = CommonTools.getFileName(apkUrl);
		final String savePath = FileService.SAVE_ROOT_DIR + "/" + apkName;
		final File apkFile = new File(savePath);
		if ( apkFile.exists() )
		{
			// The install call runs in doingOperate of a CommonTask; the result and cancel
			// callbacks do nothing.
			CommonTask mCommonTask = new CommonTask(mContext,
					new CommonTask.CommonTaskListener()
					{
						@Override
						public void resultOperate(Context ctx, Object result)
						{
						}

						@Override
						public Object doingOperate()
						{
							// The id passed is the hashCode of the save path, not of the download
							// URL.
							CommonTools.installApkInCommonTask(
									VideoOldActivity.this, savePath.hashCode() + "",
									savePath);
							return null;
						}

						@Override
						public void resultCancel(Context ctx)
						{
						}
					});
			CommonTask.executeAsyncTask(mCommonTask);
		}
		else
		{
			// Extra logging of the looked-up path happens only in debug builds; the user just sees
			// a missing-file toast.
			if ( ViFiApplication.DEBUG )
				Log.i(TAG, "savePath:" + savePath);
			Toast.makeText(mContext, R.string.local_file_not_exist,
					Toast.LENGTH_SHORT).show();
		}
	}

	public static List<String> getUrls()
	{
		// Returns the shared static list that addDownLoadUrl fills and onCreate resets.
		return mUrls;
	}

	@Override
	public void onDestroy()
	{
		// Undoes onCreate's receiver registration and service binding, using the same contexts
		// that were used to set them up.
		unregisterDownloadReceiver();
		mContext.getApplicationContext().unbindService(conn);
		super.onDestroy();
	}

	/** 注册一个下载相关action的广播监听器 */
	private void registerDownloadReceiver()
	{
		IntentFilter filter = new IntentFilter();
		// 正在下载状态
		filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_DOWNLOADING.toString());
		// 下载出现异常
		filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_FAILED.toString());
		// 显示文件信息
		filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_FILE_SIZE.toString());
		// 下载暂停
		filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_PAUSE.toString());
		// 请求上网确认
		filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_REQUEST_GPRS.toString());
		mContext.registerReceiver(mDownloadReceiver, filter);
	}

	/** 注销一个下载相关action的广播监听器 */
	private void unregisterDownloadReceiver()
	{
		mContext.unregisterReceiver(mDownloadReceiver);
	}

	/**
	 * 添加到下载列表
	 * 
	 * @param url
	 *            下载地址
	 * @param saveDir
	 *            文件保存路径
	 */
	private boolean addDownloadList(String url, File saveDir)
	{
		ConnectionInfo connInfo = ConnectionInfo.getInstance();
		// When the phone is on the ViFi hotspot but the hotspot has no internet, the task is
		// refused with a toast and false is returned, so the caller keeps the button unchanged.
		if ( connInfo.isVIFI() && !connInfo.isVifiAccess() )
		{
			// 连接本机WiFi热点，但是没有连上网络，导致下载失败
			Toast.makeText(mContext, R.string.download_no_access,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		else
		{
			// The task id handed to the service is the URL's decimal hashCode, which onReceive
			// later matches against downLoadUrl. mService must already be bound, which
			// addDownLoadUrl checks.
			mDowloadMap.put(url.hashCode(), url);
			return mService.addDownloadList(url.hashCode() + "", url, saveDir);
		}
	}

	/**
	 * gallery的适配器
	 */
	public class VideoGalleryAdapter extends BaseAdapter
	{
		/** context实例 */
		private Context mycontext;
		/** 视频集合实例 */
		private ArrayList<Video_DataBean.VideoList.Video> videolist;
		/** 图片显示选项 */
		private DisplayImageOptions options;
		/**
		 * Index into videolist (0 to size-1) of the selected item; it starts at 0, and only the
		 * view at this index writes the shared detail panel.
		 */
		private int	selectItem;
		/** 默认图片 */
		private int image_drawable_id = R.drawable.vifi_default_pic;
		/** 点播横版尺寸 */
		int video_image_height;
		int video_image_width;
		int video_image_height_small;
		int video_image_width_small;

		void init()
		{
			// Pixel sizes are read from dimension resources once per adapter, in the constructor.
			video_image_height = (int) getResources().getDimension(R.dimen.video_image_height);
			video_image_width = (int) getResources().getDimension(R.dimen.video_image_width);
			video_image_height_small = (int) getResources().getDimension(R.dimen.video_image_height_small);
			video_image_width_small = (int) getResources().getDimension(R.dimen.video_image_width_small);
		}
		
		/**
		 * 构造适配器
		 * 
		 * @param context
		 *            上下文对象
		 * @param mvideolist
		 *            视频数据
		 * @param imageOptions
		 *            图片显示选项
		 */
		public VideoGalleryAdapter(Context context,
				ArrayList<Video_DataBean.VideoList.Video> mvideolist, DisplayImageOptions imageOptions)
		{
			this.mycontext = context;
			this.videolist = mvideolist;
			this.options = imageOptions;
			// createViews runs in the constructor, so mDownloadBtn must already exist. This is why
			// onCreate calls initView before initData.
			init();
			createViews(videolist);
		}

		@Override
		public int getCount()
		{
			// An effectively endless count makes the gallery loop; every index read in this
			// adapter is therefore reduced modulo the list size.
			return Integer.MAX_VALUE;
		}

		/**
		 * 返回对象
		 */
		@Override
		public Object getItem(int position)
		{
			// Wraps the absolute position, for example position 7 with 5 videos returns item 2. An
			// empty list would divide by zero here.
			return videolist.get(position % videolist.size());
		}

		/**
		 * 返回索引
		 */
		@Override
		public long getItemId( int position )
		{
			// Returns the absolute position, not the wrapped list index.
			return position;
		}
		
		public void setSelectItem( int selectItem )
		{
			// Redraws only when the index actually changes; the rebind is what lets getView
			// rewrite the detail panel for the new item.
			if( this.selectItem != selectItem )
			{
				this.selectItem = selectItem;
				notifyDataSetChanged();
			}
		}

		/**
		 * 画面展示，将数据展示在屏幕上
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			// Parsed extra details for the item, such as score, label and developer. They may be
			// null, so each type branch checks before reading them.
			Video_DataBean.VideoList.Video.ExtendField extendFieldObj = null;
			if ( videolist.size() > 0 )
			extendFieldObj = videolist.get(position % videolist.size())
					.getExtendFieldObj(
							videolist.get( position % videolist.size() )
									.getExtendField() );

			final int final_position = position;
			ViewHolder holder;
			if ( convertView == null )
			{
				holder = new ViewHolder();
				convertView = View.inflate(mycontext,
						R.layout.video_imageview_imagebtn, null);
				holder.videogallery_imageView = (AsyncImageView) convertView
						.findViewById(R.id.videogallery_imageView);
				holder.imagebutton_play = (ImageView) convertView
						.findViewById(R.id.imagebutton_play);
				holder.video_3d = (TextView) convertView
						.findViewById(R.id.video_3d);
				holder.video_imax = (TextView) convertView
						.findViewById(R.id.video_imax);
				holder.video_date = (JZADScoreTextView) convertView
						.findViewById(R.id.video_date);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.videogallery_imageView
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// An empty list hides the whole detail area, since there is no item to describe.
			if ( videolist.size() == 0 )
				scrollview.setVisibility(View.INVISIBLE);
			if ( videolist.size() > 0 && videolist.get(position % videolist.size()) != null )
			{
				holder.videogallery_imageView.setParams(image_drawable_id, 6);
				try {
					//因为holder的复用问题，不能用holder.asyncImageView.loadAsync
					holder.videogallery_imageView.load( videolist.get( position % videolist.size() ).getPicAddr(), 
							false, 0 );
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Only the selected index fills the activity's shared detail views, looked up
				// through the activity's findViewById. Other items just draw their own thumbnail
				// and badges.
				if( selectItem == position % videolist.size())
				{
					final TextView video_name = (TextView)findViewById(R.id.video_name);
					final TextView video_score = (TextView)findViewById(R.id.video_score);
					TextView video_onefamous = (TextView)findViewById(R.id.video_onefamous);
					TextView synopsis_2 = (TextView)findViewById(R.id.synopsis_2);
					TextView txtbtn2 = (TextView) findViewById(R.id.period);
					
					// The period button is always hidden here; the panel shows the play button on
					// the thumbnail instead.
					txtbtn2.setVisibility(View.GONE);
					scrollview.setVisibility(View.VISIBLE);
					video_name.setText( videolist.get(position % videolist.size())
							.getName() );
					video_onefamous.setText( videolist.get( position % videolist.size() )
							.getOneFamous() );
					synopsis_2.setText( videolist.get( position % videolist.size() )
							.getSynopsis() );
					// Type 10 fills the movie layout: director, sub-type, duration in minutes,
					// score, starring, area and 3D/IMAX badges.
					if (videolist.get(position % videolist.size()).getType() == 10)
					{	
						
						holder.imagebutton_play
								.setBackgroundResource(R.drawable.video_btn_movie);
						TableLayout video_movie_id = (TableLayout) video_movie_layout
								.findViewById(R.id.video_movie_id);
						video_movie_id.setVisibility(View.VISIBLE);
						holder.video_date.setVisibility(View.VISIBLE);
						TextView video_textview2 = (TextView) video_movie_layout
								.findViewById(R.id.video_textview2);
						TextView video_textview4 = (TextView) video_movie_layout
								.findViewById(R.id.video_textview4);
						TextView video_textview6 = (TextView) video_movie_layout
								.findViewById(R.id.video_textview6);
						TextView video_textview8 = (TextView) video_movie_layout
								.findViewById(R.id.video_textview8);
						TextView video_textview10 = (TextView) video_movie_layout
								.findViewById(R.id.video_textview10);
						video_textview2.setText(videolist
								.get(position % videolist.size())
								.getDirector());
						String videoType = videolist.get( position % videolist.size() ).getSubType();
						video_textview6.setText(videoType);
						video_textview8.setText( videolist.get(position % videolist.size())
								.getDuration() + "min");
						String starttime = videolist
								.get(position % videolist.size())
								.getStartTime();
						// startTime must be at least ten characters in a yyyy-MM-dd form.
						// Characters 5 to 9 give "MM-dd"; a leading zero in the month is dropped
						// and '-' becomes '.', so "0M-dd" shows as "M.dd" followed by the release
						// suffix.
						String date = starttime.substring(5, 10);
						String stringArr = date.substring(0, 1);
						if (stringArr.equals("0"))
						{
							String dateOne = date.substring(1, 5);
							String startdateOne = dateOne.replace("-", ".");
							holder.video_date.setText(startdateOne + "公映");
						}
						else
						{
							String startdate = date.replace("-", ".");
							holder.video_date.setText(startdate + "公映");
						}

						if (extendFieldObj != null)
						{
							video_score.setVisibility(View.VISIBLE);
							video_score
									.setBackgroundResource(R.drawable.video_scoure_count);
							video_score.setText(extendFieldObj.getScore());
							video_textview4.setText(extendFieldObj
									.getStarring());
							video_textview4
									.setMovementMethod(ScrollingMovementMethod
											.getInstance());
							video_textview10.setText(extendFieldObj
									.getFilmArea());
							// The badges depend on substrings of the label: a label containing
							// both "3D" and "IMAX" shows both badges, and one containing neither
							// hides both with GONE.
							if (!extendFieldObj.getLabel().equals(""))
							{
								String imax_3d = extendFieldObj
										.getLabel();
								if (imax_3d.contains("3D"))
								{
									holder.video_3d
											.setVisibility(View.VISIBLE);
								}
								else
								{
									holder.video_3d
											.setVisibility(View.GONE);
								}
								if (imax_3d.contains("IMAX"))
								{
									holder.video_imax
											.setVisibility(View.VISIBLE);
								}
								else
								{
									holder.video_imax
											.setVisibility(View.GONE);
								}

							}
						}
						// Each type branch ends by showing its own layout and hiding the other
						// three, so only one detail table is visible at a time.
						video_movie_layout.setVisibility(View.VISIBLE);
						video_tv_layout.setVisibility(View.GONE);
						video_program_layout.setVisibility(View.GONE);
						video_game_layout.setVisibility(View.GONE);
					}

					// Type 20 fills the tv layout. Score and all thumbnail badges are hidden, and
					// director, starring, area and platform are written only when extra details
					// exist.
					if (videolist.get(position % videolist.size()).getType() == 20)
					{
						holder.imagebutton_play
								.setBackgroundResource(R.drawable.video_btn_tv);
						TableLayout video_tv_id = (TableLayout) video_tv_layout
								.findViewById(R.id.video_tv_id);
						video_tv_id.setVisibility(View.VISIBLE);
						video_score.setVisibility(View.GONE);
						holder.video_3d.setVisibility(View.INVISIBLE);
						holder.video_imax.setVisibility(View.INVISIBLE);
						holder.video_date.setVisibility(View.INVISIBLE);
						TextView video_textview2 = (TextView) video_tv_layout
								.findViewById(R.id.video_textview2);
						TextView video_textview4 = (TextView) video_tv_layout
								.findViewById(R.id.video_textview4);
						TextView video_textview6 = (TextView) video_tv_layout
								.findViewById(R.id.video_textview6);
						TextView video_textview8 = (TextView) video_tv_layout
								.findViewById(R.id.video_textview8);
						if (extendFieldObj != null)
						{
							video_textview2.setText(videolist
									.get(position % videolist.size())
									.getDirector());
							video_textview4
									.setMovementMethod(ScrollingMovementMethod
											.getInstance());
							video_textview4.setText(extendFieldObj
									.getStarring());
							video_textview6.setText(extendFieldObj.getFilmArea());
							if (extendFieldObj.getPlayPlatform() != null)
							{
								video_textview8
										.setText(extendFieldObj
												.getPlayPlatform());
							}
						}
						video_tv_layout.setVisibility(View.VISIBLE);
						video_movie_layout.setVisibility(View.GONE);
						video_program_layout.setVisibility(View.GONE);
						video_game_layout.setVisibility(View.GONE);
					}

					// Type 30 fills the program layout, with director, platform and duration in
					// minutes, and hides the same badges as type 20.
					if (videolist.get(position % videolist.size()).getType() == 30)
					{
						holder.imagebutton_play
								.setBackgroundResource(R.drawable.video_btn_tv);
						TableLayout video_program_id = (TableLayout) video_program_layout
								.findViewById(R.id.video_program_id);
						video_program_id.setVisibility(View.VISIBLE);
						video_score.setVisibility(View.GONE);
						holder.video_3d.setVisibility(View.INVISIBLE);
						holder.video_imax.setVisibility(View.INVISIBLE);
						holder.video_date.setVisibility(View.INVISIBLE);
						TextView video_textview2 = (TextView) video_program_layout
								.findViewById(R.id.video_textview2);
						TextView video_textview4 = (TextView) video_program_layout
								.findViewById(R.id.video_textview4);
						TextView video_textview6 = (TextView) video_program_layout
								.findViewById(R.id.video_textview6);
						if (extendFieldObj != null)
						{
							video_textview2.setText(videolist
									.get(position % videolist.size())
									.getDirector());
							video_textview4
									.setMovementMethod(ScrollingMovementMethod
											.getInstance());
							video_textview4.setText(extendFieldObj
									.getPlayPlatform());
							video_textview6.setText(videolist
									.get(position % videolist.size())
									.getDuration() + "min" );
						}
						video_program_layout.setVisibility(View.VISIBLE);
						video_movie_layout.setVisibility(View.GONE);
						video_tv_layout.setVisibility(View.GONE);
						video_game_layout.setVisibility(View.GONE);
					}
					

					// Types 40 and 50 share the game layout. The score view is reused to show the
					// download count on a different background.
					if ( videolist.get(position % videolist.size()).getType() == 40
							|| videolist.get(position % videolist.size()).getType() == 50)
					{
						holder.imagebutton_play
						.setBackgroundResource(R.drawable.video_btn_game);
						TableLayout video_game_id = (TableLayout) video_game_layout
								.findViewById(R.id.video_game_id);
						video_game_id.setVisibility(View.VISIBLE);
						video_score
								.setBackgroundResource(R.drawable.video_see_count);
						video_score.setVisibility(View.VISIBLE);
						holder.video_3d.setVisibility(View.INVISIBLE);
						holder.video_imax.setVisibility(View.INVISIBLE);
						holder.video_date.setVisibility(View.INVISIBLE);
						TextView video_textview2 = (TextView) video_game_layout
								.findViewById(R.id.video_textview2);
						TextView video_textview4 = (TextView) video_game_layout
								.findViewById(R.id.video_textview4);
						TextView video_textview6 = (TextView) video_game_layout
								.findViewById(R.id.video_textview6);
						String videoType = videolist.get( position % videolist.size() ).getSubType();
						video_textview2.setText(videoType);
						if ( extendFieldObj != null )
						{
							// Selecting a game item sets the static downLoadUrl, which the
							// receiver, onResume and the click handler below all use. A null APK
							// address disables the button.
							downLoadUrl = videolist.get( position % videolist.size() ).getApkAddr();
							mDownloadBtn.setEnabled(downLoadUrl != null);
							video_score.setText(extendFieldObj.getDownloadCount() + "");
							video_textview4.setText(extendFieldObj
									.getDeveloper());
							video_textview6.setText(extendFieldObj
									.getPublisher());
						}
						else
						{
							// Without extra details, the button is disabled, a toast is shown, and
							// downLoadUrl keeps whatever value was set before.
							mDownloadBtn.setEnabled(false);
							Toast.makeText(mContext, "暂无下载链接", Toast.LENGTH_SHORT).show();
						}

						FileService fileService = FileService.getInstance();
						try {
							// No recorded size resets the stored status to 0, so the button shows
							// ready. A null downLoadUrl throws and is caught, leaving the button
							// as it was.
							int fileSize = fileService.queryFileSize( downLoadUrl.hashCode() + "" );
							if ( 0 == fileSize )
							{
								SharedPreferencesUtil.saveIntData(downLoadUrl,
										0);
								initDownloadBtn();
							}
							else
							{
								initDownloadBtn();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						mDownloadBtn.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								// Ready and failed both queue the download again, finished
								// installs the APK, and a download in progress ignores the tap.
								switch ( mDownloadBtn.getStatus() )
								{
								case READY:
									addDownLoadUrl(downLoadUrl);
									break;
								case OVER:
									installApk(downLoadUrl);
									break;
								case FAILED:
									addDownLoadUrl(downLoadUrl);
									break;
								default:
									break;
								}
							}
						});
						video_game_layout.setVisibility(View.VISIBLE);
						video_movie_layout.setVisibility(View.GONE);
						video_tv_layout.setVisibility(View.GONE);
						video_program_layout.setVisibility(View.GONE);
					}
					
					// The play button is shown for every selected item and launches playback with
					// the absolute position, which startVideoPlayActivity wraps.
					holder.imagebutton_play.setVisibility(View.VISIBLE);
					holder.imagebutton_play
							.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									// 根据网络的状况，来确定播放视频使用本地网络还是ViFi转发网络。
									if ( ConnectionInfo.getInstance().isWIFI() || ConnectionInfo.getInstance().isGPRS() )
									{
										startVideoPlayActivity(final_position, videolist);
									} 
									else if ( ConnectionInfo.getInstance().isVIFI() && !ConnectionInfo.getInstance().isVifiAccess() )
									{
										VIFIToast.makeToast( 2,R.string.vifi_conn_no_access  ).show();
									}
									else if (ConnectionInfo.getInstance().isNONE())
									{
										VIFIToast.makeToast(
												2,
												R.string.wifi_conn_no_wifi)
												.show();
									}
									else
									{
										startVideoPlayActivity(final_position, videolist);
									}

								}
							});
				
				}
				else
				{
					// Unselected items load their thumbnail and badges only, and use INVISIBLE
					// rather than GONE so item sizes stay the same.
					holder.videogallery_imageView.setParams(image_drawable_id, 6);
					try {
						holder.videogallery_imageView.load( videolist.get( final_position % videolist.size() ).getPicAddr(), 
								false, 0 );
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (videolist.get(final_position % videolist.size())
							.getType() == 10)
					{
						holder.video_date.setVisibility(View.VISIBLE);
						String starttime = videolist.get(final_position % videolist.size())
								.getStartTime();
						// Same startTime formatting as for the selected movie item, so startTime
						// must also be at least ten characters long here.
						String date = starttime.substring(5, 10);
						String stringArr = date.substring(0, 1);
						if (stringArr.equals("0"))
						{
							String dateOne = date.substring(1, 5);
							String startdateOne = dateOne.replace("-", ".");
							holder.video_date.setText(startdateOne + "公映");
						}
						else
						{
							String startdate = date.replace("-", ".");
							holder.video_date.setText(startdate + "公映");
						}
						
						if ( extendFieldObj != null )
						{
							if ( !extendFieldObj.getLabel().equals("") )
							{
								String imax_3d = extendFieldObj.getLabel();
								if (imax_3d.contains("3D"))
								{
									holder.video_3d.setVisibility(View.VISIBLE);
								}
								else
								{
									holder.video_3d
											.setVisibility(View.INVISIBLE);
								}
								if (imax_3d.contains("IMAX"))
								{
									holder.video_imax
											.setVisibility(View.VISIBLE);
								}
								else
								{
									holder.video_imax
											.setVisibility(View.INVISIBLE);
								}
							}
						}
						
					}

					// Non-movie types never show date, 3D or IMAX badges, which clears values left
					// on a recycled view by a movie item.
					if (videolist.get(final_position % videolist.size())
							.getType() == 20
							|| videolist
									.get(final_position % videolist.size())
									.getType() == 30
							|| videolist
									.get(final_position % videolist.size())
									.getType() == 40
							|| videolist.get(final_position % videolist.size()).getType() == 50)
					{
						holder.video_3d.setVisibility(View.INVISIBLE);
						holder.video_imax.setVisibility(View.INVISIBLE);
						holder.video_date.setVisibility(View.INVISIBLE);
					}

				}
				
			}
			// The holder's views are reused across positions, which is why every branch sets
			// visibility explicitly rather than relying on defaults.
			return convertView;
		}

		/**
		 * 开启视频播放
		 * @param mposition		图片位置
		 * @param mvideolist	视频集合
		 */
		private void startVideoPlayActivity(int mposition, ArrayList<Video_DataBean.VideoList.Video> mvideolist)
		{
			Intent intent_video_play = new Intent();
			intent_video_play.setClass(mContext, VideoPlayActivity.class);
			Bundle bundle = new Bundle();
			// mposition is the absolute gallery position; taking it modulo the list size gives the
			// item whose file address and name go into the "videourl" and "videoname" extras.
			bundle.putString("videourl", mvideolist.get(mposition 
					% videolist.size()).getFileAddr());
			bundle.putString("videoname", mvideolist.get(mposition 
					% videolist.size()).getName());
			intent_video_play.putExtras(bundle);
			startActivity(intent_video_play);
		}

		/**
		 * 添加下载任务，并把按钮置为下载中
		 */
		private void addDownLoadUrl( String apkUrl )
		{
			// Each URL is recorded once in the static list, which is then persisted under "murls"
			// so the set survives the activity.
			if ( !mUrls.contains( apkUrl ) )
			{
				mUrls.add( apkUrl );
				SharedPreferencesUtil.saveListData( mycontext, "murls", mUrls );
			}
			// Downloads are queued only when external storage is mounted, and only once the
			// service is bound; startDownloadService runs first so the service keeps running on
			// its own.
			if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
			{
				File saveDir = new File(FileService.SAVE_ROOT_DIR);
				// 检测服务有没有被关闭
				if ( mService != null )
				{
					// 开始下载服务
					startDownloadService();
					if ( !addDownloadList(apkUrl, saveDir) )
					{
						// A refusal from addDownloadList, such as ViFi without internet, returns
						// early and keeps the button in its current state.
						return;
					}
				}
			}
			else
			{
				Toast.makeText( 
						mContext, R.string.download_sdcarderror, Toast.LENGTH_LONG).show();
			}
			// Reached whenever the early return is not taken, including when storage is unmounted
			// or mService is still null.
			mDownloadBtn.setStatus(PeriodBtnView.BtnStatus.DOWNLOADING);
		}

		/**
		 * 根据游戏类视频的下载记录初始化下载按钮状态
		 * 
		 * @param mvideolist
		 *            视频数据
		 */
		private void createViews( ArrayList<Video_DataBean.VideoList.Video> mvideolist )
		{
			// Walks the list once at construction. Every type 40 or 50 item with an APK address
			// refreshes the shared download button from the stored status for the current
			// downLoadUrl.
			for ( Video_DataBean.VideoList.Video video : mvideolist )
			{
				if ( video.getType() == 40 || video.getType() == 50  )
				{
					if ( video.getApkAddr() != null )
					{
						String status = Integer.toString(SharedPreferencesUtil.getIntData(video.getApkAddr(), 0));
						if ( status == ""  )
						{
							SharedPreferencesUtil.saveIntData(video.getApkAddr(), 0);
							mDownloadBtn.setStatus(PeriodBtnView.BtnStatus.READY);
						}
						else
						{
							// Re-reads the stored code only to refresh the local string;
							// initDownloadBtn looks up downLoadUrl itself.
							status = SharedPreferencesUtil.getIntData(video.getApkAddr(), 0) + "";
							initDownloadBtn();
						}
					}
				}
			}
		}

		public void notifyDataSetChanged(ArrayList<Video_DataBean.VideoList.Video> mvideolist)
		{
			// Replaces the list the adapter reads, then redraws; download button states are not
			// recomputed.
			this.videolist = mvideolist;
			this.notifyDataSetChanged();
		}
		
		/**
		 * Holds the child views found once at inflation, so rebinding a recycled row skips
		 * repeated findViewById calls.
		 */
		class ViewHolder
		{
			public AsyncImageView videogallery_imageView;
			public ImageView 				imagebutton_play;
			public TextView 				video_3d;
			public TextView 				video_imax;
			public JZADScoreTextView 				video_date;
		}
	}
}
