/*
 * Builds a full-screen Titanium window inside the Rhino runtime: a header view with balance
 * labels, a user-name label, five ticker rows and a menu bar holding a logo and four image
 * buttons. One class serves as the top-level script and six nested functions. An integer
 * functionId, fixed at construction, selects which static body call() runs and what the metadata
 * methods report. The script body (id 0) creates the four click handlers (ids 1-4) first, then
 * reads the globals params and ticker, binds each widget to a scope name, and attaches the
 * handlers to the buttons by name. On Android it also registers a back-button handler (id 5),
 * whose dialog click handler (id 6) calls logout when the first button is pressed.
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
 * Compiled main window script: builds the header with balance and ticker labels,
 * the navigation buttons and their click handlers.
 */
public class mainWindow extends NativeFunction implements Script {
    /**
     * Enclosing function object of a nested handler. The script body sets it to the script
     * instance on each handler it creates, and backHandler passes its own value on to the dialog
     * handler, so it holds the script at both levels.
     */
    private mainWindow outerFunction;
    private Object[] regexps;
    /**
     * 0 for the top-level script and 1 to 6 for the nested functions. It is fixed by the
     * constructor and read by call(), getFunctionName(), getParamAndVarCount(), getParamCount(),
     * getParamOrVarConst() and getParamOrVarName(), so those switches must agree on the meaning of
     * each id.
     */
    private int functionId;

    /**
     * Top-level script body. It declares the script variables, creates and binds the four named
     * click handlers, builds and nests every widget, attaches the listeners, and on Android adds
     * the back handler. It returns the result of the last runtime call it made.
     */
    private static Object scriptBody(mainWindow f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Declares in scope the script's variables and function names, taken from
        // getParamAndVarCount() (29) and getParamOrVarName(), before any statement runs. That is
        // why later setName calls can find bindings such as mainHeader through bind().
        ScriptRuntime.initScript(f, thisObj, cx, scope, false);
        // The handlers are created before any widget exists, so their names are already defined by
        // the time the addEventListener calls look them up. Id 1 reaches initDepthClick through
        // the constructor's default branch.
        mainWindow depthClickFn = new mainWindow(scope, cx, 1);
        depthClickFn.outerFunction = f;
        // Passing type 1 makes initFunction define the handler in scope under getFunctionName(),
        // here "depthClick". The later ScriptRuntime.name(..., "depthClick") lookup depends on
        // this. The same applies to liveClick, historyClick and merchantClick below.
        OptRuntime.initFunction(depthClickFn, 1, scope, cx);
        mainWindow liveClickFn = new mainWindow(scope, cx, 2);
        liveClickFn.outerFunction = f;
        OptRuntime.initFunction(liveClickFn, 1, scope, cx);
        mainWindow historyClickFn = new mainWindow(scope, cx, 3);
        historyClickFn.outerFunction = f;
        OptRuntime.initFunction(historyClickFn, 1, scope, cx);
        mainWindow merchantClickFn = new mainWindow(scope, cx, 4);
        merchantClickFn.outerFunction = f;
        OptRuntime.initFunction(merchantClickFn, 1, scope, cx);
        Object lhs = Undefined.instance;
        // Every widget below follows one pattern. The code fetches Titanium.UI, takes the factory
        // with its this-object, builds an object literal from parallel key and value arrays, calls
        // the factory with that literal as its only argument, and stores the result under a scope
        // name.
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        Callable fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createWindow", cx, scope);
        // lastStoredScriptable returns the this-object saved by the preceding
        // getPropFunctionAndThis. It must be read straight after that call, before another runtime
        // lookup can replace the stored value.
        Scriptable fnThis = ScriptRuntime.lastStoredScriptable(cx);
        // Keys and values are matched by index, so elems, values and getters must have the same
        // length. For example, elems[3] "backgroundImage" takes values[3], the image path.
        Object[] elems = new Object[]{"exitOnClose", "navBarHidden", "fullscreen", "backgroundImage"};
        Object[] values = new Object[]{Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, "img/backgroundImage.png"};
        // A 0 in getters marks a plain data property rather than a getter or setter. Every literal
        // in this file uses plain properties only.
        int[] getters = new int[]{0, 0, 0, 0};
        Object rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        // bind finds the scope object that holds the mainWindow variable declared by initScript,
        // and setName assigns the new window to it. Later code reads the window back by name
        // instead of through the local lhs.
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "mainWindow"), lhs, cx, scope, "mainWindow");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createView", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"top", "height"};
        // top is the numeric zero object rather than a "0dp" string, and the header height of
        // 124dp is fixed. The ticker rows, whose tops run from 48dp to 104dp, fit inside it.
        values = new Object[]{OptRuntime.zeroObj, "124dp"};
        getters = new int[]{0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "mainHeader"), lhs, cx, scope, "mainHeader");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        // First of two right-aligned balance labels, 4dp from the right edge. They are stacked at
        // tops 74dp and 86dp, 12dp apart. Both start with empty text.
        elems = new Object[]{"color", "font", "top", "right", "height", "textAlign", "text"};
        Object[] fontElems = new Object[]{"fontSize", "fontFamily", "fontWeight"};
        Object[] fontValues = new Object[]{"14dp", "Arial", "bold"};
        int[] fontGetters = new int[]{0, 0, 0};
        // A fresh font object is built for each label instead of sharing one literal. The bold
        // captions and the plain value labels differ only in whether fontWeight is present.
        Object font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        values = new Object[]{"#555", font, "74dp", "4dp", "auto", "right", ""};
        getters = new int[]{0, 0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "balanceInfoBTC"), lhs, cx, scope, "balanceInfoBTC");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"color", "font", "top", "right", "height", "textAlign", "text"};
        fontElems = new Object[]{"fontSize", "fontFamily", "fontWeight"};
        fontValues = new Object[]{"14dp", "Arial", "bold"};
        fontGetters = new int[]{0, 0, 0};
        font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        values = new Object[]{"#555", font, "86dp", "4dp", "auto", "right", ""};
        getters = new int[]{0, 0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "balanceInfoUSD"), lhs, cx, scope, "balanceInfoUSD");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"color", "font", "top", "right", "height", "width", "text"};
        fontElems = new Object[]{"fontSize", "fontFamily", "fontWeight"};
        fontValues = new Object[]{"18dp", "Arial", "bold"};
        fontGetters = new int[]{0, 0, 0};
        font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        // Reads params.name from the global params. If params itself is undefined, getObjectProp
        // throws a TypeError and the script body stops here, before any widget is added.
        Object value = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "params"), "name", cx, scope);
        // Adding "" turns the name into a string. "bob" stays "bob", the number 7 becomes "7", and
        // an undefined name becomes the text "undefined".
        Object text = ScriptRuntime.add(value, "");
        values = new Object[]{"#555", font, "52dp", "4dp", "auto", "auto", text};
        getters = new int[]{0, 0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "balanceUser"), lhs, cx, scope, "balanceUser");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        // Ticker captions sit at left 10dp and their values at left 80dp on the same top. The rows
        // step by 14dp: 48, 62, 76, 90 and 104dp for Last, High, Low, VWAP and Volume.
        elems = new Object[]{"color", "font", "top", "left", "height", "text"};
        fontElems = new Object[]{"fontSize", "fontFamily", "fontWeight"};
        fontValues = new Object[]{"14dp", "Arial", "bold"};
        fontGetters = new int[]{0, 0, 0};
        font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        values = new Object[]{"#555", font, "48dp", "10dp", "auto", "Last"};
        getters = new int[]{0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tickerLast"), lhs, cx, scope, "tickerLast");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"color", "font", "top", "left", "height", "text"};
        fontElems = new Object[]{"fontSize", "fontFamily"};
        fontValues = new Object[]{"14dp", "Arial"};
        fontGetters = new int[]{0, 0};
        font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        // Each ticker value label reads one field of the global ticker object once, when the
        // script runs. The label text is not linked to the object afterwards.
        value = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "ticker"), "last", cx, scope);
        // Because "$" is a string, add concatenates: a last value of 12.5 gives "$12.5", and a
        // missing field gives "$undefined".
        text = ScriptRuntime.add("$", value);
        values = new Object[]{"#555", font, "48dp", "80dp", "auto", text};
        getters = new int[]{0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tickerLast_"), lhs, cx, scope, "tickerLast_");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"color", "font", "top", "left", "height", "text"};
        fontElems = new Object[]{"fontSize", "fontFamily", "fontWeight"};
        fontValues = new Object[]{"14dp", "Arial", "bold"};
        fontGetters = new int[]{0, 0, 0};
        font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        values = new Object[]{"#555", font, "62dp", "10dp", "auto", "High"};
        getters = new int[]{0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tickerHigh"), lhs, cx, scope, "tickerHigh");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"color", "font", "top", "left", "height", "text"};
        fontElems = new Object[]{"fontSize", "fontFamily"};
        fontValues = new Object[]{"14dp", "Arial"};
        fontGetters = new int[]{0, 0};
        font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        value = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "ticker"), "high", cx, scope);
        text = ScriptRuntime.add("$", value);
        values = new Object[]{"#555", font, "62dp", "80dp", "auto", text};
        getters = new int[]{0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tickerHigh_"), lhs, cx, scope, "tickerHigh_");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"color", "font", "top", "left", "height", "text"};
        fontElems = new Object[]{"fontSize", "fontFamily", "fontWeight"};
        fontValues = new Object[]{"14dp", "Arial", "bold"};
        fontGetters = new int[]{0, 0, 0};
        font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        values = new Object[]{"#555", font, "76dp", "10dp", "auto", "Low"};
        getters = new int[]{0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tickerLow"), lhs, cx, scope, "tickerLow");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        // The keys come in a different order here, with text at index 2 and left last. The literal
        // stays correct because the values array follows the same order.
        elems = new Object[]{"color", "font", "text", "top", "height", "left"};
        fontElems = new Object[]{"fontSize", "fontFamily"};
        fontValues = new Object[]{"14dp", "Arial"};
        fontGetters = new int[]{0, 0};
        font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        value = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "ticker"), "low", cx, scope);
        text = ScriptRuntime.add("$", value);
        values = new Object[]{"#555", font, text, "76dp", "auto", "80dp"};
        getters = new int[]{0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tickerLow_"), lhs, cx, scope, "tickerLow_");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"color", "font", "top", "left", "height", "text"};
        fontElems = new Object[]{"fontSize", "fontFamily", "fontWeight"};
        fontValues = new Object[]{"14dp", "Arial", "bold"};
        fontGetters = new int[]{0, 0, 0};
        font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        values = new Object[]{"#555", font, "90dp", "10dp", "auto", "VWAP"};
        getters = new int[]{0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tickerVwap"), lhs, cx, scope, "tickerVwap");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"color", "font", "top", "left", "height", "text"};
        fontElems = new Object[]{"fontSize", "fontFamily"};
        fontValues = new Object[]{"14dp", "Arial"};
        fontGetters = new int[]{0, 0};
        font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        value = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "ticker"), "vwap", cx, scope);
        text = ScriptRuntime.add("$", value);
        values = new Object[]{"#555", font, "90dp", "80dp", "auto", text};
        getters = new int[]{0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tickerVwap_"), lhs, cx, scope, "tickerVwap_");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"color", "font", "top", "left", "height", "text"};
        fontElems = new Object[]{"fontSize", "fontFamily", "fontWeight"};
        fontValues = new Object[]{"14dp", "Arial", "bold"};
        fontGetters = new int[]{0, 0, 0};
        font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        values = new Object[]{"#555", font, "104dp", "10dp", "auto", "Volume"};
        getters = new int[]{0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tickerVol"), lhs, cx, scope, "tickerVol");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createLabel", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"color", "font", "top", "left", "height", "text"};
        fontElems = new Object[]{"fontSize", "fontFamily"};
        fontValues = new Object[]{"14dp", "Arial"};
        fontGetters = new int[]{0, 0};
        font = ScriptRuntime.newObjectLiteral(fontElems, fontValues, fontGetters, cx, scope);
        value = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "ticker"), "vol", cx, scope);
        // The volume value also gets the "$" prefix, through the same concatenation as the price
        // rows. For example, a vol of 300 is shown as "$300".
        text = ScriptRuntime.add("$", value);
        values = new Object[]{"#555", font, "104dp", "80dp", "auto", text};
        getters = new int[]{0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "tickerVol_"), lhs, cx, scope, "tickerVol_");
        // Each add call looks mainHeader up by name again rather than reusing a Java reference.
        // Every label is therefore added to whatever value the scope binding holds at that moment.
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "balanceInfoBTC");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "balanceInfoUSD");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "balanceUser");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "tickerLast");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "tickerLast_");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "tickerHigh");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "tickerHigh_");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "tickerLow");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "tickerLow_");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "tickerVwap");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "tickerVwap_");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "tickerVol");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "tickerVol_");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        // Menu bar across the top of the header: 48dp high, 320dp wide, at top 0. The ticker rows
        // start at 48dp, directly below it.
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createView", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"top", "height", "width", "backgroundImage"};
        values = new Object[]{OptRuntime.zeroObj, "48dp", "320dp", "img/menuBar.png"};
        getters = new int[]{0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "mainTop"), lhs, cx, scope, "mainTop");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createImageView", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        // The logo is 44dp high at top 2dp, which leaves 2dp above and below inside the 48dp bar.
        elems = new Object[]{"color", "image", "width", "top", "height", "left"};
        values = new Object[]{"#009", "img/mtgox2.png", "100dp", "2dp", "44dp", "4dp"};
        getters = new int[]{0, 0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "mainTopLogo"), lhs, cx, scope, "mainTopLogo");
        // Each button is a 44dp square container view placed from the right. The offsets are 4,
        // 50, 96 and 142dp, so consecutive buttons are 46dp apart: 44dp of width plus a 2dp gap.
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createView", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"top", "right", "width", "height"};
        values = new Object[]{"2dp", "4dp", "44dp", "44dp"};
        getters = new int[]{0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "liveLink"), lhs, cx, scope, "liveLink");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createImageView", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        // The 32dp icon sits 6dp from the top and right of its 44dp container. This centres it,
        // because (44 - 32) / 2 = 6.
        elems = new Object[]{"image", "height", "width", "top", "right"};
        values = new Object[]{"img/liveButton.png", "32dp", "32dp", "6dp", "6dp"};
        getters = new int[]{0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "liveLink_"), lhs, cx, scope, "liveLink_");
        // The icon goes into its container view, and the click listener is later attached to the
        // container. A tap anywhere in the 44dp square, icon included, can reach the handler.
        lhs = ScriptRuntime.name(cx, scope, "liveLink");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "liveLink_");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createView", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"top", "right", "width", "height"};
        values = new Object[]{"2dp", "50dp", "44dp", "44dp"};
        getters = new int[]{0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "depthLink"), lhs, cx, scope, "depthLink");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createImageView", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"image", "height", "width", "top", "right"};
        values = new Object[]{"img/depthButton.png", "32dp", "32dp", "6dp", "6dp"};
        getters = new int[]{0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "depthLink_"), lhs, cx, scope, "depthLink_");
        lhs = ScriptRuntime.name(cx, scope, "depthLink");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "depthLink_");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createView", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"top", "right", "width", "height"};
        values = new Object[]{"2dp", "96dp", "44dp", "44dp"};
        getters = new int[]{0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "historyLink"), lhs, cx, scope, "historyLink");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createImageView", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"image", "height", "width", "top", "right"};
        values = new Object[]{"img/historyButton.png", "32dp", "32dp", "6dp", "6dp"};
        getters = new int[]{0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "historyLink_"), lhs, cx, scope, "historyLink_");
        lhs = ScriptRuntime.name(cx, scope, "historyLink");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "historyLink_");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createView", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"top", "right", "width", "height"};
        values = new Object[]{"2dp", "142dp", "44dp", "44dp"};
        getters = new int[]{0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "merchantLink"), lhs, cx, scope, "merchantLink");
        lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createImageView", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        elems = new Object[]{"image", "height", "width", "top", "right"};
        values = new Object[]{"img/orderButton.png", "32dp", "32dp", "6dp", "6dp"};
        getters = new int[]{0, 0, 0, 0, 0};
        rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "merchantLink_"), lhs, cx, scope, "merchantLink_");
        lhs = ScriptRuntime.name(cx, scope, "merchantLink");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "merchantLink_");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        // Loose equality with "android" decides the platform. This check is repeated further down
        // rather than keeping the boolean.
        Object osname = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope);
        osname = ScriptRuntime.getObjectProp(osname, "osname", cx, scope);
        boolean isAndroid = ScriptRuntime.eq(osname, "android");
        if (isAndroid) {
            lhs = ScriptRuntime.name(cx, scope, "mainTopLogo");
            // On Android the logo's top is set to "2dp" through setObjectProp on the widget, after
            // creation and before it is added to the bar.
            lhs = ScriptRuntime.setObjectProp(lhs, "top", "2dp", cx);
        }
        // Nesting order: the logo and the four button containers go into mainTop, mainTop goes
        // into mainHeader, and mainHeader goes into mainWindow. After that, mainMenu is added to
        // the window.
        lhs = ScriptRuntime.name(cx, scope, "mainTop");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "mainTopLogo");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainTop");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "liveLink");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainTop");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "depthLink");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainTop");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "historyLink");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainTop");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "merchantLink");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainHeader");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "mainTop");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainWindow");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "mainHeader");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "mainWindow");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "add", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        // mainMenu is resolved by name from the scope chain at this point. ScriptRuntime.name
        // throws a ReferenceError if no such binding exists.
        rhs = ScriptRuntime.name(cx, scope, "mainMenu");
        lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "depthLink");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "addEventListener", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        // The listener is the function bound as "depthClick" by initFunction above, not a new
        // object. Each button gets exactly one click listener here.
        rhs = ScriptRuntime.name(cx, scope, "depthClick");
        lhs = OptRuntime.call2(fn, fnThis, "click", rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "liveLink");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "addEventListener", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "liveClick");
        lhs = OptRuntime.call2(fn, fnThis, "click", rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "historyLink");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "addEventListener", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "historyClick");
        lhs = OptRuntime.call2(fn, fnThis, "click", rhs, cx, scope);
        lhs = ScriptRuntime.name(cx, scope, "merchantLink");
        fn = ScriptRuntime.getPropFunctionAndThis(lhs, "addEventListener", cx, scope);
        fnThis = ScriptRuntime.lastStoredScriptable(cx);
        rhs = ScriptRuntime.name(cx, scope, "merchantClick");
        lhs = OptRuntime.call2(fn, fnThis, "click", rhs, cx, scope);
        osname = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope);
        osname = ScriptRuntime.getObjectProp(osname, "osname", cx, scope);
        isAndroid = ScriptRuntime.eq(osname, "android");
        if (isAndroid) {
            // On Android, resetTimeout is called once during setup, before the back-button
            // listener is registered.
            OptRuntime.callName0("resetTimeout", cx, scope);
            lhs = ScriptRuntime.name(cx, scope, "mainWindow");
            fn = ScriptRuntime.getPropFunctionAndThis(lhs, "addEventListener", cx, scope);
            fnThis = ScriptRuntime.lastStoredScriptable(cx);
            // Id 5 is not passed to initFunction, so it is anonymous and not bound in scope. It is
            // handed straight to addEventListener as a value, with the script scope as its parent.
            mainWindow handler = new mainWindow(scope, cx, 5);
            handler.outerFunction = f;
            lhs = OptRuntime.call2(fn, fnThis, "android:back", handler, cx, scope);
        }
        // On Android, this returns the result of the back-button addEventListener call. Otherwise
        // it returns the result of the merchantLink click registration.
        return lhs;
    }

    /**
     * Depth-button handler. It resets the timeout, asks windowChange to switch to depthWindow with
     * depthLink and depthRefresh, and loads the depth only if it has not been loaded yet.
     */
    private static Object depthClick(mainWindow f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object e;
        // Names are resolved in the parent scope set by initScriptFunction at construction, which
        // is the script scope. The scope argument of the call is not used for lookups.
        Scriptable parentScope = f.getParentScope();
        // padArguments fills any missing arguments with undefined up to one slot. padded[0] is
        // therefore safe when the event fires with no argument.
        Object[] padded = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
        e = padded[0];
        OptRuntime.callName0("resetTimeout", cx, parentScope);
        Object[] callArgs = new Object[3];
        callArgs[0] = ScriptRuntime.name(cx, parentScope, "depthWindow");
        callArgs[1] = ScriptRuntime.name(cx, parentScope, "depthLink");
        callArgs[2] = ScriptRuntime.name(cx, parentScope, "depthRefresh");
        OptRuntime.callName(callArgs, "windowChange", cx, parentScope);
        Object gotDepth = ScriptRuntime.name(cx, parentScope, "gotDepth");
        // Loose equality with zero counts false, 0 and "0" as not loaded. For example, gotDepth
        // false gives eq true, and getDepth is called.
        boolean notLoaded = ScriptRuntime.eq(gotDepth, OptRuntime.zeroObj);
        if (notLoaded) {
            OptRuntime.callName0("getDepth", cx, parentScope);
        }
        return Undefined.instance;
    }

    /**
     * Live-button handler. It resets the timeout and switches to liveWindow through windowChange.
     * It does no loading and no rights check.
     */
    private static Object liveClick(mainWindow f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object e;
        Scriptable parentScope = f.getParentScope();
        Object[] padded = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
        e = padded[0];
        OptRuntime.callName0("resetTimeout", cx, parentScope);
        Object[] callArgs = new Object[3];
        callArgs[0] = ScriptRuntime.name(cx, parentScope, "liveWindow");
        callArgs[1] = ScriptRuntime.name(cx, parentScope, "liveLink");
        callArgs[2] = ScriptRuntime.name(cx, parentScope, "liveRefresh");
        OptRuntime.callName(callArgs, "windowChange", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * History-button handler. It requires rights.get_info to be truthy. Otherwise it shows an
     * alert and does not change windows.
     */
    private static Object historyClick(mainWindow f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object e;
        Scriptable parentScope = f.getParentScope();
        Object lhs;
        Object[] callArgs;
        Object[] padded = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
        e = padded[0];
        OptRuntime.callName0("resetTimeout", cx, parentScope);
        Object rights = ScriptRuntime.name(cx, parentScope, "rights");
        // getObjectPropNoWarn reads get_info without the strict-mode warning for a missing
        // property. An absent property is undefined, toBoolean turns that into false, and the user
        // sees the rights alert.
        lhs = ScriptRuntime.getObjectPropNoWarn(rights, "get_info", cx);
        boolean allowed = ScriptRuntime.toBoolean(lhs);
        if (!allowed) {
            callArgs = new Object[2];
            callArgs[0] = "Rights";
            callArgs[1] = "You do not have the right to get_info.";
            lhs = OptRuntime.callName(callArgs, "alertDialog", cx, parentScope);
        } else {
            callArgs = new Object[3];
            callArgs[0] = ScriptRuntime.name(cx, parentScope, "historyWindow");
            callArgs[1] = ScriptRuntime.name(cx, parentScope, "historyLink");
            callArgs[2] = ScriptRuntime.name(cx, parentScope, "historyRefresh");
            lhs = OptRuntime.callName(callArgs, "windowChange", cx, parentScope);
            Object gotHistory = ScriptRuntime.name(cx, parentScope, "gotHistoryBTC");
            // A gotHistoryBTC loosely equal to 0 triggers getHistory("BTC") after the window
            // switch. A value such as 1 or true skips the fetch.
            boolean notLoaded = ScriptRuntime.eq(gotHistory, OptRuntime.zeroObj);
            if (notLoaded) {
                Object[] historyArgs = new Object[1];
                historyArgs[0] = "BTC";
                OptRuntime.callName(historyArgs, "getHistory", cx, parentScope);
            }
        }
        return Undefined.instance;
    }

    /**
     * Merchant-button handler. Access is granted when either rights.merchant or rights.withdraw is
     * truthy, checked in that order.
     */
    private static Object merchantClick(mainWindow f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object e;
        Scriptable parentScope = f.getParentScope();
        Object lhs;
        Object[] callArgs;
        Object[] padded = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
        e = padded[0];
        OptRuntime.callName0("resetTimeout", cx, parentScope);
        Object rights = ScriptRuntime.name(cx, parentScope, "rights");
        lhs = ScriptRuntime.getObjectProp(rights, "merchant", cx, parentScope);
        boolean allowed = ScriptRuntime.toBoolean(lhs);
        if (!allowed) {
            // rights is looked up again before reading withdraw. With merchant false and withdraw
            // 1, allowed becomes true and windowChange runs.
            rights = ScriptRuntime.name(cx, parentScope, "rights");
            lhs = ScriptRuntime.getObjectProp(rights, "withdraw", cx, parentScope);
            allowed = ScriptRuntime.toBoolean(lhs);
        }
        if (!allowed) {
            callArgs = new Object[2];
            callArgs[0] = "Rights";
            callArgs[1] = "You do not have the right to merchant or withdraw.";
            lhs = OptRuntime.callName(callArgs, "alertDialog", cx, parentScope);
        } else {
            callArgs = new Object[3];
            callArgs[0] = ScriptRuntime.name(cx, parentScope, "merchantWindow");
            callArgs[1] = ScriptRuntime.name(cx, parentScope, "merchantLink");
            callArgs[2] = ScriptRuntime.name(cx, parentScope, "merchantRefresh");
            lhs = OptRuntime.callName(callArgs, "windowChange", cx, parentScope);
        }
        return Undefined.instance;
    }

    // Android back button: asks for confirmation before logging out.
    private static Object backHandler(mainWindow f, Context cx, Scriptable callerScope, Scriptable thisObj, Object[] args) {
        // The activation scope holds this call's parameter e and the local alert. Both come from
        // getParamAndVarCount() = 2 and getParamOrVarName() for id 5, so every back press gets its
        // own alert binding.
        Scriptable scope = ScriptRuntime.createFunctionActivation(f, f.getParentScope(), args);
        // Entering the activation must be paired with exitActivationFunction. The finally block
        // guarantees this even if a Titanium call throws.
        ScriptRuntime.enterActivationFunction(cx, scope);
        try {
            Object lhs;
            lhs = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope);
            Callable fn = ScriptRuntime.getPropFunctionAndThis(lhs, "createAlertDialog", cx, scope);
            Scriptable fnThis = ScriptRuntime.lastStoredScriptable(cx);
            Object[] buttonNames = new Object[]{"Logout", "Cancel"};
            Object buttons = OptRuntime.newArrayLiteral(buttonNames, null, 0, cx, scope);
            Object[] elems = new Object[]{"title", "message", "buttonNames", "cancel"};
            // cancel 1 marks buttonNames[1], "Cancel", as the dialog's cancel button.
            // buttonNames[0], "Logout", is index 0.
            Object[] values = new Object[]{"Logout", "Are you sure you want to logout?", buttons, OptRuntime.oneObj};
            int[] getters = new int[]{0, 0, 0, 0};
            Object rhs = ScriptRuntime.newObjectLiteral(elems, values, getters, cx, scope);
            lhs = OptRuntime.call1(fn, fnThis, rhs, cx, scope);
            lhs = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "alert"), lhs, cx, scope, "alert");
            lhs = ScriptRuntime.name(cx, scope, "alert");
            fn = ScriptRuntime.getPropFunctionAndThis(lhs, "addEventListener", cx, scope);
            fnThis = ScriptRuntime.lastStoredScriptable(cx);
            // The dialog handler is created in this activation scope, so its getParentScope() is
            // the activation, and logout resolves through the scope chain beyond it. It is
            // anonymous because it never goes through initFunction.
            mainWindow clickHandler = new mainWindow(scope, cx, 6);
            clickHandler.outerFunction = f.outerFunction;
            lhs = OptRuntime.call2(fn, fnThis, "click", clickHandler, cx, scope);
            lhs = ScriptRuntime.name(cx, scope, "alert");
            // show() is called only after the click listener is attached. The dialog therefore
            // cannot report a click before a handler exists.
            lhs = OptRuntime.callProp0(lhs, "show", cx, scope);
            return Undefined.instance;
        } finally {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Logout-dialog click handler. Only a strict index of 0 calls logout. A click whose index
     * equals the cancel value, or an event whose cancel is true, does nothing.
     */
    private static Object alertClick(mainWindow f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object ev;
        Scriptable parentScope = f.getParentScope();
        Object[] padded = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
        ev = padded[0];
        Object cancel = ScriptRuntime.getObjectProp(ev, "cancel", cx, parentScope);
        Object index = ScriptRuntime.getObjectProp(ev, "index", cx, parentScope);
        // shallowEq is strict equality, comparing numbers by value. Pressing Cancel gives cancel 1
        // and index 1, so they are equal and nothing runs.
        boolean cancelled = ScriptRuntime.shallowEq(cancel, index);
        if (!cancelled) {
            cancel = ScriptRuntime.getObjectProp(ev, "cancel", cx, parentScope);
            cancelled = ScriptRuntime.shallowEq(cancel, Boolean.TRUE);
            if (!cancelled) {
                index = ScriptRuntime.getObjectProp(ev, "index", cx, parentScope);
                // Pressing Logout gives cancel 1 and index 0. 1 is not 0 and not true, and index
                // equals 0, so control reaches the logout call.
                if (!ScriptRuntime.shallowEq(OptRuntime.zeroObj, index)) {
                    // index 1 is "Cancel": nothing to do
                    if (!ScriptRuntime.shallowEq(OptRuntime.oneObj, index)) {
                    }
                } else {
                    OptRuntime.callName0("logout", cx, parentScope);
                }
            }
        }
        return Undefined.instance;
    }

    /**
     * Instance used to run the top-level script. Id 0 sends call() to scriptBody, and no parent
     * scope is set here, unlike the nested-function constructor.
     */
    public mainWindow() {
        this.functionId = 0;
    }

    /**
     * Creates nested function id 1 to 6. Each branch calls initScriptFunction with the given
     * scope, which becomes the parent scope the handlers read back. Id 1, and any id not listed,
     * takes the default branch.
     */
    public mainWindow(Scriptable scope, Context cx, int id) {
        this.functionId = id;
        switch(id) {
        case 2:
            initLiveClick(cx, scope);
            break;
        case 3:
            initHistoryClick(cx, scope);
            break;
        case 4:
            initMerchantClick(cx, scope);
            break;
        case 5:
            initBackHandler(cx, scope);
            break;
        case 6:
            initAlertClick(cx, scope);
            break;
        default:
            initDepthClick(cx, scope);
            break;
        }
    }

    /**
     * Sets this function's parent scope and prototype from scope. The handler's later
     * getParentScope() call depends on this. The other init methods below do the same for their
     * ids.
     */
    private final void initDepthClick(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initLiveClick(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initHistoryClick(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initMerchantClick(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initBackHandler(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initAlertClick(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    public static void main(String[] args) {
        // Hands an id-0 instance and the command-line arguments to TiScriptRunner.main.
        TiScriptRunner.main(new mainWindow(), args);
    }

    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Without an active top-level call, doTopCall sets one up on the context and re-enters
        // call(). The switch below therefore always runs inside a top call.
        if (!ScriptRuntime.hasTopCall(cx))
            return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        // Dispatches on functionId to the matching static body and passes this instance as f, so
        // each body can reach its parent scope and outerFunction.
        switch(functionId) {
        case 1:
            return depthClick(this, cx, scope, thisObj, args);
        case 2:
            return liveClick(this, cx, scope, thisObj, args);
        case 3:
            return historyClick(this, cx, scope, thisObj, args);
        case 4:
            return merchantClick(this, cx, scope, thisObj, args);
        case 5:
            return backHandler(this, cx, scope, thisObj, args);
        case 6:
            return alertClick(this, cx, scope, thisObj, args);
        default:
            return scriptBody(this, cx, scope, thisObj, args);
        }
    }

    @Override
    public final Object exec(Context cx, Scriptable scope) {
        // Running as a script uses scope as both the scope and the this-object, with null
        // arguments. scriptBody never reads args.
        return call(cx, scope, scope, null);
    }

    @Override
    public String getFunctionName() {
        // Names for ids 1 to 4 are what initFunction binds in scope. Ids 5 and 6 and the script
        // return "", which leaves them anonymous.
        switch(functionId) {
        case 1:
            return "depthClick";
        case 2:
            return "liveClick";
        case 3:
            return "historyClick";
        case 4:
            return "merchantClick";
        case 5:
            return "";
        case 6:
            return "";
        }
        return "";
    }

    @Override
    public int getLanguageVersion() {
        // 0 is Rhino's default language version.
        return 0;
    }

    @Override
    public int getParamAndVarCount() {
        // Slot counts must match getParamOrVarName. Each click handler has 1 slot (e), the back
        // handler 2 (e, alert), the dialog handler 1 (ev), and the script 29 (indices 0 to 28).
        switch(functionId) {
        case 1:
            return 1;
        case 2:
            return 1;
        case 3:
            return 1;
        case 4:
            return 1;
        case 5:
            return 2;
        case 6:
            return 1;
        }
        return 29;
    }

    @Override
    public int getParamCount() {
        // Each nested function takes one declared parameter, its event. The script takes none, so
        // all of its 29 slots are variables.
        switch(functionId) {
        case 1:
            return 1;
        case 2:
            return 1;
        case 3:
            return 1;
        case 4:
            return 1;
        case 5:
            return 1;
        case 6:
            return 1;
        }
        return 0;
    }

    @Override
    public boolean getParamOrVarConst(int index) {
        // No slot in any function is declared const. The check returns false for each id and each
        // index.
        switch(functionId) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            return false;
        }
        switch(index) {
        }
        return false;
    }

    @Override
    public String getParamOrVarName(int index) {
        // For handlers slot 0 is the event parameter, "e" or "ev"; the back handler's slot 1 is its
        // local alert.
        switch(functionId) {
        case 1:
            return "e";
        case 2:
            return "e";
        case 3:
            return "e";
        case 4:
            return "e";
        case 5:
            return index == 1 ? "alert" : "e";
        case 6:
            return "ev";
        }
        // Script slots in the order initScript declares them: index 0 is mainWindow (the default
        // below), 1 to 24 are widgets, and 25 to 28 are the four click handlers, which
        // initFunction also defines.
        switch(index) {
        case 1:
            return "mainHeader";
        case 2:
            return "balanceInfoBTC";
        case 3:
            return "balanceInfoUSD";
        case 4:
            return "balanceUser";
        case 5:
            return "tickerLast";
        case 6:
            return "tickerLast_";
        case 7:
            return "tickerHigh";
        case 8:
            return "tickerHigh_";
        case 9:
            return "tickerLow";
        case 10:
            return "tickerLow_";
        case 11:
            return "tickerVwap";
        case 12:
            return "tickerVwap_";
        case 13:
            return "tickerVol";
        case 14:
            return "tickerVol_";
        case 15:
            return "mainTop";
        case 16:
            return "mainTopLogo";
        case 17:
            return "liveLink";
        case 18:
            return "liveLink_";
        case 19:
            return "depthLink";
        case 20:
            return "depthLink_";
        case 21:
            return "historyLink";
        case 22:
            return "historyLink_";
        case 23:
            return "merchantLink";
        case 24:
            return "merchantLink_";
        case 25:
            return "depthClick";
        case 26:
            return "liveClick";
        case 27:
            return "historyClick";
        case 28:
            return "merchantClick";
        }
        return "mainWindow";
    }
}
