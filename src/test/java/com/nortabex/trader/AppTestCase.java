/*
 * Base for the app's Robolectric tests. Before each test a fresh exchange replacement is loaded
 * from the sample state file and listens on its fixed port, and after each test it is stopped, so
 * no test sees another test's trades, orders or vouchers. A test calls start or login to build the
 * activity. It then drives and reads the app by evaluating JavaScript in the app's context through
 * js, which always lets the main looper run what the script posted before it answers. The state
 * file path is relative, so the tests must run from the project root.
 */
package com.nortabex.trader;

import java.io.FileReader;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import exchange.Exchange;

/** Starts the exchange replacement from the sample state, and the app as Android does; reads it through JavaScript. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase
{
	/**
	 * Each is an API key and its secret separated by one space, the form the scan field takes. In
	 * the app the first two show as the profiles demo and maker, and the third lacks the rights to
	 * trade and to withdraw.
	 */
	static final String DEMO = "7197e680-c215-415c-a0af-0e2417c7dcb6 kihiTbne2pmOrkFNzoCIRptaT3M7U33KZr9R1R97NBYLXGaR4PqxZ/aBdKJlqb17yP5K63tmJ/TOkCZrDQCaPA==";
	static final String MAKER = "d5399479-26b7-49ef-9305-2659ed95d8d4 0YR52jWaKWRn86Bxob/IzXWuK8mrCiI7RZY2NxjDeRFnlK1JU8HmNLBYVpsSH0TLZLDTy6lNunh5lfpTpvdrqQ==";
	static final String VIEWER = "269db308-8177-4ce0-9a4b-921e23c6e3e7 5osBPhb/+d1jPJzb/gShdNNcXRwYHADqsILKp29OgdOw+IOySjHEFOkvkvOacux0zjQLOXAuO1bT/4pHJ8D8LQ==";

	Exchange exchange;
	NortaBexBitcoinTraderActivity activity;

	@Before
	public void startExchange() throws IOException {
		exchange = new Exchange(new FileReader("stubs/exchange/sample-state.json"), Exchange.PORT);
		exchange.start();
	}

	@After
	public void stopExchange() {
		exchange.stop();
	}

	void start() {
		// setup carries the activity through creation, start and resume; idling afterwards runs
		// what startup posted, so the first view is in place before a test reads it.
		activity = Robolectric.buildActivity(NortaBexBitcoinTraderActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
	}

	/** Runs JavaScript in the app, lets what it posted run, and answers its value as text. */
	String js(String source) {
		Object value = activity.getTiContext().eval(source);
		ShadowLooper.idleMainLooper();
		return Context.toString(value);
	}

	/** The shown dialog as "title: message", or "none". */
	String dialog() {
		return js("var d = Titanium.UI.dialogs[Titanium.UI.dialogs.length - 1]; d ? d.title + ': ' + d.message : 'none'");
	}

	void press(int button) {
		// The index counts from 0 over the newest dialog's buttons; the tests press 0 to confirm
		// or dismiss and 1 for the second choice.
		js("Titanium.UI.dialogs[Titanium.UI.dialogs.length - 1].press(" + button + ")");
	}

	/** Creates a profile from "key secret" on the scan view, then logs in with the PIN. */
	void login(String keys, String pin) {
		start();
		createAndLogin(keys, pin);
	}

	/** Logs out, then creates another profile from the profile list and logs in with it. */
	void switchTo(String keys, String pin) {
		js("logout(); Titanium.UI.tap(changeNow); Titanium.UI.tap(createNew)");
		createAndLogin(keys, pin);
	}

	private void createAndLogin(String keys, String pin) {
		// keys and pin are pasted inside single-quoted JavaScript strings, so they must hold no
		// single quote or backslash; the login step then types the same pin.
		js("scanAPIText.value = '" + keys + "'; scanAPIPin.value = '" + pin + "'; Titanium.UI.tap(scanAPINow)");
		js("loginPass.value = '" + pin + "'; Titanium.UI.tap(loginNow)");
	}

	String top() {
		// 'other' covers any window opened over the main one, such as the QR image window in the
		// history and invoice tests.
		return js("var w = Titanium.UI.windows[Titanium.UI.windows.length - 1]; w == topWindow ? 'login' : w == mainWindow ? 'main' : 'other'");
	}
}
