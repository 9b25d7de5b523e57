/*
 * Wraps a SharedPreferences file named config with typed saveConfig overloads and a few named
 * settings built on them. Each overload writes one key with a synchronous commit and returns true
 * once commit has been called, false only if an exception is thrown. setLastClickDate compares
 * today's date with the cached lastAdDate, and on a new day it stores the date and adds one to the
 * adClickDays counter.
 */
package evmelio.app.idiomstory;

import android.content.Context;
import android.content.SharedPreferences;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppConfig {

	public SharedPreferences sp;
	
	// Page size of idiom list
	public int PageSize = 20; 
	// Total count of pages
	public int PageCount = 198;
	// Last clicking ads date
	public static String lastAdDate;
	
	public AppConfig(Context context) {
		sp = context.getSharedPreferences("config", Context.MODE_APPEND);
		// Kept in a static field so setLastClickDate can compare dates without rereading
		// preferences; an empty default means no click has been recorded yet.
		lastAdDate = sp.getString("lastAdDate", "");
	}
	
	public Boolean saveConfig(String key, int value) {
		try {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}
	
	public Boolean saveConfig(String key, String value) {
		try {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}
	
	public Boolean saveConfig(String key, Boolean value) {
		try {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}

	public Boolean saveConfig(String key, float value) {
		try {
			SharedPreferences.Editor editor = sp.edit();
			editor.putFloat(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}
	
	public Boolean saveConfig(String key, long value) {
		try {
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}
	
	/**
	 * Get page index while last leaving.
	 */
	public int getLastPageIndex() {
		// Defaults to 0 when no page index has been saved.
		return sp.getInt("pageIndex", 0);
	}
	
	/**
	 * Save last page index.
	 */
	public Boolean setPageIndex(int pageIndex) {
		return saveConfig("pageIndex", pageIndex);
	}
	
	/**
	 * Get the number of days on which ads were clicked.
	 */
	public int getAdClickDays() {
		// Defaults to 0 until the first recorded click day.
		return sp.getInt("adClickDays", 0);
	}
	
	/**
	 * Setting last clicking date for ad.
	 */
	public void setLastClickDate() {
		Date now = new Date();
		Timestamp stamp = new Timestamp(now.getTime());
		// Formatting to day precision means every call within one calendar day yields the same
		// string and counts once.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String timeStr = sdf.format(stamp);
		if (!timeStr.equals(lastAdDate)) {
			// Updating the cache first makes any later call on the same day match and skip the
			// increment.
			lastAdDate = timeStr;
			saveConfig("lastAdDate", timeStr);
			// Reads the stored count before writing, so 3 becomes 4; this runs only when the day
			// string changed, giving at most one increment per distinct day.
			saveConfig("adClickDays", getAdClickDays() + 1);
		}
	}
}
