/*
 * Stand-in for the Tapjoy SDK, which no reachable registry serves: only what LDTapjoyHelper calls.
 * A device build takes the real SDK instead.
 */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier
{
	public void earnedTapPoints(int amount);
}
