/*
 * Sets up process-wide services when the application starts: it schedules deadline reminders,
 * gives the image loader the box-logo display defaults, keeps the application context for static
 * access, sets up the GeoPush library URLs and turns its logging off, and starts an analytics
 * session. getAppContext returns null until onCreate reaches the assignment, so anything run
 * earlier in onCreate cannot use it.
 */
package com.garsalio.enistation.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.background.DeadlineReminderScheduler;
import com.garsalio.enistation.display.DisplayConfig;

import it.reply.open.geopushlib.constants.Urls;
import it.reply.open.geopushlib.utils.GeofenceLogger;

public class EniApplication extends Application {
	
	private static Context appContext;
	
	public static Context getAppContext() {
		return appContext;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		DeadlineReminderScheduler.schedule(this);

		// Create image loader config
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				// default display options
				.defaultDisplayImageOptions(DisplayConfig.logoBoxOptions) 
				.build();

		// Initialize image loader
		ImageLoader.getInstance().init(config);
		
		appContext = getApplicationContext();

		// Initialize GeoPush Lib URLs
		Urls.init(true);

		// Disable GeoPush Lib logging
		GeofenceLogger.setEnabled(false);
		
		AnalyticsTracker.getInstance().startSession(this);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
