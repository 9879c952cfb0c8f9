/*
 * Keeps app settings in one private SharedPreferences file behind a lazily created, process-wide
 * singleton. The store must be bound by init or initAndIsPushEnabled before use. Unbound, the
 * string setters do nothing and the string getters return an empty string, while the push flag,
 * enableFlag and isFlagSet read or write the store directly.
 */
package com.garsalio.enistation.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences 
{
	private static final String PREFS_NAME = "eniStationPreferencesName";
	private static final String KEY_GCM = "KEY_GCM";
	private static final String KEY_AZURE_ID = "KEY_AZURE_ID";
	private static final String KEY_PUSH_NOTIFICATIONS_ENABLED = "KEY_PUSH_NOTIFICATIONS_ENABLED";
	private SharedPreferences preferences;
	private static AppPreferences instance;

	
	/**
	 * Synchronized, so concurrent first calls create only one instance; that instance has no store
	 * until init runs.
	 */
	public static synchronized AppPreferences getInstance()
	{
		if(instance == null)
			instance = new AppPreferences();
		
		return instance;
	}

	private AppPreferences()
	{
	}
	
	public void init(Context context)
	{
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public void setAzureId(String azureId)
	{
		if(preferences != null)
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(KEY_AZURE_ID, azureId).apply();
		}
	}

	public void setGcm(String gcm)
	{
		if(preferences != null)
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(KEY_GCM, gcm).apply();
		}
	}

	/**
	 * Unlike setGcm and setAzureId, this does not check for a missing store, so init must have run
	 * first.
	 */
	public void setPushNotificationsEnabled(boolean flag)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_PUSH_NOTIFICATIONS_ENABLED, flag).apply();
	}
	
	public String getGcm()
	{
		String gcm = "";
		
		if(preferences != null)
			gcm = preferences.getString(KEY_GCM, "");
		
		return gcm;
	}
	
	public void enableFlag(String flagName)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(flagName, true).apply();
	}
	
	/**
	 * Binds the store only when none is bound, so an earlier init keeps its binding.
	 */
	public boolean initAndIsPushEnabled(Context context)
	{
		// Initializes the preferences here too when init() has not been called yet
		if(preferences == null)
			preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		return isPushNotificationsEnabled();
	}
	
	public String getAzureId()
	{
		String azureId = "";
		
		if(preferences != null)
			azureId = preferences.getString(KEY_AZURE_ID, "");
		
		return azureId;
	}
	
	/**
	 * A null name returns false without reading the store; a name that was never set also reads
	 * false.
	 */
	public boolean isFlagSet(String flagName)
	{
		boolean flag = false;
		
		if(flagName != null)
		{
			flag = preferences.getBoolean(flagName, false);
		}
		
		return flag;
	}
		
	public boolean isPushNotificationsEnabled()
	{
		// Defaults to true, so push counts as enabled until false has been saved.
		return preferences.getBoolean(KEY_PUSH_NOTIFICATIONS_ENABLED, true);
	}

}
