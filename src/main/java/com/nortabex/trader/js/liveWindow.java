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

	private static Integer _baseHeight = new Integer(310);
	private static Integer _referenceHeight = new Integer(480);
	private static Integer _referenceWidth = new Integer(320);
	/**
	 * Creates the global liveWindow web view and the liveRefresh image view. It reads the global
	 * sites, which must already be defined.
	 */
	private static Object initHelper(liveWindow script, Context cx,
			Scriptable parentScope, Scriptable thisObj, Object[] args)
	{
		ScriptRuntime.initScript(script, thisObj, cx, parentScope, false);
		Object result = Undefined.instance;
		// Height is 310 - (480 - platformHeight / platformWidth * 320), followed by "dp". On a
		// 480x320 display this gives 310dp. On 800x480 it gives 310 - (480 - 533.33) = 363.33dp. A
		// zero platformWidth makes the division non-finite.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "liveWindow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "UI", cx, parentScope), "createWebView", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"height", "top", "url", "width"}, new Object[] {ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(_baseHeight) - (ScriptRuntime.toNumber(_referenceHeight) - ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "displayCaps", cx, parentScope), "platformHeight", cx, parentScope)) / ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "displayCaps", cx, parentScope), "platformWidth", cx, parentScope)) * ScriptRuntime.toNumber(_referenceWidth))), "dp"), "122dp" , ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "sites"), "live", cx, parentScope), "320dp"}, new int[] {0, 0, 0, 0}, cx, parentScope), cx, parentScope), cx, parentScope, "liveWindow");
		// No image is assigned here; only the size and the anchors are set.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "liveRefresh"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "UI", cx, parentScope), "createImageView", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"height", "width", "bottom", "right"}, new Object[] {"25dp", "auto", "11dp", "2dp"}, new int[] {0, 0, 0, 0}, cx, parentScope), cx, parentScope), cx, parentScope, "liveRefresh");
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
		// Ensures a top call is active before the views are created.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		return initHelper(this, cx, scope, thisObj, args);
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

	/**
	 * The names and their order must match getParamAndVarCount, which returns 2.
	 */
	@Override
	public String getParamOrVarName(int paramIndex) {
		switch (paramIndex) {
			default:
			case 0: return "liveWindow";
			case 1: return "liveRefresh";
		}
	}
}
