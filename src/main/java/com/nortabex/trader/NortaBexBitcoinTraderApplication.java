/*
 * Application entry point that wires app metadata, the stylesheet and the set of script modules
 * into the runtime. onCreate runs the base setup first, then attaches the app info and posts it,
 * and only then attaches the stylesheet and finishes with postOnCreate. bootModules is called with
 * a script context and fills the inherited modules list that scripts rely on.
 */
package com.nortabex.trader;

import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;

import ti.modules.titanium.analytics.AnalyticsModule;
import ti.modules.titanium.android.AndroidModule;
import ti.modules.titanium.api.APIModule;
import ti.modules.titanium.app.AppModule;
import ti.modules.titanium.filesystem.FilesystemModule;
import ti.modules.titanium.json.JSONModule;
import ti.modules.titanium.locale.LocaleModule;
import ti.modules.titanium.media.MediaModule;
import ti.modules.titanium.network.NetworkModule;
import ti.modules.titanium.platform.PlatformModule;
import ti.modules.titanium.ui.UIModule;
import ti.modules.titanium.xml.XMLModule;

public final class NortaBexBitcoinTraderApplication extends TiApplication
{
	@Override
	public void onCreate()
	{
		// Base setup has to finish before the inherited appInfo and stylesheet fields are
		// assigned.
		super.onCreate();

		// Building the app info writes the deploy-type property, so this happens before
		// postAppInfo publishes it.
		appInfo = new NortaBexBitcoinTraderAppInfo(this);
		postAppInfo();

		stylesheet = new ApplicationStylesheet();
		// postOnCreate comes after both fields are set, so later startup steps see the app info
		// and the stylesheet.
		postOnCreate();
	}

	/**
	 * Adds one instance of each of the twelve modules to the inherited list, all built on the same
	 * context; only these modules are registered here.
	 */
	@Override
	protected void bootModules(TiContext tiContext) {
		modules.add(new XMLModule(tiContext));
		modules.add(new NetworkModule(tiContext));
		modules.add(new PlatformModule(tiContext));
		modules.add(new LocaleModule(tiContext));
		modules.add(new MediaModule(tiContext));
		modules.add(new AppModule(tiContext));
		modules.add(new AnalyticsModule(tiContext));
		modules.add(new JSONModule(tiContext));
		modules.add(new APIModule(tiContext));
		modules.add(new UIModule(tiContext));
		modules.add(new FilesystemModule(tiContext));
		modules.add(new AndroidModule(tiContext));
	}
}
