/*
 * Plays one video URL full screen with a MediaPlayer drawing onto a SurfaceView, under a title bar
 * and a control bar that slide away on tap. Creating the surface builds the player, and
 * prepareAsync leads to onPrepared, which starts playback and two one-second loops: one refreshes
 * the seek bar and time labels, the other pauses and asks for consent on a mobile data connection.
 * A Timer samples received traffic every two seconds and posts a KB/s string to the main-thread
 * handler, which also shows and hides the loading dialog for buffering and network messages. Two
 * states run side by side: the static STATE drives the buttons, while mCurrentState follows the
 * player lifecycle and gates player calls through isInPlaybackState. An error rebuilds the player
 * and resumes at the last seek target; completion, back and loss of the surface release the
 * player, dialog and timer.
 */
package com.garritia.vifi.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.connection.ConnectionInfo;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.myview.CustomProgressDialog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends Activity {
	private static final String TAG = "VideoPlayActivity";
	/**
	 * Message codes for handler: LOADING 0, PLAY 1, NONE 2, UPDATETITLE 3, SHOW 4, HIDE 5. STOP
	 * shares the value 3 with UPDATETITLE but only seeds STATE, which is compared with PLAYING and
	 * PAUSE and is not sent as a message.
	 */
	protected static final int LOADING = 0;
	protected static final int PLAY = 1;
	protected static final int STOP = 3;
	protected static final int SHOW = 4;
	protected static final int UPDATETITLE = 3;
	protected static final int HIDE = 5;
	protected static final int NONE = 2;
	public final static int Time = 200;
	/**
	 * Values of the static STATE, which the two play buttons test; kept apart from mCurrentState
	 * below.
	 */
	private static final int PLAYING = 1;
	private static final int PAUSE = 2;
	/**
	 * Lifecycle values for mCurrentState, following the MediaPlayer states; isInPlaybackState
	 * treats ERROR, IDLE and PREPARING as not ready.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;
	private static final int STATE_SUSPEND = 6;
	private static final int STATE_RESUME = 7;
	private static final int STATE_SUSPEND_UNSUPPORTED = 8;
	/**
	 * Modes passed to mediaPlayerSet and on to MOnPreparedListener: a normal start plays from the
	 * beginning, an error replay resumes at nowprogress.
	 */
	private static final int STATE_NORMAL_PLAY = 101;
	private static final int STATE_ERROR_REPLAY = 102;

	private String videoname;
	private String videourl;
	private Bundle mBundle;
	private boolean isAnim;
	private long new_KB;
	private long old_KB;
	private Context mContext;

	private Timer mTimer;
	private TimerTask mTimertask;
	private ProgressBar video_loading_progressbar;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Keeps the UpDateSeekBar loop re-posting; cleared when the player is gone, on completion and
	 * when the surface is destroyed.
	 */
	private boolean flag = true;
	private SurfaceView surfaceView;
	private Button video_center_play;
	private TextView title;
	private Button btnPlay;
	private SeekBar skbProgress;
	private Button periodvideo_back_button1;
	private TextView curTime;
	private TextView totalTime;
	private int mVideoWidth;
	private int mVideoHeight;
	private boolean mIsVideoSizeKnown;
	private int mDuration;
	private int videoHeight;
	private int videoWidth;
	private SurfaceHolder mSurfaceHolder = null;
	private int mCurrentState = 0;
	private LinearLayout layout_title;
	private LinearLayout layout_control;
	/**
	 * Static, so its value outlives one activity instance; it starts as STOP, so neither play
	 * button reacts until onPrepared sets PLAYING.
	 */
	private static int STATE = STOP;
	private UpDateSeekBar update;
	private UpDateNet updatenet;
	/**
	 * True while the user drags the seek bar; the progress loop and the buffering listener leave
	 * the bar alone meanwhile so the thumb is not pulled from under the finger.
	 */
	private boolean isSeekBarChanging = false;
	private boolean isBufferingRun = false;
	private CustomProgressDialog mProgressDialog;
	private TextView video_center_nowifi_title;

	/**
	 * Seek target in milliseconds from the last drag; an error replay seeks back to it once the
	 * new player is prepared.
	 */
	private int nowprogress;
	/**
	 * Screen size in pixels taken in onCreate; onVideoSizeChange fits the video against it.
	 */
	private int mSurfaceViewWidth;
	private int mSurfaceViewHeight;

	/**
	 * Previous speed sample: received kilobytes and wall time. onPrepared resets both so the first
	 * sample after loading covers only the time since then.
	 */
	private long lastTotalRxBytes = 0;
	private long lastTimeStamp = 0;
	private long firstKey = 0;
	/**
	 * Any message it receives clears isExit.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	private AlertDialog mRequestGPRSDialog;
	/**
	 * Set once the user accepts playback over mobile data; after that handleNet stops asking.
	 */
	private boolean mGPRSConfirmed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.video_player_fulllayout);
		// The launching intent must carry extras: videourl is the data source, videoname fills the
		// title.
		mBundle = this.getIntent().getExtras();
		videourl = mBundle.getString("videourl");
		videoname = mBundle.getString("videoname");
		mContext = this;
		// Inflated once and handed to CustomProgressDialog.getInstance whenever the dialog is
		// obtained, so the touch listener set in initPlayerView stays on it.
		dialogview = LayoutInflater.from(this).inflate(
				R.layout.video_customprogressdialog, null);
		// Created here but only scheduled in onWindowFocusChanged; stopTimer cancels and clears
		// it, after which restartNetSpeed builds a new one.
		mTimer = new Timer();
		// Screen size is read once; onConfigurationChanged does not refresh it.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mSurfaceViewWidth = dm.widthPixels;
		mSurfaceViewHeight = dm.heightPixels;
		initPlayerView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// On gaining focus the dialog is obtained and a task runs showNetSpeed at once and then
		// every 2000 ms on the timer's own thread; once stopTimer has cleared mTimer nothing is
		// scheduled.
		if (hasFocus) {
			mProgressDialog = CustomProgressDialog.getInstance(this,
					dialogview);
			mTimertask = new TimerTask() {

				@Override
				public void run() {
					showNetSpeed();
				}
			};
			if (mTimer != null) {
				mTimer.schedule(mTimertask, 0, 2000);
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else {
		}
		int mOrientation = getResources().getConfiguration().orientation;
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * init those widgets 初始化页面
	 */

	public void initPlayerView() {
		update = new UpDateSeekBar();
		updatenet = new UpDateNet();
		video_loading_progressbar = (ProgressBar) findViewById(R.id.video_loading_progressbar);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		mSurfaceHolder = surfaceView.getHolder();
		skbProgress = (SeekBar) findViewById(R.id.palyer_control_progress);
		// The bar runs 0 to 1000 whatever the video length; positions are scaled by the duration,
		// and the buffering percentage by 10, to fit this range.
		skbProgress.setMax(1000);
		title = (TextView) findViewById(R.id.player_title_name);
		periodvideo_back_button1 = (Button) findViewById(R.id.periodvideo_back_button1);
		curTime = (TextView) findViewById(R.id.cur_time);
		totalTime = (TextView) findViewById(R.id.total_time);
		video_center_play = (Button) findViewById(R.id.video_center_play);
		layout_title = (LinearLayout) findViewById(R.id.palyer_title_layout);
		layout_control = (LinearLayout) findViewById(R.id.palyer_control_layout);
		video_center_nowifi_title = (TextView) findViewById(R.id.video_center_nowifi_title);
		btnPlay = (Button) findViewById(R.id.palyer_control_paly);
		title.setText(videoname);
		// The player is built only from this callback, because setDisplay needs a holder whose
		// surface exists.
		mSurfaceHolder.addCallback(new surFaceView());
		// PUSH_BUFFERS is needed on old Android versions for MediaPlayer output to appear; newer
		// versions set the type themselves.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		periodvideo_back_button1.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Teardown order used at every exit: player, then dialog, then speed timer, then
				// finish.
				release();
				stopProgressDialog();
				stopTimer();
				finish();
			}
		});

		btnPlay.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing acts only while STATE is PLAYING; the center button then appears as the
				// way back to playback.
				if (STATE == PLAYING) {
					video_center_play.setVisibility(View.VISIBLE);
					pause();
					STATE = PAUSE;
					mCurrentState = STATE_PAUSED;
				}
			}
		});

		video_center_play.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resuming also slides the bars away and marks them hidden, matching the
				// tap-toggle state kept in isAnim.
				if (STATE == PAUSE) {
					video_center_play.setVisibility(View.GONE);
					play();
					layout_title.startAnimation(getAnimUp());
					layout_control.startAnimation(getAnimDown());
					isAnim = true;
					btnPlay.setClickable(false);
					STATE = PLAYING;
					mCurrentState = STATE_PLAYING;
				}
			}
		});

		skbProgress.setOnSeekBarChangeListener(mSeekListener);
		isAnim = false;
		// Each finger lift toggles the bars: the first slides the title up and the controls down
		// by their own height and holds them there; the next clears the animations so they snap
		// back. btnPlay is unclickable while they are hidden.
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					if (isAnim == false) {
						layout_title.startAnimation(getAnimUp());
						layout_control.startAnimation(getAnimDown());
						isAnim = true;
						btnPlay.setClickable(false);

					} else {
						layout_title.clearAnimation();
						layout_control.clearAnimation();
						isAnim = false;
						btnPlay.setClickable(true);
					}
				}
				return true;
			}
		});

		// A tap on the loading dialog hides it and records a manual dismissal on the dialog.
		dialogview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
					mProgressDialog.hideCustomProgressDialog();
					mProgressDialog.setIsManuallyTouch();
				}
				return true;
			}
		});
	}

	/**
	 * Builds a fresh Timer and sampling task; the handler calls this when it finds the dialog
	 * field cleared by stopProgressDialog.
	 */
	private void restartNetSpeed() {
		mTimer = new Timer();
		mTimertask = new TimerTask() {

			@Override
			public void run() {
				showNetSpeed();

			}
		};

		mTimer.schedule(mTimertask, 0, 2000);

	}

	/**
	 * Runs on the Timer thread, so the result goes through handler to reach the views. Speed is
	 * kilobytes gained times 1000 over elapsed milliseconds: 512 KB more after 2000 ms gives 512 *
	 * 1000 / 2000 = 256, shown as "256 KB/s".
	 */
	private void showNetSpeed() {
		long nowTotalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = nowTotalRxBytes;
		Message msgpro = handler.obtainMessage();
		msgpro.what = UPDATETITLE;
		msgpro.obj = (String.valueOf(speed) + " KB/s");
		handler.sendMessage(msgpro);
	}

	/**
	 * Device-wide received bytes divided by 1024, in whole kilobytes; returns 0 when per-app
	 * traffic counting reports UNSUPPORTED.
	 */
	private long getTotalRxBytes() {
		return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getTotalRxBytes() / 1024);
	}
	
	/**
	 * Pauses playback and shows a consent dialog, building it on the first call and re-showing it
	 * later when not visible. handleNet calls this every second until consent is given, so
	 * playback stays paused while the dialog is up. OK records consent and restarts the player;
	 * Cancel tears everything down and closes the screen.
	 */
	private void requestGPRSDialog(){
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
			if (mRequestGPRSDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.attention);
				builder.setMessage(R.string.video_request_GPRS);

				builder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mGPRSConfirmed = true;
								mMediaPlayer.start();
							}
						});
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								release();
								stopProgressDialog();
								stopTimer();
								finish();
							}
						});
				mRequestGPRSDialog = builder.create();
				mRequestGPRSDialog.show();
			} else {
				if (!mRequestGPRSDialog.isShowing()) {
					mRequestGPRSDialog.show();
				}
			}
		}
	}

	/** Start playing the video. */
	public void play() {
		// Ignored until prepared; setting mCurrentState keeps seek completion resuming rather than
		// pausing.
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
		}
	}

	/** Pause playing the video. */
	public void pause() {
		// Only a running player is paused, so mCurrentState does not become PAUSED from any other
		// state.
		if (isInPlaybackState()) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mCurrentState = STATE_PAUSED;
			}
		}
	}

	/**
	 * Get the video file's duration time.
	 * 获取视频文件长短
	 */
	public int getDuration() {
		// Caches the first positive duration; mediaPlayerSet resets the cache to -1 for each new
		// player, and -1 is returned while not ready.
		if (isInPlaybackState()) {
			if (mDuration > 0) {
				return mDuration;
			}
			mDuration = mMediaPlayer.getDuration();
			return mDuration;
		}
		mDuration = -1;
		return mDuration;
	}

	/** 获取当前播放的位置 */
	public int getCurrentPosition() {
		// Returns 0 while not ready, which puts the bar and the time label at the start.
		if (isInPlaybackState()) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/** 重定位播放位置 */

	public void seekTo(int msec) {
		// Seeks only when ready; exceptions from the player are printed and otherwise ignored.
		if (isInPlaybackState())
			try {
				mMediaPlayer.seekTo(msec);
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	public boolean isPlaying() {
		// Readiness is checked first so a null or unprepared player is never queried.
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	/**
	 * 释放资源等操作
	 */
	private void release() {
		// reset returns the player to idle before release. Clearing the field ends the network
		// loop and, through handleProgress, the seek-bar loop; repeated calls do nothing once it
		// is null.
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
		}
	}

	private void mediaPlayerSet(final int id) {
		// Nothing happens without a URL or a holder.
		if (videourl == null || mSurfaceHolder == null)
			return;

		// if there is any current one, should release it before recreating
		release();

		try {
			// Clears the cached duration so getDuration reads it from the new player.
			mDuration = -1;
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(videourl);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdate());
			mMediaPlayer.setOnPreparedListener(new MOnPreparedListener(id));
			mMediaPlayer.setOnCompletionListener(new OnCompletion());
			mMediaPlayer.setOnVideoSizeChangedListener(new onVideoSizeChange());
			mMediaPlayer.setOnSeekCompleteListener(new OnSeekComplete());
			mMediaPlayer.setOnInfoListener(new OnInfo());
			mMediaPlayer.setOnErrorListener(new OnError());
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Wi-Fi, the VIFI connection with access, and mobile data all show the loading dialog;
			// no network, or any other case, shows the no-network text instead. Preparation starts
			// in every case.
			if (ConnectionInfo.getInstance().isWIFI()) {
				Message msg = Message.obtain();
				msg.what = LOADING;
				handler.sendMessage(msg);
			} else if (ConnectionInfo.getInstance().isVIFI()
					&& ConnectionInfo.getInstance().isVifiAccess()) {
				Message msg = Message.obtain();
				msg.what = LOADING;
				handler.sendMessage(msg);
			} else if(ConnectionInfo.getInstance().isGPRS()) {
				Message msg = Message.obtain();
				msg.what = LOADING;
				handler.sendMessage(msg);
			}else if(ConnectionInfo.getInstance().isNONE()){
				Message msg = Message.obtain();
				msg.what = NONE;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = NONE;
				handler.sendMessage(msg);
			}
			// Asynchronous so the main thread is not blocked while the stream opens;
			// MOnPreparedListener continues from here.
			mMediaPlayer.prepareAsync();
			mCurrentState = STATE_PREPARING;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.e("mediaPlayer", "mediaPlayerSet run");

	}
	/**
	 * Fetches a frame near pos milliseconds (getFrameAtTime takes microseconds, hence the factor
	 * 1000), falls back to a drawable when no frame is found, and returns null if the retriever
	 * throws.
	 */
	@SuppressLint("NewApi")
	private Bitmap getThumbnail(Context ctx, long pos, Uri uri) {

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap map = null;
		try {
			retriever.setDataSource(ctx, uri);
			map = retriever.getFrameAtTime(pos * 1000);
			if (map == null) {
				map = BitmapFactory.decodeResource(ctx.getResources(),
						R.drawable.video_play_progressbar_top);
			}

		} catch (RuntimeException e) {
			Log.d("SecVideoWidgetProvider", "getThumbnail localRuntimeException");
			map = null;
		}
		return map;
	}

	/**
	 * Slides a view up by its own height over 200 ms and holds it there (fillAfter), so it stays
	 * off screen until clearAnimation.
	 */
	public Animation getAnimUp() {
		TranslateAnimation translateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		LinearInterpolator inter = new LinearInterpolator();
		translateAnim.setInterpolator(inter);
		translateAnim.setDuration(200);
		translateAnim.setFillBefore(false);
		translateAnim.setFillAfter(true);
		return translateAnim;
	}

	/**
	 * Counterpart of getAnimUp, moving down by its own height, used for the bottom control bar.
	 */
	public Animation getAnimDown() {
		TranslateAnimation translateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		LinearInterpolator inter = new LinearInterpolator();
		translateAnim.setInterpolator(inter);
		translateAnim.setDuration(200);
		translateAnim.setFillBefore(false);
		translateAnim.setFillAfter(true);
		return translateAnim;
	}

	/**
	 * Gate for player calls: true from prepared onward, including paused and completed; false with
	 * no player, during preparation and after an error.
	 */
	protected boolean isInPlaybackState() {
		return (mMediaPlayer != null && mCurrentState != STATE_ERROR
				&& mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
	}

	/**
	 * Bar改变事件
	 */

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeekBarChanging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The thumb becomes milliseconds through a long product: 250 of 1000 on a 120000 ms
			// video gives 250 * 120000 / 1000 = 30000. In int, a thumb near the end of a video
			// longer than about 35 minutes would overflow.
			isSeekBarChanging = false;
			if (isPlaying()) {
				nowprogress = (int) ((long) skbProgress.getProgress() * getDuration()
						/ skbProgress.getMax());
				// mCurrentState is set before seeking because OnSeekComplete reads it to choose
				// between start and pause.
				mCurrentState = STATE_PLAYING;
				seekTo(nowprogress);
			} else {
				// A paused player is moved too and stays paused after the seek.
				if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
					nowprogress = (int) ((long) skbProgress.getProgress() * getDuration()
							/ skbProgress.getMax());
					mCurrentState = STATE_PAUSED;
					seekTo(nowprogress);
				}
			}
		}
	};

	/**
	 * Carries the mode chosen when the player was built, deciding whether preparation leads to a
	 * fresh start or a resume.
	 */
	class MOnPreparedListener implements MediaPlayer.OnPreparedListener {
		int id = STATE_NORMAL_PLAY;

		public MOnPreparedListener(int id) {
			this.id = id;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Ready from here, so isInPlaybackState lets play, seek and duration calls through.
			mCurrentState = STATE_PREPARED;
			// Speed baseline reset so the next sample measures only traffic after loading.
			lastTotalRxBytes = getTotalRxBytes();
			lastTimeStamp = System.currentTimeMillis();
			if (mMediaPlayer != null) {
				videoWidth = mMediaPlayer.getVideoWidth();
				videoHeight = mMediaPlayer.getVideoHeight();
				// A stream without video dimensions is neither started nor marked PLAYING, though
				// the refresh loops below still start.
				if (videoHeight != 0 && videoWidth != 0) {
					// Normal start: PLAY hides the loading dialog and enables the pause button,
					// then playback begins.
					if (id == STATE_NORMAL_PLAY) {
						flag = true;
						Message msg = Message.obtain();
						msg.what = PLAY;
						handler.sendMessage(msg);
						play();
					}
					// Error replay: starts at once and seeks back to the last drag target, with
					// mCurrentState PLAYING so seek completion keeps playing.
					if (id == STATE_ERROR_REPLAY) {
						flag = true;
						Log.e("onPrepared", "STATE_ERROR_REPLAY");
						mMediaPlayer.start();
						mCurrentState = STATE_PLAYING;
						seekTo(nowprogress);
						if (mSeekListener != null) {
							skbProgress
									.setOnSeekBarChangeListener(mSeekListener);
						}
					}
					STATE = PLAYING;
				}
				Log.e("mediaPlayer", "onPrepared");
				// Each of these runnables re-posts itself every 1000 ms through its handler, so
				// the loops run on the main thread after their first message. The seek-bar loop
				// stops when flag is false; the network loop stops once the player is released.
				new Thread(update).start();
				new Thread(updatenet).start();
			}
		}
	}

	/**
	 * Sizes the surface to keep the video's aspect ratio within the screen size recorded in
	 * onCreate.
	 */
	class onVideoSizeChange implements MediaPlayer.OnVideoSizeChangedListener {

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			mIsVideoSizeKnown = true;
			mVideoHeight = height;
			mVideoWidth = width;
			// Zero sizes mean the size is not yet known, so the layout is left alone.
			if ((width == 0) || (height == 0))
				return;
			// A video larger than the screen in either direction simply fills the current display.
			if (height > mSurfaceViewHeight || width > mSurfaceViewWidth) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				lp.width = dm.widthPixels;
				lp.height = dm.heightPixels;
				surfaceView.setLayoutParams(lp);
			} else {
				// w1 is the width at full screen height, h1 the height at full screen width. On a
				// 1920x1080 screen a 640x480 video gives w1 = 1080 * 640 / 480 = 1440 and side
				// margins of (1920 - 1440) / 2 = 240.
				int w1 = mSurfaceViewHeight * width / height;
				int h1 = mSurfaceViewWidth * height / width;
				int leftandrightmargin = (mSurfaceViewWidth - w1) / 2;
				int topbottommargin = (mSurfaceViewHeight - h1) / 2;
				if (leftandrightmargin >= 0) {
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					lp.setMargins(leftandrightmargin, 0, leftandrightmargin, 0);
					surfaceView.setLayoutParams(lp);
				} else {
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, topbottommargin, 0, topbottommargin);
					surfaceView.setLayoutParams(lp);
				}
			}
		}
	}

	class OnCompletion implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// The end of the video closes the screen after the same teardown as the back button;
			// clearing flag stops the seek-bar loop.
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			release();
			stopProgressDialog();
			stopTimer();
			flag = false;
			finish();
		}
	}

	class OnSeekComplete implements MediaPlayer.OnSeekCompleteListener {
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			// Restores the run state chosen before the seek; a player in any other state is
			// stopped.
			if (mMediaPlayer != null && mCurrentState == STATE_PLAYING) {
				mMediaPlayer.start();
			} else if (mMediaPlayer != null && mCurrentState == STATE_PAUSED) {
				mMediaPlayer.pause();
			} else if (mMediaPlayer != null) {
				mMediaPlayer.stop();
			}
		}
	}

	class OnInfo implements MediaPlayer.OnInfoListener {
		@Override
		public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
			if (mMediaPlayer != null) {
				switch (whatInfo) {
				// Buffering start shows the loading dialog with its speed text and buffering end
				// hides it; returning true marks the info as handled.
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					isBufferingRun = true;
					Message msg = handler.obtainMessage();
					msg.what = SHOW;
					handler.sendMessage(msg);
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					isBufferingRun = false;
					Message msg1 = handler.obtainMessage();
					msg1.what = HIDE;
					handler.sendMessage(msg1);
					break;
				}
			}
			return true;
		}

	}

	class OnError implements MediaPlayer.OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Marking ERROR first makes isInPlaybackState false, so the loops and controls leave
			// the failed player alone.
			mCurrentState = STATE_ERROR;
			Log.e(TAG, "OnError - Error code: " + what + " Extra code: "
					+ extra);
			// Both switches only log the codes.
			switch (what) {
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
				Log.d(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
				break;
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				Log.d(TAG, "MEDIA_ERROR_SERVER_DIED");
				break;
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				Log.d(TAG, "MEDIA_ERROR_UNKNOWN");
				break;
			case MediaPlayer.MEDIA_ERROR_IO:
				Log.d(TAG, "MEDIA_ERROR_IO");
				break;
			case MediaPlayer.MEDIA_ERROR_MALFORMED:
				Log.d(TAG, "MEDIA_ERROR_MALFORMED");
				break;
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
				Log.d(TAG, "MEDIA_ERROR_UNSUPPORTED");
				break;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				Log.d(TAG, "MEDIA_ERROR_TIMED_OUT");
				break;
			}

			switch (extra) {
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
				Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
				break;
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
				Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
				break;
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
				Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
				break;
			case MediaPlayer.MEDIA_INFO_UNKNOWN:
				Log.d(TAG, "MEDIA_INFO_UNKNOWN");
				break;
			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
				Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
				break;
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");

			}
			// Recovery rebuilds the whole player in replay mode, so onPrepared resumes at
			// nowprogress; only seek-bar drags update it, so without a prior drag playback
			// restarts at 0.
			mMediaPlayer.reset();
			mediaPlayerSet(STATE_ERROR_REPLAY);
			return false;
		}
	}

	/**
	 * 监听缓冲 用于缓存比例显示
	 */
	class OnBufferingUpdate implements MediaPlayer.OnBufferingUpdateListener {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
			// bufferingProgress is a percentage; times 10 fits the 0 to 1000 bar, so 45 becomes
			// 450 as secondary progress. currentProgress only feeds the log line.
			if (isPlaying() && isSeekBarChanging != true) {
				skbProgress.setSecondaryProgress(bufferingProgress * 10);
				int currentProgress = skbProgress.getMax()
						* mMediaPlayer.getCurrentPosition()
						/ mMediaPlayer.getDuration();
				Log.e(currentProgress + "% play", bufferingProgress
						+ "% buffer");
			}
		}

	}

	/**
	 * 定位Seekbar
	 */
	class UpDateSeekBar implements Runnable {
		@Override
		public void run() {
			// Each run asks handleProgress for one refresh, then re-posts itself while flag holds.
			handleProgress.sendMessage(Message.obtain());
			if (flag) {
				handleProgress.postDelayed(update, 1000);
			}
		}
	}

	/**
	 * 定时检查是否为GPRS网络
	 */
	class UpDateNet implements Runnable {

		@Override
		public void run() {
			handleNet.sendMessage(Message.obtain());
			// Removing any pending run before posting keeps at most one copy of the loop queued,
			// even when onPrepared starts it again after an error replay.
			handleNet.removeCallbacks(updatenet);
			if (mMediaPlayer != null) {
				handleNet.postDelayed(updatenet, 1000);
			}
		}

	}

	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread. A missing player ends the loop through flag; a paused
			// player leaves the bar untouched but keeps the loop going.
			if (mMediaPlayer == null) {
				flag = false;
			} else if (mMediaPlayer.isPlaying()) {
				flag = true;
				if (!isSeekBarChanging) {
					// The seek listener's scaling in reverse: 30000 ms of 120000 ms gives 1000 *
					// 30000 / 120000 = 250 on the bar.
					int now = (int) ((long) skbProgress.getMax() * getCurrentPosition()
							/ getDuration());
					skbProgress.setProgress(now);
					// Formats a millisecond count as mm:ss; hours are not shown.
					curTime.setText(""
							+ DateFormat.format("mm:ss", getCurrentPosition())
									.toString());
					totalTime.setText(DateFormat.format("mm:ss", getDuration())
							.toString());
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// UI work from the player callbacks and the timer thread funnels through here on the
			// main thread.
			switch (msg.what) {
			case LOADING:
				// The dialog is shown only while the activity is not finishing.
				if (!isFinishing()) {
					mProgressDialog.showCustomProgressDialog(isFinishing());
				}
				video_center_nowifi_title.setVisibility(View.GONE);
				btnPlay.setEnabled(false);
				periodvideo_back_button1.setEnabled(true);
				break;
			case PLAY:
				mProgressDialog.hideCustomProgressDialog();
				video_center_nowifi_title.setVisibility(View.GONE);
				btnPlay.setEnabled(true);
				break;
			case NONE:
				video_center_nowifi_title.setVisibility(View.VISIBLE);
				mProgressDialog.hideCustomProgressDialog();
				btnPlay.setEnabled(false);
				break;
			case UPDATETITLE:// 更新网速显示
				String kb = (String) msg.obj;
				// Once stopProgressDialog has cleared the dialog, the next speed sample fetches a
				// new one and starts a new timer; that sample's text is not shown.
				if (mProgressDialog != null) {
					mProgressDialog.setMessage(kb);
				} else {
					mProgressDialog = CustomProgressDialog.getInstance(
							mContext, dialogview);
					restartNetSpeed();
				}
				break;
			case SHOW:
				mProgressDialog.showCustomProgressDialog(isFinishing());
				periodvideo_back_button1.setEnabled(true);
				break;
			case HIDE:
				mProgressDialog.hideCustomProgressDialog();
				periodvideo_back_button1.setEnabled(true);
				break;
			}
		}
	};
	Handler handleNet = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mMediaPlayer != null) {
				// Checked every second while a player exists. On a mobile data connection the
				// video is paused and the user is asked to confirm, until confirmed once.
				if (ConnectionInfo.getInstance().isGPRS() && !mGPRSConfirmed) {
					requestGPRSDialog();
				}
			}
		}
	};
	private Boolean isFinish = false;
	private View dialogview;
	private static boolean isExit = false;

	private class surFaceView implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.e("mediaPlayer", "surface changed");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Each new surface builds a fresh player from the start, since surfaceDestroyed
			// releases the previous one; a player still present is kept.
			if (mMediaPlayer == null) {
				mediaPlayerSet(STATE_NORMAL_PLAY);
			}
			Log.e("mediaPlayer", "surface Created");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.e("mediaPlayer", "surface destroyed");
			// The player draws into this surface, so it is released with it, along with the
			// dialog, the timer and the seek-bar loop.
			release();
			stopProgressDialog();
			stopTimer();
			flag = false;
		}
	}

	private void stopTimer() {
		// Cancels the task and the timer and clears both, so later calls do nothing and
		// restartNetSpeed can build new ones.
		if (mTimertask != null) {
			mTimertask.cancel();
			mTimertask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	/**
	 * close
	 */
	private void stopProgressDialog() {
		// Calls CustomProgressDialog.destroyDialog for this activity, dismisses the dialog and
		// clears the field; the handler takes the cleared field as a cue to fetch a dialog again.
		if (mProgressDialog != null) {
			CustomProgressDialog.destroyDialog(VideoPlayActivity.this);
			mProgressDialog.dismiss();
			mProgressDialog = null;
			Log.e("mProgressDialog", "stopProgressDialog");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same teardown as the other exits; each step checks for null, so parts already released
		// are skipped.
		release();
		stopProgressDialog();
		stopTimer();
		Log.e(TAG, "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first closes a visible loading dialog and keeps the video; only a back press with
		// no dialog showing leaves the screen. mProgressDialog must be set here, which
		// onWindowFocusChanged does on gaining focus.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mProgressDialog.getIsDialogShow()) {
				mProgressDialog.setIsManuallyTouch();
				mProgressDialog.hideCustomProgressDialog();
			} else {
				release();
				stopProgressDialog();
				stopTimer();
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
