/*
 * Builds a buy-order panel for a Titanium trading screen and wires its handlers, with JavaScript
 * carried out through Rhino runtime calls. The panel holds an amount field, a price field,
 * currency icons, a total label, a buy button, a refresh image and a fee note. One class acts both
 * as the top-level script and as each event handler, and functionId selects which static body
 * call() runs. The script body stores every widget under a name in the scope, and the handlers
 * look those names up again when they fire, so they depend on the body having run first. The buy
 * handler builds a signed HTTP POST and attaches load and error handlers inside its own
 * activation, so those handlers can reach the client it stored.
 */
package com.nortabex.trader.js;

/**
 * Extending NativeFunction and implementing Script lets Rhino run an instance through exec as a
 * script and also invoke it as a JavaScript function. Each instance stands for exactly one
 * function, chosen by functionId, and the metadata methods at the bottom answer for that one
 * function only.
 */
public class buyWindow extends org.mozilla.javascript.NativeFunction implements org.mozilla.javascript.Script {

    /**
     * These three sizes feed the panel height formula in scriptBody. They are boxed Integers, and
     * ScriptRuntime.toNumber turns each one into a double before the arithmetic.
     */
    private static java.lang.Integer baseHeight = new java.lang.Integer(310);
    private static java.lang.Integer designHeight = new java.lang.Integer(480);
    private static java.lang.Integer designWidth = new java.lang.Integer(320);
    /**
     * Used as the borderRadius of both text fields, and also as the argument that buyRefreshClick
     * passes to reloadAll.
     */
    private static java.lang.Integer two = new java.lang.Integer(2);
    /**
     * Added to ticker.sell before realNumber formats the prefilled price. When ticker.sell is a
     * number, the price comes out slightly higher; for example, 5.1 becomes 5.10001.
     */
    private static java.lang.Double tickOffset = org.mozilla.javascript.optimizer.OptRuntime.wrapDouble(1.0E-5);
    /**
     * Compared with buyX.readyState in buyLoad through ScriptRuntime.eq. That is JavaScript loose
     * equality, so a readyState of 4 given as either a number or a string matches.
     */
    private static java.lang.Integer readyStateDone = new java.lang.Integer(4);
    /**
     * The script body sets this to the top-level script instance on each handler it creates.
     * buyClick passes the same reference on to the error and load handlers it builds.
     */
    private buyWindow owner;
    private java.lang.Object[] regexps;
    /**
     * Selects the handler body in call() and the answers given by the metadata methods. The
     * no-argument constructor leaves it at 0, which is the script body.
     */
    private int functionId;

    /**
     * Runs once as the script. It creates every widget, stores each one under its declared name,
     * adds most of them to the buyWindow view and registers four event handlers. buyRefresh gets a
     * click handler here but is not among the children added to buyWindow. The result is whatever
     * the last addEventListener call returns.
     */
    private static java.lang.Object scriptBody(buyWindow script, org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, java.lang.Object[] args) {
        // initScript declares the script's variables, the eleven names listed by
        // getParamOrVarName, in the scope before any of them is assigned. That is why each later
        // bind call finds a holder object for its widget name.
        org.mozilla.javascript.ScriptRuntime.initScript(script, thisObj, cx, scope, false);
        // The panel height depends on the screen: baseHeight - (designHeight - platformHeight /
        // platformWidth * designWidth), with "dp" appended. JavaScript precedence applies, so the
        // division and multiplication happen before the subtraction from designHeight. For a 480 x
        // 800 display: 480 - 800 / 480 * 320 = -53.33, and 310 + 53.33 = 363.33, giving
        // "363.333...dp". If platformWidth is 0, the number becomes Infinity or NaN, and that text
        // is what gets passed as the height.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, scope, "buyWindow"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"height", "top", "width"}, new java.lang.Object[]{org.mozilla.javascript.ScriptRuntime.add(org.mozilla.javascript.optimizer.OptRuntime.wrapDouble(org.mozilla.javascript.ScriptRuntime.toNumber(baseHeight) - (org.mozilla.javascript.ScriptRuntime.toNumber(designHeight) - org.mozilla.javascript.ScriptRuntime.toNumber(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope)) / org.mozilla.javascript.ScriptRuntime.toNumber(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope)) * org.mozilla.javascript.ScriptRuntime.toNumber(designWidth))), "dp"), "122dp", "320dp"}, new int[]{0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyWindow");
        // A 25dp refresh image anchored to the bottom-right corner. Its click handler, id 6, is
        // registered at the end of scriptBody.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, scope, "buyRefresh"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"image", "height", "width", "bottom", "right"}, new java.lang.Object[]{"img/refreshButton.png", "25dp", "25dp", "11dp", "7dp"}, new int[]{0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyRefresh");
        // Each widget line follows the same pattern. bind finds the scope object that holds the
        // name, getPropFunctionAndThis looks up the factory and records Titanium.UI as its
        // receiver, lastStoredScriptable hands that receiver to call1, and setName stores the
        // result. This field starts empty and shows hint text until the user types.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, scope, "buyAmount"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTextField", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"color", "value", "hintText", "height", "width", "top", "left", "borderRadius", "borderWidth", "backgroundColor", "borderStyle", "borderColor"}, new java.lang.Object[]{"#336699", "", "amount to buy", "40dp", "175dp", "10dp", "100dp", two, org.mozilla.javascript.optimizer.OptRuntime.oneObj, "#fff", org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "INPUT_BORDERSTYLE_LINE", cx, scope), "#aaa"}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyAmount");
        // Icon beside the amount field. Its top of 14dp against the field's 10dp centers the 32dp
        // image on the 40dp field.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, scope, "buyAmount_"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"image", "width", "height", "top", "right"}, new java.lang.Object[]{"img/btc.png", "32dp", "32dp", "14dp", "224dp"}, new int[]{0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyAmount_");
        // The price field is prefilled from the global ticker at the moment the script runs, and
        // the empty-string prefix turns realNumber's result into a string. If ticker.sell changes
        // later, the field does not follow it; only the refresh path reloads data.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, scope, "buyPrice"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTextField", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"color", "value", "height", "width", "top", "left", "borderRadius", "borderWidth", "backgroundColor", "borderStyle", "borderColor"}, new java.lang.Object[]{"#336699", org.mozilla.javascript.ScriptRuntime.add("", org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{org.mozilla.javascript.ScriptRuntime.add(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "ticker"), "sell", cx, scope), tickOffset, cx)}, "realNumber", cx, scope)), "40dp", "175dp", "52dp", "100dp", two, org.mozilla.javascript.optimizer.OptRuntime.oneObj, "#fff", org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "INPUT_BORDERSTYLE_LINE", cx, scope), "#aaa"}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyPrice");
        // The "@" label placed between the price icon and the field. It uses the same font literal
        // shape as the total labels.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, scope, "buyPrice_"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"color", "text", "font", "width", "height", "top", "right"}, new java.lang.Object[]{"#555555", "@", org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"fontSize", "fontFamily", "fontWeight"}, new java.lang.Object[]{"22dp", "Arial", "bold"}, new int[]{0, 0, 0}, cx, scope), "auto", "auto", "57dp", "258dp"}, new int[]{0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyPrice_");
        // Icon beside the price field. Its top of 56dp against the field's 52dp centers it
        // vertically, the same way as the amount icon.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, scope, "buyPrice__"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"image", "width", "height", "right", "top"}, new java.lang.Object[]{"img/usd.png", "32dp", "32dp", "224dp", "56dp"}, new int[]{0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyPrice__");
        // Static "Total" caption at top 92dp, in the row shared with buyTotal_.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, scope, "buyTotal"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"color", "text", "font", "width", "height", "top", "right"}, new java.lang.Object[]{"#555555", "Total", org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"fontSize", "fontFamily", "fontWeight"}, new java.lang.Object[]{"22dp", "Arial", "bold"}, new int[]{0, 0, 0}, cx, scope), "auto", "auto", "92dp", "224dp"}, new int[]{0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyTotal");
        // The starting total reads buyAmount.value and buyPrice.value, so both fields must already
        // be assigned above this line. The amount value is "" at this point, and toNumber("") is
        // 0, so the label starts as "$" followed by realNumber(0).
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, scope, "buyTotal_"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"color", "text", "font", "width", "height", "top", "right"}, new java.lang.Object[]{"#555555", org.mozilla.javascript.ScriptRuntime.add("$", org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{org.mozilla.javascript.optimizer.OptRuntime.wrapDouble(org.mozilla.javascript.ScriptRuntime.toNumber(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyAmount"), "value", cx, scope)) * org.mozilla.javascript.ScriptRuntime.toNumber(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyPrice"), "value", cx, scope)))}, "realNumber", cx, scope)), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"fontSize", "fontFamily", "fontWeight"}, new java.lang.Object[]{"22dp", "Arial", "bold"}, new int[]{0, 0, 0}, cx, scope), "auto", "auto", "92dp", "45dp"}, new int[]{0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyTotal_");
        // The buy button. Its click handler, id 1, runs buyClick, which sends the order.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, scope, "buyNow"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"backgroundImage", "color", "textAlign", "height", "width", "title", "font", "right", "top"}, new java.lang.Object[]{"img/button.png", "#333", "center", "39dp", "144dp", "buy bitcoins", org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"fontFamily", "fontWeight", "fontSize"}, new java.lang.Object[]{"Arial", "bold", "14dp"}, new int[]{0, 0, 0}, cx, scope), "45dp", "124dp"}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyNow");
        // A small grey note anchored bottom-left, which shows the trading fee text unchanged.
        org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, scope, "buyMtgox"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"color", "text", "font", "width", "height", "textAlign", "bottom", "left"}, new java.lang.Object[]{"#999999", "Mt Gox charges a small fee (0.65%) for each trade.", org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"fontSize", "fontFamily"}, new java.lang.Object[]{"10dp", "Arial"}, new int[]{0, 0}, cx, scope), "300dp", "auto", "center", "10dp", "10dp"}, new int[]{0, 0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "buyMtgox");
        // Each add looks up buyWindow and the child by name again, so these calls must come after
        // all the assignments above. The view receives nine children, in the order shown.
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyWindow"), "add", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyMtgox"), cx, scope);
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyWindow"), "add", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyAmount"), cx, scope);
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyWindow"), "add", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyPrice"), cx, scope);
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyWindow"), "add", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyTotal"), cx, scope);
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyWindow"), "add", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyAmount_"), cx, scope);
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyWindow"), "add", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyPrice_"), cx, scope);
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyWindow"), "add", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyPrice__"), cx, scope);
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyWindow"), "add", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyTotal_"), cx, scope);
        org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyWindow"), "add", cx, scope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyNow"), cx, scope);
        // each event handler keeps a reference to the script that created it
        org.mozilla.javascript.Callable buyNowListen = org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyNow"), "addEventListener", cx, scope);
        // The receiver recorded by getPropFunctionAndThis is held per context, and the next lookup
        // replaces it. It is therefore captured into a local right away, before anything else
        // runs.
        org.mozilla.javascript.Scriptable buyNowThis = org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx);
        // Id 1 makes call() dispatch to buyClick. The constructor sets the handler's parent scope
        // to this script scope, which buyClick later reads through getParentScope.
        buyWindow buyNowHandler = new buyWindow(scope, cx, 1);
        buyNowHandler.owner = script;
        // Registers the handler for the button's click event, with addEventListener invoked on the
        // buyNow widget itself.
        org.mozilla.javascript.optimizer.OptRuntime.call2(buyNowListen, buyNowThis, "click", buyNowHandler, cx, scope);
        org.mozilla.javascript.Callable buyAmountListen = org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyAmount"), "addEventListener", cx, scope);
        org.mozilla.javascript.Scriptable buyAmountThis = org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx);
        // Id 4 runs buyAmountBlur, which recomputes the total whenever the amount field loses
        // focus.
        buyWindow buyAmountHandler = new buyWindow(scope, cx, 4);
        buyAmountHandler.owner = script;
        org.mozilla.javascript.optimizer.OptRuntime.call2(buyAmountListen, buyAmountThis, "blur", buyAmountHandler, cx, scope);
        org.mozilla.javascript.Callable buyPriceListen = org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyPrice"), "addEventListener", cx, scope);
        org.mozilla.javascript.Scriptable buyPriceThis = org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx);
        // Id 5 runs buyPriceBlur, which does the same total recomputation when the price field
        // loses focus.
        buyWindow buyPriceHandler = new buyWindow(scope, cx, 5);
        buyPriceHandler.owner = script;
        org.mozilla.javascript.optimizer.OptRuntime.call2(buyPriceListen, buyPriceThis, "blur", buyPriceHandler, cx, scope);
        org.mozilla.javascript.Callable buyRefreshListen = org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, scope, "buyRefresh"), "addEventListener", cx, scope);
        org.mozilla.javascript.Scriptable buyRefreshThis = org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx);
        // Id 6 runs buyRefreshClick when the refresh image is clicked.
        buyWindow buyRefreshHandler = new buyWindow(scope, cx, 6);
        buyRefreshHandler.owner = script;
        return org.mozilla.javascript.optimizer.OptRuntime.call2(buyRefreshListen, buyRefreshThis, "click", buyRefreshHandler, cx, scope);
    }

    /**
     * Places a buy order. It shows the activity indicator, builds a client, signs the nonce,
     * amount and price, and posts them. The reply is handled later by the load or error handler
     * attached here. buyX and n are not declared by this function, so bind finds no holder and
     * Rhino's setName stores them on the top-level scope. Each click therefore replaces both, and
     * buyLoad and buyError read whichever client was stored last.
     */
    private static java.lang.Object buyClick(buyWindow script, org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, java.lang.Object[] args) {
        org.mozilla.javascript.Scriptable activation;
        // The activation gets the handler's parent scope, the script scope, as its parent, so
        // widget names such as buyAmount resolve through it.
        activation = org.mozilla.javascript.ScriptRuntime.createFunctionActivation(script, script.getParentScope(), args);
        // Entering the activation must be paired with exitActivationFunction. The finally block
        // guarantees that pairing even when one of the calls below throws.
        org.mozilla.javascript.ScriptRuntime.enterActivationFunction(cx, activation);
        try {
            org.mozilla.javascript.optimizer.OptRuntime.callName0("resetTimeout", cx, activation);
            // The message is set before show so the indicator appears with the buying text already
            // in place.
            org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "actInd"), "message", "Buying Bitcoins", cx);
            org.mozilla.javascript.optimizer.OptRuntime.callProp0(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "actInd"), "show", cx, activation);
            // The client's timeout comes from the global HTTP_TIMEOUT, which is read at each
            // click.
            org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, activation, "buyX"), org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "Titanium"), "Network", cx, activation), "createHTTPClient", cx, activation), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"timeout"}, new java.lang.Object[]{org.mozilla.javascript.ScriptRuntime.name(cx, activation, "HTTP_TIMEOUT")}, new int[]{0}, cx, activation), cx, activation), cx, activation, "buyX");
            java.lang.Object errorClient = org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyX");
            // The error handler is built with the activation as its scope, so getParentScope
            // inside buyError returns this activation and its name lookups start here.
            buyWindow errorHandler = new buyWindow(activation, cx, 2);
            errorHandler.owner = script.owner;
            // onerror is attached before open and send so that a failure on the request is routed
            // to buyError.
            org.mozilla.javascript.ScriptRuntime.setObjectProp(errorClient, "onerror", errorHandler, cx);
            // The nonce is computed once and stored in n. The same value then goes into both the
            // signed string and the request body, which must agree with each other.
            org.mozilla.javascript.ScriptRuntime.setName(org.mozilla.javascript.ScriptRuntime.bind(cx, activation, "n"), org.mozilla.javascript.optimizer.OptRuntime.callName0("nonce", cx, activation), cx, activation, "n");
            // POST to the address held in sites.buyBTC.
            org.mozilla.javascript.optimizer.OptRuntime.call2(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyX"), "open", cx, activation), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), "POST", org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "sites"), "buyBTC", cx, activation), cx, activation);
            // setRequestHeader follows open, as the client expects. The key header carries the
            // global api value as it stands.
            org.mozilla.javascript.optimizer.OptRuntime.call2(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyX"), "setRequestHeader", cx, activation), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), "Rest-Key", org.mozilla.javascript.ScriptRuntime.name(cx, activation, "api"), cx, activation);
            // The signed text is built by plain concatenation. With n 123, amount "0.5" and price
            // "5.1", signData receives "nonce=123&amount=0.5&price=5.1". This string equals the
            // body sent on Android, so any change to one must be made to the other.
            org.mozilla.javascript.optimizer.OptRuntime.call2(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyX"), "setRequestHeader", cx, activation), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), "Rest-Sign", org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{org.mozilla.javascript.ScriptRuntime.add(org.mozilla.javascript.ScriptRuntime.add(org.mozilla.javascript.ScriptRuntime.add(org.mozilla.javascript.ScriptRuntime.add((java.lang.Object) org.mozilla.javascript.ScriptRuntime.add("nonce=", org.mozilla.javascript.ScriptRuntime.name(cx, activation, "n")), "&amount="), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyAmount"), "value", cx, activation), cx), "&price="), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyPrice"), "value", cx, activation), cx)}, "signData", cx, activation), cx, activation);
            java.lang.Object loadClient = org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyX");
            // Id 3 selects buyLoad. As with the error handler, its parent scope is this
            // activation.
            buyWindow loadHandler = new buyWindow(activation, cx, 3);
            loadHandler.owner = script.owner;
            org.mozilla.javascript.ScriptRuntime.setObjectProp(loadClient, "onload", loadHandler, cx);
            // Platform choice for the body. Any osname other than "android" sends an object
            // literal with nonce, amount and price fields, while Android sends the preformatted
            // string below.
            if (!org.mozilla.javascript.ScriptRuntime.eq(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "Titanium"), "Platform", cx, activation), "osname", cx, activation), "android")) {
                org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyX"), "send", cx, activation), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.newObjectLiteral(new java.lang.Object[]{"nonce", "amount", "price"}, new java.lang.Object[]{org.mozilla.javascript.ScriptRuntime.name(cx, activation, "n"), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyAmount"), "value", cx, activation), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyPrice"), "value", cx, activation)}, new int[]{0, 0, 0}, cx, activation), cx, activation);
            } else {
                // The same concatenation as in the signature, so the signed data matches the body
                // byte for byte.
                org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyX"), "send", cx, activation), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.add(org.mozilla.javascript.ScriptRuntime.add(org.mozilla.javascript.ScriptRuntime.add(org.mozilla.javascript.ScriptRuntime.add((java.lang.Object) org.mozilla.javascript.ScriptRuntime.add("nonce=", org.mozilla.javascript.ScriptRuntime.name(cx, activation, "n")), "&amount="), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyAmount"), "value", cx, activation), cx), "&price="), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, activation, "buyPrice"), "value", cx, activation), cx), cx, activation);
            }
            // Returns at once. The outcome arrives later through onload or onerror.
            return org.mozilla.javascript.Undefined.instance;
        } finally {

            org.mozilla.javascript.ScriptRuntime.exitActivationFunction(cx);

        }

    }

    /**
     * Runs when the request fails. It hides the activity indicator and shows an alert titled
     * "Error" with the event object as its body. padArguments guarantees that args[0] exists and
     * is undefined when the client calls it with no arguments.
     */
    private static java.lang.Object buyError(buyWindow script, org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, java.lang.Object[] args) {
        org.mozilla.javascript.Scriptable parentScope = script.getParentScope();
        if (args.length < 1) {
            args = org.mozilla.javascript.ScriptRuntime.padArguments(args, 1);
        }
        java.lang.Object event = args[0];

        org.mozilla.javascript.optimizer.OptRuntime.callProp0(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "actInd"), "hide", cx, parentScope);
        org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{"Error", event}, "alertDialog", cx, parentScope);
        return org.mozilla.javascript.Undefined.instance;
    }

    /**
     * Handles the reply. Only a status loosely equal to "200" together with readyState 4 is
     * examined; any other reply just reaches the final hide, with no alert. On success it updates
     * orders and balance, goes home, reports the order status and reloads. If the JSON contains an
     * error field, that error is shown instead.
     */
    private static java.lang.Object buyLoad(buyWindow script, org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, java.lang.Object[] args) {
        org.mozilla.javascript.Scriptable parentScope = script.getParentScope();

        // ScriptRuntime.eq is loose equality, so a numeric status of 200 matches the string "200".
        if (org.mozilla.javascript.ScriptRuntime.eq(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "buyX"), "status", cx, parentScope), "200") && org.mozilla.javascript.ScriptRuntime.eq(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "buyX"), "readyState", cx, parentScope), readyStateDone)) {
            // If responseText is not valid JSON, JSON.parse throws here, and the hide call at the
            // end of this method is not reached.
            java.lang.Object response = org.mozilla.javascript.optimizer.OptRuntime.call1(org.mozilla.javascript.ScriptRuntime.getPropFunctionAndThis(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "JSON"), "parse", cx, parentScope), org.mozilla.javascript.ScriptRuntime.lastStoredScriptable(cx), org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "buyX"), "responseText", cx, parentScope), cx, parentScope);
            java.lang.Object error = org.mozilla.javascript.ScriptRuntime.getObjectProp(response, "error", cx, parentScope);
            // Success means the error property is null or undefined. Any other value, including
            // false or 0, takes the error branch.
            if (error == null ? true : error == org.mozilla.javascript.Undefined.instance) {
                // The same parsed object is handed to both setOrders and setBalance.
                org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{response}, "setOrders", cx, parentScope);
                org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{response}, "setBalance", cx, parentScope);
                // homeClick receives 0.
                org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{org.mozilla.javascript.optimizer.OptRuntime.zeroObj}, "homeClick", cx, parentScope);
                // The alert body is the status field from the parsed reply, which is separate from
                // the HTTP status checked above.
                org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{"Buy Order", org.mozilla.javascript.ScriptRuntime.getObjectProp(response, "status", cx, parentScope)}, "alertDialog", cx, parentScope);
                // reloadAll receives 1 here, whereas the refresh handler passes 2.
                org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{org.mozilla.javascript.optimizer.OptRuntime.oneObj}, "reloadAll", cx, parentScope);
            } else {
                // On the error branch the indicator is hidden before the alert, and then hidden
                // once more by the final call below.
                org.mozilla.javascript.optimizer.OptRuntime.callProp0(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "actInd"), "hide", cx, parentScope);
                org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{"Error", org.mozilla.javascript.ScriptRuntime.getObjectProp(response, "error", cx, parentScope)}, "alertDialog", cx, parentScope);
            }
        }
        // Runs on every path that does not throw, including replies that failed the status check.
        org.mozilla.javascript.optimizer.OptRuntime.callProp0(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "actInd"), "hide", cx, parentScope);
        return org.mozilla.javascript.Undefined.instance;
    }

    /**
     * Recomputes the total label from the two fields. For amount "0.5" and price "5.10001",
     * toNumber gives 0.5 × 5.10001 = 2.550005, and the label becomes "$" followed by
     * realNumber(2.550005). Non-numeric text turns into NaN before realNumber sees it.
     */
    private static java.lang.Object buyAmountBlur(buyWindow script, org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, java.lang.Object[] args) {
        org.mozilla.javascript.Scriptable parentScope = script.getParentScope();
        if (args.length < 1) {
            args = org.mozilla.javascript.ScriptRuntime.padArguments(args, 1);
        }
        java.lang.Object event = args[0];

        // Each handler calls resetTimeout first, before doing its own work.
        org.mozilla.javascript.optimizer.OptRuntime.callName0("resetTimeout", cx, parentScope);
        org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "buyTotal_"), "text", org.mozilla.javascript.ScriptRuntime.add("$", org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{org.mozilla.javascript.optimizer.OptRuntime.wrapDouble(org.mozilla.javascript.ScriptRuntime.toNumber(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "buyAmount"), "value", cx, parentScope)) * org.mozilla.javascript.ScriptRuntime.toNumber(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "buyPrice"), "value", cx, parentScope)))}, "realNumber", cx, parentScope)), cx);
        return org.mozilla.javascript.Undefined.instance;
    }

    /**
     * Same computation as buyAmountBlur. With both fields registered, the total follows whichever
     * field loses focus last.
     */
    private static java.lang.Object buyPriceBlur(buyWindow script, org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, java.lang.Object[] args) {
        org.mozilla.javascript.Scriptable parentScope = script.getParentScope();
        if (args.length < 1) {
            args = org.mozilla.javascript.ScriptRuntime.padArguments(args, 1);
        }
        java.lang.Object event = args[0];

        org.mozilla.javascript.optimizer.OptRuntime.callName0("resetTimeout", cx, parentScope);
        org.mozilla.javascript.ScriptRuntime.setObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "buyTotal_"), "text", org.mozilla.javascript.ScriptRuntime.add("$", org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{org.mozilla.javascript.optimizer.OptRuntime.wrapDouble(org.mozilla.javascript.ScriptRuntime.toNumber(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "buyAmount"), "value", cx, parentScope)) * org.mozilla.javascript.ScriptRuntime.toNumber(org.mozilla.javascript.ScriptRuntime.getObjectProp(org.mozilla.javascript.ScriptRuntime.name(cx, parentScope, "buyPrice"), "value", cx, parentScope)))}, "realNumber", cx, parentScope)), cx);
        return org.mozilla.javascript.Undefined.instance;
    }

    /**
     * Calls resetTimeout and then reloadAll with 2. The event argument is padded but never read.
     */
    private static java.lang.Object buyRefreshClick(buyWindow script, org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, java.lang.Object[] args) {
        org.mozilla.javascript.Scriptable parentScope = script.getParentScope();
        if (args.length < 1) {
            args = org.mozilla.javascript.ScriptRuntime.padArguments(args, 1);
        }
        java.lang.Object event = args[0];

        org.mozilla.javascript.optimizer.OptRuntime.callName0("resetTimeout", cx, parentScope);
        org.mozilla.javascript.optimizer.OptRuntime.callName(new java.lang.Object[]{two}, "reloadAll", cx, parentScope);
        return org.mozilla.javascript.Undefined.instance;
    }

    /**
     * Used by main to get the top-level script. It does not call initScriptFunction, so the parent
     * scope comes from whatever exec is given.
     */
    public buyWindow() {
        functionId = 0;
    }

    /**
     * The id selects both the handler that call() runs and the scope setup. 0 is the script body,
     * 1 buyClick, 2 buyError, 3 buyLoad, 4 buyAmountBlur, 5 buyPriceBlur and 6 buyRefreshClick.
     * Every id other than 2 to 6, including 1 and 0, goes through initBuyClickHandler.
     */
    public buyWindow(org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Context cx, int id) {
        // Every branch below makes the same initScriptFunction call; only the stored id differs.
        functionId = id;
        switch (id) {
            case 2:
                initErrorHandler(cx, scope);
                break;
            case 3:
                initLoadHandler(cx, scope);
                break;
            case 4:
                initAmountBlurHandler(cx, scope);
                break;
            case 5:
                initPriceBlurHandler(cx, scope);
                break;
            case 6:
                initRefreshHandler(cx, scope);
                break;
            default:
                initBuyClickHandler(cx, scope);
                break;
        }

    }

    /**
     * initScriptFunction sets the function's prototype and parent scope from scope. The handlers
     * later read that parent through getParentScope.
     */
    private final void initBuyClickHandler(org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initErrorHandler(org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initLoadHandler(org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initAmountBlurHandler(org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initPriceBlurHandler(org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    private final void initRefreshHandler(org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    /**
     * Hands a fresh id-0 instance and the command-line arguments to Titanium's script runner.
     */
    public static void main(String[] argv) {
        org.appcelerator.titanium.TiScriptRunner.main(new buyWindow(), argv);
    }

    /**
     * When no top-level call is active, doTopCall sets one up and calls back into call. At that
     * point hasTopCall is true, so the switch runs. Id 0 and any id not listed fall through to
     * scriptBody.
     */
    @Override
    public final java.lang.Object call(org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, java.lang.Object[] args) {
        java.lang.Object result;
        if (!org.mozilla.javascript.ScriptRuntime.hasTopCall(cx)) {
            result = org.mozilla.javascript.ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        } else {
            switch (functionId) {
                case 2:
                    result = buyError(this, cx, scope, thisObj, args);
                    break;
                case 3:
                    result = buyLoad(this, cx, scope, thisObj, args);
                    break;
                case 4:
                    result = buyAmountBlur(this, cx, scope, thisObj, args);
                    break;
                case 5:
                    result = buyPriceBlur(this, cx, scope, thisObj, args);
                    break;
                case 6:
                    result = buyRefreshClick(this, cx, scope, thisObj, args);
                    break;
                case 1:
                    result = buyClick(this, cx, scope, thisObj, args);
                    break;
                default:
                    result = scriptBody(this, cx, scope, thisObj, args);
                    break;
            }

        }
        return result;
    }

    /**
     * Runs the script with the scope serving as both scope and this, and with null arguments.
     * scriptBody never reads its arguments.
     */
    @Override
    public final java.lang.Object exec(org.mozilla.javascript.Context cx, org.mozilla.javascript.Scriptable scope) {
        return call(cx, scope, scope, null);
    }

    /**
     * Every id answers with an empty name, so the script and all six handlers are anonymous to
     * Rhino.
     */
    @Override
    public java.lang.String getFunctionName() {
        java.lang.String result;
        switch (functionId) {
            default:
                result = "";
                break;
        }

        return result;
    }

    @Override
    public int getLanguageVersion() {
        return org.mozilla.javascript.Context.VERSION_DEFAULT;
    }

    /**
     * Rhino uses this count together with getParamOrVarName to declare names. The script has 11,
     * one per widget variable, and each handler has 1. The count must match the names listed in
     * getParamOrVarName.
     */
    @Override
    public int getParamAndVarCount() {
        int result;
        switch (functionId) {
            case 2:
                result = 1;
                break;
            case 3:
                result = 1;
                break;
            case 4:
                result = 1;
                break;
            case 5:
                result = 1;
                break;
            case 6:
                result = 1;
                break;
            case 1:
                result = 1;
                break;
            default:
                result = 11;
                break;
        }

        return result;
    }

    /**
     * Handlers that take an event report 1 parameter. buyLoad reports 0 because its single name,
     * "response", is a variable rather than a parameter, and the script body also reports 0.
     */
    @Override
    public int getParamCount() {
        int result;
        switch (functionId) {
            case 2:
                result = 1;
                break;
            case 3:
                result = 0;
                break;
            case 4:
                result = 1;
                break;
            case 5:
                result = 1;
                break;
            case 6:
                result = 1;
                break;
            case 1:
                result = 1;
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

    /**
     * Every path answers false, so no parameter or variable is declared const.
     */
    @Override
    public boolean getParamOrVarConst(int i) {
        boolean result = false;
        switch (functionId) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 1:
                result = false;
                break;
            default:
                switch (i) {
                    case 0:
                        result = false;
                        break;
                }

                break;
        }

        return result;
    }

    /**
     * For handlers the single name is "e", or "response" for buyLoad. For the script, indexes 1 to
     * 10 map to widget names, and index 0 falls to the default, "buyWindow".
     */
    @Override
    public java.lang.String getParamOrVarName(int i) {
        java.lang.String result;
        switch (functionId) {
            case 2:
                result = "e";
                break;
            case 3:
                result = "response";
                break;
            case 4:
                result = "e";
                break;
            case 5:
                result = "e";
                break;
            case 6:
                result = "e";
                break;
            case 1:
                result = "e";
                break;
            default:
                switch (i) {
                    case 1:
                        result = "buyRefresh";
                        break;
                    case 2:
                        result = "buyAmount";
                        break;
                    case 3:
                        result = "buyAmount_";
                        break;
                    case 4:
                        result = "buyPrice";
                        break;
                    case 5:
                        result = "buyPrice_";
                        break;
                    case 6:
                        result = "buyPrice__";
                        break;
                    case 7:
                        result = "buyTotal";
                        break;
                    case 8:
                        result = "buyTotal_";
                        break;
                    case 9:
                        result = "buyNow";
                        break;
                    case 10:
                        result = "buyMtgox";
                        break;
                    default:
                        // Index 0 reaches this default, as does any index outside 1 to 10.
                        result = "buyWindow";
                        break;
                }

                break;
        }

        return result;
    }

}
