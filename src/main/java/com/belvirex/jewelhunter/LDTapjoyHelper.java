/*
 * Wraps the Tapjoy SDK for the game: it connects once, and if an offer wall or full-screen ad is
 * asked for before the connection is ready, it remembers the request and replays it when the
 * connection callback arrives. One lazily created instance holds boolean flags that stop
 * overlapping connect, point-check, spend and ad-load requests. Each flag is set before its SDK
 * call and cleared in both the success and failure callbacks. The point balance flows from
 * checkPoints into spendPoints, which spends the whole balance and credits the same amount to the
 * game on its GL thread, while waiting screens and alerts are posted to the activity's UI thread.
 */
package com.belvirex.jewelhunter;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyOffersNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.util.Hashtable;

public class LDTapjoyHelper
{	
	/**
	 * Set to true only in onConnectSuccess and never reset here, so once connected, later connect
	 * calls do nothing.
	 */
	boolean						m_isConnectedToTapjoy							= false;
	/**
	 * True from requestTapjoyConnect until either connect callback runs, which blocks a second
	 * connect request.
	 */
	boolean						m_isConnectingToTapjoy							= false;
	/**
	 * Records a wall request made before connecting; onConnectSuccess or onConnectFail clears it.
	 */
	boolean						m_waitingToShowPointsWall						= false;
	/**
	 * Records a full-screen ad request made before connecting; onConnectSuccess or onConnectFail
	 * clears it.
	 */
	boolean						m_waitingToShowVideoAd							= false;
	/**
	 * Stops a second getFullScreenAd load and a second waiting screen while one load is still
	 * running.
	 */
	boolean						m_isGettingFullScreenAd							= false;
	boolean						m_isCheckingPoints								= false;
	boolean						m_isSpendingPoints								= false;
	
	/**
	 * Created by sharedInstance; the static onPause and onResume read it without creating it.
	 */
	static LDTapjoyHelper		__sTapjoyInstance								= null;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static LDTapjoyHelper sharedInstance()
	{
		// Created on the first call; every later call returns the same object.
		if (__sTapjoyInstance == null)
		{
			__sTapjoyInstance = new LDTapjoyHelper();
		}
		return __sTapjoyInstance;
	}
	
	/**
	 * Forwards to the SDK only once an instance exists and has connected, so a lifecycle call
	 * before initTapjoy does nothing.
	 */
	public static void onPause()
	{
		if (__sTapjoyInstance != null)
		{
			if (__sTapjoyInstance.getIsConnectedToTapjoy())
			{
				__sTapjoyInstance.pause();
			}
		}
	}
	
	public static void onResume()
	{
		if (__sTapjoyInstance != null)
		{
			if (__sTapjoyInstance.getIsConnectedToTapjoy())
			{
				__sTapjoyInstance.resume();
			}
		}
	}
	
	public boolean getIsConnectedToTapjoy()
	{
		return m_isConnectedToTapjoy;
	}
	
	/**
	 * The first call starts the connection, and later calls after connecting refresh the balance
	 * instead. During a connection attempt the guard in connectToTapjoy makes this call do
	 * nothing.
	 */
	public void initTapjoy()
	{
		if (m_isConnectedToTapjoy == false)
		{
			connectToTapjoy();
		}
		
		else
		{
			checkPoints();
		}
	}
	
	public void pause()
	{
		// Calls the SDK instance directly; within this class it is reached only through onPause,
		// after connecting.
		TapjoyConnect.getTapjoyConnectInstance().appPause();
	}
	
	public void resume()
	{
		TapjoyConnect.getTapjoyConnectInstance().appResume();
	}
	
	public void connectToTapjoy()
	{
		if (m_isConnectedToTapjoy == false && m_isConnectingToTapjoy == false)
		{
			m_isConnectingToTapjoy = true;
			
			Hashtable<String, String> connectFlags = new Hashtable<String, String>();
			connectFlags.put("enable_logging", "true");
			
			String appID = "YOUR_TAPJOY_APP_ID";
			String secretKey = "YOUR_TAPJOY_SECRET_KEY";
			
			// The notifier sends the result back to onConnectSuccess or onConnectFail, which clear
			// m_isConnectingToTapjoy.
			TapjoyConnect.requestTapjoyConnect(JewelHunter.sharedInstance(), appID, secretKey, connectFlags, new TapjoyConnectNotifier()
			{
				public void connectFail()
				{
					onConnectFail();
				}
				
				public void connectSuccess()
				{
					onConnectSuccess();
				}
			});
		}
	}
	
	/**
	 * Registers notifiers so that earning points or closing any Tapjoy view starts a balance
	 * check, then carries out any request that was waiting.
	 */
	public void onConnectSuccess()
	{
		m_isConnectingToTapjoy = false;
		m_isConnectedToTapjoy = true;
		
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new TapjoyEarnedPointsNotifier()
		{
			public void earnedTapPoints(int amount)
			{
				checkPoints();
			}
		});
		
		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(new TapjoyViewNotifier()
		{
			public void viewWillClose(int viewType)
			{
			
			}
			
			public void viewDidClose(int viewType)
			{
				checkPoints();
			}
			
			public void viewWillOpen(int viewType)
			{
			
			}
			
			public void viewDidOpen(int viewType)
			{
			
			}
		});
		
		// The first check after connecting, so points already held on the server are spent and
		// credited.
		checkPoints();
		
		// Matches the connected branch of showTapjoyPointWall, but first dismisses the waiting
		// screen shown while connecting.
		if (m_waitingToShowPointsWall)
		{
			m_waitingToShowPointsWall = false;
			dismissWaitingScreen();
			JewelHunter.didShowTapjoyWall();
			
			TapjoyConnect.getTapjoyConnectInstance().showOffers(new TapjoyOffersNotifier()
			{
				public void getOffersResponse()
				{
					
				}
				
				public void getOffersResponseFailed(String error)
				{
					boolean isChinese = false;
					
					if (JewelHunter.getCurrentLanguage() == 1)
					{
						isChinese = true;
					}
					
					// When getCurrentLanguage returns 1 the alternate-language strings are used;
					// both versions add the SDK error text.
					showAlert(isChinese ? "错误" : "Error", isChinese ? "展示失败, 请重试。(" + error + ")" : "An error occurred while loading the full screen ad.(" + error + ")", isChinese ? "确定" : "OK");
				}
			});
		}
		
		if (m_waitingToShowVideoAd)
		{
			m_waitingToShowVideoAd = false;
			// The connecting waiting screen is dismissed first; if a load is already running, that
			// dismissal is all that happens.
			dismissWaitingScreen();
			
			if (!m_isGettingFullScreenAd)
			{
				m_isGettingFullScreenAd = true;
				
				boolean isChinese = false;
				
				if (JewelHunter.getCurrentLanguage() == 1)
				{
					isChinese = true;
				}
				
				showWaitingScreen(isChinese ? "正在连接..." : "Connecting...");
			
				TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(new TapjoyFullScreenAdNotifier()
				{
					public void getFullScreenAdResponse()
					{
						m_isGettingFullScreenAd = false;
						
						dismissWaitingScreen();
						
						TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
					}
					
					public void getFullScreenAdResponseFailed(int error)
					{
						m_isGettingFullScreenAd = false;
						dismissWaitingScreen();
						
						boolean isChinese = false;
						
						if (JewelHunter.getCurrentLanguage() == 1)
						{
							isChinese = true;
						}
						
						showAlert(isChinese ? "错误" : "Error", isChinese ? "展示失败, 请重试。" : "An error occurred while loading the full screen ad.", isChinese ? "确定" : "OK");
					}
				});
			}
		}
	}
	
	/**
	 * Clears only the connecting flag and leaves connected false, so the next show call tries the
	 * connection again. Each waiting request is dropped and answered with an alert.
	 */
	public void onConnectFail()
	{
		m_isConnectingToTapjoy = false;
		
		if (m_waitingToShowPointsWall)
		{
			m_waitingToShowPointsWall = false;
			dismissWaitingScreen();
			JewelHunter.didShowTapjoyWall();
			
			boolean isChinese = false;
			
			if (JewelHunter.getCurrentLanguage() == 1)
			{
				isChinese = true;
			}
			
			showAlert(isChinese ? "错误" : "Error", isChinese ? "展示失败, 请重试。" : "An error occurred while loading the Offerwall.", isChinese ? "确定" : "OK");
		}
		
		if (m_waitingToShowVideoAd)
		{
			m_waitingToShowVideoAd = false;
			dismissWaitingScreen();
			
			boolean isChinese = false;
			
			if (JewelHunter.getCurrentLanguage() == 1)
			{
				isChinese = true;
			}
			
			showAlert(isChinese ? "错误" : "Error", isChinese ? "展示失败, 请重试。" : "An error occurred while loading the full screen ad.", isChinese ? "确定" : "OK");
		}
	}
	
	/**
	 * Handles three states: while connecting it marks the request as waiting and shows a waiting
	 * screen; when not connected it also starts the connection; when connected it opens the offers
	 * at once.
	 */
	public void showTapjoyPointWall()
	{
		if (m_isConnectingToTapjoy)
		{
			m_waitingToShowPointsWall = true;
			
			boolean isChinese = false;
			
			if (JewelHunter.getCurrentLanguage() == 1)
			{
				isChinese = true;
			}
			
			showWaitingScreen(isChinese ? "正在连接..." : "Connecting...");
		}
		else if (!m_isConnectedToTapjoy)
		{
			m_waitingToShowPointsWall = true;
			
			boolean isChinese = false;
			
			if (JewelHunter.getCurrentLanguage() == 1)
			{
				isChinese = true;
			}
			
			showWaitingScreen(isChinese ? "正在连接..." : "Connecting...");
			
			connectToTapjoy();
		}
		
		else
		{
			// Called before the showOffers result is known; the waiting and failed-connection
			// paths also call it.
			JewelHunter.didShowTapjoyWall();
			
			TapjoyConnect.getTapjoyConnectInstance().showOffers(new TapjoyOffersNotifier()
			{
				public void getOffersResponse()
				{
					
				}
				
				public void getOffersResponseFailed(String error)
				{
					boolean isChinese = false;
					
					if (JewelHunter.getCurrentLanguage() == 1)
					{
						isChinese = true;
					}
					
					showAlert(isChinese ? "错误" : "Error", isChinese ? "展示失败, 请重试。(" + error + ")" : "An error occurred while loading the full screen ad.(" + error + ")", isChinese ? "确定" : "OK");
				}
			});
		}
	}
	
	/**
	 * Uses the same three-state pattern as showTapjoyPointWall, with the full-screen ad load as
	 * the connected action.
	 */
	public void showTapjoyVideoAd()
	{
		if (m_isConnectingToTapjoy)
		{
			m_waitingToShowVideoAd = true;
			
			boolean isChinese = false;
			
			if (JewelHunter.getCurrentLanguage() == 1)
			{
				isChinese = true;
			}
			
			showWaitingScreen(isChinese ? "正在连接..." : "Connecting...");
		}
		else if (!m_isConnectedToTapjoy)
		{
			m_waitingToShowVideoAd = true;
			
			boolean isChinese = false;
			
			if (JewelHunter.getCurrentLanguage() == 1)
			{
				isChinese = true;
			}
			
			showWaitingScreen(isChinese ? "正在连接..." : "Connecting...");
			
			connectToTapjoy();
		}
		
		else
		{
			// If a load is already running, the tap is ignored without a waiting screen.
			if (!m_isGettingFullScreenAd)
			{
				m_isGettingFullScreenAd = true;
				
				boolean isChinese = false;
				
				if (JewelHunter.getCurrentLanguage() == 1)
				{
					isChinese = true;
				}
				
				showWaitingScreen(isChinese ? "正在连接..." : "Connecting...");
				
				TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(new TapjoyFullScreenAdNotifier()
				{
					public void getFullScreenAdResponse()
					{
						m_isGettingFullScreenAd = false;
						
						dismissWaitingScreen();
						
						TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
					}
					
					public void getFullScreenAdResponseFailed(int error)
					{
						m_isGettingFullScreenAd = false;
						dismissWaitingScreen();
						
						boolean isChinese = false;
						
						if (JewelHunter.getCurrentLanguage() == 1)
						{
							isChinese = true;
						}
						
						showAlert(isChinese ? "错误" : "Error", isChinese ? "展示失败, 请重试。" : "An error occurred while loading the full screen ad.", isChinese ? "确定" : "OK");
					}
				});
			}
		}
	}
	
	/**
	 * Asks the server for the current balance and spends all of it. For example, a reported total
	 * of 150 leads to spendPoints(150), while a total of 0 or less does nothing.
	 */
	public void checkPoints()
	{
		if (!m_isCheckingPoints)
		{
			m_isCheckingPoints = true;
			
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier()
			{			
				public void getUpdatePointsFailed(String error)
				{
					m_isCheckingPoints = false;
				}
				
				public void getUpdatePoints(String currencyName, int pointTotal)
				{
					m_isCheckingPoints = false;
					
					if (pointTotal > 0)
					{
						spendPoints(pointTotal);
					}
				}
			});
		}
	}
	
	public void spendPoints(final int points)
	{
		// If a spend is already running, the new one is skipped; those points stay on the server
		// and a later checkPoints picks them up.
		if (!m_isSpendingPoints)
		{
			m_isSpendingPoints = true;
			
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(points, new TapjoySpendPointsNotifier()
			{			
				public void getSpendPointsResponseFailed(String error)
				{
					m_isSpendingPoints = false;
				}
				
				public void getSpendPointsResponse(String currencyName, int pointTotal)
				{
					m_isSpendingPoints = false;
					
					boolean isChinese = false;
					
					if (JewelHunter.getCurrentLanguage() == 1)
					{
						isChinese = true;
					}
					
					// Reports the captured points argument rather than the pointTotal that the
					// callback passes in.
					showAlert(isChinese ? "恭喜获得金币" : "Congratulations", isChinese ? "恭喜完成任务，获得" + points + "金币" : "You earned " + points + " coins.", isChinese ? "确定" : "OK");
					
					// Posted with runOnGLThread so that didGetFreeCoin runs on the GL thread
					// instead of the SDK callback's thread.
					JewelHunter.sharedInstance().runOnGLThread(new Runnable()
					{
						public void run()
						{
							JewelHunter.didGetFreeCoin(points);
						}
					});
				}
			});
		}	
	}
	
	/**
	 * Posts the request to the UI thread; any exception thrown while posting is caught and
	 * ignored, so the caller carries on.
	 */
	public void showWaitingScreen(final String message)
	{
		try
		{
			JewelHunter.sharedInstance().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					JewelHunter.sharedInstance().showWaitingScreen(message);
				}
			});
		}
		catch (Exception e)
		{

		}
	}
	
	/**
	 * Posted to the UI thread in the same way as showWaitingScreen, with exceptions while posting
	 * ignored.
	 */
	public void dismissWaitingScreen()
	{
		try
		{
			JewelHunter.sharedInstance().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					JewelHunter.sharedInstance().dismissWaitingScreen();
				}
			});
		}
		catch (Exception e)
		{

		}
	}
	
	/**
	 * Posts the alert to the UI thread; the final fields let the Runnable capture the title,
	 * message and button text.
	 */
	public void showAlert(final String title, final String message, final String button)
	{
		try
		{
			JewelHunter.sharedInstance().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					JewelHunter.sharedInstance().showAlert(title, message, button);
				}
			});
		}
		catch (Exception e)
		{

		}
	}
	
}
