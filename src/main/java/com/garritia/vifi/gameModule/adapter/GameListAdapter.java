/*
 * Binds the game catalogue to list rows and starts a game when a row's button is pressed. Each row
 * shows icon, name, play count and description, with the button label chosen by game type. A click
 * first reports the position and the game record to the GamePositionCallBack, then branches on run
 * environment: 0 logs an event, posts a puzGameOver record with a fresh random key and opens the
 * game address in the web view activity; 1 logs an event and hands download and launch to the
 * wuwansdk singleton, showing a busy dialog with percentage progress held in the dlgbusy field.
 */
package com.garritia.vifi.gameModule.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilatec.wuwansdk.ProgressCallBack;
import com.brilatec.wuwansdk.wuwansdk;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.vifi.R;
import com.garritia.vifi.bean.AddVB_DataBean;
import com.garritia.vifi.beans.TaskDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.gameModule.GameBusyView;
import com.garritia.vifi.gameModule.GameWebViewActivity;
import com.garritia.vifi.gameModule.model.GamePuzGameOver;
import com.garritia.vifi.gameModule.model.GameResGameListData;
import com.garritia.vifi.gameModule.myinterface.GameJsonCallBack;
import com.garritia.vifi.gameModule.myinterface.GamePositionCallBack;
import com.garritia.vifi.gameModule.network.GameHttpUtilsItem;
import com.garritia.vifi.gameModule.util.GameRandomCharAndNum;
import com.garritia.vifi.gameModule.util.GameRequest;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.myview.RoundedImageView;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 
 * @ClassName: GameListAdapter
 * @Description: 游戏列表相关适配器
 */
@SuppressWarnings("deprecation")
public class GameListAdapter extends BaseAdapter {
	/**
	 * Log tag taken from the class name.
	 */
	private final String TAG = GameListAdapter.class.getSimpleName();

	private Context context;
	
	/**
	 * Login identifier copied into every puzGameOver request sent from this adapter.
	 */
	private String loginId;

	private GamePositionCallBack positionCallBack;

	/**
	 * Public backing list; getCount and getItem read it directly on each call, so owners can
	 * change it and then refresh the adapter.
	 */
	public ArrayList<GameResGameListData> Data;
	/**
	 * Holds the progress dialog of the most recent SDK launch; start assigns it and the cancel,
	 * progress and finish callbacks all act on whatever it currently holds.
	 */
	private AlertDialog dlgbusy;

	public GameListAdapter(Context context, String loginId,
			ArrayList<GameResGameListData> Data,
			GamePositionCallBack positionCallBack) {
		this.Data = Data;
		this.context = context;
		this.positionCallBack = positionCallBack;
		this.loginId = loginId;

	}

	@Override
	public int getCount() {
		return Data.size();
	}

	@Override
	public Object getItem(int position) {
		return Data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other list adapters, the id here is the position itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.game_list_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (RoundedImageView) convertView
					.findViewById(R.id.image_gamelist_photo);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.text_gamelist_name);
			viewHolder.playNum = (TextView) convertView
					.findViewById(R.id.text_gamelist_playnum);
			viewHolder.description = (TextView) convertView
					.findViewById(R.id.text_gamelist_description);
			viewHolder.addfigthing = (Button) convertView
					.findViewById(R.id.btn_addfigthing);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// Final so the click listener below captures this row's record; the listener is replaced
		// on every bind, so a recycled button always acts on the game currently displayed.
		final GameResGameListData res = (GameResGameListData) getItem(position);
		viewHolder.name.setText(res.getName());
		viewHolder.playNum.setText(res.getNum() + "");
		viewHolder.description.setText(res.getDescription());
		viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(res.getIcon(), viewHolder.imageView);
		// Type 0 gets the play-now label and every other type the join-battle label.
		if (res.getTypes() == 0) {
			viewHolder.addfigthing.setText("立即玩耍");
		} else {
			viewHolder.addfigthing.setText("加入战斗");
		}
		viewHolder.addfigthing.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				// The callback hears of the click before any launch work starts: position first,
				// then the record.
				positionCallBack.onPosition(position);
				positionCallBack.onGameRes(res);
				String gamePath = res.getAddress();
				// Run environment values other than 0 and 1 stop after the callback calls.
				if (res.getRunEnv() == 0) {//Puz游戏
					
					LogTools.writeData(LogTools.getLogToStr("T02", res.getName(), "A_G_06_001", ""));
					GamePuzGameOver puzGameOver = new GamePuzGameOver();
					puzGameOver.setGameId(res.getId());
					puzGameOver.setLoginId(loginId);
					// Each request carries a new 32-character random key.
					puzGameOver.setRandomKey(GameRandomCharAndNum
							.getRandomCharAndNumr(32));
					GameRequest request = new GameRequest();
					// The request is sent and the web view opened straight after, without waiting
					// for the request's result.
					request.request(puzGameOver,
							"/VifiGame/challenge/puzGameOver",
							new GameJsonCallBack() {
								@Override
								public void onSuccess(GameHttpUtilsItem item,
										ResponseInfo<String> responseInfo) {

								}

								@Override
								public void onFailure(GameHttpUtilsItem parameter,
										HttpException error, String msg) {

								}
							});
					GameWebViewActivity activity = new GameWebViewActivity();
					// Starts the web view screen with the address taken from getAddress.
					activity.startActivity(context, gamePath);
				} else if(res.getRunEnv() == 1){//普通游戏
					/******
					 * 打点记录
					 */
					LogTools.writeData(LogTools.getLogToStr("T02", res.getName(), "A_G_05_001", ""));
					/***
					 * 通过SDK下载并启动游戏
					 */
					wuwansdk.getInstance().RunGame(context, 
							res.getPacketages(), 1,
							res.getId(), 
							res.getVersion(),
							new ProgressCallBack() {

								@Override
								public void start() {
									// Builds the busy dialog and stores it in dlgbusy; its cancel
									// listener closes it and, unless the label reads exactly
									// "100%", breaks off the SDK download and shows a cancel
									// toast.
									dlgbusy = GameBusyView.NewBusyView2(context,
											new DialogInterface.OnCancelListener() {
												
												@Override
												public void onCancel(DialogInterface dialog) {
													
													dlgbusy.dismiss();
													// At a label of "100%" the download is left alone,
													// so cancelling then only closes the dialog.
													if(!GameBusyView.GetText(dlgbusy).equals("100%")){
														wuwansdk.getInstance().BreakDownLoader();
														Toast.makeText(context, "取消下载", Toast.LENGTH_SHORT).show();
													}
												}
											});

								}

								@Override
								public void onProgressUpdate(String... values) {
									
									// Updates are dropped while no dialog has been created yet.
									if (dlgbusy != null) {
										
										// The first progress value gets a percent sign, so "42" is
										// shown as "42%"; this is the string the cancel check
										// compares with "100%".
										GameBusyView.SetText(dlgbusy, values[0]
												+ "%");
									}
								}

								@Override
								public void onPostExecute(Boolean rest) {
									// Cancelling also runs the cancel listener set in start, so
									// the download is broken off and a toast shown unless the
									// label last read "100%".
									dlgbusy.cancel();
								}
								
								
							});
				}
				
				
			}
		});
		return convertView;
	}

	/**
	 * 发起"玩游戏"+20V币的任务 已完成则不再发起
	 */
	private void addVB(String taskID) {
		// 再判断V币任务是否完成
		if (SharedPreferencesUtil.getTaskDataBean() != null
				&& TaskDataBean.check(SharedPreferencesUtil.getTaskDataBean()) > 0
				&& SharedPreferencesUtil.getTaskDataBean().getData()
						.getPalyGame() == 0) {
			// Reached only when a saved task record exists, passes its check and still has the
			// play-game flag at 0; the award request then goes through UserManager with the task
			// id, a label and the value 110.
			UserManager userManager = new UserManager();
			userManager.addVB(taskID, "玩游戏", 110,
					new UserManager.OnReceiveResultCode() {

						@Override
						public void onReceiveResponse(String response) {
							// A null response leaves both saved records untouched.
							if (response != null) {
								Log.e(TAG, response);
								AddVB_DataBean addVB_DataBean = Parse
										.getDataFromJson(response,
												AddVB_DataBean.class);
								// On a response that passes its check, the saved user score is
								// replaced with the score the server returned, and the play-game
								// flag is set to 1 and saved, which makes later calls skip the
								// request.
								if (AddVB_DataBean.check(addVB_DataBean) > 0) {
									// 更新我的V币 和任务完成状态
									VIFIToast.makeToast(5, "玩游戏" + "  +20V币").show();
									UserInfoBean bean = SharedPreferencesUtil
											.getSavedUserBean();
									bean.getData()
											.getUserInfo()
											.setScore(
													addVB_DataBean.getData()
															.getScore());
									SharedPreferencesUtil.saveUserBean(bean);

									TaskDataBean task_DataBean = SharedPreferencesUtil
											.getTaskDataBean();
									task_DataBean.getData().setPalyGame(1);
									SharedPreferencesUtil
											.saveTaskDataBean(task_DataBean);

								}
							}

						}
					});
		}
	}

	/**
	 * Caches the row views found once at inflation so rebinding avoids repeated findViewById
	 * calls.
	 */
	class ViewHolder {
		private RoundedImageView imageView;
		private TextView name;
		private TextView playNum;
		private TextView description;
		private Button addfigthing;
	}

}
