/*
 * Builds a market depth panel for a Titanium UI on the Rhino JavaScript engine. One class stands
 * for the whole script and for each of its five functions, and the id field picks which body call
 * runs. Running the script creates a view, a table and a refresh image, and it registers a click
 * listener that clears the table and calls getDepth. getDepth posts to sites.getDepth through an
 * HTTP client whose onload handler parses bids and asks and passes them to processDepth, which
 * builds one table row per entry. These bodies share state through names in the JavaScript scope,
 * such as depthTable, depthX, actInd, NUM_ROWS, i and gotDepth, rather than through Java fields.
 */
package com.nortabex.trader.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Extends NativeFunction and implements Script so that one class can run as the top-level script
 * through exec and can also be handed to that script as callable function objects.
 */
public class depthWindow extends NativeFunction implements Script {

    /**
     * Selects the body: 0 runs the top-level script, 1 processDepth, 2 getDepth, 3 the HTTP error
     * handler, 4 the HTTP load handler and 5 the refresh click handler; call, getFunctionName and
     * the parameter metadata methods all switch on it.
     */
    private int id;
    /**
     * The id-0 script instance under which a function object was created; runScript sets it
     * directly, and getDepth copies its own value onto the handlers it creates.
     */
    private depthWindow outer;
    private Object[] regexps;

    /**
     * These layout numbers are boxed Integers that are converted with toNumber, so they act as
     * JavaScript numbers in arithmetic and in loose equality.
     */
    private static Integer BASE_HEIGHT = new Integer(310);
    /**
     * Compared with the HTTP client's readyState in onDepthLoad using loose equality, so a numeric
     * readyState of the same value matches.
     */
    private static Integer READY_STATE_DONE = new Integer(4);
    private static Integer SCREEN_HEIGHT = new Integer(480);
    private static Integer SCREEN_WIDTH_FACTOR = new Integer(320);
    private static Integer SCROLL_ROW_OFFSET = new Integer(3);

    /**
     * Runs the top-level body. initScript declares in scope the top-level names that
     * getParamOrVarName lists for id 0, the statements then run in order, and the value returned
     * is whatever addEventListener returns.
     */
    private static Object runScript(depthWindow script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        ScriptRuntime.initScript(script, thisObj, cx, scope, false);
        depthWindow f;
        // processDepth (1) and getDepth (2) are defined in scope by name before any other
        // statement, so later code and handlers can call them by name. f is reused; each function
        // is held only through that scope binding.
        f = new depthWindow(scope, cx, 1);
        f.outer = script;
        OptRuntime.initFunction(f, 1, scope, cx);
        f = new depthWindow(scope, cx, 2);
        f.outer = script;
        OptRuntime.initFunction(f, 1, scope, cx);
        // The height is BASE_HEIGHT - (SCREEN_HEIGHT - platformHeight / platformWidth *
        // SCREEN_WIDTH_FACTOR), with "dp" appended by string concatenation. On a 320x480 display
        // this is 310 - (480 - 480/320*320) = 310, giving "310dp". On 480x800 it is 310 - (480 -
        // 533.33) = 363.33, giving a fractional "363.333...dp". A platformWidth of zero makes the
        // number Infinity or NaN inside the string.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "depthWindow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"height", "top", "width"}, new Object[] {ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(BASE_HEIGHT) - (ScriptRuntime.toNumber(SCREEN_HEIGHT) - ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope)) / ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope)) * ScriptRuntime.toNumber(SCREEN_WIDTH_FACTOR))), "dp"), "122dp", "320dp"}, new int[] {0, 0, 0}, cx, scope), cx, scope), cx, scope, "depthWindow");
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "depthRefresh"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"image", "height", "width", "bottom", "right"}, new Object[] {"img/refreshButton.png", "25dp", "25dp", "11dp", "7dp"}, new int[] {0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "depthRefresh");
        // The table starts at top 0 and uses the same height expression as the view, so it spans
        // the view's full height; the value is computed again here rather than read from the view.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "depthTable"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTableView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"top", "height"}, new Object[] {OptRuntime.zeroObj, ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(BASE_HEIGHT) - (ScriptRuntime.toNumber(SCREEN_HEIGHT) - ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope)) / ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope)) * ScriptRuntime.toNumber(SCREEN_WIDTH_FACTOR))), "dp")}, new int[] {0, 0}, cx, scope), cx, scope), cx, scope, "depthTable");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "depthWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "depthTable"), cx, scope);
        // The function and its receiver are captured in two steps because getPropFunctionAndThis
        // leaves the receiver in the context's last stored scriptable, which has to be read before
        // another property lookup replaces it.
        Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "depthRefresh"), "addEventListener", cx, scope);
        Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
        // The click handler gets the top-level scope as its parent, so getDepth and depthTable
        // resolve through that scope when the handler runs.
        f = new depthWindow(scope, cx, 5);
        f.outer = script;
        return OptRuntime.call2(addListener, listenerThis, "click", f, cx, scope);
    }

    // function processDepth(data, start, type)
    private static Object processDepth(depthWindow self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable parentScope = self.getParentScope();
        Object[] params;
        if (args.length < 3) {
            params = ScriptRuntime.padArguments(args, 3);
        } else {
            params = args;
        }
        Object data = params[0];
        Object start = params[1];
        Object type = params[2];
        // The counter i is assigned through the enclosing scope because it is not one of this
        // function's declared variables. It therefore keeps its value after the call and is shared
        // with any other code that uses the name i.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "i"), start, cx, parentScope, "i");
        // With start 0, NUM_ROWS 10 and a 4-entry array, rows are built for i = 0 to 3; with 25
        // entries they are built for i = 0 to 9.
        while (ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, parentScope, "i"), ScriptRuntime.add(start, ScriptRuntime.name(cx, parentScope, "NUM_ROWS"), cx))
                && ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, parentScope, "i"), ScriptRuntime.getObjectProp(data, "length", cx, parentScope))) {
            // The indicator message is set again on every row, to the same text that getDepth
            // sets.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "actInd"), "message", "Loading Depth", cx);
            // Rows whose type loosely equals the string Bid get the #ffe6c8 background, and every
            // other type gets white.
            Object depthRow = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "UI", cx, parentScope), "createTableViewRow", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"backgroundColor", "height"}, new Object[] {ScriptRuntime.toBoolean(!ScriptRuntime.eq(type, "Bid") ? Boolean.FALSE : Boolean.TRUE) ? "#ffe6c8" : "#fff", "50dp"}, new int[] {0, 0}, cx, parentScope), cx, parentScope);
            Object dType = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "UI", cx, parentScope), "createLabel", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"text", "top", "left", "font", "width", "textAlign", "color", "className", "height"}, new Object[] {type, "12dp", OptRuntime.zeroObj, ScriptRuntime.newObjectLiteral(new Object[] {"fontSize"}, new Object[] {"16dp"}, new int[] {0}, cx, parentScope), "40dp", "right", "#000", "dType", "auto"}, new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0}, cx, parentScope), cx, parentScope);
            // The price text is a dollar sign followed by realNumber applied to data[i][0];
            // realNumber is looked up by name in scope on each call.
            Object dPrice = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "UI", cx, parentScope), "createLabel", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"text", "top", "left", "font", "color", "className", "height"}, new Object[] {ScriptRuntime.add("$", OptRuntime.callName(new Object[] {ScriptRuntime.getObjectElem(ScriptRuntime.getObjectElem(data, ScriptRuntime.name(cx, parentScope, "i"), cx, parentScope), OptRuntime.zeroObj, cx, parentScope)}, "realNumber", cx, parentScope)), "12dp", "60dp", ScriptRuntime.newObjectLiteral(new Object[] {"fontSize"}, new Object[] {"16dp"}, new int[] {0}, cx, parentScope), "#000", "dPrice", "auto"}, new int[] {0, 0, 0, 0, 0, 0, 0}, cx, parentScope), cx, parentScope);
            // The amount is realNumber of data[i][1], placed 190dp from the left, past the type
            // label at 0dp and the price label at 60dp.
            Object dAmount = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "UI", cx, parentScope), "createLabel", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"text", "top", "left", "font", "color", "className", "height"}, new Object[] {OptRuntime.callName(new Object[] {ScriptRuntime.getObjectElem(ScriptRuntime.getObjectElem(data, ScriptRuntime.name(cx, parentScope, "i"), cx, parentScope), OptRuntime.oneObj, cx, parentScope)}, "realNumber", cx, parentScope), "12dp", "190dp", ScriptRuntime.newObjectLiteral(new Object[] {"fontSize"}, new Object[] {"16dp"}, new int[] {0}, cx, parentScope), "#000", "dAmount", "auto"}, new int[] {0, 0, 0, 0, 0, 0, 0}, cx, parentScope), cx, parentScope);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(depthRow, "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), dType, cx, parentScope);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(depthRow, "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), dPrice, cx, parentScope);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(depthRow, "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), dAmount, cx, parentScope);
            // After the labels are added, the row's className is set to depth_row, which differs
            // from the className of each label.
            ScriptRuntime.setObjectProp(depthRow, "className", "depth_row", cx);
            // Non-Bid rows are appended to the bottom in loop order. Each Bid row is inserted at
            // index 0 without animation, so Bid rows end up in the reverse of the order in which
            // they were visited; onDepthLoad reverses the bid list beforehand to offset this.
            if (!ScriptRuntime.eq(type, "Bid")) {
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "depthTable"), "appendRow", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), depthRow, cx, parentScope);
            } else {
                OptRuntime.callN(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "depthTable"), "insertRowBefore", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), new Object[] {OptRuntime.zeroObj, depthRow, ScriptRuntime.newObjectLiteral(new Object[] {"animated"}, new Object[] {Boolean.FALSE}, new int[] {0}, cx, parentScope)}, cx, parentScope);
            }
            // Post-increments i in the enclosing scope; the loop condition reads i and NUM_ROWS by
            // name again on each pass.
            ScriptRuntime.nameIncrDecr(parentScope, "i", cx, 2);
        }
        return Undefined.instance;
    }

    // function getDepth()
    private static Object getDepth(depthWindow self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // getDepth runs in its own activation scope, which is entered here and exited in the
        // finally block, so the context's activation chain is restored even when a Titanium call
        // throws.
        Scriptable activation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, activation);
        try {
            // getDepth declares no variables, so depth and depthX are bound to whichever scope
            // already holds each name as seen from this activation.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "depth"), OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, activation), cx, activation, "depth");
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, activation, "actInd"), "message", "Loading Depth", cx);
            OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "actInd"), "show", cx, activation);
            // The client's timeout is the scope value HTTP_TIMEOUT, read once when the client is
            // built.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "depthX"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "Network", cx, activation), "createHTTPClient", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"timeout"}, new Object[] {ScriptRuntime.name(cx, activation, "HTTP_TIMEOUT")}, new int[] {0}, cx, activation), cx, activation), cx, activation, "depthX");
            Object client = ScriptRuntime.name(cx, activation, "depthX");
            // The handlers get this activation as their parent scope, so depthX, actInd and
            // processDepth are resolved outward from here at the moment each handler runs.
            depthWindow errorHandler = new depthWindow(activation, cx, 3);
            errorHandler.outer = self.outer;
            ScriptRuntime.setObjectProp(client, "onerror", errorHandler, cx);
            // onerror is attached before open and onload after it, and both are in place before
            // send, so neither callback can be missed. The request URL is the getDepth property of
            // the scope value sites.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "depthX"), "open", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "POST", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "sites"), "getDepth", cx, activation), cx, activation);
            client = ScriptRuntime.name(cx, activation, "depthX");
            depthWindow loadHandler = new depthWindow(activation, cx, 4);
            loadHandler.outer = self.outer;
            ScriptRuntime.setObjectProp(client, "onload", loadHandler, cx);
            OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "depthX"), "send", cx, activation);
            return Undefined.instance;
        } finally {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    // depthX.onerror = function(e)
    private static Object onDepthError(depthWindow self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Hides the activity indicator and calls alertDialog with the title Error and the event
        // object; a missing argument pads e to undefined.
        Scriptable parentScope = self.getParentScope();
        Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "actInd"), "hide", cx, parentScope);
        OptRuntime.callName(new Object[] {"Error", e}, "alertDialog", cx, parentScope);
        return Undefined.instance;
    }

    // depthX.onload = function()
    private static Object onDepthLoad(depthWindow self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable parentScope = self.getParentScope();
        // The response is processed only when status loosely equals the string 200 (a numeric 200
        // also matches) and readyState equals READY_STATE_DONE; otherwise only the indicator is
        // hidden.
        if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "depthX"), "status", cx, parentScope), "200")
                && ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "depthX"), "readyState", cx, parentScope), READY_STATE_DONE)) {
            Object response = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "JSON"), "parse", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "depthX"), "responseText", cx, parentScope), cx, parentScope);
            ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "depthBids"), ScriptRuntime.getObjectProp(response, "bids", cx, parentScope), cx, parentScope, "depthBids");
            ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "depthAsks"), ScriptRuntime.getObjectProp(response, "asks", cx, parentScope), cx, parentScope, "depthAsks");
            // shift removes the first entry of each list before any rows are built. For example,
            // bids [b1, b2, b3, b4] become [b2, b3, b4], and reverse then gives [b4, b3, b2].
            OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "depthBids"), "shift", cx, parentScope);
            OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "depthAsks"), "shift", cx, parentScope);
            OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "depthBids"), "reverse", cx, parentScope);
            // Asks are drawn first, so they are appended in array order, and bids are then
            // inserted one at a time at the top. With NUM_ROWS 2 and reversed bids [b4, b3, b2],
            // b4 and then b3 go to index 0, leaving the order b3, b4 and then the asks: the last
            // NUM_ROWS bids of the shifted list, in their original order, above the asks.
            OptRuntime.callName(new Object[] {ScriptRuntime.name(cx, parentScope, "depthAsks"), OptRuntime.zeroObj, "Ask"}, "processDepth", cx, parentScope);
            OptRuntime.callName(new Object[] {ScriptRuntime.name(cx, parentScope, "depthBids"), OptRuntime.zeroObj, "Bid"}, "processDepth", cx, parentScope);
            // gotDepth becomes 1 only when it loosely equals 0; any other value, including
            // undefined, is left unchanged.
            if (ScriptRuntime.eq(ScriptRuntime.name(cx, parentScope, "gotDepth"), OptRuntime.zeroObj)) {
                ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "gotDepth"), OptRuntime.oneObj, cx, parentScope, "gotDepth");
            }
            // On Android the table scrolls to NUM_ROWS - SCROLL_ROW_OFFSET, and elsewhere to
            // NUM_ROWS + SCROLL_ROW_OFFSET. Either index is replaced by 0 unless it is greater
            // than 0. With NUM_ROWS 10 this is row 7 on Android and row 13 elsewhere, and with
            // NUM_ROWS 2 Android scrolls to 0.
            if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Platform", cx, parentScope), "osname", cx, parentScope), "android")) {
                Callable scrollToIndex = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "depthTable"), "scrollToIndex", cx, parentScope);
                Scriptable tableThis = ScriptRuntime.lastStoredScriptable(cx);
                Double index = OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx, parentScope, "NUM_ROWS")) - ScriptRuntime.toNumber(SCROLL_ROW_OFFSET));
                OptRuntime.call1(scrollToIndex, tableThis, ScriptRuntime.toBoolean(!ScriptRuntime.cmp_LT(OptRuntime.zeroObj, index) ? Boolean.FALSE : Boolean.TRUE) ? OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx, parentScope, "NUM_ROWS")) - ScriptRuntime.toNumber(SCROLL_ROW_OFFSET)) : OptRuntime.zeroObj, cx, parentScope);
            } else {
                Callable scrollToIndex = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "depthTable"), "scrollToIndex", cx, parentScope);
                Scriptable tableThis = ScriptRuntime.lastStoredScriptable(cx);
                Object index = ScriptRuntime.add(ScriptRuntime.name(cx, parentScope, "NUM_ROWS"), SCROLL_ROW_OFFSET, cx);
                OptRuntime.call1(scrollToIndex, tableThis, ScriptRuntime.toBoolean(!ScriptRuntime.cmp_LT(OptRuntime.zeroObj, index) ? Boolean.FALSE : Boolean.TRUE) ? ScriptRuntime.add(ScriptRuntime.name(cx, parentScope, "NUM_ROWS"), SCROLL_ROW_OFFSET, cx) : OptRuntime.zeroObj, cx, parentScope);
            }
            // hide runs here and again after the if block, so a successful load calls it twice;
            // the second call is the one that hides the indicator when the response is skipped.
            OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "actInd"), "hide", cx, parentScope);
        }
        OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "actInd"), "hide", cx, parentScope);
        return Undefined.instance;
    }

    // depthRefresh click listener: function(e)
    private static Object onRefreshClick(depthWindow self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Calls resetTimeout, empties the table by assigning an empty array to its data, then
        // calls getDepth. Emptying comes first because processDepth only appends and inserts rows,
        // so a new load would otherwise add to the old rows.
        Scriptable parentScope = self.getParentScope();
        Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        OptRuntime.callName0("resetTimeout", cx, parentScope);
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "depthTable"), "data", OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, parentScope), cx);
        OptRuntime.callName0("getDepth", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * The no-argument constructor gives id 0, the top-level script, which main uses.
     */
    public depthWindow() {
        id = 0;
    }

    // id selects which script body this instance runs: 0 is the script, 1-5 its functions
    public depthWindow(Scriptable scope, Context cx, int id) {
        // Ids 2 to 5 each have their own init method, and every other id, 1 included, goes to
        // initProcessDepth. Each branch makes the same initScriptFunction call, which attaches the
        // function to the given scope; the bodies later read that scope back with getParentScope.
        this.id = id;
        switch (id) {
            case 2:
                initGetDepth(cx, scope);
                break;
            case 3:
                initErrorHandler(cx, scope);
                break;
            case 4:
                initLoadHandler(cx, scope);
                break;
            case 5:
                initClickHandler(cx, scope);
                break;
            default:
                initProcessDepth(cx, scope);
                break;
        }
    }

    private final void initProcessDepth(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initGetDepth(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initErrorHandler(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initLoadHandler(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initClickHandler(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    public static void main(String[] args) {
        // Hands a fresh id-0 instance and the command-line arguments to TiScriptRunner.main.
        TiScriptRunner.main(new depthWindow(), args);
    }

    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object result;
        // When no top call is in progress, doTopCall sets one up and calls back into this method,
        // which then takes the dispatch branch; id 0 and any unlisted id run the script body.
        if (!ScriptRuntime.hasTopCall(cx)) {
            result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        } else {
            switch (id) {
                case 1:
                    result = processDepth(this, cx, scope, thisObj, args);
                    break;
                case 2:
                    result = getDepth(this, cx, scope, thisObj, args);
                    break;
                case 3:
                    result = onDepthError(this, cx, scope, thisObj, args);
                    break;
                case 4:
                    result = onDepthLoad(this, cx, scope, thisObj, args);
                    break;
                case 5:
                    result = onRefreshClick(this, cx, scope, thisObj, args);
                    break;
                default:
                    result = runScript(this, cx, scope, thisObj, args);
                    break;
            }
        }
        return result;
    }

    @Override
    public final Object exec(Context cx, Scriptable scope) {
        // Running as a script passes the scope as both scope and this, with null arguments;
        // runScript never reads its arguments.
        return call(cx, scope, scope, null);
    }

    @Override
    public String getFunctionName() {
        // Only processDepth and getDepth report names; the script and the three handlers report an
        // empty name, like anonymous functions.
        switch (id) {
            case 1:
                return "processDepth";
            case 2:
                return "getDepth";
            default:
                return "";
        }
    }

    @Override
    public int getLanguageVersion() {
        // Returns 0, Rhino's default language version value.
        return 0;
    }

    @Override
    public int getParamAndVarCount() {
        // Counts parameters plus declared variables: processDepth has 3 parameters and 4
        // variables, each handler has one name, getDepth has none, and the script has its 5
        // top-level names.
        switch (id) {
            case 1:
                return 7;
            case 2:
                return 0;
            case 3:
            case 4:
            case 5:
                return 1;
            default:
                return 5;
        }
    }

    @Override
    public int getParamCount() {
        // For id 4 the single name, response, is a variable rather than a parameter, so this count
        // is 0 while getParamAndVarCount reports 1.
        switch (id) {
            case 1:
                return 3;
            case 3:
            case 5:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public boolean getParamOrVarConst(int index) {
        // No parameter or variable in any body is declared const.
        return false;
    }

    @Override
    public String getParamOrVarName(int index) {
        // Index 0 is the first parameter for ids 1, 3 and 5, and the first variable for ids 4 and
        // 0. Id 2 has no names, so it returns null.
        switch (id) {
            case 1:
                switch (index) {
                    case 1:
                        return "start";
                    case 2:
                        return "type";
                    case 3:
                        return "depthRow";
                    case 4:
                        return "dType";
                    case 5:
                        return "dPrice";
                    case 6:
                        return "dAmount";
                    default:
                        return "data";
                }
            case 2:
                return null;
            case 3:
                return "e";
            case 4:
                return "response";
            case 5:
                return "e";
            default:
                switch (index) {
                    case 1:
                        return "depthRefresh";
                    case 2:
                        return "depthTable";
                    case 3:
                        return "processDepth";
                    case 4:
                        return "getDepth";
                    default:
                        return "depthWindow";
                }
        }
    }
}
