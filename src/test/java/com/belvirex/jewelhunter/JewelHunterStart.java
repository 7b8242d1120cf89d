package com.belvirex.jewelhunter;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the host's part, launching the game's activity under Robolectric, and prints what
 * came of it. Run by `mvn -B -q test -Dtest=JewelHunterStart`; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class JewelHunterStart
{
	@Test
	public void start()
	{
		JewelHunter game = Robolectric.buildActivity(JewelHunter.class).setup().get();
		// Lets the queued Tapjoy replies run, so the connection and the balance check are done
		// before anything is printed.
		shadowOf(Looper.getMainLooper()).idle();
		
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Stays "none" when no dialog is showing.
		String shown = "none";
		
		if (dialog != null && dialog.isShowing())
		{
			// Assumes the showing dialog is an alert; a waiting screen still up would fail this
			// cast.
			shown = shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage();
		}
		
		System.out.println("Connected to Tapjoy: " + LDTapjoyHelper.sharedInstance().getIsConnectedToTapjoy());
		System.out.println("Coins: " + game.getSharedPreferences(JewelHunter.PREFS_NAME, Context.MODE_PRIVATE).getInt(JewelHunter.COINS_KEY, 0));
		System.out.println("Dialog: " + shown);
	}
}
