/*
 * Stand-in for the Tapjoy SDK, which no reachable registry serves: only what LDTapjoyHelper calls.
 * A device build takes the real SDK instead.
 *
 * It plays the Tapjoy service on the device: every reply is posted to the main looper, never given
 * inside the call, and a request made without an active network connection fails. No wall or ad UI
 * is shown; the view notifier sees each one open and close.
 */
package com.tapjoy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class TapjoyConnect
{
	static final String			CURRENCY_NAME									= "Points";
	static final String			NO_NETWORK_ERROR								= "No network connection";
	static final int			NO_NETWORK_ERROR_CODE							= 1;
	static final int			VIEW_TYPE_OFFER_WALL							= 0;
	static final int			VIEW_TYPE_FULL_SCREEN_AD						= 1;
	
	// The account's balance is kept on the server, so it outlives a connect instance.
	static int					__sTapPoints									= 0;
	static TapjoyConnect		__sTapjoyConnectInstance						= null;
	
	Context						m_context										= null;
	Handler						m_handler										= new Handler(Looper.getMainLooper());
	TapjoyEarnedPointsNotifier	m_earnedPointsNotifier							= null;
	TapjoyViewNotifier			m_viewNotifier									= null;
	boolean						m_isPaused										= false;
	int							m_offersShownCount								= 0;
	int							m_fullScreenAdsShownCount						= 0;
	
	TapjoyConnect(Context context)
	{
		m_context = context;
	}
	
	public static void requestTapjoyConnect(Context context, String appID, String secretKey, Hashtable<String, String> flags, final TapjoyConnectNotifier notifier)
	{
		__sTapjoyConnectInstance = new TapjoyConnect(context);
		
		final boolean isOnline = __sTapjoyConnectInstance.isOnline();
		
		__sTapjoyConnectInstance.m_handler.post(new Runnable()
		{
			public void run()
			{
				if (isOnline)
				{
					notifier.connectSuccess();
				}
				else
				{
					notifier.connectFail();
				}
			}
		});
	}
	
	public static TapjoyConnect getTapjoyConnectInstance()
	{
		return __sTapjoyConnectInstance;
	}
	
	/**
	 * For tests alone: credits points as a finished offer would, and tells the earned-points
	 * notifier of the current connect instance, if one is set.
	 */
	public static void awardTapPoints(final int amount)
	{
		__sTapPoints += amount;
		
		final TapjoyConnect instance = __sTapjoyConnectInstance;
		
		if (instance != null)
		{
			instance.m_handler.post(new Runnable()
			{
				public void run()
				{
					if (instance.m_earnedPointsNotifier != null)
					{
						instance.m_earnedPointsNotifier.earnedTapPoints(amount);
					}
				}
			});
		}
	}
	
	public void appPause()
	{
		m_isPaused = true;
	}
	
	public void appResume()
	{
		m_isPaused = false;
	}
	
	public boolean isPaused()
	{
		return m_isPaused;
	}
	
	public int getOffersShownCount()
	{
		return m_offersShownCount;
	}
	
	public int getFullScreenAdsShownCount()
	{
		return m_fullScreenAdsShownCount;
	}
	
	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier)
	{
		m_earnedPointsNotifier = notifier;
	}
	
	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier)
	{
		m_viewNotifier = notifier;
	}
	
	public void showOffers(final TapjoyOffersNotifier notifier)
	{
		final boolean isOnline = isOnline();
		
		m_handler.post(new Runnable()
		{
			public void run()
			{
				if (!isOnline)
				{
					notifier.getOffersResponseFailed(NO_NETWORK_ERROR);
					return;
				}
				
				m_offersShownCount++;
				notifier.getOffersResponse();
				
				// The player closes the empty wall.
				showView(VIEW_TYPE_OFFER_WALL);
			}
		});
	}
	
	public void getFullScreenAd(final TapjoyFullScreenAdNotifier notifier)
	{
		final boolean isOnline = isOnline();
		
		m_handler.post(new Runnable()
		{
			public void run()
			{
				if (isOnline)
				{
					notifier.getFullScreenAdResponse();
				}
				else
				{
					notifier.getFullScreenAdResponseFailed(NO_NETWORK_ERROR_CODE);
				}
			}
		});
	}
	
	public void showFullScreenAd()
	{
		m_handler.post(new Runnable()
		{
			public void run()
			{
				m_fullScreenAdsShownCount++;
				showView(VIEW_TYPE_FULL_SCREEN_AD);
			}
		});
	}
	
	public void getTapPoints(final TapjoyNotifier notifier)
	{
		final boolean isOnline = isOnline();
		
		m_handler.post(new Runnable()
		{
			public void run()
			{
				if (isOnline)
				{
					notifier.getUpdatePoints(CURRENCY_NAME, __sTapPoints);
				}
				else
				{
					notifier.getUpdatePointsFailed(NO_NETWORK_ERROR);
				}
			}
		});
	}
	
	public void spendTapPoints(final int amount, final TapjoySpendPointsNotifier notifier)
	{
		final boolean isOnline = isOnline();
		
		m_handler.post(new Runnable()
		{
			public void run()
			{
				if (!isOnline)
				{
					notifier.getSpendPointsResponseFailed(NO_NETWORK_ERROR);
				}
				else if (amount > __sTapPoints)
				{
					notifier.getSpendPointsResponseFailed("Balance too low: " + __sTapPoints + " " + CURRENCY_NAME);
				}
				else
				{
					__sTapPoints -= amount;
					notifier.getSpendPointsResponse(CURRENCY_NAME, __sTapPoints);
				}
			}
		});
	}
	
	void showView(int viewType)
	{
		if (m_viewNotifier != null)
		{
			m_viewNotifier.viewWillOpen(viewType);
			m_viewNotifier.viewDidOpen(viewType);
			m_viewNotifier.viewWillClose(viewType);
			m_viewNotifier.viewDidClose(viewType);
		}
	}
	
	boolean isOnline()
	{
		ConnectivityManager connectivity = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		
		return network != null && network.isConnected();
	}
}
