/*
 * Runs a Titanium UI script on the Rhino runtime. Calling exec or call on a functionId 0 instance
 * builds a view with a labelled button and attaches a click listener. That listener is a second
 * instance of the same class with functionId 1. The call method dispatches on functionId, and the
 * metadata getters report parameter and variable names and counts per id so the runtime can bind
 * them. The handler keeps a link to its creating script in parentFunction.
 */
package com.nortabex.trader.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.optimizer.OptRuntime;

public class loginWindow extends NativeFunction implements Script {

    /**
     * Set only on the click handler, pointing to the script instance that created it; the
     * top-level instance leaves it null.
     */
    private loginWindow parentFunction;
    private Object[] regExps;
    /**
     * Selects which body call runs and which metadata the getters return: 1 means the click
     * handler, and 0 or any other value is treated as the top-level script.
     */
    private int functionId;

    // Top-level script: builds the scan view with its "scan" label and registers the click handler.
    private static Object callScript(loginWindow script, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Declares the script's top-level variables in scope before the setName calls below bind
        // and assign them.
        ScriptRuntime.initScript(script, thisObj, context, scope, false);
        // lastStoredScriptable returns the this-object saved by the preceding
        // getPropFunctionAndThis, so it must be read right after that lookup, before another
        // lookup replaces it.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "scanAPIView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createView", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[]{"top", "height", "width"}, new Object[]{"68dp", "380dp", "320dp"}, new int[]{0, 0, 0}, context, scope), context, scope), context, scope, "scanAPIView");
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "scanAPINow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createLabel", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[]{"backgroundImage", "text", "color", "textAlign", "height", "width", "right", "top"}, new Object[]{"img/button.png", "scan", "#333", "center", "39dp", "144dp", "12dp", "90dp"}, new int[]{0, 0, 0, 0, 0, 0, 0, 0}, context, scope), context, scope), context, scope, "scanAPINow");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "scanAPIView"), "add", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope, "scanAPINow"), context, scope);
        Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "scanAPINow"), "addEventListener", context, scope);
        Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(context);
        // Id 1 makes call route this instance to callClickHandler, and initFunction gives it scope
        // as its parent scope.
        loginWindow clickHandler = new loginWindow(scope, context, 1);
        clickHandler.parentFunction = script;
        // Whatever addEventListener returns becomes the script's result.
        return OptRuntime.call2(addEventListener, listenerThis, "click", clickHandler, context, scope);
    }

    // Click handler for the "scan" label; hands the event to app.js's saveProfile.
    private static Object callClickHandler(loginWindow self, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
        self.getParentScope();
        // With zero arguments, padArguments yields a one-element array, so e is undefined rather
        // than the read failing.
        Object[] paddedArgs = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
        Object e = paddedArgs[0];
        // saveProfile is looked up by name in scope at click time, not when the listener is
        // registered.
        return OptRuntime.callName(new Object[]{e}, "saveProfile", context, scope);
    }

    /**
     * Used by main for the top-level script; unlike the three-argument constructor, it does not
     * call initFunction.
     */
    public loginWindow() {
        this.functionId = 0;
    }

    public loginWindow(Scriptable scope, Context context, int functionId) {
        this.functionId = functionId;
        this.initFunction(context, scope);
    }

    private final void initFunction(Context context, Scriptable scope) {
        this.initScriptFunction(context, scope);
    }

    public static void main(String[] args) {
        // Hands a fresh top-level instance and the command-line arguments to TiScriptRunner.
        TiScriptRunner.main(new loginWindow(), args);
    }

    @Override
    public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object result;
        // With no top call active, doTopCall sets up the call and re-enters this method, which
        // then takes the switch branch.
        if (!ScriptRuntime.hasTopCall(context)) {
            result = ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
        } else {
            switch (this.functionId) {
            case 1:
                result = callClickHandler(this, context, scope, thisObj, args);
                break;
            default:
                result = callScript(this, context, scope, thisObj, args);
            }
        }

        return result;
    }

    @Override
    public final Object exec(Context context, Scriptable scope) {
        // Runs the script with scope acting as both scope and this; the null args are never read
        // by callScript.
        return this.call(context, scope, scope, null);
    }

    @Override
    public String getFunctionName() {
        String name;
        switch (this.functionId) {
        default:
            // Both bodies are anonymous, so every id reports an empty name.
            name = "";
        }

        return name;
    }

    @Override
    public int getLanguageVersion() {
        return 0;
    }

    @Override
    public int getParamAndVarCount() {
        // The script has two variable slots, scanAPIView and scanAPINow, and the handler has one
        // slot, its parameter e.
        int count;
        switch (this.functionId) {
        case 1:
            count = 1;
            break;
        default:
            count = 2;
        }

        return count;
    }

    @Override
    public int getParamCount() {
        int count;
        // Only the handler declares a parameter; the script's two slots are variables.
        switch (this.functionId) {
        case 1:
            count = 1;
            break;
        default:
            count = 0;
        }

        return count;
    }

    @Override
    public boolean getParamOrVarConst(int index) {
        // No slot is const for either id, so every index yields false.
        switch (this.functionId) {
        case 1:
            break;
        default:
            switch (index) {
            default:
                return false;
            }
        }

        return false;
    }

    @Override
    public String getParamOrVarName(int index) {
        String name;
        switch (this.functionId) {
        case 1:
            name = "e";
            break;
        default:
            // For id 0, index 1 maps to scanAPINow and every other index maps to scanAPIView,
            // matching the two slots counted in getParamAndVarCount.
            switch (index) {
            case 1:
                name = "scanAPINow";
                return name;
            default:
                name = "scanAPIView";
                return name;
            }
        }

        return name;
    }
}
