// Titanium runtime stand-in: the Android application that holds the app's info, stylesheet and modules.
package org.appcelerator.titanium;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public abstract class TiApplication extends Application
{
	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;
	protected List<TiModule> modules = new ArrayList<TiModule>();
	private TiProperties systemProperties;
	private TiProperties appProperties;

	@Override
	public void onCreate() {
		super.onCreate();
		systemProperties = new TiProperties(this, "titanium.system");
		appProperties = new TiProperties(this, "titanium");
	}

	/** Called once appInfo is set; the runtime reads it through getAppInfo from here on. */
	protected void postAppInfo() { }

	/** Called once the stylesheet is set, at the end of the application's start. */
	protected void postOnCreate() { }

	protected abstract void bootModules(TiContext tiContext);

	public TiProperties getSystemProperties() { return systemProperties; }
	public TiProperties getAppProperties() { return appProperties; }
	public ITiAppInfo getAppInfo() { return appInfo; }
	public TiStylesheet getStylesheet() { return stylesheet; }
	public List<TiModule> getModules() { return modules; }
}
