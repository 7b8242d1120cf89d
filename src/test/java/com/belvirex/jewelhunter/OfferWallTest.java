/*
 * Checks the offer wall through LDTapjoyHelper. A connected helper opens it with no alert.
 * Repeated requests before connecting produce one connection and one wall. Offline requests end in
 * an error alert and show nothing.
 */
package com.belvirex.jewelhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OfferWallTest extends GameTestBase
{
	@Test
	public void connectedHelperOpensTheWall()
	{
		launch();
		idle();
		
		LDTapjoyHelper.sharedInstance().showTapjoyPointWall();
		idle();
		
		assertEquals(1, tapjoy().getOffersShownCount());
		assertNull(alertText());
	}
	
	@Test
	public void wallBeforeConnectionConnectsThenOpensOnce()
	{
		// The launch's connection fails offline; the first request starts a new one.
		setOnline(false);
		launch();
		setOnline(true);
		
		LDTapjoyHelper.sharedInstance().showTapjoyPointWall();
		LDTapjoyHelper.sharedInstance().showTapjoyPointWall();
		// Up while the new connection's reply is still queued.
		assertTrue(isWaitingScreenUp());
		idle();
		
		assertTrue(LDTapjoyHelper.sharedInstance().getIsConnectedToTapjoy());
		assertFalse(isWaitingScreenUp());
		// One wall for two requests: the second joins the one already pending.
		assertEquals(1, tapjoy().getOffersShownCount());
	}
	
	@Test
	public void offlineWallEndsInErrorAlert()
	{
		setOnline(false);
		launch();
		
		LDTapjoyHelper.sharedInstance().showTapjoyPointWall();
		idle();
		
		assertFalse(LDTapjoyHelper.sharedInstance().getIsConnectedToTapjoy());
		assertEquals("Error: An error occurred while loading the Offerwall.", alertText());
		// The failed connection means showOffers never counted a wall.
		assertEquals(0, tapjoy().getOffersShownCount());
	}
}
