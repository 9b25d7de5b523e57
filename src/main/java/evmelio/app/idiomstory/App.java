/*
 * Lazily creates one shared AppConfig on first call and returns it afterwards.
 */
package evmelio.app.idiomstory;

import android.content.Context;

public class App {

	public static AppConfig appCfg;
	
	private App() {
		
	}
	
	public static AppConfig getInstance(Context mContext) {
		if (appCfg == null) {
			appCfg = new AppConfig(mContext);
		}
		return appCfg;
	}
}
