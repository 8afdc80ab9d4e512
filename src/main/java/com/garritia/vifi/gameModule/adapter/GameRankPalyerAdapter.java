/*
 * Fills one ranking-list row per GameRankPlayerInfo, reusing rows through a ViewHolder stored as
 * the view tag. Each row shows rank, avatar, name (or 我 for the logged-in user), optional
 * achievement and signature, and score. A challenge button appears only under the conditions
 * checked in getView. Clicking it reports the row position through GamePositionCallBack, writes a
 * log entry, then asks the game SDK to run the game while a progress dialog is kept in dlgbusy.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.vifi.R;
import com.garritia.vifi.gameModule.GameBusyView;
import com.garritia.vifi.gameModule.model.GameInfo;
import com.garritia.vifi.gameModule.model.GameRankPlayerInfo;
import com.garritia.vifi.gameModule.myinterface.GamePositionCallBack;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.myview.RoundedImageView;

import java.util.ArrayList;

/**
 * 
 * @ClassName: GameRankPalyerAdapter
 * @Description: 游戏排行榜（挑战榜）玩家列表适配器；"挑战"按钮通过SDK以挑战模式(flag 2)启动游戏，
 *               游戏结束后由 GameHasvsRankActivity 收到得分广播并打开挑战结果
 */
public class GameRankPalyerAdapter extends BaseAdapter {
	/** 未登录时使用的固定ID，不能发起挑战 */
	private static final String GUEST_ID = "U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx";

	private Context context;
	/**
	 * Compared with each row's login id to find the user's own row, and with GUEST_ID to block
	 * challenges.
	 */
	private String loginId;
	private ArrayList<GameRankPlayerInfo> data;
	private GameInfo gameInfo;
	private GamePositionCallBack positionCallBack;
	/**
	 * Progress dialog of the most recent challenge click; it is created in the SDK's start
	 * callback and updated until the launch finishes.
	 */
	private AlertDialog dlgbusy;

	public GameRankPalyerAdapter(Context context, String loginId,
			ArrayList<GameRankPlayerInfo> data, GameInfo gameInfo,
			GamePositionCallBack positionCallBack) {
		this.context = context;
		this.loginId = loginId;
		this.data = data;
		this.gameInfo = gameInfo;
		this.positionCallBack = positionCallBack;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public GameRankPlayerInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views looked up once; recycled rows take them from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.game_ranklist_item_layout, null);
			holder = new ViewHolder();
			holder.num = (TextView) convertView.findViewById(R.id.text_ranklist_item_num);
			holder.photo = (RoundedImageView) convertView.findViewById(R.id.image_ranklist_item_photo);
			holder.nickname = (TextView) convertView.findViewById(R.id.text_ranklist_item_nickname);
			holder.showAchievement = (TextView) convertView.findViewById(R.id.text_ranklist_item_showAchievement);
			holder.signature = (TextView) convertView.findViewById(R.id.text_ranklist_item_signature);
			holder.score = (TextView) convertView.findViewById(R.id.text_ranklist_item_score);
			holder.challenge = (Button) convertView.findViewById(R.id.btn_ranklist_item_challenge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GameRankPlayerInfo info = getItem(position);
		boolean isMe = info.getLoginId().equals(loginId);
		// 名次为0表示还没有上榜，不显示名次
		if (info.getRank() != 0) {
			holder.num.setVisibility(View.VISIBLE);
			// For example, rank 3 shows as "3.".
			holder.num.setText(info.getRank() + ".");
		} else {
			holder.num.setVisibility(View.GONE);
		}
		holder.photo.setScaleType(ImageView.ScaleType.FIT_XY);
		// Rows with no avatar URL get the default drawable, which also replaces an image left over
		// from a recycled row.
		if (info.getHeadIcon() != null) {
			ImageLoader.getInstance().displayImage(info.getHeadIcon(), holder.photo);
		} else {
			holder.photo.setImageResource(R.drawable.game_heard_default_icon);
		}
		if (isMe) {
			holder.nickname.setText("我 ");
		} else {
			holder.nickname.setText(info.getNickname() != null ? info.getNickname() : "");
		}
		if (info.getShowAchievement() != null) {
			holder.showAchievement.setVisibility(View.VISIBLE);
			holder.showAchievement.setText(info.getShowAchievement());
		} else {
			holder.showAchievement.setVisibility(View.GONE);
		}
		if (info.getSignature() != null) {
			holder.signature.setVisibility(View.VISIBLE);
			holder.signature.setText(info.getSignature());
		} else {
			holder.signature.setVisibility(View.GONE);
		}
		// For example, a score of 120 shows as 120分.
		holder.score.setText(info.getScore() + "分");
		// 只有SDK游戏能回传得分；自己的那一行和未登录时不能挑战
		if (gameInfo.getRunEnv() == 1 && !isMe && !GUEST_ID.equals(loginId)) {
			holder.challenge.setVisibility(View.VISIBLE);
			holder.challenge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 先记下被挑战的玩家，收到得分广播时按这个位置取对手
					positionCallBack.onPosition(position);
					LogTools.writeData(LogTools.getLogToStr("T02", gameInfo.getName(), "A_G_09_003", ""));
					// Flag 2 runs the game in challenge mode; the package, id and version come
					// from the current GameInfo.
					wuwansdk.getInstance().RunGame(context, gameInfo.getPacketages(), 2,
							gameInfo.getId(), gameInfo.getVersion(), new ProgressCallBack() {

								@Override
								public void start() {
									dlgbusy = GameBusyView.NewBusyView2(context,
											new DialogInterface.OnCancelListener() {

												@Override
												public void onCancel(DialogInterface dialog) {
													dlgbusy.dismiss();
													// Cancelling before the text reads 100% breaks off
													// the SDK download and tells the user.
													if (!GameBusyView.GetText(dlgbusy).equals("100%")) {
														wuwansdk.getInstance().BreakDownLoader();
														Toast.makeText(context, "取消下载", Toast.LENGTH_SHORT).show();
													}
												}
											});
								}

								@Override
								public void onProgressUpdate(String... values) {
									if (dlgbusy != null) {
										// values[0] is the bare percentage, so "45" shows as 45%.
										GameBusyView.SetText(dlgbusy, values[0] + "%");
									}
								}

								@Override
								public void onPostExecute(Boolean result) {
									// cancel() also runs the cancel listener set in start, so the
									// 100% check there decides whether the download is broken off.
									dlgbusy.cancel();
								}
							});
				}
			});
		} else {
			holder.challenge.setVisibility(View.GONE);
			// Clearing the listener keeps a recycled row from keeping a click handler bound to
			// another position.
			holder.challenge.setOnClickListener(null);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView num;
		private RoundedImageView photo;
		private TextView nickname;
		private TextView showAchievement;
		private TextView signature;
		private TextView score;
		private Button challenge;
	}
}
