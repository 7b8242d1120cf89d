/*
 * Base for the Robolectric game tests. Before each test it detaches the previous helper from the
 * static Tapjoy state, and after each test it spends any points left on the static balance. Its
 * helpers launch the activity, drain the main looper, switch the network on or off, and read the
 * balance, stored coins and the latest dialog. Every Tapjoy reply is posted, so tests call idle()
 * before asserting on results.
 */
package com.belvirex.jewelhunter;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Launches the game as the host does, with the Tapjoy stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
	/**
	 * Controller from the latest launch(); tests use it to pause and resume the activity.
	 */
	ActivityController<JewelHunter>	m_game;
	/**
	 * Written only by a successful getTapPoints reply; -1 means no reply came or it failed.
	 */
	int								m_tapjoyBalance;
	
	@Before
	public void forgetLastTest()
	{
		// The helper and the connect instance are static: the last test's helper hears nothing more.
		LDTapjoyHelper.__sTapjoyInstance = null;
		
		// Null when no connection has been requested yet.
		if (TapjoyConnect.getTapjoyConnectInstance() != null)
		{
			TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(null);
		}
	}
	
	@After
	public void spendLeftPoints()
	{
		// The Tapjoy balance is static too: what a failed test left is spent here.
		setOnline(true);
		
		final int left = tapjoyBalance();
		
		// Skips both -1, meaning the balance check failed, and 0, meaning nothing is left to
		// spend.
		if (left > 0)
		{
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(left, new TapjoySpendPointsNotifier()
			{
				public void getSpendPointsResponse(String currencyName, int pointTotal)
				{
				}
				
				public void getSpendPointsResponseFailed(String error)
				{
				}
			});
			// Runs the posted spend now, so the balance is back to 0 before the next test.
			idle();
		}
	}
	
	// Creates, starts and resumes the game; Tapjoy's replies wait for idle().
	JewelHunter launch()
	{
		// setup() drives create, start and resume, so onCreate's initTapjoy runs here, but its
		// connect reply waits in the main looper.
		m_game = Robolectric.buildActivity(JewelHunter.class).setup();
		return m_game.get();
	}
	
	void idle()
	{
		// Runs the queued tasks, including ones posted while running, so chains like connect, then
		// balance check, then spend finish in one call.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	void setOnline(boolean online)
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline to TapjoyConnect.isOnline; otherwise a connected
		// Wi-Fi network is reported.
		shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}
	
	TapjoyConnect tapjoy()
	{
		return TapjoyConnect.getTapjoyConnectInstance();
	}
	
	int tapjoyBalance()
	{
		// Reset so a failed or offline check returns -1 instead of an earlier test's value.
		m_tapjoyBalance = -1;
		
		tapjoy().getTapPoints(new TapjoyNotifier()
		{
			public void getUpdatePoints(String currencyName, int pointTotal)
			{
				m_tapjoyBalance = pointTotal;
			}
			
			public void getUpdatePointsFailed(String error)
			{
			}
		});
		idle();
		return m_tapjoyBalance;
	}
	
	int coins()
	{
		// Same file and key that didGetFreeCoin writes; 0 until some coins are granted.
		return RuntimeEnvironment.getApplication().getSharedPreferences(JewelHunter.PREFS_NAME, Context.MODE_PRIVATE).getInt(JewelHunter.COINS_KEY, 0);
	}
	
	boolean isWaitingScreenUp()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked, so an alert shown after the waiting screen makes this
		// false.
		return dialog instanceof ProgressDialog && dialog.isShowing();
	}
	
	// The alert on screen as "title: message", or null.
	String alertText()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		
		// The cast below needs an AlertDialog; for example, the result can be "Congratulations:
		// You earned 45 coins."
		if (dialog instanceof ProgressDialog || dialog == null || !dialog.isShowing())
		{
			return null;
		}
		return shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage();
	}
}
