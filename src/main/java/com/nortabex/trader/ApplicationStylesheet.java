/*
 * Empty stylesheet subclass that onCreate installs as the application's stylesheet.
 */
package com.nortabex.trader;

import org.appcelerator.titanium.TiStylesheet;

public final class ApplicationStylesheet extends TiStylesheet { }
