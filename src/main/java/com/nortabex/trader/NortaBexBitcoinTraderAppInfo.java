/*
 * Fixed application metadata supplied to the runtime once the application has been created. Its
 * constructor also writes the deploy-type system property, so building an instance has a side
 * effect on the application's properties and is not only a lookup. Every getter returns a
 * constant, so repeated calls always give the same values.
 */
package com.nortabex.trader;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class NortaBexBitcoinTraderAppInfo implements ITiAppInfo
{
	private static final String LCAT = "AppInfo";

	/**
	 * The constructor needs a live application because it writes into that application's system
	 * properties right away.
	 */
	public NortaBexBitcoinTraderAppInfo(TiApplication app) {
		// Code that reads "ti.deploytype" after this point sees "production", whatever value it
		// held before.
		app.getSystemProperties().setString("ti.deploytype", "production");
	}

	@Override public String getId() { return "com.nortabex.trader"; }
	@Override public String getName() { return "Acme Portal Bitcoin Trader"; }
	@Override public String getVersion() { return "2.8"; }
	@Override public String getPublisher() { return "Acme Portal"; }
	@Override public String getUrl() { return "http://acmeportal.example/"; }
	@Override public String getCopyright() { return "2011 by Northwind Holdings"; }
	@Override public String getDescription() { return "Buy, sell, pay, send and redeem bitcoins and even dollars with Acme Mobile Bitcoin Trader by Acme Portal, the official mobile application of Acme Bitcoin Exchange.  Manage multiple profiles and share access, safely and easily.  Bitcoins are now simple."; }
	@Override public String getIcon() { return "default_app_logo.png"; }
	/**
	 * Returning false keeps the runtime's analytics turned off even though AnalyticsModule is
	 * still booted in bootModules.
	 */
	@Override public boolean isAnalyticsEnabled() { return false; }
	@Override public String getGUID() { return "00000000-0000-0000-0000-000000000000"; }
	@Override public boolean isFullscreen() { return false; }
	@Override public boolean isNavBarHidden() { return false; }
}
