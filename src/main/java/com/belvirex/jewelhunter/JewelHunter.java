/*
 * Hosts the game as an Android activity and gives static callers a way back to it. onCreate stores
 * the activity in a static field before starting Tapjoy. Static methods such as didGetFreeCoin
 * then reach preferences through that field. Pause and resume are forwarded to LDTapjoyHelper. At
 * most one blocking waiting dialog is tracked at a time, while alerts are shown and left
 * untracked.
 */
package com.belvirex.jewelhunter;

import org.cocos2dx.lib.Cocos2dxActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

public class JewelHunter extends Cocos2dxActivity
{
	static final String			TAG												= "JewelHunter";
	static final String			PREFS_NAME										= "JewelHunter";
	static final String			COINS_KEY										= "coins";
	
	/**
	 * Set in onCreate and never cleared here, so static callers like didGetFreeCoin need an
	 * activity to have been created first.
	 */
	static JewelHunter			__sJewelHunterInstance							= null;
	
	ProgressDialog				m_waitingDialog									= null;
	
	public static JewelHunter sharedInstance()
	{
		return __sJewelHunterInstance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		__sJewelHunterInstance = this;
		
		// Runs after the instance is stored, so anything reached through sharedInstance() during
		// init finds this activity.
		LDTapjoyHelper.sharedInstance().initTapjoy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		LDTapjoyHelper.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		LDTapjoyHelper.onResume();
	}
	
	// 1 for Chinese, 0 for English.
	public static int getCurrentLanguage()
	{
		// Only the language code is compared, so zh-rCN and zh-rTW both give "zh" and return 1,
		// while en-US returns 0.
		if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()))
		{
			return 1;
		}
		return 0;
	}
	
	public static void didGetFreeCoin(int coin)
	{
		SharedPreferences prefs = __sJewelHunterInstance.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Adds to the stored total rather than replacing it: 100 stored plus a grant of 45 gives
		// 145, and a missing key counts as 0.
		prefs.edit().putInt(COINS_KEY, prefs.getInt(COINS_KEY, 0) + coin).commit();
	}
	
	public static void didShowTapjoyWall()
	{
		Log.i(TAG, "Tapjoy wall request finished");
	}
	
	public void showWaitingScreen(String message)
	{
		// Dismissing first keeps a second call from leaving the earlier dialog on screen with
		// nothing referring to it.
		dismissWaitingScreen();
		// Indeterminate and not cancelable, so only dismissWaitingScreen removes it.
		m_waitingDialog = ProgressDialog.show(this, null, message, true, false);
	}
	
	public void dismissWaitingScreen()
	{
		if (m_waitingDialog != null)
		{
			m_waitingDialog.dismiss();
			m_waitingDialog = null;
		}
	}
	
	public void showAlert(String title, String message, String button)
	{
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
	}
}
