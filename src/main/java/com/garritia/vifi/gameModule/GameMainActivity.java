/*
 * Hosts the game's main screen. It makes the status bar translucent on API 19 and above. It then
 * uses a single fragment transaction to put GameMainFragment into the frame layout, either by
 * adding it or by showing one that is already there, and commits that transaction.
 */
package com.garritia.vifi.gameModule;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.garritia.vifi.R;
import com.garritia.vifi.gameModule.fragment.GameMainFragment;

public class GameMainActivity extends FragmentActivity {
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private GameMainFragment mGameFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamecontent_layout);
		//设置状态栏为透明
		initStatusBar();
		// The field is kept so showGameFragment can look up an existing fragment in the same
		// manager that owns the transaction.
		fragmentManager = getSupportFragmentManager();  
	    transaction = fragmentManager.beginTransaction();  
	    // 显示游戏主界面的fragment
	    showGameFragment( transaction);
	    // The add or show chosen in showGameFragment takes effect only when this commit runs.
	    transaction.commit(); 
	}
    //设置状态栏为透明
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initStatusBar(){
	    //4.4版本才开始支持透明状态栏，所以要判断版本
		if(Build.VERSION.SDK_INT >= 19){ 
	        // This flag lets the layout draw behind the status bar. It is skipped on older
	        // versions, which lack it.
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }  
	}
	/**
	 * If the container holds no game fragment yet it is added; otherwise the existing (or restored)
	 * one is only shown, so it is never added twice.
	 */
	private void showGameFragment(FragmentTransaction transaction){
		if (mGameFragment == null){
			mGameFragment = (GameMainFragment) fragmentManager.findFragmentById(R.id.gamecontent_all_framelayout);
		}
		if (mGameFragment == null){
			mGameFragment = new GameMainFragment();
			transaction.add(R.id.gamecontent_all_framelayout, mGameFragment);
		}else{
			transaction.show(mGameFragment);
		}
	}
}
