/*
 * Checks start-up. Points earned before launch become coins with an alert once connected, and the
 * texts follow a Chinese locale. Pause and resume reach TapjoyConnect only after a connection
 * succeeds.
 */
package com.belvirex.jewelhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class JewelHunterTest extends GameTestBase
{
	@Test
	public void startSpendsPointsEarnedWhileAwayAsCoins()
	{
		// Any earlier connect instance has its notifier cleared, so only the balance check at
		// connection can find these points.
		TapjoyConnect.awardTapPoints(120);
		
		launch();
		idle();
		
		assertTrue(LDTapjoyHelper.sharedInstance().getIsConnectedToTapjoy());
		assertEquals("Congratulations: You earned 120 coins.", alertText());
		assertEquals(120, coins());
		assertEquals(0, tapjoyBalance());
	}
	
	@Test
	@Config(qualifiers = "zh-rCN")
	public void chineseDeviceSeesChineseTexts()
	{
		TapjoyConnect.awardTapPoints(30);
		
		launch();
		idle();
		
		// The zh-rCN qualifier makes getCurrentLanguage return 1.
		assertEquals("恭喜获得金币: 恭喜完成任务，获得30金币", alertText());
	}
	
	@Test
	public void pauseAndResumeReachTapjoyOnceConnected()
	{
		launch();
		idle();
		
		m_game.pause();
		assertTrue(tapjoy().isPaused());
		
		m_game.resume();
		assertFalse(tapjoy().isPaused());
	}
	
	@Test
	public void pauseWithoutConnectionLeavesTapjoyAlone()
	{
		setOnline(false);
		launch();
		
		// No idle(), so the failing connect reply is still queued and the helper is unconnected.
		m_game.pause();
		
		assertFalse(tapjoy().isPaused());
	}
}
