// Titanium runtime stand-in: the activity that boots the app's modules and runs app.js. Nothing is
// drawn; the open windows, dialog and activity indicator live in Titanium.UI.
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

public class TiRootActivity extends Activity
{
	private TiContext tiContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TiApplication app = (TiApplication) getApplication();
		tiContext = new TiContext(this);
		app.modules.clear();
		app.bootModules(tiContext);
		tiContext.start(app.modules);
		TiScriptRunner.running = tiContext;
		tiContext.include("app.js");
	}

	/** The back button goes to the open window that listens for it, else closes the app. */
	@Override
	public void onBackPressed() {
		if (!Boolean.TRUE.equals(tiContext.eval("Titanium.UI.back()"))) {
			super.onBackPressed();
		}
	}

	public TiContext getTiContext() { return tiContext; }
}
