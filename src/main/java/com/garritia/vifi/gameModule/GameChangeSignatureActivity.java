/*
 * Lets the user edit a signature for the loginId passed in the starting Intent. Submit rejects an
 * empty field and otherwise sends GameEditUserSign through GameRequest to the editUserSign path,
 * with a 32-character random key. When the parsed reply has success 1, the activity shows the
 * reply's description, posts a GameChangeUserSignEvent carrying the field text over EventBus,
 * hides the keyboard and finishes. Any other success value, or a parse exception, leaves the
 * screen open with no message. The back button asks for confirmation before it closes the screen
 * without sending anything.
 */
package com.garritia.vifi.gameModule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garritia.vifi.R;
import com.garritia.vifi.gameModule.event.GameChangeUserSignEvent;
import com.garritia.vifi.gameModule.model.GameEditUserSign;
import com.garritia.vifi.gameModule.model.GameResEditUserSign;
import com.garritia.vifi.gameModule.myinterface.GameJsonCallBack;
import com.garritia.vifi.gameModule.network.GameHttpUtilsItem;
import com.garritia.vifi.gameModule.util.GameRandomCharAndNum;
import com.garritia.vifi.gameModule.util.GameRequest;

import de.greenrobot.event.EventBus;

/**
 * 修改签名的类
 */
public class GameChangeSignatureActivity extends Activity implements
		View.OnClickListener {
	private EditText editText;
	private TextView back, submit;
	private String loginId;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_activity_change_sign);
		// If the extra is missing, loginId is null and is sent as null in the request.
		loginId = getIntent().getStringExtra("loginId");
		initWeight();
	}

	private void initWeight() {
		editText = (EditText) findViewById(R.id.edit_changesign);
		back = (TextView) findViewById(R.id.text_back);
		submit = (TextView) findViewById(R.id.text_submit);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	/**
	 * This is an instance method, so a caller needs an existing activity object to use it, even
	 * though it only builds and starts an Intent.
	 */
	public void startActivity(Context context, String loginId) {
		Intent intent = new Intent(context, GameChangeSignatureActivity.class);
		intent.putExtra("loginId", loginId);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_back:
			cancle();
			break;
		case R.id.text_submit:
			submit();
			break;
		}
	}

	private void cancle() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否放弃本次编辑");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The activity finishes only on the positive button, and the negative button just
				// closes the prompt.
				GameChangeSignatureActivity.this.finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	// 提交签名
	private void submit() {
		// Only an exactly empty string is rejected, so text made only of spaces is still
		// submitted.
		if (editText.getText().toString().equals("")) {
			Toast.makeText(GameChangeSignatureActivity.this, "内容不能为空", Toast.LENGTH_LONG)
					.show();
		} else {
			GameEditUserSign editUserSign = new GameEditUserSign();
			editUserSign.setLoginid(loginId);
			editUserSign.setSignature(editText.getText().toString());
			editUserSign.setRandomKey(GameRandomCharAndNum
					.getRandomCharAndNumr(32));
			GameRequest request = new GameRequest();
			request.request(editUserSign, "/VifiGame/gameCareer/editUserSign",
					new GameJsonCallBack() {

						@Override
						public void onSuccess(GameHttpUtilsItem mHttpItem,
								ResponseInfo<String> response) {
							try {
								GameResEditUserSign res = gson.fromJson(
										response.result,
										GameResEditUserSign.class);
								// The reply's description is shown only on success.
								if (res.getSuccess() == 1) {
									Toast.makeText(
											GameChangeSignatureActivity.this,
											res.getDescription(),
											Toast.LENGTH_SHORT).show();
									// The event carries the field text as it is when the reply
									// arrives, not as it was when submit was pressed.
									EventBus.getDefault().post(
											new GameChangeUserSignEvent(
													editText.getText()
															.toString()));
									// getCurrentFocus can be null when no view has focus, and
									// calling getWindowToken on it would then throw.
									if (getCurrentFocus() != null) {
										((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
												.hideSoftInputFromWindow(
														GameChangeSignatureActivity.this
																.getCurrentFocus()
																.getWindowToken(),
														InputMethodManager.HIDE_NOT_ALWAYS);
									}
									finish();
								}
							} catch (Exception e) {
								// Parse errors are only printed, so the user sees nothing and the
								// activity stays open.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(GameHttpUtilsItem mHttpItem,
								HttpException error, String msg) {
						}
					});
		}
	}
}
