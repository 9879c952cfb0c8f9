/*
 * A static logger that, once enabled, writes each debug message to the Android log, and also to a
 * Logentries logger and a listener when those have been set. All state is held in static fields
 * and shared process-wide. Nothing is logged until setEnabled(true) is called.
 */
package it.reply.open.geopushlib.utils;

import android.content.Context;
import android.util.Log;

import com.logentries.android.AndroidLogger;

public class GeofenceLogger {

	private static final String APP_TAG = "geopushlib - ";
	
    private static boolean LOG_EXCEPTION_ENABLED = false;
	
    private static LogListener mListener;
    
	public static void d(String tag, String text) {
		// Messages with a null tag or null text are dropped without notice.
		if ( LOG_EXCEPTION_ENABLED && tag != null && text != null) {
			Log.d(APP_TAG +tag, text);
			if( mLogEntriesLogger!=null){
				mLogEntriesLogger.debug(APP_TAG + tag + " - message: "+text);
			}
			
			if(mListener!=null){
				mListener.onLog(tag, text);
			}
		}
		
	}

	private static AndroidLogger mLogEntriesLogger;
    public static void enableLogEntries(Context context) {
    	mLogEntriesLogger = AndroidLogger.getLogger(context,
		            "YOUR_LOGENTRIES_TOKEN", false);
		
	}

	public static void setEnabled(boolean enabled) {
		LOG_EXCEPTION_ENABLED = enabled;
	}
	public static void setLogListener(LogListener listener) {
		GeofenceLogger.mListener = listener;
	}

	public interface LogListener {

		/**
		 * implement this and add the listener in order to get some info
		 * @param tag
		 * @param text
		 */
		void onLog(String tag, String text);
		
	}

}
