/*
 * Checks how Tapjoy points become stored coins: an award during play turns into coins and an
 * alert, a zero balance grants nothing, and initTapjoy on a connected helper rechecks the balance.
 */
package com.belvirex.jewelhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tapjoy.TapjoyConnect;

import org.junit.Test;

public class PointsTest extends GameTestBase
{
	@Test
	public void pointsEarnedWhilePlayingBecomeCoins()
	{
		launch();
		idle();
		
		// Posted to the connected helper's earned-points notifier, so it runs on the next idle().
		TapjoyConnect.awardTapPoints(45);
		idle();
		
		assertEquals("Congratulations: You earned 45 coins.", alertText());
		assertEquals(45, coins());
		assertEquals(0, tapjoyBalance());
	}
	
	@Test
	public void zeroBalanceGrantsNothing()
	{
		launch();
		idle();
		
		assertNull(alertText());
		assertEquals(0, coins());
	}
	
	@Test
	public void initTapjoyOnConnectedHelperRechecksBalance()
	{
		launch();
		idle();
		
		// The check that the award sets off fails offline, so only initTapjoy's check can grant.
		setOnline(false);
		TapjoyConnect.awardTapPoints(20);
		idle();
		assertEquals(0, coins());
		
		setOnline(true);
		LDTapjoyHelper.sharedInstance().initTapjoy();
		idle();
		
		// The offline award granted 0, so these 20 come only from initTapjoy's recheck.
		assertEquals(20, coins());
	}
}
