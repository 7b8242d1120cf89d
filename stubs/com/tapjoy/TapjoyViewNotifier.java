/*
 * Stand-in for the Tapjoy SDK, which no reachable registry serves: only what LDTapjoyHelper calls.
 * A device build takes the real SDK instead.
 */
package com.tapjoy;

public interface TapjoyViewNotifier
{
	public void viewWillOpen(int viewType);
	
	public void viewDidOpen(int viewType);
	
	public void viewWillClose(int viewType);
	
	public void viewDidClose(int viewType);
}
