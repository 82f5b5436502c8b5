/*
 * Builds a trade-history panel for a Titanium app as a set of JavaScript functions on Rhino. One
 * class stands for the top-level script and for every nested function, and functionId picks which
 * of them an instance is. Running the script (id 0) creates the panel view, the USD and BTC
 * tables, tab labels and a refresh image. It also declares five named functions in the scope and
 * attaches click handlers. A tab or refresh click reaches getHistory, which sends a signed POST;
 * the load handler clears the table and passes the response text to processHistory, which turns
 * the newest comma-separated lines into rows. The functions share state only through names in the
 * scope chain, such as historyView, lastUSD, lastBTC and the gotHistory flags.
 */
package com.nortabex.trader.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.RegExpProxy;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * A single NativeFunction subclass serves as the script and as all fourteen inner functions.
 * call() dispatches on functionId to one static body, and the metadata getters below answer by the
 * same id. Adding a function therefore means adding a case to call(), to the constructor, and to
 * each getter so that Rhino lays out its activation correctly.
 */
public class historyWindow extends NativeFunction implements Script {
    /**
     * These compiled patterns are static and so are shared by every instance. Each instance wraps
     * them for its own scope in initProcessHistory or initHistoryRowClick. They stay null until
     * initRegExps has run once.
     */
    private static Object QUOTE_REGEX_1;
    private static Object DASH_REGEX;
    private static Object QUOTE_REGEX_2;
    private static Object BRACKET_REGEX;
    private static Object REDEEM_REGEX;
    /**
     * Set only inside the synchronized initRegExps, so the five patterns are compiled once per
     * class load no matter how many functions are built.
     */
    private static boolean regexpsReady;
    /**
     * These boxed numbers are passed to ScriptRuntime as script values. Some of them serve two
     * purposes: FOUR is both the record column of the amount and the completed readyState,
     * and FIVE is both the balance column and the minimum line length. Changing one value
     * changes both uses.
     */
    private static Integer heightBase = new Integer(310);
    /**
     * Reference screen height. The width-scaled device height is subtracted from it, so a screen
     * taller in ratio than 320x480 yields a negative difference that grows the views.
     */
    private static Integer screenHeightBase = new Integer(480);
    private static Integer refWidth = new Integer(320);
    /**
     * Base table height for the same reference screen. On a 1080x1920 device, 1920/1080*320 is
     * about 568.9, and 288-(480-568.9) gives a height string of about "376.9dp".
     */
    private static Integer tableHeightBase = new Integer(288);
    /**
     * Power-of-ten exponent applied to USD amounts and balances. An amount field of 1234500
     * becomes 1234500*10^-5, about 12.345, before realNumber formats it.
     */
    private static Integer usdAdjustment = new Integer(-5);
    /**
     * Exponent for BTC values: a field of 150000000 becomes about 1.5 after multiplying by 10^-8.
     */
    private static Integer btcAdjustment = new Integer(-8);
    private static Integer FIVE = new Integer(5);
    private static Integer FOUR = new Integer(4);
    /**
     * Base of the Math.pow call that turns the adjustment exponent into a multiplier.
     */
    private static Integer powBase = new Integer(10);
    /**
     * Record column holding the transaction description, which processHistory rewrites in place
     * before it builds the description label.
     */
    private static Integer descriptionColumn = new Integer(3);
    /**
     * Descriptions without a colon and shorter than this get the amount appended. Those at least
     * this long, but shorter than withdrawMinLength, get a "Deposit" prefix instead.
     */
    private static Integer depositMinLength = new Integer(20);
    private static Integer withdrawMinLength = new Integer(50);
    /**
     * Index of "Ok" in the three-button Android dialog, passed as its cancel button. The
     * two-button dialog uses index 1 instead.
     */
    private static Integer androidCancelIndex = new Integer(2);
    /**
     * Links each function object back to the script instance that ran runScript. Nested handlers
     * copy their creator's value, so the link is the same at every level.
     */
    private historyWindow outerWindow;
    /**
     * Per-instance wrapped regular expressions. The order is fixed: processHistory reads indexes 0
     * to 3 and onHistoryRowClick reads index 0, so it must match the order filled in by the init
     * methods.
     */
    private Object[] regexps;
    /**
     * Selects both the body run by call() and the answers given by the metadata getters. 0 is the
     * top-level script, and 1 to 14 are the nested functions.
     */
    private int functionId;

    /**
     * Body of the top-level script. initScript first declares the script's variable names, the
     * thirteen returned by the default branches of the getters, in the scope. The script then
     * creates the named functions, builds the UI and wires the click listeners. Because the named
     * functions are declared before any listener can fire, handlers can reach them through
     * callName.
     */
    private static Object runScript(historyWindow script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        ScriptRuntime.initScript(script, thisObj, cx, scope, false);
        // Id 1 goes through the constructor's default branch, so this instance gets the four
        // wrapped patterns that processHistory reads.
        historyWindow processHistoryFn = new historyWindow(scope, cx, 1);
        processHistoryFn.outerWindow = script;
        // Function type 1 declares the function as a statement, binding it in the scope under
        // getFunctionName's result. This is why ids 1, 4, 7, 10 and 11 must report real names
        // there: later callName lookups like "processHistory" depend on it.
        OptRuntime.initFunction(processHistoryFn, 1, scope, cx);
        historyWindow downloadHistoryUSDFn = new historyWindow(scope, cx, 4);
        downloadHistoryUSDFn.outerWindow = script;
        OptRuntime.initFunction(downloadHistoryUSDFn, 1, scope, cx);
        historyWindow downloadHistoryBTCFn = new historyWindow(scope, cx, 7);
        downloadHistoryBTCFn.outerWindow = script;
        OptRuntime.initFunction(downloadHistoryBTCFn, 1, scope, cx);
        historyWindow getHistoryFn = new historyWindow(scope, cx, 10);
        getHistoryFn.outerWindow = script;
        OptRuntime.initFunction(getHistoryFn, 1, scope, cx);
        historyWindow doHistoryTabChangeFn = new historyWindow(scope, cx, 11);
        doHistoryTabChangeFn.outerWindow = script;
        OptRuntime.initFunction(doHistoryTabChangeFn, 1, scope, cx);
        // Heights are scaled from a 320x480 reference screen to the device's aspect ratio
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "historyWindow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"height", "top", "width"}, new Object[]{ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(heightBase) - (ScriptRuntime.toNumber(screenHeightBase) - ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope)) / ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope)) * ScriptRuntime.toNumber(refWidth))), "dp"), "122dp", "320dp"}, new int[3], cx, scope), cx, scope), cx, scope, "historyWindow");
        // Fixed-size image; its click listener is attached at the end of this method.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "historyRefresh"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"image", "height", "width", "bottom", "right"}, new Object[]{"img/refreshButton.png", "25dp", "25dp", "11dp", "7dp"}, new int[5], cx, scope), cx, scope), cx, scope, "historyRefresh");
        // Same aspect-ratio scaling as the panel view, with tableHeightBase as the base. On a
        // 320x480 screen the difference is 0 and the height is "288dp". ScriptRuntime.add
        // concatenates the number with "dp", so fractional results keep their decimals in the
        // string.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "historyTableUSD"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTableView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "height"}, new Object[]{"22dp", ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(tableHeightBase) - (ScriptRuntime.toNumber(screenHeightBase) - ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope)) / ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope)) * ScriptRuntime.toNumber(refWidth))), "dp")}, new int[2], cx, scope), cx, scope), cx, scope, "historyTableUSD");
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "historyTableBTC"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTableView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "height"}, new Object[]{"22dp", ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(tableHeightBase) - (ScriptRuntime.toNumber(screenHeightBase) - ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope)) / ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope)) * ScriptRuntime.toNumber(refWidth))), "dp")}, new int[2], cx, scope), cx, scope), cx, scope, "historyTableBTC");
        // The USD label starts with the unselected background, while the BTC label below starts
        // selected. This matches historyView starting as the BTC table.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "usdLink"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"backgroundImage", "width", "left", "color", "font", "text", "textAlign", "top", "height"}, new Object[]{"img/menuBar.png", "75dp", "160dp", "#000", ScriptRuntime.newObjectLiteral(new Object[]{"fontWeight", "fontSize"}, new Object[]{"bold", "14dp"}, new int[2], cx, scope), "USD", "center", OptRuntime.zeroObj, "24dp"}, new int[9], cx, scope), cx, scope), cx, scope, "usdLink");
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "btcLink"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"backgroundImage", "width", "right", "color", "font", "text", "textAlign", "top", "height"}, new Object[]{"img/selectedBar.png", "75dp", "160dp", "#000", ScriptRuntime.newObjectLiteral(new Object[]{"fontWeight", "fontSize"}, new Object[]{"bold", "14dp"}, new int[2], cx, scope), "BTC", "center", OptRuntime.zeroObj, "24dp"}, new int[9], cx, scope), cx, scope), cx, scope, "btcLink");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "historyWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "usdLink"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "historyWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "btcLink"), cx, scope);
        // Only the BTC table is added here. The USD table is attached later by doHistoryTabChange,
        // which removes whichever table historyView names and adds the new one.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "historyWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "historyTableBTC"), cx, scope);
        // historyView and historyLinkCurrent record the visible table and its tab label.
        // doHistoryTabChange, onRefreshClick and onHistoryRowClick all compare against them to
        // know which currency is showing.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "historyView"), ScriptRuntime.name(cx, scope, "historyTableBTC"), cx, scope, "historyView");
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "historyLinkCurrent"), ScriptRuntime.name(cx, scope, "btcLink"), cx, scope, "historyLinkCurrent");
        // The receiver must be read from lastStoredScriptable right after getPropFunctionAndThis,
        // before any other lookup stores a different object there. That is why the function and
        // its this are saved in locals first.
        Callable btcAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "btcLink"), "addEventListener", cx, scope);
        Scriptable btcLinkThis = ScriptRuntime.lastStoredScriptable(cx);
        // Click handlers get ids 12 to 14 and are never passed to initFunction. They are
        // anonymous, exist only as listener arguments, and getFunctionName returns "" for them.
        historyWindow btcLinkClick = new historyWindow(scope, cx, 12);
        btcLinkClick.outerWindow = script;
        OptRuntime.call2(btcAddListener, btcLinkThis, "click", btcLinkClick, cx, scope);
        Callable usdAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "usdLink"), "addEventListener", cx, scope);
        Scriptable usdLinkThis = ScriptRuntime.lastStoredScriptable(cx);
        historyWindow usdLinkClick = new historyWindow(scope, cx, 13);
        usdLinkClick.outerWindow = script;
        OptRuntime.call2(usdAddListener, usdLinkThis, "click", usdLinkClick, cx, scope);
        Callable refreshAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "historyRefresh"), "addEventListener", cx, scope);
        Scriptable refreshThis = ScriptRuntime.lastStoredScriptable(cx);
        historyWindow refreshClick = new historyWindow(scope, cx, 14);
        refreshClick.outerWindow = script;
        // The script's result is whatever the last addEventListener call returns.
        return OptRuntime.call2(refreshAddListener, refreshThis, "click", refreshClick, cx, scope);
    }

    private static Object processHistory(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // The activation holds the twelve parameter and local names listed for id 1 in
        // getParamOrVarName. Names outside that list, such as i, g and processing, are resolved
        // through the enclosing scopes, so their values outlive the call.
        Scriptable scope2 = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, scope2);
        try {
            // processing stays true until one of the two exits below resets it. The finally block
            // only leaves the activation and does not touch this flag.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "processing"), Boolean.TRUE, cx, scope2, "processing");
            // String split on "\n" yields one element per line. A trailing newline leaves an empty
            // last element, which the five-character check skips.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "txns"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "response"), "split", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), "\n", cx, scope2), cx, scope2, "txns");
            Object start = ScriptRuntime.name(cx, scope2, "start");
            // Rows are built only when there are more lines than start. Otherwise the flag is
            // cleared at the bottom and lastUSD or lastBTC is left unchanged.
            if (!ScriptRuntime.cmp_LE(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "txns"), "length", cx, scope2), start)) {
                ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "adjustment"), ScriptRuntime.toBoolean(!ScriptRuntime.eq(ScriptRuntime.name(cx, scope2, "type"), "USD") ? Boolean.FALSE : Boolean.TRUE) ? usdAdjustment : btcAdjustment, cx, scope2, "adjustment");
                ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "type_symbol"), ScriptRuntime.toBoolean(!ScriptRuntime.eq(ScriptRuntime.name(cx, scope2, "type"), "USD") ? Boolean.FALSE : Boolean.TRUE) ? "$" : "\u0e3f", cx, scope2, "type_symbol");
                // Worked case: with 30 lines, start 1 and NUM_ROWS 10, i starts at 29.
                ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "i"), OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "txns"), "length", cx, scope2)) - ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope2, "start"))), cx, scope2, "i");
                // Walk backwards through at most NUM_ROWS lines, stopping before line 0
                while (true) {
                    Object index = ScriptRuntime.name(cx, scope2, "i");
                    // The lower bound is txns.length-(start-1)-NUM_ROWS. With 30 lines, start 1
                    // and NUM_ROWS 10 the bound is 20, so i runs from 29 down to 20, which is ten
                    // lines. With start 11 it runs from 19 down to 10.
                    if (!ScriptRuntime.cmp_LE(OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "txns"), "length", cx, scope2)) - (ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope2, "start")) - ScriptRuntime.toNumber(OptRuntime.oneObj)) - ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope2, "NUM_ROWS"))), index)) {
                        break;
                    }
                    Object currentIndex = ScriptRuntime.name(cx, scope2, "i");
                    // Stops at index 1 even when the NUM_ROWS window would reach lower, so the
                    // first line of the response is never rendered.
                    if (!ScriptRuntime.cmp_LE(OptRuntime.oneObj, currentIndex)) {
                        break;
                    }
                    // Lines shorter than five characters are skipped but still use up a slot in
                    // the NUM_ROWS window.
                    if (!ScriptRuntime.cmp_LT(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "txns"), ScriptRuntime.name(cx, scope2, "i"), cx, scope2), "length", cx, scope2), FIVE)) {
                        // The indicator text is rewritten on each rendered row. It is set to the
                        // same "Loading History (type)" text that getHistory uses.
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope2, "actInd"), "message", ScriptRuntime.add((Object) ScriptRuntime.add("Loading History (", ScriptRuntime.name(cx, scope2, "type")), ")"), cx);
                        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "record"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "txns"), ScriptRuntime.name(cx, scope2, "i"), cx, scope2), "split", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ",", cx, scope2), cx, scope2, "record");
                        // g is not a local here, so the alternating row colour carries on across
                        // calls and across both currencies. A new batch may start on either
                        // colour.
                        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "historyRow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "UI", cx, scope2), "createTableViewRow", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"backgroundColor", "className", "height"}, new Object[]{ScriptRuntime.toBoolean(ScriptRuntime.name(cx, scope2, "g")) ? "#ffe6c8" : "#fff", "history_row", "50dp"}, new int[3], cx, scope2), cx, scope2), cx, scope2, "historyRow");
                        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "g"), ScriptRuntime.toBoolean(ScriptRuntime.name(cx, scope2, "g")) ? Boolean.FALSE : Boolean.TRUE, cx, scope2, "g");
                        // Time label text from column 1 with quotes removed and dashes turned into
                        // slashes. For example, "\"a-b-c\"" becomes "a/b/c".
                        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "hWhen"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "UI", cx, scope2), "createLabel", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"text", "top", "left", "font", "width", "textAlign", "color", "className", "height"}, new Object[]{OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "record"), OptRuntime.oneObj, cx, scope2), "replace", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), function.regexps[0], "", cx, scope2), "replace", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), function.regexps[1], "/", cx, scope2), "6dp", "4dp", ScriptRuntime.newObjectLiteral(new Object[]{"fontSize"}, new Object[]{"10dp"}, new int[1], cx, scope2), "54dp", "left", "#555", "hWhen", "auto"}, new int[9], cx, scope2), cx, scope2), cx, scope2, "hWhen");
                        // Amounts are scaled by 10^adjustment before formatting
                        Scriptable curValueScope = ScriptRuntime.bind(cx, scope2, "curValue");
                        Object[] curValueArgs = new Object[1];
                        // Column 4 is converted to a number. A missing or non-numeric field gives
                        // NaN, which then reaches realNumber unchanged.
                        double amount = ScriptRuntime.toNumber(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "record"), FOUR, cx, scope2));
                        curValueArgs[0] = OptRuntime.wrapDouble(ScriptRuntime.toNumber(OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "Math"), "pow", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), powBase, ScriptRuntime.name(cx, scope2, "adjustment"), cx, scope2)) * amount);
                        ScriptRuntime.setName(curValueScope, OptRuntime.callName(curValueArgs, "realNumber", cx, scope2), cx, scope2, "curValue");
                        // Descriptions without a colon get the amount worked in here by length.
                        // Descriptions with a colon get it later, when the first colon is replaced
                        // while building hDesc.
                        if (ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "record"), descriptionColumn, cx, scope2), "indexOf", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ":", cx, scope2), OptRuntime.minusOneObj)) {
                            if (!ScriptRuntime.cmp_LT(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "record"), descriptionColumn, cx, scope2), "length", cx, scope2), depositMinLength)) {
                                // Descriptions of 50 or more characters only change if they
                                // contain "Bitcoin withdraw to". String replace changes just the
                                // first occurrence, and a long description without that phrase is
                                // shown with no amount at all.
                                if (!ScriptRuntime.cmp_LT(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "record"), descriptionColumn, cx, scope2), "length", cx, scope2), withdrawMinLength)) {
                                    ScriptRuntime.setObjectElem(ScriptRuntime.name(cx, scope2, "record"), descriptionColumn, OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "record"), descriptionColumn, cx, scope2), "replace", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), "Bitcoin withdraw to", ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add("Withdraw (", ScriptRuntime.name(cx, scope2, "type_symbol")), ScriptRuntime.name(cx, scope2, "curValue"), cx), ")\n "), cx, scope2), cx);
                                } else {
                                    // For 20 to 49 characters the result is "Deposit ($v)\n "
                                    // followed by the original text, where v is the realNumber
                                    // output.
                                    ScriptRuntime.setObjectElem(ScriptRuntime.name(cx, scope2, "record"), descriptionColumn, ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add("Deposit (", ScriptRuntime.name(cx, scope2, "type_symbol")), ScriptRuntime.name(cx, scope2, "curValue"), cx), ")\n "), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "record"), descriptionColumn, cx, scope2), cx), cx);
                                }
                            } else {
                                // For fewer than 20 characters the amount is appended, for example
                                // "Fee" becomes "Fee ($v)".
                                ScriptRuntime.setObjectElem(ScriptRuntime.name(cx, scope2, "record"), descriptionColumn, ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "record"), descriptionColumn, cx, scope2), " ("), ScriptRuntime.name(cx, scope2, "type_symbol"), cx), ScriptRuntime.name(cx, scope2, "curValue"), cx), ")"), cx);
                            }
                        }
                        // Description label text: quotes removed, the first colon replaced by "
                        // (symbol value)\n", then every "[...] " group removed. "Generate redeem
                        // code: X1" thus becomes "Generate redeem code ($v)\n X1", which is the
                        // shape REDEEM_REGEX looks for when the row is tapped.
                        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "hDesc"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "UI", cx, scope2), "createLabel", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"text", "top", "left", "width", "font", "textAlign", "color", "className", "height"}, new Object[]{OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "record"), descriptionColumn, cx, scope2), "replace", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), function.regexps[2], "", cx, scope2), "replace", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ":", ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(" (", ScriptRuntime.name(cx, scope2, "type_symbol")), ScriptRuntime.name(cx, scope2, "curValue"), cx), ")\n"), cx, scope2), "replace", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), function.regexps[3], "", cx, scope2), "5dp", "62dp", "266dp", ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontWeight"}, new Object[]{"11dp", "bold"}, new int[2], cx, scope2), "left", "#333", "hDesc", "auto"}, new int[9], cx, scope2), cx, scope2), cx, scope2, "hDesc");
                        Scriptable hBalanceScope = ScriptRuntime.bind(cx, scope2, "hBalance");
                        // createLabel and its receiver are saved before the text is computed. The
                        // Math.pow lookup below would otherwise overwrite lastStoredScriptable
                        // before the call.
                        Callable createLabel = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "UI", cx, scope2), "createLabel", cx, scope2);
                        Scriptable createLabelThis = ScriptRuntime.lastStoredScriptable(cx);
                        Object[] balanceKeys = {"text", "bottom", "left", "width", "font", "textAlign", "color", "className", "height"};
                        Object[] balanceValues = new Object[9];
                        String balancePrefix = ScriptRuntime.add("Balance: ", ScriptRuntime.name(cx, scope2, "type_symbol"));
                        Object[] balanceArgs = new Object[1];
                        // Column 5 holds the running balance and gets the same power-of-ten
                        // scaling as the amount.
                        double balance = ScriptRuntime.toNumber(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "record"), FIVE, cx, scope2));
                        balanceArgs[0] = OptRuntime.wrapDouble(ScriptRuntime.toNumber(OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "Math"), "pow", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), powBase, ScriptRuntime.name(cx, scope2, "adjustment"), cx, scope2)) * balance);
                        balanceValues[0] = ScriptRuntime.add(balancePrefix, OptRuntime.callName(balanceArgs, "realNumber", cx, scope2), cx);
                        balanceValues[1] = "3dp";
                        balanceValues[2] = "200dp";
                        balanceValues[3] = "auto";
                        balanceValues[4] = ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontWeight"}, new Object[]{"10dp", "bold"}, new int[2], cx, scope2);
                        balanceValues[5] = "right";
                        balanceValues[6] = "#666";
                        balanceValues[7] = "hBalance";
                        balanceValues[8] = "auto";
                        ScriptRuntime.setName(hBalanceScope, OptRuntime.call1(createLabel, createLabelThis, ScriptRuntime.newObjectLiteral(balanceKeys, balanceValues, new int[9], cx, scope2), cx, scope2), cx, scope2, "hBalance");
                        // The order of these adds fixes the child indexes: onHistoryRowClick reads
                        // children[1] and expects it to be the description label.
                        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyRow"), "add", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope2, "hWhen"), cx, scope2);
                        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyRow"), "add", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope2, "hDesc"), cx, scope2);
                        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyRow"), "add", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope2, "hBalance"), cx, scope2);
                        Callable rowAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyRow"), "addEventListener", cx, scope2);
                        Scriptable rowThis = ScriptRuntime.lastStoredScriptable(cx);
                        // The row handler's parent is this activation, but it does not read the
                        // row it was attached to. It looks the tapped row up again by event index
                        // in whichever table historyView names.
                        historyWindow rowClick = new historyWindow(scope2, cx, 2);
                        rowClick.outerWindow = function.outerWindow;
                        OptRuntime.call2(rowAddListener, rowThis, "click", rowClick, cx, scope2);
                        // The same loose USD test as above: any other type goes to the BTC table.
                        if (!ScriptRuntime.eq(ScriptRuntime.name(cx, scope2, "type"), "USD")) {
                            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyTableBTC"), "appendRow", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope2, "historyRow"), cx, scope2);
                        } else {
                            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyTableUSD"), "appendRow", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope2, "historyRow"), cx, scope2);
                        }
                    }
                    // Flag 3 asks Rhino for a post-decrement, stepping i down by one whether or
                    // not the line was rendered.
                    ScriptRuntime.nameIncrDecr(scope2, "i", cx, 3);
                }
                // The counter advances by the full NUM_ROWS even when the loop stopped early at
                // index 1 or skipped short lines.
                if (!ScriptRuntime.eq(ScriptRuntime.name(cx, scope2, "type"), "USD")) {
                    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "lastBTC"), ScriptRuntime.add(ScriptRuntime.name(cx, scope2, "lastBTC"), ScriptRuntime.name(cx, scope2, "NUM_ROWS"), cx), cx, scope2, "lastBTC");
                } else {
                    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "lastUSD"), ScriptRuntime.add(ScriptRuntime.name(cx, scope2, "lastUSD"), ScriptRuntime.name(cx, scope2, "NUM_ROWS"), cx), cx, scope2, "lastUSD");
                }
                // Cleared on both exit paths, so processing is true only while a call is in
                // progress.
                ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "processing"), Boolean.FALSE, cx, scope2, "processing");
                return Undefined.instance;
            }
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "processing"), Boolean.FALSE, cx, scope2, "processing");
            return Undefined.instance;
        } finally {
            // Always leaves the activation, even when a Titanium call throws, so the context's
            // activation stack stays balanced.
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Row click handler taking event e. It reads the tapped row's description text, and if that
     * text matches REDEEM_REGEX it shows a "Voucher" dialog with the captured code. The dialog's
     * click handler is created with this activation as parent, so it reads redeemCode from here
     * after this call has returned.
     */
    private static Object onHistoryRowClick(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, scope2);
        try {
            // The table is chosen by the visible view, not by the row. e.index is applied to
            // data[0].rows of that table, which assumes the tap came from the table now shown.
            if (!ScriptRuntime.eq(ScriptRuntime.name(cx, scope2, "historyView"), ScriptRuntime.name(cx, scope2, "historyTableBTC"))) {
                // children[1] is the description label added second in processHistory, and its
                // text includes the amount inserted there.
                ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "txt"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "historyTableUSD"), "data", cx, scope2), OptRuntime.zeroObj, cx, scope2), "rows", cx, scope2), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "e"), "index", cx, scope2), cx, scope2), "children", cx, scope2), OptRuntime.oneObj, cx, scope2), "text", cx, scope2), cx, scope2, "txt");
            } else {
                ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "txt"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "historyTableBTC"), "data", cx, scope2), OptRuntime.zeroObj, cx, scope2), "rows", cx, scope2), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "e"), "index", cx, scope2), cx, scope2), "children", cx, scope2), OptRuntime.oneObj, cx, scope2), "text", cx, scope2), cx, scope2, "txt");
            }
            // The pattern has no g flag, so match returns the whole match at index 0 and the
            // captured code at index 1, or null when there is no match.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "redeemCode"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "txt"), "match", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), function.regexps[0], cx, scope2), cx, scope2, "redeemCode");
            Object redeemCode = ScriptRuntime.name(cx, scope2, "redeemCode");
            // Both null and undefined mean no voucher: no dialog is built and the tap does
            // nothing.
            if (redeemCode != null && redeemCode != Undefined.instance) {
                // Non-Android dialogs offer "View QR" and "Ok", with Ok at index 1 marked as
                // cancel.
                if (!ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "Platform", cx, scope2), "osname", cx, scope2), "android")) {
                    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "alert"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "UI", cx, scope2), "createAlertDialog", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"title", "message", "buttonNames", "cancel"}, new Object[]{"Voucher", ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "redeemCode"), OptRuntime.oneObj, cx, scope2), OptRuntime.newArrayLiteral(new Object[]{"View QR", "Ok"}, null, 0, cx, scope2), OptRuntime.oneObj}, new int[4], cx, scope2), cx, scope2), cx, scope2, "alert");
                } else {
                    // Android adds "Share" at index 1, which moves Ok to index 2. That is why
                    // androidCancelIndex is used as the cancel value here.
                    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "alert"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "UI", cx, scope2), "createAlertDialog", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"title", "message", "buttonNames", "cancel"}, new Object[]{"Voucher", ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "redeemCode"), OptRuntime.oneObj, cx, scope2), OptRuntime.newArrayLiteral(new Object[]{"View QR", "Share", "Ok"}, null, 0, cx, scope2), androidCancelIndex}, new int[4], cx, scope2), cx, scope2), cx, scope2, "alert");
                }
                Callable alertAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "alert"), "addEventListener", cx, scope2);
                Scriptable alertThis = ScriptRuntime.lastStoredScriptable(cx);
                // The listener is attached before show() so no click can arrive unhandled.
                historyWindow alertClick = new historyWindow(scope2, cx, 3);
                alertClick.outerWindow = function.outerWindow;
                OptRuntime.call2(alertAddListener, alertThis, "click", alertClick, cx, scope2);
                OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "alert"), "show", cx, scope2);
            }
            return Undefined.instance;
        } finally {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Dialog click handler for the voucher alert, taking event ev. Clicks on the cancel button, or
     * events marked cancel true, do nothing. Index 0 opens showQR with the code, and index 1 on
     * Android sends the code through a share chooser. It has no activation of its own, so
     * redeemCode is found in the parent activation of the row click that built the dialog.
     */
    private static Object onAlertClick(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = function.getParentScope();
        // padArguments fills a missing argument with undefined, so a call with no arguments still
        // reaches the property reads below.
        Object ev = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        // Strict comparisons, so index 1 on the two-button dialog, whose cancel is also 1, ends
        // here. Share can therefore only run on Android.
        if (!ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ev, "cancel", cx, scope2), ScriptRuntime.getObjectProp(ev, "index", cx, scope2)) && !ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ev, "cancel", cx, scope2), Boolean.TRUE)) {
            Object index = ScriptRuntime.getObjectProp(ev, "index", cx, scope2);
            // Index 0 is "View QR" on both platforms.
            if (!ScriptRuntime.shallowEq(OptRuntime.zeroObj, index)) {
                // Button 1 shares the code on Android; other buttons need no action
                if (ScriptRuntime.shallowEq(OptRuntime.oneObj, index)) {
                    if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "Platform", cx, scope2), "osname", cx, scope2), "android")) {
                        // A plain-text send intent carrying a subject and the voucher code as its
                        // text.
                        Object intent = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Ti"), "Android", cx, scope2), "createIntent", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"action", "type"}, new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Ti"), "Android", cx, scope2), "ACTION_SEND", cx, scope2), "text/plain"}, new int[2], cx, scope2), cx, scope2);
                        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(intent, "putExtra", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Ti"), "Android", cx, scope2), "EXTRA_SUBJECT", cx, scope2), "Voucher Code", cx, scope2);
                        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(intent, "putExtra", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Ti"), "Android", cx, scope2), "EXTRA_TEXT", cx, scope2), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "redeemCode"), OptRuntime.oneObj, cx, scope2), cx, scope2);
                        // Wrapping the intent in a chooser makes the system list the apps that can
                        // receive the text, under the title "Send Voucher Code".
                        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Ti"), "Android", cx, scope2), "currentActivity", cx, scope2), "startActivity", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "Android", cx, scope2), "createIntentChooser", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), intent, "Send Voucher Code", cx, scope2), cx, scope2);
                    }
                }
            } else {
                // redeemCode[1] is the capture group, the bare code without the surrounding
                // description.
                OptRuntime.callName(new Object[]{ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope2, "redeemCode"), OptRuntime.oneObj, cx, scope2)}, "showQR", cx, scope2);
            }
        }
        return Undefined.instance;
    }

    /**
     * Starts an asynchronous USD history request. The client is stored in historyUSDX, which is
     * not among this function's locals and so lives in an enclosing scope where onUsdLoad can
     * later read it. Rows are only produced when onUsdLoad runs after the response arrives.
     */
    private static Object downloadHistoryUSD(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, scope2);
        try {
            // HTTP_TIMEOUT is passed as the client's timeout property.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "historyUSDX"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "Network", cx, scope2), "createHTTPClient", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"timeout"}, new Object[]{ScriptRuntime.name(cx, scope2, "HTTP_TIMEOUT")}, new int[1], cx, scope2), cx, scope2), cx, scope2, "historyUSDX");
            Object client = ScriptRuntime.name(cx, scope2, "historyUSDX");
            historyWindow onError = new historyWindow(scope2, cx, 5);
            onError.outerWindow = function.outerWindow;
            // The handler's parent is this activation, so it resolves names such as actInd and
            // alertDialog outward from here.
            ScriptRuntime.setObjectProp(client, "onerror", onError, cx);
            // The nonce is taken once and reused: the same n goes into the signed string and into
            // the request body, so the two must agree.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "n"), OptRuntime.callName0("nonce", cx, scope2), cx, scope2, "n");
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyUSDX"), "open", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), "POST", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "sites"), "getActivityUSD", cx, scope2), cx, scope2);
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyUSDX"), "setRequestHeader", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), "Rest-Key", ScriptRuntime.name(cx, scope2, "api"), cx, scope2);
            // The Rest-Sign header is signData applied to the text "nonce=" followed by n.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyUSDX"), "setRequestHeader", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), "Rest-Sign", OptRuntime.callName(new Object[]{ScriptRuntime.add("nonce=", ScriptRuntime.name(cx, scope2, "n"))}, "signData", cx, scope2), cx, scope2);
            Object loadClient = ScriptRuntime.name(cx, scope2, "historyUSDX");
            historyWindow onLoad = new historyWindow(scope2, cx, 6);
            onLoad.outerWindow = function.outerWindow;
            // onload is set before send so a fast response cannot complete with no handler
            // attached.
            ScriptRuntime.setObjectProp(loadClient, "onload", onLoad, cx);
            // The body is an object literal, which the Titanium client sends as a form field named
            // nonce.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyUSDX"), "send", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"nonce"}, new Object[]{ScriptRuntime.name(cx, scope2, "n")}, new int[1], cx, scope2), cx, scope2);
            return Undefined.instance;
        } finally {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Error handler taking e: hides the loading indicator and reports e through alertDialog. The
     * gotHistoryUSD flag that getHistory already set is left as it is.
     */
    private static Object onUsdError(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = function.getParentScope();
        Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "actInd"), "hide", cx, scope2);
        OptRuntime.callName(new Object[]{"Error", e}, "alertDialog", cx, scope2);
        return Undefined.instance;
    }

    /**
     * Load handler for the USD request. Only a response with status equal to "200" under loose
     * comparison and readyState 4 is rendered: the table is emptied, paging restarts at 1, and
     * processHistory gets the stored text. Any other response only hides the indicator.
     */
    private static Object onUsdLoad(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = function.getParentScope();
        // Loose equality lets the numeric status 200 match the string "200".
        if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "historyUSDX"), "status", cx, scope2), "200") && ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "historyUSDX"), "readyState", cx, scope2), FOUR)) {
            // The table is emptied before rendering, so a fresh download replaces rows instead of
            // adding below them.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope2, "historyTableUSD"), "data", OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, scope2), cx);
            // Paging restarts at 1, so processHistory begins at the last line, txns.length-1.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "lastUSD"), OptRuntime.oneObj, cx, scope2, "lastUSD");
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "lastUSDd"), OptRuntime.zeroObj, cx, scope2, "lastUSDd");
            // The assignment's value is the response text, so saveUSD keeps a copy while the same
            // text is passed as processHistory's response argument.
            OptRuntime.callName(new Object[]{ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "saveUSD"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "historyUSDX"), "responseText", cx, scope2), cx, scope2, "saveUSD"), "USD", ScriptRuntime.name(cx, scope2, "lastUSD")}, "processHistory", cx, scope2);
            // The flag changes only from 0 to 1, leaving any other value as it was.
            if (ScriptRuntime.eq(ScriptRuntime.name(cx, scope2, "gotHistoryUSD"), OptRuntime.zeroObj)) {
                ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "gotHistoryUSD"), OptRuntime.oneObj, cx, scope2, "gotHistoryUSD");
            }
            OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "actInd"), "hide", cx, scope2);
        }
        // Runs on every load, success or not, so the indicator never stays up after a response.
        OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "actInd"), "hide", cx, scope2);
        return Undefined.instance;
    }

    /**
     * BTC twin of downloadHistoryUSD. It uses historyBTCX, the getActivityBTC address and handler
     * ids 8 and 9, with the same nonce and signing order.
     */
    private static Object downloadHistoryBTC(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, scope2);
        try {
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "historyBTCX"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "Network", cx, scope2), "createHTTPClient", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"timeout"}, new Object[]{ScriptRuntime.name(cx, scope2, "HTTP_TIMEOUT")}, new int[1], cx, scope2), cx, scope2), cx, scope2, "historyBTCX");
            Object client = ScriptRuntime.name(cx, scope2, "historyBTCX");
            historyWindow onError = new historyWindow(scope2, cx, 8);
            onError.outerWindow = function.outerWindow;
            ScriptRuntime.setObjectProp(client, "onerror", onError, cx);
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "n"), OptRuntime.callName0("nonce", cx, scope2), cx, scope2, "n");
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyBTCX"), "open", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), "POST", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "sites"), "getActivityBTC", cx, scope2), cx, scope2);
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyBTCX"), "setRequestHeader", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), "Rest-Key", ScriptRuntime.name(cx, scope2, "api"), cx, scope2);
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyBTCX"), "setRequestHeader", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), "Rest-Sign", OptRuntime.callName(new Object[]{ScriptRuntime.add("nonce=", ScriptRuntime.name(cx, scope2, "n"))}, "signData", cx, scope2), cx, scope2);
            Object loadClient = ScriptRuntime.name(cx, scope2, "historyBTCX");
            historyWindow onLoad = new historyWindow(scope2, cx, 9);
            onLoad.outerWindow = function.outerWindow;
            ScriptRuntime.setObjectProp(loadClient, "onload", onLoad, cx);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyBTCX"), "send", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"nonce"}, new Object[]{ScriptRuntime.name(cx, scope2, "n")}, new int[1], cx, scope2), cx, scope2);
            return Undefined.instance;
        } finally {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * BTC error handler: hides the indicator and reports e, the same as onUsdError.
     */
    private static Object onBtcError(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = function.getParentScope();
        Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "actInd"), "hide", cx, scope2);
        OptRuntime.callName(new Object[]{"Error", e}, "alertDialog", cx, scope2);
        return Undefined.instance;
    }

    /**
     * BTC load handler: the same status and readyState test as onUsdLoad, then it resets the BTC
     * table, lastBTC and lastBTCd and renders with type "BTC".
     */
    private static Object onBtcLoad(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = function.getParentScope();
        if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "historyBTCX"), "status", cx, scope2), "200") && ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "historyBTCX"), "readyState", cx, scope2), FOUR)) {
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope2, "historyTableBTC"), "data", OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, scope2), cx);
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "lastBTC"), OptRuntime.oneObj, cx, scope2, "lastBTC");
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "lastBTCd"), OptRuntime.zeroObj, cx, scope2, "lastBTCd");
            OptRuntime.callName(new Object[]{ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "saveBTC"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "historyBTCX"), "responseText", cx, scope2), cx, scope2, "saveBTC"), "BTC", ScriptRuntime.name(cx, scope2, "lastBTC")}, "processHistory", cx, scope2);
            if (ScriptRuntime.eq(ScriptRuntime.name(cx, scope2, "gotHistoryBTC"), OptRuntime.zeroObj)) {
                ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "gotHistoryBTC"), OptRuntime.oneObj, cx, scope2, "gotHistoryBTC");
            }
            OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "actInd"), "hide", cx, scope2);
        }
        OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "actInd"), "hide", cx, scope2);
        return Undefined.instance;
    }

    /**
     * Entry point for one currency's download, taking the currency type. It shows the loading
     * indicator, starts the matching download and marks that currency as fetched.
     */
    private static Object getHistory(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = function.getParentScope();
        Object type = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope2, "actInd"), "message", ScriptRuntime.add((Object) ScriptRuntime.add("Loading History (", type), ")"), cx);
        OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "actInd"), "show", cx, scope2);
        // Any type other than "USD" downloads BTC history.
        if (!ScriptRuntime.eq(type, "USD")) {
            OptRuntime.callName0("downloadHistoryBTC", cx, scope2);
            // The flag is set as soon as the request is sent, before any response. A failed
            // request is therefore not retried by doHistoryTabChange; only refresh fetches again.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "gotHistoryBTC"), OptRuntime.oneObj, cx, scope2, "gotHistoryBTC");
        } else {
            OptRuntime.callName0("downloadHistoryUSD", cx, scope2);
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "gotHistoryUSD"), OptRuntime.oneObj, cx, scope2, "gotHistoryUSD");
        }
        return Undefined.instance;
    }

    /**
     * Switches the visible tab, taking the parameters v, l and t. It does nothing when v is
     * already shown, fetches the target currency once if its flag is 0, swaps the tab backgrounds,
     * and replaces the visible table in the panel.
     */
    private static Object doHistoryTabChange(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = function.getParentScope();
        // With fewer than three arguments the rest are undefined. An undefined t then counts as
        // "not BTC" and takes the USD branch.
        Object[] paddedArgs = args.length < 3 ? ScriptRuntime.padArguments(args, 3) : args;
        Object view = paddedArgs[0];
        Object link = paddedArgs[1];
        Object type = paddedArgs[2];
        // Returning here keeps the panel from removing and re-adding the same view and stops a
        // download from being triggered again.
        if (ScriptRuntime.eq(ScriptRuntime.name(cx, scope2, "historyView"), view)) {
            return Undefined.instance;
        }
        // The fetch happens only when the flag equals 0 under loose comparison, so a flag already
        // set by getHistory stops repeat downloads.
        if (!ScriptRuntime.eq(type, "BTC")) {
            if (ScriptRuntime.eq(ScriptRuntime.name(cx, scope2, "gotHistoryUSD"), OptRuntime.zeroObj)) {
                OptRuntime.callName(new Object[]{"USD"}, "getHistory", cx, scope2);
            }
        } else if (ScriptRuntime.eq(ScriptRuntime.name(cx, scope2, "gotHistoryBTC"), OptRuntime.zeroObj)) {
            OptRuntime.callName(new Object[]{"BTC"}, "getHistory", cx, scope2);
        }
        // The new tab is highlighted before historyLinkCurrent is reassigned, so the old one can
        // still be found and reset.
        ScriptRuntime.setObjectProp(link, "backgroundImage", "img/selectedBar.png", cx);
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope2, "historyLinkCurrent"), "backgroundImage", "img/menuBar.png", cx);
        // The old view is removed while historyView still names it. Reassigning first would remove
        // the new view instead.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyWindow"), "remove", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope2, "historyView"), cx, scope2);
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "historyView"), view, cx, scope2, "historyView");
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "historyLinkCurrent"), link, cx, scope2, "historyLinkCurrent");
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "historyWindow"), "add", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), view, cx, scope2);
        return Undefined.instance;
    }

    /**
     * BTC tab click: resets the timeout, then switches to the BTC table and label.
     */
    private static Object onBtcLinkClick(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = function.getParentScope();
        OptRuntime.callName0("resetTimeout", cx, scope2);
        OptRuntime.callName(new Object[]{ScriptRuntime.name(cx, scope2, "historyTableBTC"), ScriptRuntime.name(cx, scope2, "btcLink"), "BTC"}, "doHistoryTabChange", cx, scope2);
        return Undefined.instance;
    }

    /**
     * USD tab click: resets the timeout, then switches to the USD table and label.
     */
    private static Object onUsdLinkClick(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = function.getParentScope();
        OptRuntime.callName0("resetTimeout", cx, scope2);
        OptRuntime.callName(new Object[]{ScriptRuntime.name(cx, scope2, "historyTableUSD"), ScriptRuntime.name(cx, scope2, "usdLink"), "USD"}, "doHistoryTabChange", cx, scope2);
        return Undefined.instance;
    }

    /**
     * Refresh click: resets the timeout, clears the visible table and downloads its currency
     * again.
     */
    private static Object onRefreshClick(historyWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Scriptable scope2 = function.getParentScope();
        OptRuntime.callName0("resetTimeout", cx, scope2);
        // The currency comes from the visible table: anything other than the BTC table counts as
        // USD.
        if (!ScriptRuntime.eq(ScriptRuntime.name(cx, scope2, "historyView"), ScriptRuntime.name(cx, scope2, "historyTableBTC"))) {
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope2, "historyTableUSD"), "data", OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, scope2), cx);
            OptRuntime.callName(new Object[]{"USD"}, "getHistory", cx, scope2);
        } else {
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope2, "historyTableBTC"), "data", OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, scope2), cx);
            OptRuntime.callName(new Object[]{"BTC"}, "getHistory", cx, scope2);
        }
        return Undefined.instance;
    }

    /**
     * This constructor is for main only. It sets id 0 without initProcessHistory, so no regexps or
     * parent scope are set up until TiScriptRunner takes over.
     */
    public historyWindow() {
        this.functionId = 0;
    }

    /**
     * Name used when initFunction declares the function in the scope. Only the five functions
     * called by name have one; every handler reports "".
     */
    @Override
    public String getFunctionName() {
        switch (this.functionId) {
            case 1:
                return "processHistory";
            case 4:
                return "downloadHistoryUSD";
            case 7:
                return "downloadHistoryBTC";
            case 10:
                return "getHistory";
            case 11:
                return "doHistoryTabChange";
            default:
                return "";
        }
    }

    /**
     * 0 is Rhino's default language version.
     */
    @Override
    public int getLanguageVersion() {
        return 0;
    }

    /**
     * Declared parameter count per id, which is the length a script sees on the function. These
     * counts must match the leading names in getParamOrVarName.
     */
    @Override
    public int getParamCount() {
        switch (this.functionId) {
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 1;
            case 4:
                return 0;
            case 5:
                return 1;
            case 6:
                return 0;
            case 7:
                return 0;
            case 8:
                return 1;
            case 9:
                return 0;
            case 10:
                return 1;
            case 11:
                return 3;
            case 12:
                return 1;
            case 13:
                return 1;
            case 14:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Total parameters plus locals per id. createFunctionActivation and initScript declare this
     * many names, so each count must equal the names getParamOrVarName returns for that id.
     */
    @Override
    public int getParamAndVarCount() {
        switch (this.functionId) {
            case 1:
                return 12;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 0;
            case 5:
                return 1;
            case 6:
                return 0;
            case 7:
                return 0;
            case 8:
                return 1;
            case 9:
                return 0;
            case 10:
                return 1;
            case 11:
                return 3;
            case 12:
                return 1;
            case 13:
                return 1;
            case 14:
                return 1;
            default:
                return 13;
        }
    }

    /**
     * Names of parameters followed by locals, indexed from 0. For id 1, indexes 0 to 2 are the
     * parameters response, type and start, which is the order in which onUsdLoad and onBtcLoad
     * pass their arguments.
     */
    @Override
    public String getParamOrVarName(int index) {
        switch (this.functionId) {
            case 1:
                switch (index) {
                    case 1:
                        return "type";
                    case 2:
                        return "start";
                    case 3:
                        return "txns";
                    case 4:
                        return "adjustment";
                    case 5:
                        return "type_symbol";
                    case 6:
                        return "record";
                    case 7:
                        return "historyRow";
                    case 8:
                        return "hWhen";
                    case 9:
                        return "curValue";
                    case 10:
                        return "hDesc";
                    case 11:
                        return "hBalance";
                    default:
                        // Index 0 falls to the default, so the first parameter of processHistory
                        // is response.
                        return "response";
                }
            case 2:
                switch (index) {
                    case 1:
                        return "txt";
                    case 2:
                        return "redeemCode";
                    case 3:
                        return "alert";
                    default:
                        return "e";
                }
            case 3:
                switch (index) {
                    case 1:
                        return "intent";
                    case 2:
                        return "activity";
                    default:
                        return "ev";
                }
            case 4:
                return null;
            case 5:
                return "e";
            case 6:
                return null;
            case 7:
                return null;
            case 8:
                return "e";
            case 9:
                return null;
            case 10:
                return "type";
            case 11:
                switch (index) {
                    case 1:
                        return "l";
                    case 2:
                        return "t";
                    // Index 0 is v, the view argument that doHistoryTabChange reads as its first
                    // parameter.
                    default:
                        return "v";
                }
            case 12:
                return "e";
            case 13:
                return "e";
            case 14:
                return "e";
            // The script's thirteen top-level names. initScript declares them in the scope, which
            // is where the nested functions later find historyView, historyTableUSD and the
            // others.
            default:
                switch (index) {
                    case 1:
                        return "historyRefresh";
                    case 2:
                        return "historyTableUSD";
                    case 3:
                        return "historyTableBTC";
                    case 4:
                        return "usdLink";
                    case 5:
                        return "btcLink";
                    case 6:
                        return "historyView";
                    case 7:
                        return "historyLinkCurrent";
                    case 8:
                        return "processHistory";
                    case 9:
                        return "downloadHistoryUSD";
                    case 10:
                        return "downloadHistoryBTC";
                    case 11:
                        return "getHistory";
                    case 12:
                        return "doHistoryTabChange";
                    default:
                        return "historyWindow";
                }
        }
    }

    /**
     * No name is const; every parameter and local can be reassigned.
     */
    @Override
    public boolean getParamOrVarConst(int index) {
        return false;
    }

    /**
     * Builds the function for the given id and links it to its parent scope. Ids 0 and 1 both go
     * through initProcessHistory.
     */
    public historyWindow(Scriptable scriptable, Context cx, int id) {
        // The id is stored before the init call because the init methods and later getter calls
        // depend on it.
        this.functionId = id;
        switch (id) {
            case 2:
                initHistoryRowClick(cx, scriptable);
                return;
            case 3:
                initAlertClick(cx, scriptable);
                return;
            case 4:
                initDownloadHistoryUSD(cx, scriptable);
                return;
            case 5:
                initUsdError(cx, scriptable);
                return;
            case 6:
                initUsdLoad(cx, scriptable);
                return;
            case 7:
                initDownloadHistoryBTC(cx, scriptable);
                return;
            case 8:
                initBtcError(cx, scriptable);
                return;
            case 9:
                initBtcLoad(cx, scriptable);
                return;
            case 10:
                initGetHistory(cx, scriptable);
                return;
            case 11:
                initDoHistoryTabChange(cx, scriptable);
                return;
            case 12:
                initBtcLinkClick(cx, scriptable);
                return;
            case 13:
                initUsdLinkClick(cx, scriptable);
                return;
            case 14:
                initRefreshClick(cx, scriptable);
                return;
            // Ids 0, 1 and any unlisted value get the four history patterns.
            default:
                initProcessHistory(cx, scriptable);
                return;
        }
    }

    /**
     * Running as a script calls with null arguments. Only the script body, id 0, ignores args
     * entirely.
     */
    @Override
    public final Object exec(Context cx, Scriptable scope) {
        return call(cx, scope, scope, null);
    }

    /**
     * Every entry, whether as script or as function, arrives here and is routed to one static body
     * by functionId.
     */
    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable that, Object[] args) {
        // Without an active top call, doTopCall sets one up and calls back into this method, so
        // the switch below runs on that second entry.
        if (!ScriptRuntime.hasTopCall(cx)) {
            return ScriptRuntime.doTopCall(this, cx, scope, that, args);
        }
        switch (this.functionId) {
            case 1:
                return processHistory(this, cx, scope, that, args);
            case 2:
                return onHistoryRowClick(this, cx, scope, that, args);
            case 3:
                return onAlertClick(this, cx, scope, that, args);
            case 4:
                return downloadHistoryUSD(this, cx, scope, that, args);
            case 5:
                return onUsdError(this, cx, scope, that, args);
            case 6:
                return onUsdLoad(this, cx, scope, that, args);
            case 7:
                return downloadHistoryBTC(this, cx, scope, that, args);
            case 8:
                return onBtcError(this, cx, scope, that, args);
            case 9:
                return onBtcLoad(this, cx, scope, that, args);
            case 10:
                return getHistory(this, cx, scope, that, args);
            case 11:
                return doHistoryTabChange(this, cx, scope, that, args);
            case 12:
                return onBtcLinkClick(this, cx, scope, that, args);
            case 13:
                return onUsdLinkClick(this, cx, scope, that, args);
            case 14:
                return onRefreshClick(this, cx, scope, that, args);
            // Id 0 and any unlisted id run the top-level script body.
            default:
                return runScript(this, cx, scope, that, args);
        }
    }

    /**
     * Sets the parent scope and prototype, then wraps the shared patterns for this scope.
     * initRegExps must run first because the static fields are null before it.
     */
    private final void initProcessHistory(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
        Object[] wrapped = new Object[4];
        // Regular-expression support comes from the context's proxy, which both compiles and wraps
        // the patterns.
        RegExpProxy proxy = ScriptRuntime.checkRegExpProxy(cx);
        initRegExps(proxy, cx);
        wrapped[0] = proxy.wrapRegExp(cx, scope, QUOTE_REGEX_1);
        wrapped[1] = proxy.wrapRegExp(cx, scope, DASH_REGEX);
        wrapped[2] = proxy.wrapRegExp(cx, scope, QUOTE_REGEX_2);
        wrapped[3] = proxy.wrapRegExp(cx, scope, BRACKET_REGEX);
        // Index order: 0 and 2 remove quotes, 1 turns dashes into slashes, 3 removes "[...] "
        // groups, as processHistory expects.
        this.regexps = wrapped;
    }

    /**
     * Row-click functions need only the redeem pattern, wrapped at index 0.
     */
    private final void initHistoryRowClick(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
        Object[] wrapped = new Object[1];
        RegExpProxy proxy = ScriptRuntime.checkRegExpProxy(cx);
        initRegExps(proxy, cx);
        wrapped[0] = proxy.wrapRegExp(cx, scope, REDEEM_REGEX);
        this.regexps = wrapped;
    }

    /**
     * Functions without patterns only need their parent scope and prototype set up; the remaining
     * init methods do the same.
     */
    private final void initAlertClick(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initDownloadHistoryUSD(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initUsdError(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initUsdLoad(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initDownloadHistoryBTC(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initBtcError(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initBtcLoad(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initGetHistory(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initDoHistoryTabChange(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initBtcLinkClick(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initUsdLinkClick(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initRefreshClick(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    /**
     * Synchronized and guarded by regexpsReady, so concurrent first calls compile each pattern
     * once. Later calls return immediately.
     */
    private static synchronized void initRegExps(RegExpProxy reg, Context cx) {
        if (!regexpsReady) {
            QUOTE_REGEX_1 = reg.compileRegExp(cx, "\\\"", "g");
            DASH_REGEX = reg.compileRegExp(cx, "\\-", "g");
            QUOTE_REGEX_2 = reg.compileRegExp(cx, "\\\"", "g");
            // Removes a bracketed group together with the single space after it. A group at the
            // end of the text, with no space after it, is kept.
            BRACKET_REGEX = reg.compileRegExp(cx, "\\[[^\\]]*\\] ", "g");
            // No flags, so match stops at the first voucher and keeps the capture group. The code
            // is the run of letters, digits and dashes after "\n ".
            REDEEM_REGEX = reg.compileRegExp(cx, "Generate redeem code \\([^\\)]*\\)\\n ([A-z0-9\\-]+)", "");
            regexpsReady = true;
        }
    }

    /**
     * Hands a fresh script instance, id 0, to Titanium's runner with the command-line arguments.
     */
    public static void main(String[] args) {
        TiScriptRunner.main(new historyWindow(), args);
    }

}
