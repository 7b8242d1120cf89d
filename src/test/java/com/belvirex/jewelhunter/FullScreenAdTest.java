/*
 * Checks the full-screen ad path through LDTapjoyHelper: a waiting screen while the fetch is
 * pending, then exactly one shown ad. Repeated requests during a fetch merge into one, and a
 * request made after a failed launch connection connects first. An offline failure ends in an
 * error alert and leaves the next request free to fetch again. Each test counts shows on the
 * TapjoyConnect instance.
 */
package com.belvirex.jewelhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FullScreenAdTest extends GameTestBase
{
	@Test
	public void adIsFetchedThenShown()
	{
		launch();
		idle();
		
		LDTapjoyHelper.sharedInstance().showTapjoyVideoAd();
		// Checked before idle(), since TapjoyConnect posts every reply to the main looper instead
		// of answering inside the call.
		assertTrue(isWaitingScreenUp());
		idle();
		
		assertFalse(isWaitingScreenUp());
		assertEquals(1, tapjoy().getFullScreenAdsShownCount());
	}
	
	@Test
	public void secondRequestWhileFetchingStartsNoSecondFetch()
	{
		launch();
		idle();
		
		LDTapjoyHelper.sharedInstance().showTapjoyVideoAd();
		// Made while the first fetch is still queued; a count of 1 shows it added no second ad.
		LDTapjoyHelper.sharedInstance().showTapjoyVideoAd();
		idle();
		
		assertEquals(1, tapjoy().getFullScreenAdsShownCount());
	}
	
	@Test
	public void adBeforeConnectionConnectsThenShowsOnce()
	{
		// The launch's connection fails offline; the first request starts a new one.
		setOnline(false);
		launch();
		// TapjoyConnect captures the network state when a request is made, so the launch's queued
		// connect still fails even though it runs after this.
		setOnline(true);
		
		LDTapjoyHelper.sharedInstance().showTapjoyVideoAd();
		LDTapjoyHelper.sharedInstance().showTapjoyVideoAd();
		idle();
		
		assertFalse(isWaitingScreenUp());
		assertEquals(1, tapjoy().getFullScreenAdsShownCount());
	}
	
	@Test
	public void offlineAdEndsInErrorAlert()
	{
		setOnline(false);
		launch();
		
		LDTapjoyHelper.sharedInstance().showTapjoyVideoAd();
		idle();
		
		assertFalse(LDTapjoyHelper.sharedInstance().getIsConnectedToTapjoy());
		assertEquals("Error: An error occurred while loading the full screen ad.", alertText());
	}
	
	@Test
	public void failedFetchEndsInErrorAlertAndNextRequestFetchesAgain()
	{
		launch();
		idle();
		// Going offline only after the connection succeeded means the fetch alone fails.
		setOnline(false);
		
		LDTapjoyHelper.sharedInstance().showTapjoyVideoAd();
		idle();
		
		assertFalse(isWaitingScreenUp());
		assertEquals("Error: An error occurred while loading the full screen ad.", alertText());
		
		setOnline(true);
		LDTapjoyHelper.sharedInstance().showTapjoyVideoAd();
		idle();
		
		// One show in all: the failed fetch showed nothing, and the retry showed the ad.
		assertEquals(1, tapjoy().getFullScreenAdsShownCount());
	}
}
