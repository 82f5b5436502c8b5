// Titanium runtime stand-in: a module of the Titanium object; its JavaScript side, when it has one, is
// the script named after its class beside it, run with `module` bound to the module.
package org.appcelerator.titanium;

import java.io.InputStream;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class TiModule
{
	protected final TiContext tiContext;

	public TiModule(TiContext tiContext) {
		this.tiContext = tiContext;
	}

	/** The module's name in the Titanium object: its class name less "Module" (UIModule is Titanium.UI). */
	public String getName() {
		return getClass().getSimpleName().replaceAll("Module$", "");
	}

	public Object bind(Context cx, Scriptable scope) {
		InputStream script = getClass().getResourceAsStream(getClass().getSimpleName() + ".js");
		return script == null ? cx.newObject(scope) : TiContext.evaluate(cx, scope, this, getName(), script);
	}
}
