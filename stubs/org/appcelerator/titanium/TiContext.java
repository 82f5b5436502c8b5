// Titanium runtime stand-in: one activity's JavaScript world on Rhino (scope, script loading, timers).
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class TiContext
{
	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<Integer, Runnable> timers = new HashMap<Integer, Runnable>();
	private int lastTimer;
	private ScriptableObject scope;

	public TiContext(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() { return activity; }

	public static Context enter() {
		Context cx = Context.enter();
		cx.setOptimizationLevel(-1);
		cx.getWrapFactory().setJavaPrimitiveWrap(false);
		return cx;
	}

	/** Builds the global scope: Titanium (alias Ti) made of the booted modules, and the runtime's globals. */
	public void start(Iterable<TiModule> modules) {
		Context cx = enter();
		try {
			scope = cx.initStandardObjects();
			Scriptable titanium = cx.newObject(scope);
			for (TiModule module : modules) {
				titanium.put(module.getName(), titanium, module.bind(cx, scope));
			}
			scope.put("Titanium", scope, titanium);
			scope.put("Ti", scope, titanium);
			evaluate(cx, scope, this, "TiContext.js", getClass().getResourceAsStream("TiContext.js"));
		} finally {
			Context.exit();
		}
	}

	/** Runs a script in a scope of its own whose parent is the global scope, with `module` bound to owner. */
	static Object evaluate(Context cx, Scriptable global, Object owner, String name, InputStream in) {
		Scriptable local = cx.newObject(global);
		local.setPrototype(global);
		local.setParentScope(null);
		local.put("module", local, Context.javaToJS(owner, global));
		local.put("global", local, global);
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return cx.evaluateReader(local, reader, name, 1, null);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs a script path: the compiled class in the app's js package when there is one, else the asset file. */
	public void include(String path) {
		String name = activity.getPackageName() + ".js." + path.replaceAll("\\.js$", "").replace('/', '_');
		try {
			Class.forName(name).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		} catch (ClassNotFoundException e) {
			Context cx = enter();
			try (Reader reader = new InputStreamReader(activity.getAssets().open("Resources/" + path), StandardCharsets.UTF_8)) {
				cx.evaluateReader(scope, reader, path, 1, null);
			} catch (java.io.IOException failure) {
				throw new RuntimeException(failure);
			} finally {
				Context.exit();
			}
		} catch (InvocationTargetException e) {
			throw (RuntimeException) e.getCause();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public Object exec(Script script) {
		Context cx = enter();
		try {
			return script.exec(cx, scope);
		} finally {
			Context.exit();
		}
	}

	public Object eval(String source) {
		Context cx = enter();
		try {
			return cx.evaluateString(scope, source, "eval", 1, null);
		} finally {
			Context.exit();
		}
	}

	public Object call(Function function, Object... args) {
		Context cx = enter();
		try {
			return function.call(cx, scope, scope, args);
		} finally {
			Context.exit();
		}
	}

	/** setTimeout: the function runs on the main looper after the delay. */
	public int setTimeout(final Function function, double delay) {
		final int id = ++lastTimer;
		Runnable runnable = new Runnable() {
			public void run() {
				timers.remove(id);
				call(function);
			}
		};
		timers.put(id, runnable);
		handler.postDelayed(runnable, (long) delay);
		return id;
	}

	public void clearTimeout(int id) {
		Runnable runnable = timers.remove(id);
		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}
	}
}
