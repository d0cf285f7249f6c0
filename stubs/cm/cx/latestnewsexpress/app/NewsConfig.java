/*
 * Stand-in for the outside settings holder cm.cx.latestnewsexpress.app.NewsConfig, which no
 * registry serves: it keeps the preferences it is handed.
 */
package cm.cx.latestnewsexpress.app;

import android.content.SharedPreferences;

public class NewsConfig {
	private static final NewsConfig INSTANCE = new NewsConfig();
	private SharedPreferences preferences;

	public static NewsConfig getInstance() {
		return INSTANCE;
	}

	public void setPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}
}
