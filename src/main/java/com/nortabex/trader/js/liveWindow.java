/*
 * Script that builds two UI elements and stores them as globals: a web view showing the page held
 * in sites.live, and an image view meant as a refresh control. The web view's height is scaled
 * from a 320x480 reference screen using the device's display size. call runs the body every time,
 * and exec runs it with the scope as this.
 */
package com.nortabex.trader.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class liveWindow extends NativeFunction implements Script
{

	/**
	 * 310 is the web view height on a 320x480 reference screen; the two reference values below
	 * describe that screen.
	 */
	private static Integer baseHeight = new Integer(310);
	private static Integer referenceHeight = new Integer(480);
	private static Integer referenceWidth = new Integer(320);
	private static Object runScript(liveWindow script, Context cx,
			Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// The height is baseHeight - (referenceHeight - platformHeight / platformWidth *
		// referenceWidth) followed by "dp". For a 320x480 display this is 310 - (480 - 480) =
		// "310dp". For a 480x800 display it is 310 - (480 - 533.33) = about "363.33dp", so taller
		// screens get a taller view. The view is also placed at top 122dp with a width of 320dp,
		// and its url is read from the global sites object.
		ScriptRuntime.initScript(script, thisObj, cx, scope, false);
		Object result = Undefined.instance;
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "liveWindow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWebView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"height", "top", "url", "width"}, new Object[] {ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(baseHeight) - (ScriptRuntime.toNumber(referenceHeight) - ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope)) / ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope)) * ScriptRuntime.toNumber(referenceWidth))), "dp"), "122dp" , ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "sites"), "live", cx, scope), "320dp"}, new int[] {0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "liveWindow");
		// No image is set on this view here; it is only sized at 25dp tall with automatic width
		// and pinned 11dp from the bottom and 2dp from the right.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "liveRefresh"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"height", "width", "bottom", "right"}, new Object[] {"25dp", "auto", "11dp", "2dp"}, new int[] {0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "liveRefresh");
		// Always undefined, because the script's work lies in the two globals it assigns.
		return result;
	}
	public static void main(String[] arg) {
		TiScriptRunner.main(new liveWindow(), arg);
	}
	private liveWindow enclosingScript;
	private Object[] regexps;

	private int functionId = 0;

	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj,
			Object[] args)
	{
		// As in other compiled scripts, a top-level call is set up first if none is active, and
		// the body then runs.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		return runScript(this, cx, scope, thisObj, args);
	}

	@Override
	public final Object exec(Context cx, Scriptable scope)
	{
		return call(cx, scope, scope, null);
	}

	@Override
	public String getFunctionName() {
		return "";
	}

	@Override
	public int getLanguageVersion() { return 0; }
	@Override
	public int getParamCount() {
		return 0;
	}

	@Override
	public int getParamAndVarCount() {
		// The two slots are the two globals that runScript assigns, named in getParamOrVarName.
		return 2;
	}

	@Override
	public boolean getParamOrVarConst(int paramOrVarIndex) {
		switch (paramOrVarIndex) {
			default:
			case 0: return false;
			case 1: return false;
		}
	}

	@Override
	public String getParamOrVarName(int paramIndex) {
		switch (paramIndex) {
			default:
			case 0: return "liveWindow";
			case 1: return "liveRefresh";
		}
	}
}
