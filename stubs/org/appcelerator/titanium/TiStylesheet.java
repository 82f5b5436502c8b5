// Titanium runtime stand-in: the app's compiled stylesheet; nothing is drawn, so it holds no rules.
package org.appcelerator.titanium;

public class TiStylesheet { }
