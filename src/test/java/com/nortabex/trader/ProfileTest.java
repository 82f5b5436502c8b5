/*
 * Covers profile handling: creating a profile on the scan view, logging in with its PIN, and the
 * errors from a wrong PIN or a stopped exchange. It also covers switching and deleting profiles,
 * logging out by the back button and after idle time, and the alerts for missing rights. Profiles
 * live in Titanium.App.Properties, which the tests read directly to check what was saved.
 */
package com.nortabex.trader;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class ProfileTest extends AppTestCase
{
	@Test
	public void createsAProfileWithItsSecretEncryptedByThePin() {
		start();
		js("scanAPIText.value = '" + DEMO + "'; scanAPIPin.value = '1234'; Titanium.UI.tap(scanAPINow)");
		assertEquals("true", js("topWindow.children.indexOf(loginView) >= 0 && topWindow.children.indexOf(scanAPIView) < 0"));
		// The key is stored plainly under 'api', and the secret under 'secret' encrypted by
		// Aes.Ctr with the PIN at 128 bits. Decrypting with 1234 must therefore give back the
		// typed pair.
		assertEquals(DEMO, js("Titanium.App.Properties.getString('api') + ' ' + Aes.Ctr.decrypt(Titanium.App.Properties.getString('secret'), '1234', 128)"));
		// The stored text must also differ from the plain secret.
		assertEquals("false", js("Titanium.App.Properties.getString('secret') == '" + DEMO.split(" ")[1] + "'"));
	}

	@Test
	public void logsInWithThePinToTheMainWindow() {
		login(DEMO, "1234");
		assertEquals("main", top());
		// The sample state gives demo ฿10, $1000 and a ticker sell price of $10.5; the home and
		// buy labels show that those views were built.
		assertEquals("demo \u0e3f10 $1000 $10.5 Orders Buy", js("[balanceUser.text, balanceInfoBTC.text, balanceInfoUSD.text, '$' + ticker.sell, homeText.text, buyText.text].join(' ')"));
		// 'demo.api' shows the profile was also saved under its login name, the form the profile
		// list is built from in StartTest.
		assertEquals("true", js("mainWindow.children.indexOf(homeWindow) >= 0 && Titanium.App.Properties.hasProperty('demo.api')"));
	}

	@Test
	public void aWrongPinShowsTheExchangesErrorAndAShortOneIsIgnored() {
		start();
		js("scanAPIText.value = '" + DEMO + "'; scanAPIPin.value = '1234'; Titanium.UI.tap(scanAPINow)");
		js("loginPass.value = '123'; Titanium.UI.tap(loginNow)");
		// A three-digit PIN is ignored: no dialog is shown and the busy indicator stays hidden.
		assertEquals("none false", dialog() + " " + js("actInd.visible"));
		js("loginPass.value = '4321'; Titanium.UI.tap(loginNow)");
		// A wrong PIN still decrypts to some secret, so the request is signed with the wrong key.
		// The exchange then answers with its signature error, which the app shows as the dialog.
		assertEquals("Error: Invalid signature", dialog());
		assertEquals("login", top());
	}

	@Test
	public void anUnreachableExchangeShowsTheConnectionError() throws Exception {
		start();
		js("scanAPIText.value = '" + DEMO + "'; scanAPIPin.value = '1234'; Titanium.UI.tap(scanAPINow)");
		exchange.stop();
		js("loginPass.value = '1234'; Titanium.UI.tap(loginNow)");
		// Connection refused comes from the closed port; the app stays on the login window and
		// hides its indicator.
		assertEquals("Error: Connection refused login false", dialog() + " " + top() + " " + js("actInd.visible"));
		// Starts a new exchange so that the @After stop has a running server to stop.
		startExchange();
	}

	@Test
	public void changesToAnotherSavedProfile() {
		login(DEMO, "1234");
		js("logout(); Titanium.UI.tap(changeNow); Titanium.UI.tap(createNew)");
		js("scanAPIText.value = '" + MAKER + "'; scanAPIPin.value = '5678'; Titanium.UI.tap(scanAPINow)");
		js("loginPass.value = '5678'; Titanium.UI.tap(loginNow)");
		js("logout(); Titanium.UI.tap(changeNow)");
		// The names are sorted because the order of the profile list is not part of the check.
		assertEquals("demo,maker", js("profiles.slice().sort().join()"));
		js("Titanium.UI.tap(profileTable, profiles.indexOf('demo'))");
		assertEquals("demo", js("loginProfile.text"));
		js("loginPass.value = '1234'; Titanium.UI.tap(loginNow)");
		assertEquals("main demo", top() + " " + js("balanceUser.text"));
	}

	@Test
	public void discardsTheProfileAfterConfirming() {
		login(DEMO, "1234");
		js("logout(); Titanium.UI.tap(resetNow)");
		assertEquals("Delete Profile: Are you sure you want to delete demo?", dialog());
		press(1);
		// Button 1 cancels, so the profile's four properties remain; button 0 then deletes them
		// all and the app returns to the scan view.
		assertEquals("4", js("Titanium.App.Properties.listProperties().length"));
		js("Titanium.UI.tap(resetNow)");
		press(0);
		assertEquals("0 true", js("Titanium.App.Properties.listProperties().length + ' ' + (topWindow.children.indexOf(scanAPIView) >= 0)"));
	}

	@Test
	public void logsOutByTheBackButtonAndWhenIdle() {
		login(DEMO, "1234");
		activity.onBackPressed();
		assertEquals("Logout: Are you sure you want to logout?", dialog());
		// Button 0 confirms the logout; the PIN view comes back with demo still chosen.
		press(0);
		assertEquals("login true demo", top() + " " + js("topWindow.children.indexOf(loginView) >= 0") + " " + js("loginProfile.text"));
		js("loginPass.value = '1234'; Titanium.UI.tap(loginNow)");
		ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
		// A tap resets the idle count. 200 simulated seconds after it the main window is still
		// shown, and 301 seconds after it the app has logged out, so the timeout lies in that
		// range.
		js("Titanium.UI.tap(depthLink)");
		ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
		assertEquals("main", top());
		ShadowLooper.idleMainLooper(101, TimeUnit.SECONDS);
		assertEquals("login demo", top() + " " + js("loginProfile.text"));
	}

	@Test
	public void aTabWithoutTheRightShowsTheAlert() {
		// This key lacks the trade and withdraw rights, so the buy and withdraw tabs each show a
		// Rights alert instead.
		login(VIEWER, "1234");
		assertEquals("main", top());
		js("Titanium.UI.tap(buyLink)");
		assertEquals("Rights: You do not have the right to trade.", dialog());
		press(0);
		js("Titanium.UI.tap(withdrawLink)");
		assertEquals("Rights: You do not have the right to withdraw or deposit.", dialog());
	}
}
