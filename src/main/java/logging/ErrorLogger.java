/*
 * Writes one error-level entry under a fixed tag, with the exception's text as the message and its
 * stack trace attached.
 */
package logging;

import android.util.Log;

/**
 * Writes caught exceptions to Android's log.
 */
public class ErrorLogger {
	private static final String TAG = "NameGenerator";

	public static void log(Exception exception) {
		Log.e(TAG, exception.toString(), exception);
	}
}
