/*
 * Stand-in for the cocos2d-x game engine's activity: its GL view, renderer and native game library
 * are not rebuilt here. A device build takes the real engine instead.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity
{
	Handler						m_glHandler										= new Handler(Looper.getMainLooper());
	
	// No renderer thread runs here, so the GL thread's queue is the main looper's.
	public void runOnGLThread(Runnable runnable)
	{
		m_glHandler.post(runnable);
	}
}
