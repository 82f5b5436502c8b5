/*
 * Checks how the app boots: the application class, its name, version and modules, and which first
 * view it opens on. That view depends on whether there is no profile, only saved profiles, or an
 * active one. Properties survive a second start within one test, and the last test uses this to
 * fake a saved profile.
 */
package com.nortabex.trader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTestCase
{
	@Test
	public void bootsTheApplicationAndItsModules() {
		start();
		assertEquals(NortaBexBitcoinTraderApplication.class, activity.getApplication().getClass());
		assertEquals("Acme Portal Bitcoin Trader 2.8", js("Titanium.App.name + ' ' + Titanium.App.version"));
		NortaBexBitcoinTraderApplication app = (NortaBexBitcoinTraderApplication) activity.getApplication();
		// Twelve modules are expected, together with the generated stylesheet class and the
		// production deploy type.
		assertEquals("12 true production", app.getModules().size() + " " + (app.getStylesheet() instanceof ApplicationStylesheet)
			+ " " + app.getSystemProperties().getString("ti.deploytype", null));
		// Ti must be the same object as Titanium, so scripts may use either name.
		assertEquals("true", js("Ti.UI == Titanium.UI && Ti.Network == Titanium.Network"));
	}

	@Test
	public void opensOnTheScanViewWithNoProfile() {
		start();
		assertEquals("login true", top() + " " + js("topWindow.children.indexOf(scanAPIView) >= 0"));
	}

	@Test
	public void opensOnTheProfileListWithSavedProfilesAndOnThePinViewWithAnActiveOne() {
		login(DEMO, "1234");
		// Removing 'api' leaves no active profile, and setting maker.api and maker.secret makes a
		// second saved profile appear in the list.
		js("logout(); Titanium.App.Properties.removeProperty('api'); Titanium.App.Properties.setString('maker.api', 'k'); Titanium.App.Properties.setString('maker.secret', 's')");
		start();
		assertEquals("demo,maker", js("profileTable.data[0].rows.map(function (r) { return r.children[1].text; }).sort().join()"));
		// Tapping demo makes it the active profile, so the next start opens straight on the PIN
		// view with demo shown.
		js("Titanium.UI.tap(profileTable, profiles.indexOf('demo'))");
		start();
		assertEquals("demo true", js("loginProfile.text + ' ' + (topWindow.children.indexOf(loginView) >= 0)"));
	}
}
