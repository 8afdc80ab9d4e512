/*
 * Plays one video from a URL passed in the launching intent's extras, full screen on a
 * SurfaceView, with a title bar, a seek bar, play and pause buttons, and a progress dialog that
 * shows download speed. When the surface is created, mediaPlayerSet builds a MediaPlayer, posts a
 * network-dependent message to handler and prepares it asynchronously. onPrepared then starts
 * playback and two runnables that re-post themselves each second: one refreshes the seek bar, the
 * other checks for mobile data. A Timer samples received bytes every two seconds and routes the
 * speed text through handler, so view changes happen on the main thread. Errors rebuild the player
 * at the last seek position, while completion, the back button and surface destruction release the
 * player, dialog and timer.
 */
package com.garritia.vifi.ui.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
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
import android.os.IBinder;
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

import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.music.PlayService;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.widgets.CustomProgressDialog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends Activity {
	private static final String TAG = "VideoPlayActivity";
	public static final int Time = 200;
	private SurfaceView surfaceView;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Keeps the one-second seek bar and network-check runnables re-posting themselves; cleared on
	 * surface destruction, on completion, or when handleProgress finds no player.
	 */
	private boolean flag = true;
	private SurfaceHolder mSurfaceHolder = null;

	/**
	 * Player lifecycle state in the STATE_* codes; isInPlaybackState treats ERROR, IDLE and
	 * PREPARING as not ready for start, seek or position queries.
	 */
	private int mCurrentState = 0;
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
	 * STATE_NORMAL_PLAY and STATE_ERROR_REPLAY are passed through mediaPlayerSet to
	 * MOnPreparedListener to choose how playback starts once preparation ends.
	 */
	private static final int STATE_ERROR_REPLAY = 102;
	/**
	 * Button toggle compared against PLAY (1) and PAUSE (2), not the STATE_* codes; it starts at
	 * 3, so neither button acts until onPrepared sets PLAY, and being static its value carries
	 * into the next instance of this activity.
	 */
	private static int STATE = 3;
	private static final int STATE_NORMAL_PLAY = 101;
	private static final int PLAYING = 1;
	private static final int PAUSE = 2;
	private int videoWidth;
	private int videoHeight;
	private int mVideoWidth;
	private int mVideoHeight;
	private Button periodvideo_back_button1;
	private Button btnPlay;
	private Button video_center_play;
	private TextView title;
	private TextView curTime;
	private TextView totalTime;
	private SeekBar skbProgress;
	private UpDateSeekBar update;
	private UpDateNet updatenet;
	private boolean isSeekBarChanging = false;
	/**
	 * Millisecond position last chosen on the seek bar; also the resume point when the player is
	 * rebuilt after an error.
	 */
	private int nowprogress;
	private LinearLayout layout_title;
	private LinearLayout layout_control;
	/**
	 * True while the title and control bars are slid off screen; the bottom play button is made
	 * unclickable for that time.
	 */
	private boolean isAnim;
	private String videourl;
	private String videoname;
	private Bundle mBundle;
	private ProgressBar video_loading_progressbar;
	private Context mContext;
	private CustomProgressDialog mProgressDialog;
	private Timer mTimer;
	private TimerTask mTimertask;
	private boolean isBufferingRun = false;
	private long new_KB;
	private long old_KB;

	/**
	 * Values for handler's msg.what; STOP and UPDATETITLE share 3, and handler only switches on
	 * UPDATETITLE.
	 */
	protected static final int LOADING = 0;
	protected static final int PLAY = 1;
	protected static final int NONE = 2;
	protected static final int STOP = 3;
	protected static final int UPDATETITLE = 3;
	protected static final int SHOW = 4;
	protected static final int HIDE = 5;
	private TextView video_center_nowifi_title;
	private AlertDialog mRequestGPRSDialog;
	private boolean isAllowGPRS = false;
	/**
	 * Previous speed sample in KB and in milliseconds; onPrepared resets both so the first
	 * interval is measured from preparation.
	 */
	private long lastTotalRxBytes = 0;
	private long lastTimeStamp = 0;
	private static boolean isExit = false;
	private PlayService ps;
	private View dialogview;
	private int mSurfaceViewWidth;
	private int mSurfaceViewHeight;

	private boolean mIsVideoSizeKnown;
	private int mDuration;

	private long firstKey = 0;

	private  Boolean isFinish = false;

	/**
	 * Only resets the static isExit flag to false on any message.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}

	};

	/**
	 * Returns 0 when the platform cannot report bytes received for this app's uid; otherwise
	 * returns the bytes received by the whole device on all interfaces, divided by 1024 to give
	 * KB.
	 */
	private long getTotalRxBytes() {
		return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getTotalRxBytes() / 1024);
	}

	/**
	 * Created on the main thread, so messages sent from the Timer thread, the media callbacks or
	 * the runnables are handled where views may be changed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: LOADING, PLAY, NONE (no network), UPDATETITLE (speed text), SHOW (buffering
			// started), HIDE (buffering ended).
			switch (msg.what) {
			case LOADING:
				// The dialog is only requested while the activity is not finishing.
				if (!isFinishing()) {
					if (mProgressDialog != null) {
						mProgressDialog.showCustomProgressDialog(isFinishing());
					}
				}
				video_center_nowifi_title.setVisibility(View.GONE);
				btnPlay.setEnabled(false);
				periodvideo_back_button1.setEnabled(true);
				break;
			case PLAY:
				if (mProgressDialog != null)
					mProgressDialog.hideCustomProgressDialog();
				video_center_nowifi_title.setVisibility(View.GONE);
				btnPlay.setEnabled(true);
				break;
			case NONE:
				video_center_nowifi_title.setVisibility(View.VISIBLE);
				if (mProgressDialog != null)
					mProgressDialog.hideCustomProgressDialog();
				btnPlay.setEnabled(false);
				break;
			case UPDATETITLE:
				String speed = (String) msg.obj;
				if (mProgressDialog != null) {
					mProgressDialog.setMessage(speed);
				} else {
					mProgressDialog = CustomProgressDialog.getInstance(
							mContext, dialogview);
					restartNetSpeed();
				}
				break;
			case SHOW:
				if (mProgressDialog != null) {
					mProgressDialog
							.showCustomProgressDialog(isFinishing());
				}
				periodvideo_back_button1.setEnabled(true);
				break;
			case HIDE:
				if (mProgressDialog != null)
					mProgressDialog.hideCustomProgressDialog();
				periodvideo_back_button1.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * On connect, the bound PlayService is asked to release; the binding is dropped in onDestroy.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			PlayService.PlayBinder pb = (PlayService.PlayBinder) service;
			ps = pb.getPlayService();
			if (ps != null) {
				ps.release();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_player_fulllayout);
		// Expects the launching intent to carry "videourl" and "videoname" string extras.
		mBundle = getIntent().getExtras();
		videourl = mBundle.getString("videourl");
		videoname = mBundle.getString("videoname");
		mContext = VideoPlayActivity.this;
		// Inflated once and handed to every CustomProgressDialog.getInstance call, so all dialog
		// instances share this view and its touch listener.
		dialogview = LayoutInflater.from(this).inflate(
				R.layout.video_customprogressdialog, null);
		VideoPlayActivity.this.bindService(new Intent(mContext,
				PlayService.class), serviceConnection,
				BIND_AUTO_CREATE);
		// Created here but only scheduled once the window gains focus.
		mTimer = new Timer();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size in pixels at creation; onVideoSizeChanged fits the video against these
		// values.
		mSurfaceViewWidth = dm.widthPixels;
		mSurfaceViewHeight = dm.heightPixels;
		initPlayerView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Runs each time the window gains focus, so every regain schedules another
			// speed-sampling task on the same timer, starting at once and repeating every 2000 ms;
			// mTimertask keeps only the latest.
			mProgressDialog = CustomProgressDialog.getInstance(VideoPlayActivity.this, dialogview);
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
		}

		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The label built here matches the one in onPause, so the two Baidu Mobile Stats calls
		// pair up for the same page.
		StatService.onPageStart(this, "视频页面：" + videoname);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "视频页面：" + videoname);
	}

	public void initPlayerView() {

		update = new UpDateSeekBar();
		updatenet = new UpDateNet();

		video_loading_progressbar = (ProgressBar) this
				.findViewById(R.id.video_loading_progressbar);
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
		mSurfaceHolder = surfaceView.getHolder();
		skbProgress = (SeekBar) this.findViewById(R.id.palyer_control_progress);
		// Progress is kept in thousandths of the duration: 30 s into a 120 s video gives 1000 *
		// 30000 / 120000 = 250.
		skbProgress.setMax(1000);
		title = (TextView) this.findViewById(R.id.player_title_name);
		periodvideo_back_button1 = (Button) this
				.findViewById(R.id.periodvideo_back_button1);
		curTime = (TextView) this.findViewById(R.id.cur_time);
		totalTime = (TextView) this.findViewById(R.id.total_time);
		video_center_play = (Button) this.findViewById(R.id.video_center_play);
		layout_title = (LinearLayout) this
				.findViewById(R.id.palyer_title_layout);
		layout_control = (LinearLayout) this
				.findViewById(R.id.palyer_control_layout);
		video_center_nowifi_title = (TextView) findViewById(R.id.video_center_nowifi_title);
		btnPlay = (Button) this.findViewById(R.id.palyer_control_paly);
		title.setText(videoname);
		// The surface callback drives player creation and teardown, so no player exists before the
		// surface does.
		mSurfaceHolder.addCallback(new surFaceView());
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Back tears down the player, the dialog and the timer before finishing, so no callback
		// touches them afterwards.
		periodvideo_back_button1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						release();
						stopProgressDialog();
						stopTimer();
						VideoPlayActivity.this.finish();
					}
				});
		// This button only pauses: it acts when STATE is PLAY and shows the centre button as the
		// way to resume.
		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (STATE == STATE_PLAYING) {
				}
				if (STATE == PLAY) {
					video_center_play.setVisibility(View.VISIBLE);
					pause();
					STATE = PAUSE;
					mCurrentState = STATE_PAUSED;
				}
			}
		});
		// Resumes only from PAUSE, hides itself and slides the bars away as a screen tap would.
		video_center_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (STATE == PAUSE) {
					video_center_play.setVisibility(View.GONE);
					play();
					layout_title.startAnimation(getAnimUp());
					layout_control.startAnimation(getAnimDown());
					isAnim = true;
					btnPlay.setClickable(false);
					STATE = PLAY;
					mCurrentState = STATE_PLAYING;
				}
			}
		});
		skbProgress.setOnSeekBarChangeListener(mSeekListener);

		isAnim = false;

		// Tapping the video slides the title and control bars out, or brings them back
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!isAnim) {
						layout_title.startAnimation(getAnimUp());
						layout_control.startAnimation(getAnimDown());
						isAnim = true;
						btnPlay.setClickable(false);
					} else {
						// fillAfter keeps the bars at their slid-off position; clearing the
						// animation snaps them back into view.
						layout_title.clearAnimation();
						layout_control.clearAnimation();
						isAnim = false;
						btnPlay.setClickable(true);
					}
				}

				return true;
			}
		});

		// Tapping the speed dialog hides it and marks it as dismissed by the user; this relies on
		// mProgressDialog having been created.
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
	 * Makes a new Timer, since a cancelled Timer cannot take new tasks, and samples every 2000 ms
	 * starting now.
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

	// Sends the download speed since the previous sample, in KB/s, to the progress dialog
	private void showNetSpeed() {
		long nowTotalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		// Example: 600 KB more than the last sample over 2000 ms gives 600 * 1000 / 2000 = 300
		// KB/s.
		long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));

		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = nowTotalRxBytes;

		// Runs on the Timer's thread, so the text goes through handler rather than touching the
		// dialog directly.
		Message msgpro = handler.obtainMessage();
		msgpro.what = UPDATETITLE;
		msgpro.obj = String.valueOf(speed) + " KB/s";
		handler.sendMessage(msgpro);
	}

	private void requestGPRSDialog() {
		if (mMediaPlayer != null) {
			// handleNet calls this every second while on mobile data without consent, so the
			// player is paused again on each tick until the user answers.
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
								// Consent lasts for this activity instance, so handleNet stops
								// asking.
								isAllowGPRS = true;
								mMediaPlayer.start();
							}
						});
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Declining mobile data tears everything down and closes the
								// player screen.
								release();
								stopProgressDialog();
								stopTimer();
								finish();
							}
						});
				mRequestGPRSDialog = builder.create();
				mRequestGPRSDialog.show();
			} else {
				// The dialog is built once and reused; it is only shown again if it has been
				// dismissed.
				if (!mRequestGPRSDialog.isShowing())
					mRequestGPRSDialog.show();
			}
		}
	}

	/**
	 * Ignored until the player is prepared; start then also works from paused or completed.
	 */
	public void play() {
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
		}
	}

	/**
	 * The first run comes on a plain thread started by onPrepared; later runs are posted to
	 * handleProgress and so run on the main thread.
	 */
	class UpDateSeekBar implements Runnable {
		public void run() {
			handleProgress.sendMessage(Message.obtain());
			if (flag) {
				handleProgress.postDelayed(update, 1000);
			}
		}
	}

	class UpDateNet implements Runnable {
		public void run() {
			// This reschedules itself every second while flag stays true, keeping one pending run.
			handleNet.sendMessage(Message.obtain());
			handleNet.removeCallbacks(updatenet);
			if (flag) {
				handleNet.postDelayed(updatenet, 1000);
			}
		}
	}

	/**
	 * Refreshes the seek bar and time labels once a second while playing; when paused it changes
	 * nothing, and a missing player clears flag so the chain stops re-posting.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg0) {
			if (mMediaPlayer == null) {
				flag = false;
				return;
			}
			if (mMediaPlayer.isPlaying()) {
				flag = true;
				if (!isSeekBarChanging) {
					int position = getCurrentPosition();
					int duration = getDuration();

					int maxProgress = skbProgress.getMax();
					// Casting to long before multiplying keeps large positions from overflowing
					// int: 1000 * 3,600,000 ms exceeds Integer.MAX_VALUE.
					int pos = (int) ((long) maxProgress * position / duration);
					skbProgress.setProgress(pos);
					// The "mm:ss" pattern shows no hour part.
					curTime.setText(DateFormat.format("mm:ss", position) + "");
					totalTime.setText(DateFormat.format("mm:ss", duration)
							+ "");
				}
			}
		}
	};

	// Pauses playback and asks the user before continuing over mobile data; once agreed, it plays on
	Handler handleNet = new Handler() {
		public void handleMessage(Message msg0) {
			if (mMediaPlayer != null) {
				if (ConnectionInfo.getInstance().isGPRS() && !isAllowGPRS) {
					requestGPRSDialog();
				}
			}
		}
	};

	/**
	 * Caches the first positive duration and returns it afterwards; when the player is not ready
	 * it stores and returns -1, and mediaPlayerSet resets the cache to -1 for each new player.
	 */
	public int getDuration() {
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

	/**
	 * Returns 0 until the player is prepared.
	 */
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * Seek failures are only printed, so callers continue as if the seek were issued.
	 */
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			try {
				mMediaPlayer.seekTo(msec);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isPlaying() {
		return (isInPlaybackState() && mMediaPlayer.isPlaying());
	}

	/**
	 * Pauses only when actually playing, so a paused or completed player keeps its state.
	 */
	public void pause() {
		if (isInPlaybackState()) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mCurrentState = STATE_PAUSED;
			}
		}
	}

	/**
	 * Every teardown path calls this; a second call does nothing because mMediaPlayer is then
	 * null.
	 */
	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
		}
	}

	/**
	 * Replaces any existing player with a new one for videourl on the current surface; id is
	 * handed to the prepared listener to choose between a normal start and an error replay.
	 */
	private void mediaPlayerSet(int id) {
		if (videourl != null) {
			if (mSurfaceHolder != null) {
				release();
				try {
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
					// Wi-Fi, VIFI with access, and mobile data all show the loading dialog; no
					// connection, or any other state including VIFI without access, shows the
					// no-network text and disables the play button, yet prepareAsync runs in every
					// case.
					if (ConnectionInfo.getInstance().isWIFI()) {
						Message msg = Message.obtain();
						msg.what = LOADING;
						handler.sendMessage(msg);
					} else if (ConnectionInfo.getInstance().isVIFI() && ConnectionInfo.getInstance().isVifiAccess()) {
						Message msg = Message.obtain();
						msg.what = LOADING;
						handler.sendMessage(msg);
					}
					else if (ConnectionInfo.getInstance().isGPRS()) {
						Message msg = Message.obtain();
						msg.what = LOADING;
						handler.sendMessage(msg);
					} else if (ConnectionInfo.getInstance().isNONE()) {
						Message msg = Message.obtain();
						msg.what = NONE;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = NONE;
						handler.sendMessage(msg);
					}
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
		}

	}

	@SuppressLint("NewApi")
	private Bitmap getThumbnail(Context context, long id, Uri mVideoUri) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(context, mVideoUri);
			bitmap = retriever.getFrameAtTime(id * 1000);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.video_play_progressbar_top);

			}
		} catch (RuntimeException localRuntimeException) {
			Log.d("SecVideoWidgetProvider", "getThumbnail localRuntimeException");
		}
		return bitmap;
	}

	/**
	 * The player draws on this surface, so its creation triggers player setup and its destruction
	 * tears down the player, dialog and timer and stops the runnables.
	 */
	private class surFaceView implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.e("mediaPlayer", "surface changed");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// A player that already exists is kept, so a repeated creation callback does not
			// restart the video.
			if (VideoPlayActivity.this.mMediaPlayer == null) {
					mediaPlayerSet(STATE_NORMAL_PLAY);
			}
			Log.e("mediaPlayer", "surface Created");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.e("mediaPlayer", "surface destroyed");
			release();
			stopProgressDialog();
			stopTimer();
			flag = false;
		}

	}

	/**
	 * Slides a view up by its own height over 200 ms; fillAfter leaves it off screen until
	 * clearAnimation.
	 */
	public Animation getAnimUp() {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f);
		LinearInterpolator inter = new LinearInterpolator();
		anim.setInterpolator(inter);
		anim.setDuration(200);
		anim.setFillBefore(false);
		anim.setFillAfter(true);
		return anim;
	}

	/**
	 * Same as getAnimUp but slides down by the view's own height.
	 */
	public Animation getAnimDown() {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		LinearInterpolator inter = new LinearInterpolator();
		anim.setInterpolator(inter);
		anim.setDuration(200);
		anim.setFillBefore(false);
		anim.setFillAfter(true);
		return anim;
	}

	/**
	 * While the user drags, isSeekBarChanging stops handleProgress and the buffering callback from
	 * moving the thumb.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeekBarChanging = false;
			if (isPlaying()) {
				// Converts thumb position to milliseconds: 250 of 1000 on a 120,000 ms video gives
				// 30,000 ms; mCurrentState is set first so OnSeekComplete resumes playback or
				// stays paused.
				nowprogress = (int) ((long) skbProgress.getProgress()
						* getDuration()/ skbProgress.getMax());
				mCurrentState = STATE_PLAYING;
				seekTo(nowprogress);
			} else if (mMediaPlayer != null) {
				if (!mMediaPlayer.isPlaying()) {
					nowprogress = (int) ((long) skbProgress.getProgress()
							* getDuration() / skbProgress.getMax());
					mCurrentState = STATE_PAUSED;
					seekTo(nowprogress);
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeekBarChanging = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}
	};

	/**
	 * Prepared, playing, paused and completed states all count as ready.
	 */
	protected boolean isInPlaybackState() {
		return (mMediaPlayer != null && mCurrentState != STATE_ERROR
				&& mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
	}

	/**
	 * Called once preparation ends; it resets the speed baseline, and starts playback only when
	 * the video has non-zero dimensions, so STATE stays unchanged for a zero-size stream.
	 */
	class MOnPreparedListener implements MediaPlayer.OnPreparedListener {
		int id = STATE_NORMAL_PLAY;
		public MOnPreparedListener(int id){
			this.id  = id;
		}
		@Override
		public void onPrepared(MediaPlayer arg0) {
			mCurrentState = STATE_PREPARED;
			lastTotalRxBytes = getTotalRxBytes();
			lastTimeStamp = System.currentTimeMillis();
			if (mMediaPlayer != null) {
				videoWidth = mMediaPlayer.getVideoWidth();
				videoHeight = mMediaPlayer.getVideoHeight();
				if (videoHeight != 0 && videoWidth != 0) {
					if (id == STATE_NORMAL_PLAY) {
						flag = true;
							Message msg = Message.obtain();
							msg.what = PLAY;
							handler.sendMessage(msg);
							play();
					}
					// After an error the player starts and then seeks back to nowprogress;
					// OnSeekComplete sees STATE_PLAYING and keeps it running.
					if (id == STATE_ERROR_REPLAY) {
						flag = true;
						Log.e("onPrepared", "STATE_ERROR_REPLAY");
						play();
						seekTo(nowprogress);
						if (mSeekListener != null) {
							skbProgress.setOnSeekBarChangeListener(mSeekListener);
						}
					}
					// Enables the bottom button's pause action.
					STATE = PLAY;

				}
				Log.e("mediaPlayer", "onPrepared");
				// Each preparation, replays included, starts another run of both runnables on a
				// new thread; their later runs are posted to handleProgress and handleNet.
				new Thread(update).start();
				new Thread(updatenet).start();
			}
		}
	}

	/**
	 * Fits the surface to the video when it is no larger than the screen, keeping its aspect
	 * ratio.
	 */
	class onVideoSizeChange implements MediaPlayer.OnVideoSizeChangedListener {

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			mIsVideoSizeKnown = true;
			mVideoHeight = height;
			mVideoWidth = width;
			if (width != 0 && height != 0) {
				if (height <= mSurfaceViewHeight
						&& width <= mSurfaceViewWidth) {
					// w is the video width scaled to screen height; h is its height scaled to
					// screen width.
					int w = mSurfaceViewHeight * width / height;
					int h = mSurfaceViewWidth * height / width;
					int margin = (mSurfaceViewWidth - w) / 2;
					int topbottommargin = (mSurfaceViewHeight - h) / 2;
					// Example on a 1920x1080 screen: a 640x480 video gives w = 1440 and side
					// margins of 240 px; a 1000x300 video gives w = 3600, a negative margin, so h
					// = 576 and top and bottom margins of 252 px.
					if (margin >= 0) {
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						lp.setMargins(margin, 0, margin, 0);
						surfaceView.setLayoutParams(lp);
					} else {
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, topbottommargin, 0, topbottommargin);
						surfaceView.setLayoutParams(lp);
					}
				} else {
					// A video larger than the screen in either dimension is stretched to the full
					// display size without aspect correction.
					FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); 
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					lp.width = dm.widthPixels;
					lp.height = dm.heightPixels;
					surfaceView.setLayoutParams(lp);
				}

			}
		}
	}

	/**
	 * The percentage is scaled to the 0..1000 seek range: 45 % buffered sets secondary progress
	 * 450.
	 */
	class OnBufferingUpdate implements MediaPlayer.OnBufferingUpdateListener {
		@Override
		public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
			if (isPlaying()) {
				if (!isSeekBarChanging) {
					skbProgress.setSecondaryProgress(bufferingProgress * 10);
					// Computed only for the log line below.
					int currentProgress = skbProgress.getMax()
							* mMediaPlayer.getCurrentPosition()
							/ mMediaPlayer.getDuration();
					Log.e(currentProgress + "% play", bufferingProgress + "% buffer");
				}
			}
		}
	}

	/**
	 * Nulling both lets onWindowFocusChanged's null check skip scheduling later, and
	 * restartNetSpeed builds a new timer.
	 */
	private void stopTimer() {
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
	 * Clearing mProgressDialog means a later speed message rebuilds the dialog through
	 * getInstance.
	 */
	private void stopProgressDialog() {
		if (mProgressDialog != null) {
			CustomProgressDialog.destroyDialog(this);
			mProgressDialog.dismiss();
			mProgressDialog = null;
			Log.e("mProgressDialog", "stopProgressDialog");
		}
	}

	/**
	 * Repeats the teardown in case no earlier path ran, and removes the pending network check so
	 * handleNet's chain stops.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
		stopProgressDialog();
		stopTimer();
		mContext.unbindService(serviceConnection);
		handleNet.removeCallbacks(updatenet);
		Log.e(TAG, "onDestroy");
	}

	/**
	 * The first Back while the speed dialog is showing only hides it; otherwise Back finishes the
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mProgressDialog.getIsDialogShow()) {
				mProgressDialog.setIsManuallyTouch();
				mProgressDialog.hideCustomProgressDialog();
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Playing to the end closes the player screen after tearing everything down.
	 */
	class OnCompletion implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer arg0) {
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			release();
			stopProgressDialog();
			stopTimer();
			flag = false;
			finish();
		}
	}

	/**
	 * Acts on the state set before the seek: STATE_PLAYING starts, STATE_PAUSED stays paused, and
	 * any other state stops the player.
	 */
	class OnSeekComplete implements MediaPlayer.OnSeekCompleteListener {
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			if (mMediaPlayer != null && mCurrentState == STATE_PLAYING) {
				mMediaPlayer.start();
			}
			else if (mMediaPlayer != null && mCurrentState == STATE_PAUSED) {
				mMediaPlayer.pause();
			}
			else if (mMediaPlayer != null)
				mMediaPlayer.stop();
		}
	}

	/**
	 * Buffering start and end show and hide the speed dialog; returning true marks every info
	 * event as handled.
	 */
	class OnInfo implements MediaPlayer.OnInfoListener {
		@Override
		public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
			if (mMediaPlayer != null) {
				switch (whatInfo) {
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

	/**
	 * Logs the error names, then rebuilds the player with STATE_ERROR_REPLAY so onPrepared resumes
	 * at nowprogress.
	 */
	class OnError implements MediaPlayer.OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			mCurrentState = STATE_ERROR;
			Log.e(TAG, "OnError - Error code: " + what + " Extra code: "+ extra);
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

			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
				break;

			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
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

			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
				break;

			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
				Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
				break;
			}
			// mediaPlayerSet also resets and releases this player before creating its replacement.
			mMediaPlayer.reset();
			mediaPlayerSet(STATE_ERROR_REPLAY);
			return false;
		}
	}
}
