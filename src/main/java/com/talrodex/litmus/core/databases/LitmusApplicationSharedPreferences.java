/*
 * Wraps one private SharedPreferences file and provides typed save, get and remove methods for
 * login data, push-notification registration, server and auth settings, date-filter choices and
 * two Gson-encoded string lists. Callers usually reach it through getInstance, which builds one
 * shared instance on first use. Every accessor works on the same file, so a value saved by one
 * method is seen by its matching getter. Writes go through apply, which updates memory at once and
 * writes to disk in the background. Each getter returns its own fixed default when its key is
 * absent.
 */
package com.talrodex.litmus.core.databases;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrodex.litmus.core.connection.URLConstants;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.Map;

public class LitmusApplicationSharedPreferences implements LitmusConstants, URLConstants
{
	/**
	 * Handle to the preferences file opened in the constructor; every method in this class reads
	 * or writes through it.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Lazily created shared instance returned by getInstance; it stays null until the first call.
	 */
	private static LitmusApplicationSharedPreferences mApplicationSharedPreferences;
	
	/**
	 * Creates the instance with the first context passed in and returns that same object on later
	 * calls, ignoring their contexts.
	 */
	public static LitmusApplicationSharedPreferences getInstance(final Context context)
	{
		if(mApplicationSharedPreferences == null)
		{
			mApplicationSharedPreferences = new LitmusApplicationSharedPreferences(context);
		}
		return mApplicationSharedPreferences;
	}
	

	/**
	 * Public as well, so callers can build extra instances; they still open the same named file in
	 * private mode, which only this app can read.
	 */
	public LitmusApplicationSharedPreferences(final Context context)
	{
		mSharedPreferences = context.getSharedPreferences("litmus_core_application_preferences", Context.MODE_PRIVATE);	
	}

	/**
	 * Clears all the preferences.
	 */
	public void fnClearAll()
	{
		// Removes every key, including user_name and temp_app_version, which fnClearAllbutUserName
		// keeps.
		mSharedPreferences.edit().clear().apply();
	}
	
	/**
	 * Deletes every key except user_name and temp_app_version. getAll returns a snapshot map, so
	 * removing keys inside the loop does not disturb the iteration. Each removal is applied in its
	 * own edit.
	 */
	public void fnClearAllbutUserName()
	{
		Map<String, ?> keys = mSharedPreferences.getAll();
		
		for(Map.Entry<String, ?> entry : keys.entrySet())
		{
			if(! entry.getKey().equals("user_name") && ! entry.getKey().equals("temp_app_version"))
			{
				mSharedPreferences.edit().remove(entry.getKey()).apply();	
			}
		}
	}
	
	public SharedPreferences getSharedPreferences()
	{
		return mSharedPreferences;
	}
	
	/**
	 * Writes the registration id and app version in one editor, so both keys land in the same
	 * apply.
	 */
	public void fnSaveGCMRegistrationIdAndAppVersion(final int appVersion, final String gcmRegistrationId)
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("gcm_registration_id", gcmRegistrationId);
		editor.putInt("gcm_app_version", appVersion);
		editor.apply();
	}
	
	public String fnGetGCMRegId()
	{
		return mSharedPreferences.getString("gcm_registration_id", "");
	}
	
	public int fnGetGCMAppVersionCode()
	{
		// Integer.MIN_VALUE means no version was saved, so callers can tell a missing value from a
		// saved one such as 0.
		return mSharedPreferences.getInt("gcm_app_version", Integer.MIN_VALUE);
	}
	
	public void fnSaveGCMServerSaved(boolean isSaved)
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("gcm_saved_in_server", isSaved);
		editor.apply();
	}
	
	public boolean fnIsGCMServerSaved()
	{
		return mSharedPreferences.getBoolean("gcm_saved_in_server", false);
	}
	
	public int fnGetNotificationDrawableId()
	{
		// Returns 0 when nothing was saved, which is not a valid Android resource id.
		return mSharedPreferences.getInt("notification_drawable_id", 0);
	}
	
	public void fnSaveNotificationDrawableId(final int icon)
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("notification_drawable_id", icon); 
		editor.apply();
	}
	
	public String fnGetUserId()
	{
		return mSharedPreferences.getString("user_id", "");
	}
	
	public void fnSaveUserId(final String userId)
	{
		mSharedPreferences.edit().putString("user_id", userId).apply();		
	}
	
	public int fnGetServerPreference()
	{
		// Returns 0 when no server preference was saved or after fnClearServerPreference removed
		// it.
		return mSharedPreferences.getInt("saved_server_preference", 0);
	}
	
 	
    public void fnSaveUserNamePreference(String pUserName)
    {
    	mSharedPreferences.edit().putString("user_name", pUserName).apply(); 
    }
    
    public void fnRemoveUsernamePreference()
    {
    	mSharedPreferences.edit().remove("user_name").apply(); 
    }
    
    public String fnGetUserNamePreference()
    {
    	return mSharedPreferences.getString("user_name", "");
    } 
    
    
    public void fnSaveUserPasswordPreference(String pUserPassword)
    {
    	mSharedPreferences.edit().putString("password", pUserPassword).apply();
    }
    
    public String fnGetUserPasswordPreference()
    {
    	return mSharedPreferences.getString("password", "");
    }
    
    public void fnRemoveUserPasswordPreference()
    {
    	mSharedPreferences.edit().remove("password").apply();
    } 
    
    public void fnSaveUserPinPreference(final String userPin)
    {
    	mSharedPreferences.edit().putString("pin", userPin).apply();
    }
    
    public String fnGetUserPinPreference()
    {
    	return mSharedPreferences.getString("pin", "");
    }
    
    public void fnRemoveUserPinPreference()
    {
    	mSharedPreferences.edit().remove("pin").apply();
    }
    
    public void fnSaveIsFingerprintEnablePreference(final boolean isFingerprintEnable)
    {
    	mSharedPreferences.edit().putBoolean("fingerprint", isFingerprintEnable).apply();
    }
    
    public boolean fnGetIsFingerprintEnablePreference()
    {
    	return mSharedPreferences.getBoolean("fingerprint", false);
    }
    
    public void fnRemoveIsFingerprintEnablePreference()
    {
    	mSharedPreferences.edit().remove("fingerprint").apply();
    }
	    
	public void fnSaveServerPreference(int iServerPreference)
	{
		mSharedPreferences.edit().putInt("saved_server_preference", iServerPreference).apply();
	}
	
	public void fnClearServerPreference()
	{
		mSharedPreferences.edit().remove("saved_server_preference").apply();
	}

	
	public boolean fnIsPushNotificationEnabled() 
	{
		// Defaults to true, so push notifications count as enabled until false is saved.
		return mSharedPreferences.getBoolean("is_push_notification_enabled", true);
	}
	
	public void fnSavePushNotificationEnabled(boolean bPushEnabled)
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("is_push_notification_enabled", bPushEnabled);
		editor.apply();
	}	
	
	public String fnGetNotificationAppId()
	{
		return mSharedPreferences.getString("notification_app_id", "");
	}
	
	public void fnSaveNotificationAppId(String pushAppId)
	{
		 mSharedPreferences.edit().putString("notification_app_id", pushAppId).apply();
	}
	
	
	public int fnGetNotificationReminderNumber()
	{
		// Returns -1 when no reminder number was saved.
		return mSharedPreferences.getInt("notification_reminder_number", -1);
	}
	
	public void fnSaveNotificationReminderNumber(int reminderNumber)
	{
		mSharedPreferences.edit().putInt("notification_reminder_number", reminderNumber).apply();
	}
	
	public String fnGetNotificationFeedbackLongUrl()
	{
		return mSharedPreferences.getString("notification_feedback_long_url", "");
	}
	
	public void fnSaveNotificationFeedbackLongUrl(String feedbackLongUrl)
	{
		mSharedPreferences.edit().putString("notification_feedback_long_url", feedbackLongUrl).apply();
	}
	
	public String fnGetNotificationUserId()
	{
		return mSharedPreferences.getString("notification_user_id", "");
	}
	
	public void fnSaveNotificationUserId(String pushUserId)
	{
		 mSharedPreferences.edit().putString("notification_user_id", pushUserId).apply();
	}
	
	public void fnSaveAuthType(boolean isLdap)
	{
		mSharedPreferences.edit().putBoolean("server_type", isLdap).apply();
	}
	
	public boolean fnIsAuthTypeLDAP()
	{
		// Reads the server_type key, which holds whether the auth type is LDAP; returns false if
		// it was never saved.
		return mSharedPreferences.getBoolean("server_type", false);
	}
	
	public void fnSaveWhatsNew(boolean value)
	{
		mSharedPreferences.edit().putBoolean("whats_new", value).apply();
	}
	
	public boolean fnIsWhatsNewFirstTime()
	{
		// Defaults to true, so any read before fnSaveWhatsNew stores a value is treated as the
		// first time.
		return mSharedPreferences.getBoolean("whats_new", true);
	}   
	
	public String fnGetTempVersion()
	{
		// Falls back to a fixed version string when nothing was saved; this key also survives
		// fnClearAllbutUserName.
		return mSharedPreferences.getString("temp_app_version", "1.0.49");
	}
	
	public void fnSaveTempVersion(String version)
	{
		mSharedPreferences.edit().putString("temp_app_version", version).apply();
	}
	
	public void fnSaveStartDate(String startDate)
	{
		mSharedPreferences.edit().putString("date_filter_start_date", startDate).apply();
	}
	
	public String fnGetStartDate()
	{
		// When no start date was saved, LitmusUtilities computes the default again on each call;
		// fnGetEndDate works the same way.
		return mSharedPreferences.getString("date_filter_start_date", LitmusUtilities.fnGetDefaultStartDate());
	}
	
	public void fnSaveEndDate(String endDate)
	{
		mSharedPreferences.edit().putString("date_filter_end_date", endDate).apply();
	}
	
	public String fnGetEndDate()
	{
		return mSharedPreferences.getString("date_filter_end_date", LitmusUtilities.fnGetDefaultEndDate());
	}
	
	public void fnSaveDateFilter(String dateFilter)
	{
		mSharedPreferences.edit().putString("date_filter", dateFilter).apply();
	}
	
	public String fnGetDateFilter()
	{
		// Defaults to the label This Month when no filter was saved.
		return mSharedPreferences.getString("date_filter", "This Month");
	}
	
	public void fnRemoveDateFilterPreference()
	{
		// Clears the filter label and both dates, so all three getters fall back to their defaults
		// again.
		mSharedPreferences.edit().remove("date_filter").apply(); 
		mSharedPreferences.edit().remove("date_filter_start_date").apply(); 
		mSharedPreferences.edit().remove("date_filter_end_date").apply();
	}
	
	public void fnSaveGeofenceLastShownDate(String lastShownDate)
	{
		mSharedPreferences.edit().putString("geofence_last_shown_date", lastShownDate).apply();
	}
	
	public String fnGetGeofenceLastShownDate()
	{
		// Unlike the other string getters, this one returns null, not an empty string, when no
		// date was saved.
		return mSharedPreferences.getString("geofence_last_shown_date", null);
	}


	public void saveGroupKey(ArrayList<String> strings){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		Gson gson = new Gson();
		// Gson turns the list into a JSON array string, for example a and b become ["a","b"]; a
		// null list is written as the text null.
		String json = gson.toJson(strings);
		editor.putString("group_key", json);
		editor.apply();
	}

	public ArrayList<String> getGroupKey(){
		Gson gson = new Gson();
		String storedHashString = mSharedPreferences.getString("group_key", null);
		// The TypeToken keeps the generic type so Gson builds an ArrayList of String. If the key
		// was never saved, the stored string is null and Gson returns null, so callers must handle
		// a null list.
		ArrayList<String> hashList = gson.fromJson(storedHashString, new TypeToken<ArrayList<String>>() {}.getType());
		return hashList;
	}

	public void saveManagerLevel(ArrayList<String> strings){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		Gson gson = new Gson();
		String json = gson.toJson(strings);
		editor.putString("manager_level", json);
		editor.apply();
	}

	public ArrayList<String> getManagerLevel(){
		Gson gson = new Gson();
		String storedHashString = mSharedPreferences.getString("manager_level", null);
		// Decodes the same way as getGroupKey and likewise returns null when manager_level is
		// absent.
		ArrayList<String> hashList = gson.fromJson(storedHashString, new TypeToken<ArrayList<String>>() {}.getType());
		return hashList;
	}

}
