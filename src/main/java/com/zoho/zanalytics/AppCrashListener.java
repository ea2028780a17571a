package com.zoho.zanalytics;

/**
 * Receives the throwable behind an app crash.
 */
public interface AppCrashListener
{
	/**
	 * @param ex Throwable that caused the crash
	 */
	void onCrash(Throwable ex);
}
