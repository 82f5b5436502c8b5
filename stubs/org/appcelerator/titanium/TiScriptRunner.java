// Titanium runtime stand-in: runs a compiled script in the running app's scope.
package org.appcelerator.titanium;

import org.mozilla.javascript.Script;

public class TiScriptRunner
{
	static TiContext running;

	public static void main(Script script, String[] args) {
		running.exec(script);
	}
}
