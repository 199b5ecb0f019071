/*
 * Reads and writes float, int and string values by key in SharedPreferences, committing each write
 * at once. gameStoreData and editor are public and are not set here, so they must be assigned
 * before any call.
 */
package goodjob.wanzi.engine;

import android.content.SharedPreferences;

public class SaveManager
{
	public final String PREFS_NAME = "MySaveFile1";
	public SharedPreferences gameStoreData;
	public SharedPreferences.Editor editor;

	/**
	 * A missing key reads as 0, or "" in the string overload; the second argument picks the
	 * overload.
	 */
	public float getData(String sVari, float nGetValue)
	{
		return gameStoreData.getFloat(sVari, 0);
	}

	public void updateData(String sVari, float fValue)
	{
		editor.putFloat(sVari, fValue);
		editor.commit();
	}

	public int getData(String sVari, int nGetValue)
	{
		return gameStoreData.getInt(sVari, 0);
	}

	public void updateData(String sVari, int fValue)
	{
		editor.putInt(sVari, fValue);
		editor.commit();
	}

	public String getData(String sVari, String nGetValue)
	{
		return gameStoreData.getString(sVari, "");
	}

	public void updateData(String sVari, String fValue)
	{
		editor.putString(sVari, fValue);
		editor.commit();
	}
}
