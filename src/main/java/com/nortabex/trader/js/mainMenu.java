/*
 * Builds a 320dp by 50dp bottom menu bar with Titanium UI and fills it with five tiles labelled
 * Orders, Buy, Sell, Transfer and Voucher, each a view holding an icon and a label, whose clicks
 * open windows only when the shared rights object allows it. One Rhino NativeFunction class serves
 * as both the top-level script and the five click handlers: functionId 0 selects scriptBody, and
 * ids 1 to 5 select the handler bodies, with call doing the dispatch. scriptBody must run first,
 * because it creates the handler objects and defines them in scope under their function names
 * before the addEventListener calls look them up. All state is shared through JavaScript names in
 * the scope, both the widgets stored here and rights, the windows and helpers such as windowChange
 * read by the handlers.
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

public class mainMenu extends NativeFunction implements Script
{


/**
 * Used as the y value of the bar's shadowOffset, so the shadow falls 2 units upward from the
 * bottom-anchored bar, with x at zero.
 */
private static Integer shadowOffsetY = new Integer(-2);
/**
 * Stacking order given to the bar so that it draws above views with a lower zIndex.
 */
private static Integer zIndex = new Integer(100);

/**
 * Set by scriptBody on each handler to the script instance that created it; instances made by the
 * no-argument constructor keep null.
 */
private mainMenu parentFunction;
private Object[] regExps;
/**
 * Chooses which body call runs and which parameter and variable names the metadata methods report;
 * it stays 0 for the script instance built by the no-argument constructor.
 */
private int functionId;

/**
 * Runs the top-level script: it declares the script's variables, creates the five handlers, builds
 * the widget tree and attaches the click listeners, then returns the value of the last listener
 * call.
 */
private static Object scriptBody(mainMenu script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
{
    // Declares the script's variables in scope from getParamAndVarCount and getParamOrVarName,
    // which for functionId 0 gives 21 names from mainMenu through voucherClick, so later name
    // lookups and assignments have a binding to land on.
    ScriptRuntime.initScript(script, thisObj, cx, scope, false);
    mainMenu f; // function
    
    // Ids 1 to 5 become homeClick, buyClick, sellClick, withdrawClick and voucherClick; function
    // type 1 is a function statement, so initFunction binds each one in scope under its
    // getFunctionName value, which is what the addEventListener calls later find by name.
    f = new mainMenu(scope, cx, 1);
    f.parentFunction = script;
    OptRuntime.initFunction(f, 1, scope, cx);
    f = new mainMenu(scope, cx, 2);
    f.parentFunction = script;
    OptRuntime.initFunction(f, 1, scope, cx);
    f = new mainMenu(scope, cx, 3);
    f.parentFunction = script;
    OptRuntime.initFunction(f, 1, scope, cx);
    f = new mainMenu(scope, cx, 4);
    f.parentFunction = script;
    OptRuntime.initFunction(f, 1, scope, cx);
    f = new mainMenu(scope, cx, 5);
    f.parentFunction = script;
    OptRuntime.initFunction(f, 1, scope, cx);
    // script body
    Object result = Undefined.instance;
    // bind finds the scope that holds the name and setName stores the new view there;
    // getPropFunctionAndThis saves Titanium.UI as the pending this, which lastStoredScriptable
    // hands to call1, so the two calls must stay adjacent. The bar sits at bottom 0 with width
    // 320dp, height 50dp and a background image.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "mainMenu"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"bottom", "width", "height", "shadowColor", "shadowOffset", "backgroundImage", "zIndex"}, new Object[]{OptRuntime.zeroObj, "320dp", "50dp", "#009", ScriptRuntime.newObjectLiteral(new Object[]{"x", "y"}, new Object[]{OptRuntime.zeroObj, shadowOffsetY}, new int[]{0, 0}, cx, scope), "img/menuBar.png", zIndex}, new int[]{0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "mainMenu");
    // Each tile is 54dp wide and 46dp high at top 2dp; left offsets step by 56dp (2, 58, 114, 170,
    // 226), so the fifth tile ends at 280dp inside the 320dp bar with 2dp gaps between tiles.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "homeLink"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "left", "height", "width"}, new Object[]{"2dp", "2dp", "46dp", "54dp"}, new int[]{0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "homeLink");
    // A 32dp square icon 6dp from the tile's top, placed from the right edge; the right inset is
    // 12dp here and 10dp or 11dp on the other tiles.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "homeIcon"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "image", "height", "width", "right"}, new Object[]{"6dp", "img/homeButton.png", "32dp", "32dp", "12dp"}, new int[]{0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "homeIcon");
    // The label spans the full 54dp tile width and is 22dp high, pinned to the tile's bottom, with
    // centred bold 10dp black text; the other four labels differ only in their text.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "homeText"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"text", "color", "textAlign", "font", "bottom", "left", "height", "width"}, new Object[]{"Orders", "#000", "center", ScriptRuntime.newObjectLiteral(new Object[]{"fontWeight", "fontSize"}, new Object[]{"bold", "10dp"}, new int[]{0, 0}, cx, scope), OptRuntime.zeroObj, OptRuntime.zeroObj, "22dp", "54dp"}, new int[]{0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "homeText");
    // Icon is added before label, so the label is the later child of the tile.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "homeLink"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "homeIcon"), cx, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "homeLink"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "homeText"), cx, scope);
    // Buy tile at 58dp, which is 2dp plus one 56dp step.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "buyLink"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "left", "height", "width"}, new Object[]{"2dp", "58dp", "46dp", "54dp"}, new int[]{0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyLink");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "buyIcon"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "image", "height", "width", "right"}, new Object[]{"6dp", "img/buyButton.png", "32dp", "32dp", "10dp"}, new int[]{0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyIcon");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "buyText"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"text", "color", "textAlign", "font", "bottom", "left", "height", "width"}, new Object[]{"Buy", "#000", "center", ScriptRuntime.newObjectLiteral(new Object[]{"fontWeight", "fontSize"}, new Object[]{"bold", "10dp"}, new int[]{0, 0}, cx, scope), OptRuntime.zeroObj, OptRuntime.zeroObj, "22dp", "54dp"}, new int[]{0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyText");
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "buyLink"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "buyIcon"), cx, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "buyLink"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "buyText"), cx, scope);
    // Sell tile at 114dp, two steps from the first tile.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellLink"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "left", "height", "width"}, new Object[]{"2dp", "114dp", "46dp", "54dp"}, new int[]{0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "sellLink");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellIcon"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "image", "height", "width", "right"}, new Object[]{"6dp", "img/sellButton.png", "32dp", "32dp", "11dp"}, new int[]{0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "sellIcon");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellText"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"text", "color", "textAlign", "font", "bottom", "left", "height", "width"}, new Object[]{"Sell", "#000", "center", ScriptRuntime.newObjectLiteral(new Object[]{"fontWeight", "fontSize"}, new Object[]{"bold", "10dp"}, new int[]{0, 0}, cx, scope), OptRuntime.zeroObj, OptRuntime.zeroObj, "22dp", "54dp"}, new int[]{0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "sellText");
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellLink"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "sellIcon"), cx, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellLink"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "sellText"), cx, scope);
    // The withdraw tile is labelled Transfer and shows the send image; its name, not its label, is
    // what the handler and the windowChange call use.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "withdrawLink"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "left", "height", "width"}, new Object[]{"2dp", "170dp", "46dp", "54dp"}, new int[]{0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "withdrawLink");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "withdrawIcon"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "image", "height", "width", "right"}, new Object[]{"6dp", "img/sendButton.png", "32dp", "32dp", "11dp"}, new int[]{0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "withdrawIcon");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "withdrawText"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"text", "color", "textAlign", "font", "bottom", "left", "height", "width"}, new Object[]{"Transfer", "#000", "center", ScriptRuntime.newObjectLiteral(new Object[]{"fontWeight", "fontSize"}, new Object[]{"bold", "10dp"}, new int[]{0, 0}, cx, scope), OptRuntime.zeroObj, OptRuntime.zeroObj, "22dp", "54dp"}, new int[]{0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "withdrawText");
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "withdrawLink"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "withdrawIcon"), cx, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "withdrawLink"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "withdrawText"), cx, scope);
    // Voucher tile at 226dp, the last of the five steps.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "voucherLink"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "left", "height", "width"}, new Object[]{"2dp", "226dp", "46dp", "54dp"}, new int[]{0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "voucherLink");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "voucherIcon"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "image", "height", "width", "right"}, new Object[]{"6dp", "img/voucherButton.png", "32dp", "32dp", "11dp"}, new int[]{0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "voucherIcon");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "voucherText"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"text", "color", "textAlign", "font", "bottom", "left", "height", "width"}, new Object[]{"Voucher", "#000", "center", ScriptRuntime.newObjectLiteral(new Object[]{"fontWeight", "fontSize"}, new Object[]{"bold", "10dp"}, new int[]{0, 0}, cx, scope), OptRuntime.zeroObj, OptRuntime.zeroObj, "22dp", "54dp"}, new int[]{0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "voucherText");
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "voucherLink"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "voucherIcon"), cx, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "voucherLink"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "voucherText"), cx, scope);
    // Tiles go into the bar in left-to-right order; their positions come from their own left
    // values, not from this order.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "mainMenu"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "homeLink"), cx, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "mainMenu"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "buyLink"), cx, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "mainMenu"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "sellLink"), cx, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "mainMenu"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "withdrawLink"), cx, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "mainMenu"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "voucherLink"), cx, scope);
    // The listener is looked up by name at this point, so it relies on the initFunction calls
    // above having already bound homeClick and the others in scope; an unbound name makes the
    // lookup throw a ReferenceError.
    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "homeLink"), "addEventListener", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "click", ScriptRuntime.name(cx, scope, "homeClick"), cx, scope);
    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "buyLink"), "addEventListener", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "click", ScriptRuntime.name(cx, scope, "buyClick"), cx, scope);
    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellLink"), "addEventListener", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "click", ScriptRuntime.name(cx, scope, "sellClick"), cx, scope);
    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "withdrawLink"), "addEventListener", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "click", ScriptRuntime.name(cx, scope, "withdrawClick"), cx, scope);
    // Only the last statement's value is kept, and this becomes what exec and call return for the
    // script.
    result = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "voucherLink"), "addEventListener", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "click", ScriptRuntime.name(cx, scope, "voucherClick"), cx, scope);
    return result;
}

/**
 * Click handler for the Orders tile: it resets the timeout, then either shows a rights alert or
 * switches to the home window.
 */
private static Object homeClickBody(mainMenu self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
{
    // The scope passed by the caller is replaced with the scope the function was defined in, so
    // names such as rights and homeWindow resolve there and not in the caller's scope.
    scope = self.getParentScope();
    Object[] paddedArgs; // container for arguments
    // With no arguments the array is padded to one undefined element so the e slot exists; with
    // one or more it is used as is.
    switch (args.length) {
        default: paddedArgs = args; break;
        case 0: paddedArgs = ScriptRuntime.padArguments(args, 1);
    }
    // paddedArgs[0] is e.
    OptRuntime.callName0("resetTimeout", cx, scope);
    // The alert appears only when both trade and get_info are falsy, so either right on its own
    // opens the window; with trade false and get_info true, the else branch runs.
    if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "rights"), "trade", cx, scope)) && !ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "rights"), "get_info", cx, scope))){
        OptRuntime.callName(new Object[]{"Rights", "You do not have the right to get_info or trade."}, "alertDialog", cx, scope);
    }
    else{
        // windowChange receives the target window, the tile that was tapped and the refresh
        // function, in that order; every handler uses the same argument layout.
        OptRuntime.callName(new Object[]{ScriptRuntime.name(cx, scope, "homeWindow"), ScriptRuntime.name(cx, scope, "homeLink"), ScriptRuntime.name(cx, scope, "homeRefresh")}, "windowChange", cx, scope);
    }
    return Undefined.instance;
}

/**
 * Click handler for the Buy tile; unlike Orders, it needs trade alone.
 */
private static Object buyClickBody(mainMenu self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
{
    scope = self.getParentScope();
    Object[] paddedArgs; // container for arguments
    switch (args.length) {
        default: paddedArgs = args; break;
        case 0: paddedArgs = ScriptRuntime.padArguments(args, 1);
    }
    // paddedArgs[0] is e.
    OptRuntime.callName0("resetTimeout", cx, scope);
    // getObjectPropNoWarn returns undefined without a strict-mode warning when trade is missing,
    // and toBoolean of undefined is false, so a missing trade right takes the alert path.
    if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, scope, "rights"), "trade", cx))){
        OptRuntime.callName(new Object[]{"Rights", "You do not have the right to trade."}, "alertDialog", cx, scope);
    }
    else{
        // Reached only when trade is truthy; resetTimeout has already run in both branches.
        OptRuntime.callName(new Object[]{ScriptRuntime.name(cx, scope, "buyWindow"), ScriptRuntime.name(cx, scope, "buyLink"), ScriptRuntime.name(cx, scope, "buyRefresh")}, "windowChange", cx, scope);
    }
    return Undefined.instance;
}

/**
 * Click handler for the Sell tile, with the same trade-only check as Buy.
 */
private static Object sellClickBody(mainMenu self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
{
    scope = self.getParentScope();
    Object[] paddedArgs; // container for arguments
    switch (args.length) {
        default: paddedArgs = args; break;
        case 0: paddedArgs = ScriptRuntime.padArguments(args, 1);
    }
    // paddedArgs[0] is e.
    OptRuntime.callName0("resetTimeout", cx, scope);
    // A falsy or missing trade property blocks the sell window with the same message used by Buy.
    if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, scope, "rights"), "trade", cx))){
        OptRuntime.callName(new Object[]{"Rights", "You do not have the right to trade."}, "alertDialog", cx, scope);
    }
    else{
        OptRuntime.callName(new Object[]{ScriptRuntime.name(cx, scope, "sellWindow"), ScriptRuntime.name(cx, scope, "sellLink"), ScriptRuntime.name(cx, scope, "sellRefresh")}, "windowChange", cx, scope);
    }
    return Undefined.instance;
}

/**
 * Click handler for the Transfer tile: either the withdraw right or the deposit right opens the
 * window, and deposit also triggers an address load.
 */
private static Object withdrawClickBody(mainMenu self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
{
    scope = self.getParentScope();
    Object[] paddedArgs; // container for arguments
    switch (args.length) {
        default: paddedArgs = args; break;
        case 0: paddedArgs = ScriptRuntime.padArguments(args, 1);
    }
    // paddedArgs[0] is e.
    OptRuntime.callName0("resetTimeout", cx, scope);
    // Denied only when withdraw and deposit are both falsy; withdraw true with deposit false still
    // opens the window.
    if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "rights"), "withdraw", cx, scope)) && !ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "rights"), "deposit", cx, scope))){
        OptRuntime.callName(new Object[]{"Rights", "You do not have the right to withdraw or deposit."}, "alertDialog", cx, scope);
    }
    else{
        OptRuntime.callName(new Object[]{ScriptRuntime.name(cx, scope, "withdrawWindow"), ScriptRuntime.name(cx, scope, "withdrawLink"), ScriptRuntime.name(cx, scope, "withdrawRefresh")}, "windowChange", cx, scope);
        // Checked after windowChange, so the address load starts once the window has been
        // switched; with withdraw true and deposit false the window opens but loadMyAddress is not
        // called.
        if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, scope, "rights"), "deposit", cx))){
            OptRuntime.callName0("loadMyAddress", cx, scope);
        }
    }
    return Undefined.instance;
}

/**
 * Click handler for the Voucher tile: same rights rule and message as Transfer, but no address
 * load.
 */
private static Object voucherClickBody(mainMenu self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
{
    scope = self.getParentScope();
    Object[] paddedArgs; // container for arguments
    switch (args.length) {
        default: paddedArgs = args; break;
        case 0: paddedArgs = ScriptRuntime.padArguments(args, 1);
    }
    // paddedArgs[0] is e.
    OptRuntime.callName0("resetTimeout", cx, scope);
    // Either withdraw or deposit suffices; both falsy shows the alert.
    if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "rights"), "withdraw", cx, scope)) && !ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "rights"), "deposit", cx, scope))){
        OptRuntime.callName(new Object[]{"Rights", "You do not have the right to withdraw or deposit."}, "alertDialog", cx, scope);
    }
    else{
        OptRuntime.callName(new Object[]{ScriptRuntime.name(cx, scope, "voucherWindow"), ScriptRuntime.name(cx, scope, "voucherLink"), ScriptRuntime.name(cx, scope, "voucherRefresh")}, "windowChange", cx, scope);
    }
    return Undefined.instance;
}

    // Constructor for the script
    public mainMenu()
    {
    }

    /**
     * id selects the body that call runs. Ids other than 2 to 5 go through initHomeClick. All five
     * init methods do the same setup.
     */
    public mainMenu(Scriptable scope, Context cx, int id)
    {
        this.functionId = id;
        switch (id) {
        case 2:
            initBuyClick(cx, scope);
            break;
        case 3:
            initSellClick(cx, scope);
            break;
        case 4:
            initWithdrawClick(cx, scope);
            break;
        case 5:
            initVoucherClick(cx, scope);
            break;
        default:
            initHomeClick(cx, scope);
            break;
        }
    }

    /**
     * initScriptFunction sets this function's parent scope to scope and its prototype to the
     * scope's Function prototype, and that parent scope is what the handler bodies later get back
     * from getParentScope.
     */
    private final void initHomeClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }
    

    private final void initBuyClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }
    

    private final void initSellClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }
    

    private final void initWithdrawClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }
    

    private final void initVoucherClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }
    

    /**
     * Starts the script through TiScriptRunner with a functionId 0 instance, so call ends up in
     * scriptBody.
     */
    public static void main(String[] args)
    {
        TiScriptRunner.main(new mainMenu(), args); // run the script
    }

    @Override
    public final Object exec(Context cx, Scriptable scope)
    {
        // Passes scope as both the scope and the this object, with null arguments, which
        // scriptBody never reads; for a functionId 0 instance this runs the whole menu setup.
        return call(cx, scope, scope, null);
    }

    @Override
    public int getParamCount()
    {
        switch (functionId) {
            case 1: return 1;
            case 2: return 1;
            case 3: return 1;
            case 4: return 1;
            case 5: return 1;
        }
        return 0;
    }
    
    @Override
    public int getParamAndVarCount()
    {
        // The script reports 21 slots, index 0 through 20 in getParamOrVarName, while each handler
        // has only its e parameter.
        switch (functionId) {
            case 1: return 1;
            case 2: return 1;
            case 3: return 1;
            case 4: return 1;
            case 5: return 1;
        }
        return 21;
    }

    @Override
    public String getParamOrVarName(int i)
    {
        // Every handler has e as its only slot, so the index is ignored for ids 1 to 5.
        switch (functionId) {
            case 1: return "e";
            case 2: return "e";
            case 3: return "e";
            case 4: return "e";
            case 5: return "e";
        }
        // For the script, index 0 falls through to default and yields mainMenu, and index 16
        // yields homeClick; indices 16 to 20 match the names initFunction binds, so the variable
        // and the function share one binding.
        switch (i){
            case 1: return "homeLink";
            case 2: return "homeIcon";
            case 3: return "homeText";
            case 4: return "buyLink";
            case 5: return "buyIcon";
            case 6: return "buyText";
            case 7: return "sellLink";
            case 8: return "sellIcon";
            case 9: return "sellText";
            case 10: return "withdrawLink";
            case 11: return "withdrawIcon";
            case 12: return "withdrawText";
            case 13: return "voucherLink";
            case 14: return "voucherIcon";
            case 15: return "voucherText";
            case 16: return "homeClick";
            case 17: return "buyClick";
            case 18: return "sellClick";
            case 19: return "withdrawClick";
            case 20: return "voucherClick";
            default: return "mainMenu";
        }
    }

    @Override
    public boolean getParamOrVarConst(int i)
    {
        // No slot is reported as constant, so every name declared here can be reassigned by
        // setName or by other scripts.
        switch (functionId) {
            case 1: return false;
            case 2: return false;
            case 3: return false;
            case 4: return false;
            case 5: return false;
        }
        switch (i) {
            default: return false;
        }
    }

    @Override
    public int getLanguageVersion()
    {
        // Runs under Rhino's default language version.
        return Context.VERSION_DEFAULT;
    }

    @Override
    public String getFunctionName()
    {
        // The returned name is what initFunction uses to bind each handler in scope; the script
        // itself gets an empty name, marking it as anonymous.
        switch (functionId) {
            case 1: return "homeClick";
            case 2: return "buyClick";
            case 3: return "sellClick";
            case 4: return "withdrawClick";
            case 5: return "voucherClick";
        }
        return "";
    }

    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) 
    {
        // When no top-level call is active on this context, doTopCall sets one up and calls back
        // into this method, which then takes the switch below; event callbacks and exec can both
        // enter this way.
        if (!ScriptRuntime.hasTopCall(cx)) {
            return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        }

        // Ids 1 to 5 run the matching click body; any other id, including the script's 0, runs
        // scriptBody.
        switch (functionId) {
            case 1:
                return homeClickBody(this, cx, scope, thisObj, args);
            case 2:
                return buyClickBody(this, cx, scope, thisObj, args);
            case 3:
                return sellClickBody(this, cx, scope, thisObj, args);
            case 4:
                return withdrawClickBody(this, cx, scope, thisObj, args);
            case 5:
                return voucherClickBody(this, cx, scope, thisObj, args);
            default:
                return scriptBody(this, cx, scope, thisObj, args);
            
        }
    }
}
