/*
 * Runs a spinning prize-wheel screen: on start it fetches how many draws the user has made and
 * sets the draw button to match, and each tap asks the server for a draw result. A successful
 * result updates the saved user score, then spins the wheel image so it lands on the sector
 * matching the returned prize code. When the spin ends, a bottom dialog names the landed sector,
 * and the local draw count is advanced to relabel the button. The fields startDegree,
 * deviationAngle and beforeServiceValue carry the wheel's position from one spin to the next, so
 * spins must run through drawAnimation in sequence.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.bean.LuckDraw_Bean;
import com.garritia.vifi.bean.LuckyDrawNum_DataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.valdelix.vifi.logtools.LogTools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LuckyDrawActivity extends Activity implements OnClickListener {

	private final String TAG = LuckyDrawActivity.class.getSimpleName();

	private ImageView myImageView, backImageView;
	private Button luckDrawButton;
	private int startDegree = 0;

	/**
	 * Candidate extra full turns per spin; drawAnimation picks one of the four at random, and each
	 * full turn adds ONE_WHEEL_TIME to the duration.
	 */
	private int[] laps = { 5, 7, 10, 15 };
	private static final long ONE_WHEEL_TIME = 500;
	/**
	 * Offset added to the turns: 0 when the prize code matches the previous one, 180 when it
	 * differs, which moves the wheel between the two target sectors.
	 */
	private int[] angles = { 0, 180 };
	/**
	 * The random in-sector offset of the previous spin, subtracted on the next spin so offsets
	 * don't pile up.
	 */
	private int deviationAngle = 0;

	/**
	 * Eight wheel sectors of 45 degrees each; onAnimationEnd indexes this by startDegree % 360 /
	 * 45.
	 */
	private String lotteryStr[] = { "20V币", "200V币", "IWATCH", "万达影券", "60V币",
			"500V币", "IPAD AIR", "哈根达斯" };

	private UserManager userManager = null;
	private TextView luckShowTextView;
	private Button iKnowButton;
	private TextView maxLuckyTextView;
	private TextView luckyTextView;
	/**
	 * Prize key (0 or 1) the wheel currently rests on; starts at 0 to match startDegree 0.
	 */
	private int beforeServiceValue = 0;
	private Dialog mDialog = null;

	/**
	 * Draws already used, as reported by the server and then counted up locally after each spin.
	 */
	private int luckyDrawNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		print("onCreate1");
		setContentView(R.layout.luck_draw_layout);
		initStatusBar();
		myImageView = (ImageView) findViewById(R.id.luck_draw_imageView);
		luckDrawButton = (Button) findViewById(R.id.luck_draw_button1);
		backImageView = (ImageView) findViewById(R.id.luck_draw_center_back_imageView1);
		luckDrawButton.setOnClickListener(this);
		backImageView.setOnClickListener(this);

		print("onCreate2");
		maxLuckyTextView = ((TextView) findViewById(R.id.max_lucky_textView4));
		luckyTextView = ((TextView) findViewById(R.id.lucky_textView4));
		maxLuckyTextView.setText("最新大奖得主：" + maxLuckyMethod());
		luckyTextView.setText(luckyMethod());

		getLuckDrawNum();
		print("onCreate3");

		LogTools.writeData(LogTools.getLogToStr("T01", "", "A_P_06_001", ""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		print("onResume");
	}

	/**
	 * Shows a loading dialog and keeps the button disabled until the count arrives. The callback
	 * relabels the button. Counts 0 to 2 re-enable it, and 3 or more keep it off. On a failed
	 * check, or a negative count, the button stays disabled.
	 */
	private void getLuckDrawNum() {
		if (requestDataDialog == null) {
		requestDataDialog = CommonTools.getImageLoadingDialog(
				LuckyDrawActivity.this, "数据加载...");
		}
		requestDataDialog.setCanceledOnTouchOutside(false);
		requestDataDialog.show();
		luckDrawButton.setEnabled(false);
		if (userManager == null) {
			userManager = new UserManager();
		}
		userManager
				.getLuckDrawNum(new UserManager.OnReceiveResultCode() {
					@Override
					public void onReceiveResponse(String response) {
						Log.e(TAG, response);
						LuckyDrawNum_DataBean luckDraw_Bean = Parse
								.getDataFromJson(response,
										LuckyDrawNum_DataBean.class);
						if (LuckyDrawNum_DataBean.check(luckDraw_Bean) > 0) {
							luckyDrawNum = luckDraw_Bean.getData();
							if (luckDraw_Bean.getData() == 0) {
								luckDrawButton.setEnabled(true);
							luckDrawButton.setText(getResources().getString(
										R.string.luck_draw_btn_str));
							} else if (luckDraw_Bean.getData() == 1
									|| luckDraw_Bean.getData() == 2) {
								luckDrawButton.setEnabled(true);
							luckDrawButton.setText(getResources().getString(
										R.string.luck_draw_btn_str_1));
							} else if (luckDraw_Bean.getData() >= 3) {
							luckDrawButton.setEnabled(false);
							luckDrawButton.setText(getResources().getString(
										R.string.luck_draw_btn_str_2));
							}
							dismissDialog();
						} else {
							dismissDialog();
							VIFIToast.makeToast(3, "数据加载失败").show();
						}
					}
				});
	}

	private void dismissDialog() {
		if (requestDataDialog != null && requestDataDialog.isShowing()) {
			requestDataDialog.dismiss();
		}
	}

	/**
	 * Sends the saved user's sid with the request; a caller must have a saved user bean, since its
	 * chain is dereferenced without checks.
	 */
	private void getLuckData() {
		if (userManager == null) {
			userManager = new UserManager();
		}
		userManager
				.getLuckDraw(
						SharedPreferencesUtil.getSavedUserBean().getData()
								.getUserInfo().getSid(), 110,
						new UserManager.OnReceiveResultCode() {

							@Override
							public void onReceiveResponse(String response) {
								LuckDraw_Bean luckDraw_Bean = Parse
										.getDataFromJson(response,
												LuckDraw_Bean.class);
								if (LuckDraw_Bean.check(luckDraw_Bean) > 0) {
									UserInfoBean user_InfoBean = SharedPreferencesUtil
											.getSavedUserBean();
									user_InfoBean
											.getData()
											.getUserInfo()
											.setScore(
													luckDraw_Bean.getData()
															.getScore());
									SharedPreferencesUtil
											.saveUserBean(user_InfoBean);
									// Only these two prize codes start a spin. P0001 maps to key 0
									// and P0002 to key 1.
									if ("P0001".equals(luckDraw_Bean.getData()
											.getPrizeCode())) {
										drawAnimation(beforeServiceValue, 0);
									} else if ("P0002".equals(luckDraw_Bean
											.getData().getPrizeCode())) {
										drawAnimation(beforeServiceValue, 1);
									}
								} else {
									// An insufficient-score error disables the button for good on
									// this screen; any other failure re-enables it so the user can
									// retry.
									if (luckDraw_Bean != null
											&& "err.draw.score.is.less"
													.equals(luckDraw_Bean
															.getCode())) {
										VIFIToast.makeToast(
												3, "当前积分不足").show();
										luckDrawButton.setEnabled(false);
									} else {
										VIFIToast.makeToast(
												3, "抽奖失败").show();
										luckDrawButton.setEnabled(true);
									}
								}
							}

						});
	}

	/**
	 * Picks one fixed entry from the resource array that changes every ten days. For example, 25
	 * days after the start date gives 25 / 10 = 2, then 2 % strs.length selects the entry.
	 */
	private String maxLuckyMethod() {
		String strs[] = getResources().getStringArray(R.array.big_lucky_data);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date start = null, end = null;
		try {
			start = sdf.parse("2015-10-01");
			end = sdf.parse(sdf.format(new Date()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		int dateCount = Tools.getGapCount(start, end);
		int countNum = (int) (dateCount / 10 % strs.length);
		return strs[countNum];
	}

	/**
	 * Builds one scrolling line of ten random entries, each a masked number with "13", one digit,
	 * four asterisks and four digits, plus a random name from lotteryStr.
	 */
	private String luckyMethod() {
		String luckyStr = "";
		for (int i = 0; i < 10; i++) {
			int lotterInt = (int) (Math.random() * lotteryStr.length);
			luckyStr += "恭喜 " + "13" + (int) (Math.random() * 10)
					+ "****" + (int) (Math.random() * 10)
					+ (int) (Math.random() * 10) + (int) (Math.random() * 10)
					+ (int) (Math.random() * 10) + "抽中" + "  "
					+ lotteryStr[lotterInt] + "  ";
		}
		return luckyStr;
	}

	private void initStatusBar() {
		// translucent status bar on API 19+
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Keeps the invariant startDegree % 360 == 180 * key_id + trueAngle, with trueAngle in 1..42,
	 * so the wheel stops inside sector 0 for key 0 or sector 4 for key 1. Example: start at 0,
	 * previous key 0, key_id 1, lap 5, trueAngle 20, giving 5*360 + 180 + 20 - 0 = 2000. Then 2000
	 * % 360 = 200 and 200 / 45 = 4.
	 */
	private void drawAnimation(int before_id, int key_id) {
		int lap = laps[(int) (Math.random() * 4)];

		int angle = 0;
		if (before_id == key_id) {
			angle = angles[0];
		} else if (before_id != key_id) {
			angle = angles[1];
		}
		int increaseDegree = lap * 360 + angle;
		// Math.random() * 42 truncates to 0..41, so trueAngle is 1..42 and never crosses the
		// 45-degree sector edge.
		int trueAngle = (int) (1 + Math.random() * 42);
		// Subtracting the previous offset cancels it, so only the new trueAngle remains in the
		// resting angle.
		increaseDegree += trueAngle - deviationAngle;

		RotateAnimation rotateAnimation = new RotateAnimation(startDegree,
				startDegree + increaseDegree, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		// The next animation starts from here, since setFillAfter keeps the wheel drawn at its end
		// angle.
		startDegree += increaseDegree;
		deviationAngle = trueAngle;

		// angle / 360 is integer division and is 0 for both 0 and 180, so the duration is lap *
		// 500 ms, e.g. 5 laps last 2500 ms.
		long time = (lap + angle / 360) * ONE_WHEEL_TIME;
		rotateAnimation.setDuration(time);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setInterpolator(this,
				android.R.anim.accelerate_decelerate_interpolator);
		rotateAnimation.setAnimationListener(animationListener);
		myImageView.startAnimation(rotateAnimation);
		beforeServiceValue = key_id;
	}

	private AnimationListener animationListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			// Blocks new draws while the wheel turns.
			luckDrawButton.setEnabled(false);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			luckDrawButton.setEnabled(true);
			// Reads the sector back from the accumulated angle rather than from the prize code, so
			// it relies on drawAnimation's invariant.
			int strID = startDegree % 360 / 45;
			String name = lotteryStr[strID];
			View view = LayoutInflater.from(LuckyDrawActivity.this).inflate(
					R.layout.lucky_show_layout, null);
			luckShowTextView = (TextView) view.findViewById(R.id.textView1);
			iKnowButton = (Button) view.findViewById(R.id.button1);
			luckShowTextView.setText("恭喜您获得" + name);
			iKnowButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			});
			// Builds a new dialog on every spin end, replacing the reference held in mDialog.
			mDialog = new Dialog(LuckyDrawActivity.this, R.style.dialog_noframe);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.setCancelable(true);
			mDialog.setContentView(view);

			Window dialogWindow = mDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);

			dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			mDialog.show();

			// Counts the finished draw locally, without asking the server again, and uses the same
			// count-to-label mapping as getLuckDrawNum.
			luckyDrawNum = luckyDrawNum + 1;
			if (luckyDrawNum == 0) {
				luckDrawButton.setEnabled(true);
				luckDrawButton.setText(getResources().getString(R.string.luck_draw_btn_str));
			} else if (luckyDrawNum == 1 || luckyDrawNum == 2) {
				luckDrawButton.setEnabled(true);
				luckDrawButton.setText(getResources().getString(R.string.luck_draw_btn_str_1));
			} else if (luckyDrawNum >= 3) {
				luckDrawButton.setEnabled(false);
				luckDrawButton.setText(getResources().getString(R.string.luck_draw_btn_str_2));
			}
		}
	};
	private Dialog requestDataDialog = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.luck_draw_center_back_imageView1:
			finish();
			break;
		case R.id.luck_draw_button1:
			// Disabled before the request so further taps can't send more draws while one is
			// pending; the response handlers decide when it comes back on.
			luckDrawButton.setEnabled(false);
			getLuckData();
			break;
		default:
			break;
		}
	}

	private void print(String string) {
		Log.i(TAG, string);
	}
}
