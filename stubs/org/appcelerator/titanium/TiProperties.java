// Titanium runtime stand-in: named string properties kept in Android's SharedPreferences.
package org.appcelerator.titanium;

import android.content.Context;
import android.content.SharedPreferences;

public class TiProperties
{
	private final SharedPreferences preferences;

	public TiProperties(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
		return preferences.getString(key, def);
	}

	public void setString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public boolean hasProperty(String key) {
		return preferences.contains(key);
	}

	public void removeProperty(String key) {
		preferences.edit().remove(key).commit();
	}

	public String[] listProperties() {
		return preferences.getAll().keySet().toArray(new String[0]);
	}
}
