/*
 * Empty launcher activity that inherits all behaviour from the root activity type.
 */
package com.nortabex.trader;

import org.appcelerator.titanium.TiRootActivity;

public final class NortaBexBitcoinTraderActivity extends TiRootActivity { }
