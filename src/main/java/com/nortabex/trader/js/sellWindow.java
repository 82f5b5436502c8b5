/*
 * Builds a sell-order panel with the Titanium UI API and runs it as a Rhino script, binding each
 * widget to a name in the script scope so that later handlers can find it. One class is both the
 * top-level script and six event handlers. The functionId given at construction picks which static
 * body call() runs, and the metadata getters answer for that id. Running the script (id 0) creates
 * a view and its child widgets, adds nine of them to the view, and registers handlers 1, 4, 5 and
 * 6. The sell-click handler then creates handlers 2 and 3 for its HTTP request, and all handlers
 * share state only through names such as sellAmount, sellPrice, sellTotal_ and sellX.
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
 * Rhino function and script in one type; an instance with functionId 0 is the whole script, and
 * instances with ids 1 to 6 are the handlers that the script registers with widgets.
 */
public class sellWindow extends NativeFunction implements Script {
  /**
   * Script instance that registered this handler; sellClick copies its own owner into the error
   * and load handlers it creates, so every handler in a chain points at the same script.
   */
  private sellWindow owner;

  private static Integer BASE_HEIGHT = new Integer(310);
  private static Integer DESIGN_HEIGHT = new Integer(480);
  private static Integer DESIGN_WIDTH = new Integer(320);
  private static Integer TWO = new Integer(2);
  private static Double PRICE_OFFSET = OptRuntime.wrapDouble(0.00001);
  private static Integer READY_STATE_DONE = new Integer(4);

  /**
   * Selects the body and metadata for this instance: 0 is the top-level script, and 1 to 6 are
   * sell click, request error, request load, amount blur, price blur and refresh click.
   */
  private int functionId;

  private Object[] regexps;
  /**
   * Runs once per exec of the script. Order matters: sellAmount and sellPrice are created before
   * sellTotal_, whose initial text reads their values, and every widget exists before add and
   * addEventListener use it by name.
   */
  private static Object scriptBody(sellWindow script,Context cx,Scriptable scope,Scriptable thisObj,Object[] args) {
    ScriptRuntime.initScript(script, thisObj, cx, scope, false);
    // The view's height is 310 - (480 - platformHeight) / platformWidth * 320, with "dp" appended. A
    // 320x480 screen gives 310dp. A 320x568 screen gives 310 - (-88) = 398dp. A platformWidth of 0
    // makes the quotient infinite or NaN, and that text is then used as the height.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellWindow"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"height", "top", "width"}, new Object[]{ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(BASE_HEIGHT) - (ScriptRuntime.toNumber(DESIGN_HEIGHT) - ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope))) / ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope)) * ScriptRuntime.toNumber(DESIGN_WIDTH)), "dp"), "122dp", "320dp"}, new int[]{0,0,0}, cx, scope), cx, scope), cx, scope, "sellWindow"); 
    // Refresh image, 25dp square and pinned 11dp from the bottom and 7dp from the right; it gets a
    // click listener below.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellRefresh"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"image", "height", "width", "bottom", "right"}, new Object[]{"img/refreshButton.png", "25dp", "25dp", "11dp", "7dp"}, new int[]{0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellRefresh"); 
    // Amount field starts with an empty value, which ToNumber turns into 0, so the initial total
    // shown in sellTotal_ is realNumber of 0 with a "$" in front.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellAmount"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTextField", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"color", "value", "hintText", "height", "width", "top", "left", "borderRadius", "borderWidth", "backgroundColor", "borderStyle", "borderColor"}, new Object[]{"#336699", "", "amount to sell", "40dp", "175dp", "10dp", "100dp", TWO, OptRuntime.oneObj, "#fff", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "INPUT_BORDERSTYLE_LINE", cx, scope), "#aaa"}, new int[]{0,0,0,0,0,0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellAmount"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellAmount_"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"image", "width", "height", "top", "right"}, new Object[]{"img/btc.png", "32dp", "32dp", "14dp", "224dp"}, new int[]{0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellAmount_"); 
    // Price is prefilled from ticker.buy minus PRICE_OFFSET, passed through realNumber and added
    // to "" so the value is a string; a ticker.buy of 100 gives 99.99999 to realNumber. ticker
    // must already be defined in scope, or the name lookup throws.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellPrice"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTextField", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"color", "value", "height", "width", "top", "left", "borderRadius", "borderWidth", "backgroundColor", "borderStyle", "borderColor"}, new Object[]{"#336699", ScriptRuntime.add("", OptRuntime.callName(new Object[]{OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "ticker"), "buy", cx, scope)) - ScriptRuntime.toNumber(PRICE_OFFSET))}, "realNumber", cx, scope)), "40dp", "175dp", "52dp", "100dp", TWO, OptRuntime.oneObj, "#fff", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "INPUT_BORDERSTYLE_LINE", cx, scope), "#aaa"}, new int[]{0,0,0,0,0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellPrice"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellPrice_"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"color", "text", "font", "height", "width", "top", "right"}, new Object[]{"#555555", "@", ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontFamily", "fontWeight"}, new Object[]{"22dp", "Arial", "bold"}, new int[]{0,0,0}, cx, scope), "auto", "auto", "57dp", "258dp"}, new int[]{0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellPrice_"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellPrice__"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"image", "width", "height", "right", "top"}, new Object[]{"img/usd.png", "32dp", "32dp", "224dp", "56dp"}, new int[]{0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellPrice__"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellTotal"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"color", "text", "font", "width", "height", "top", "right"}, new Object[]{"#555555", "Total", ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontFamily", "fontWeight"}, new Object[]{"22dp", "Arial", "bold"}, new int[]{0,0,0}, cx, scope), "auto", "auto", "92dp", "224dp"}, new int[]{0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellTotal"); 
    // Initial total is amount times price; with the empty amount that is 0 times the price, so
    // realNumber receives 0 here.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellTotal_"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"color", "text", "font", "height", "width", "top", "right"}, new Object[]{"#555555", ScriptRuntime.add("$", OptRuntime.callName(new Object[]{OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "sellAmount"), "value", cx, scope)) * ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "sellPrice"), "value", cx, scope)))}, "realNumber", cx, scope)), ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontFamily", "fontWeight"}, new Object[]{"22dp", "Arial", "bold"}, new int[]{0,0,0}, cx, scope), "auto", "auto", "92dp", "45dp"}, new int[]{0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellTotal_"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellNow"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"backgroundImage", "color", "textAlign", "height", "width", "title", "font", "right", "top"}, new Object[]{"img/button.png", "#333", "center", "39dp", "144dp", "sell bitcoins", ScriptRuntime.newObjectLiteral(new Object[]{"fontFamily", "fontWeight", "fontSize"}, new Object[]{"Arial", "bold", "14dp"}, new int[]{0,0,0}, cx, scope), "45dp", "124dp"}, new int[]{0,0,0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellNow"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellMtgox"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"color", "text", "font", "width", "height", "textAlign", "bottom", "left"}, new Object[]{"#999999", "Mt Gox charges a small fee (0.65%) for each trade.", ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontFamily"}, new Object[]{"10dp", "Arial"}, new int[]{0,0}, cx, scope), "300dp", "auto", "center", "10dp", "10dp"}, new int[]{0,0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellMtgox"); 
    // Each add looks up sellWindow and the child again by name, so both must already be bound by
    // the setName calls above.
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellMtgox"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellAmount"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellPrice"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellTotal"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellAmount_"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellPrice_"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellPrice__"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellTotal_"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellNow"), cx, scope); 
    // getPropFunctionAndThis stores the receiver in the context as a side effect, so
    // lastStoredScriptable must be read right after it, before any other lookup replaces the
    // stored value.
    Callable sellNowListen = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellNow"), "addEventListener", cx, scope);
    Scriptable sellNowThis = ScriptRuntime.lastStoredScriptable(cx);
    // The id passed here picks which handler body call() runs. Setting owner links the handler
    // back to the script instance that registered it.
    sellWindow sellNowHandler = new sellWindow(scope, cx, 1);
    sellNowHandler.owner = script;
    // Registers handler 1 for "click"; a tap starts a new sell request each time.
    OptRuntime.call2( sellNowListen, sellNowThis,  "click", sellNowHandler, cx, scope); 
    Callable amountListen = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellAmount"), "addEventListener", cx, scope);
    Scriptable amountThis = ScriptRuntime.lastStoredScriptable(cx);
    // Handler 4 recomputes the total when the amount field loses focus.
    sellWindow sellAmountHandler = new sellWindow(scope, cx, 4);
    sellAmountHandler.owner = script;
    OptRuntime.call2( amountListen, amountThis,  "blur", sellAmountHandler, cx, scope); 
    Callable priceListen = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellPrice"), "addEventListener", cx, scope);
    Scriptable priceThis = ScriptRuntime.lastStoredScriptable(cx);
    // Handler 5 runs the same total calculation when the price field loses focus.
    sellWindow sellPriceHandler = new sellWindow(scope, cx, 5);
    sellPriceHandler.owner = script;
    OptRuntime.call2( priceListen, priceThis,  "blur", sellPriceHandler, cx, scope); 
    Callable refreshListen = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellRefresh"), "addEventListener", cx, scope);
    Scriptable refreshThis = ScriptRuntime.lastStoredScriptable(cx);
    // Handler 6 runs on a tap of the refresh image.
    sellWindow sellRefreshHandler = new sellWindow(scope, cx, 6);
    sellRefreshHandler.owner = script;
    // The script's result is whatever the last addEventListener call returns.
    return OptRuntime.call2( refreshListen, refreshThis,  "click", sellRefreshHandler, cx, scope); 
  }

  /**
   * Sends one sell request: it shows the activity indicator, builds an HTTP client, signs the
   * nonce, amount and price, and sends them to sites.sellBTC. The reply is handled later by the
   * error and load handlers that it attaches to the client.
   */
  private static Object sellClick(sellWindow script,Context cx,Scriptable scope,Scriptable thisObj,Object[] args) {
    sellWindow owner = script.owner;
    // A fresh activation holds this call's names, and the error and load handlers below use it as
    // their parent scope, so they look up sellX and n through it.
    Scriptable activation = ScriptRuntime.createFunctionActivation(script, script.getParentScope(), args);
    // enterActivationFunction is paired with exitActivationFunction in the finally block, so the
    // activation is popped even if a step such as open or send throws.
    ScriptRuntime.enterActivationFunction(cx, activation);
    try {
      OptRuntime.callName0( "resetTimeout", cx, activation); 
      ScriptRuntime.setObjectProp( ScriptRuntime.name(cx, activation, "actInd"), "message", "Selling Bitcoins", cx);
      OptRuntime.callProp0( ScriptRuntime.name(cx, activation, "actInd"), "show", cx, activation); 
      // Each click creates a new client and rebinds sellX; the load handler later reads the client
      // through that name, not through the object it is attached to.
      ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "sellX"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "Network", cx, activation), "createHTTPClient", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"timeout"}, new Object[]{ ScriptRuntime.name(cx, activation, "HTTP_TIMEOUT")}, new int[]{0}, cx, activation), cx, activation), cx, activation, "sellX"); 
      Object httpClient = ScriptRuntime.name(cx, activation, "sellX");
      // Handler 2 becomes onerror before open and send are called, so it is in place before the
      // request starts.
      sellWindow errorHandler = new sellWindow(activation, cx, 2);
      errorHandler.owner = owner;
      ScriptRuntime.setObjectProp( httpClient, "onerror", errorHandler, cx);
      // nonce is called once and its result kept in n, so the signature and the body carry the
      // same value.
      ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "n"), OptRuntime.callName0( "nonce", cx, activation), cx, activation, "n"); 
      OptRuntime.call2( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "sellX"), "open", cx, activation), ScriptRuntime.lastStoredScriptable(cx),  "POST",  ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, activation, "sites")), "sellBTC", cx, activation), cx, activation); 
      OptRuntime.call2( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "sellX"), "setRequestHeader", cx, activation), ScriptRuntime.lastStoredScriptable(cx),  "Rest-Key",  ScriptRuntime.name(cx, activation, "api"), cx, activation); 
      // The signed text is "nonce=" + n + "&amount=" + amount + "&price=" + price; with n 5,
      // amount "1" and price "99" it is "nonce=5&amount=1&price=99", and signData's result goes
      // into Rest-Sign.
      OptRuntime.call2( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "sellX"), "setRequestHeader", cx, activation), ScriptRuntime.lastStoredScriptable(cx),  "Rest-Sign", OptRuntime.callName( new Object[]{ ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("nonce=", ScriptRuntime.name(cx, activation, "n")), "&amount="), ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, activation, "sellAmount")), "value", cx, activation), cx), "&price="), ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, activation, "sellPrice")), "value", cx, activation), cx)}, "signData", cx, activation), cx, activation); 
      Object httpClientForLoad = ScriptRuntime.name(cx, activation, "sellX");
      sellWindow loadHandler = new sellWindow(activation, cx, 3);
      loadHandler.owner = owner;
      // Handler 3 is set as onload before send is called.
      ScriptRuntime.setObjectProp( httpClientForLoad, "onload", loadHandler, cx);
      // Any platform whose osname is not "android" sends the fields as an object; Android sends
      // the same text that was signed, as one string.
      if(!(ScriptRuntime.eq( ScriptRuntime.getObjectProp(( ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Titanium"), "Platform", cx, activation)), "osname", cx, activation), "android"))) { 
        OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "sellX"), "send", cx, activation), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.newObjectLiteral(new Object[]{"nonce", "amount", "price"}, new Object[]{ ScriptRuntime.name(cx, activation, "n"),  ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, activation, "sellAmount")), "value", cx, activation),  ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, activation, "sellPrice")), "value", cx, activation)}, new int[]{0,0,0}, cx, activation), cx, activation); 
      } else { OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "sellX"), "send", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("nonce=", ScriptRuntime.name(cx, activation, "n")), "&amount="), ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, activation, "sellAmount")), "value", cx, activation), cx), "&price="), ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, activation, "sellPrice")), "value", cx, activation), cx), cx, activation); }
      // The handler returns undefined at once; the outcome arrives later through onload or
      // onerror.
      return Undefined.instance;
    } finally {
      ScriptRuntime.exitActivationFunction(cx);
    }
  }

  /**
   * Request error handler: hides the activity indicator and shows an "Error" dialog with the first
   * argument. If called with no arguments, padding makes e undefined, so args[0] cannot go out of
   * range.
   */
  private static Object sellError(sellWindow script,Context cx,Scriptable scope,Scriptable thisObj,Object[] args) {
    Scriptable parentScope = script.getParentScope();
    Object e;
    if(args.length < 1) {
      args = ScriptRuntime.padArguments(args, 1);
    }
    e = args[0];
    OptRuntime.callProp0( ScriptRuntime.name(cx, parentScope, "actInd"), "hide", cx, parentScope); 
    OptRuntime.callName( new Object[]{"Error", e}, "alertDialog", cx, parentScope); 
    return Undefined.instance;
  }

  /**
   * Request load handler: handles a reply only when sellX reports status 200 and readyState 4. A
   * success updates orders, balance and the screen, and a reply that holds an error field is shown
   * in a dialog. The indicator is hidden at the end on every path that does not throw.
   */
  private static Object sellLoad(sellWindow script,Context cx,Scriptable scope,Scriptable thisObj,Object[] args) {
    Scriptable parentScope = script.getParentScope();
    Object response = Undefined.instance;
    // eq is loose equality, so a numeric status of 200 matches the string "200". If either test
    // fails, the handler only hides the indicator below.
    if(ScriptRuntime.eq( ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "sellX"), "status", cx, parentScope), "200") && ScriptRuntime.eq( ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "sellX"), "readyState", cx, parentScope), READY_STATE_DONE)) { 
      // JSON.parse throws on text that is not valid JSON, so in that case nothing after it runs,
      // including the final hide.
      response =  OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "JSON"), "parse", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "sellX"), "responseText", cx, parentScope), cx, parentScope); 
      Object error = ScriptRuntime.getObjectProp(( response), "error", cx, parentScope);
      // A reply with no error field, or one that is null, counts as success; any other value, even
      // false or an empty string, takes the error branch.
      if((error == null) || (error == Undefined.instance)) {
        OptRuntime.callName( new Object[]{ response}, "setOrders", cx, parentScope); 
        OptRuntime.callName( new Object[]{ response}, "setBalance", cx, parentScope); 
        // After setOrders and setBalance get the parsed reply, homeClick(0) is called, then a
        // "Sell Order" dialog shows the reply's status field, then reloadAll(1).
        OptRuntime.callName( new Object[]{ OptRuntime.zeroObj}, "homeClick", cx, parentScope); 
        OptRuntime.callName( new Object[]{"Sell Order", ScriptRuntime.getObjectProp(( response), "status", cx, parentScope)}, "alertDialog", cx, parentScope); 
        OptRuntime.callName( new Object[]{ OptRuntime.oneObj}, "reloadAll", cx, parentScope); 
      } else {  
      // Error branch: hides the indicator and shows the reply's error text in an "Error" dialog.
      OptRuntime.callProp0( ScriptRuntime.name(cx, parentScope, "actInd"), "hide", cx, parentScope); 
      OptRuntime.callName( new Object[]{"Error", ScriptRuntime.getObjectProp(( response), "error", cx, parentScope)}, "alertDialog", cx, parentScope); 
    }}
    // Runs after both branches and when the status test fails.
    OptRuntime.callProp0( ScriptRuntime.name(cx, parentScope, "actInd"), "hide", cx, parentScope); 
    return Undefined.instance;
  }

  /**
   * Amount blur handler: resets the timeout and rewrites sellTotal_ as "$" plus realNumber of
   * amount times price.
   */
  private static Object sellAmountBlur(sellWindow script,Context cx,Scriptable scope,Scriptable thisObj,Object[] args) {
    Scriptable parentScope = script.getParentScope();
    Object e;
    if(args.length < 1) {
      args = ScriptRuntime.padArguments(args, 1);
    }
    e = args[0];
    OptRuntime.callName0( "resetTimeout", cx, parentScope); 
    // Both values are read again as numbers at blur time: amount "2" and price "50" pass 100 to
    // realNumber, an empty field counts as 0, and text that is not a number gives NaN.
    ScriptRuntime.setObjectProp( ScriptRuntime.name(cx, parentScope, "sellTotal_"), "text", ScriptRuntime.add("$", OptRuntime.callName( new Object[]{OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "sellAmount"), "value", cx, parentScope)) * ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "sellPrice"), "value", cx, parentScope)))}, "realNumber", cx, parentScope)), cx); 
    return Undefined.instance;
  }

  /**
   * Price blur handler: uses the same total calculation as the amount blur, so editing either
   * field refreshes sellTotal_.
   */
  private static Object sellPriceBlur(sellWindow script,Context cx,Scriptable scope,Scriptable thisObj,Object[] args) {
    Scriptable parentScope = script.getParentScope();
    Object e;
    if(args.length < 1) {
      args = ScriptRuntime.padArguments(args, 1);
    }
    e = args[0];
    OptRuntime.callName0( "resetTimeout", cx, parentScope); 
    ScriptRuntime.setObjectProp( ScriptRuntime.name(cx, parentScope, "sellTotal_"), "text", ScriptRuntime.add("$", OptRuntime.callName( new Object[]{OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "sellAmount"), "value", cx, parentScope)) * ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "sellPrice"), "value", cx, parentScope)))}, "realNumber", cx, parentScope)), cx); 
    return Undefined.instance;
  }

  /**
   * Refresh click handler: resets the timeout and calls reloadAll with 2, where the sell load
   * handler passes 1.
   */
  private static Object sellRefreshClick(sellWindow script,Context cx,Scriptable scope,Scriptable thisObj,Object[] args) {
    Scriptable parentScope = script.getParentScope();
    Object e;
    if(args.length < 1) {
      args = ScriptRuntime.padArguments(args, 1);
    }
    e = args[0];
    OptRuntime.callName0( "resetTimeout", cx, parentScope); 
    OptRuntime.callName( new Object[]{TWO}, "reloadAll", cx, parentScope); 
    return Undefined.instance;
  }

  /**
   * The no-argument form leaves functionId at 0 and does not call initScriptFunction; main uses it
   * for the top-level script.
   */
  public sellWindow()
  {
    functionId = 0;
  }

  /**
   * Stores the id that call() and the getters later switch on, then sets up the function with the
   * given scope as its parent.
   */
  public sellWindow(Scriptable scope, Context cx, int functionId)
  {
    this.functionId = functionId;
    switch (functionId) {
    case 1:
      initSellClickHandler(cx, scope);
      break;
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
    // Any id outside 1 to 6 is set up like the sell-click handler, but call() sends such an id to
    // the script body.
    default:
      initSellClickHandler(cx, scope);
      break;
    }
  }

  /**
   * Each of these setup helpers only calls initScriptFunction with the given context and scope;
   * they differ in nothing but the id that led to them.
   */
  private final void initSellClickHandler(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
  }

  private final void initErrorHandler(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
  }

  private final void initLoadHandler(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
  }

  private final void initAmountBlurHandler(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
  }

  private final void initPriceBlurHandler(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
  }

  private final void initRefreshHandler(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
  }

  /**
   * Starts the script through TiScriptRunner with an id-0 instance, so running it executes
   * scriptBody.
   */
  public static void main(String[] args) {
    TiScriptRunner.main(new sellWindow(), args);
  }

  /**
   * When no top-level call is active, doTopCall sets one up and calls back into this method, which
   * then reaches the switch. Ids 1 to 6 pick a handler, and any other id, including 0, runs the
   * script body.
   */
  public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {

    if (!ScriptRuntime.hasTopCall(cx)) {
        return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
    }

    switch (functionId) {
    case 1:
      return sellClick(this, cx, scope, thisObj, args);
    case 2:
      return sellError(this, cx, scope, thisObj, args);
    case 3:
      return sellLoad(this, cx, scope, thisObj, args);
    case 4:
      return sellAmountBlur(this, cx, scope, thisObj, args);
    case 5:
      return sellPriceBlur(this, cx, scope, thisObj, args);
    case 6:
      return sellRefreshClick(this, cx, scope, thisObj, args);
    default:
      return scriptBody(this, cx, scope, thisObj, args);
    }
  }

  /**
   * Runs the script with the scope as both scope and this, and null as the arguments; scriptBody
   * does not read its args.
   */
  public final Object exec(Context cx, Scriptable scope) {
    return call(cx, scope, scope, null);
  }

  /**
   * Every id gets an empty name.
   */
  public String getFunctionName() {
    switch (functionId) {
    default:
      return "";
    }
  }

  public int getLanguageVersion() { return 0; }

  /**
   * Each handler id reports one parameter or local; the script reports 11, one for each name that
   * getParamOrVarName lists for it.
   */
  public int getParamAndVarCount() {
    switch (functionId) {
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
    default:
      return 11;
    }
  }

  /**
   * Handlers 1, 2, 4, 5 and 6 take one parameter. The load handler takes none, and its one slot is
   * the local response, as is the script's.
   */
  public int getParamCount() {
    switch (functionId) {
    case 1:
      return 1;
    case 2:
      return 1;
    case 3:
      return 0;
    case 4:
      return 1;
    case 5:
      return 1;
    case 6:
      return 1;
    default:
      return 0;
    }
  }

  /**
   * No parameter or variable is reported as constant for any id or index.
   */
  public boolean getParamOrVarConst(int index) {
    switch (functionId) {
    case 1:
      return false;
    case 2:
      return false;
    case 3:
      return false;
    case 4:
      return false;
    case 5:
      return false;
    case 6:
      return false;
    default:
      switch (index) {
      default:
        return false;
      }
    }
  }

  /**
   * Each handler's one slot is "e", except the load handler, whose slot is "response".
   */
  public String getParamOrVarName(int index) {
    switch (functionId) {
    case 1:
      return "e";
    case 2:
      return "e";
    case 3:
      return "response";
    case 4:
      return "e";
    case 5:
      return "e";
    case 6:
      return "e";
    // For the script, indexes 1 to 10 name the widgets in creation order; index 0, and any index
    // outside that range, gives "sellWindow".
    default:
      switch (index) {
      case 1:
        return "sellRefresh";
      case 2:
        return "sellAmount";
      case 3:
        return "sellAmount_";
      case 4:
        return "sellPrice";
      case 5:
        return "sellPrice_";
      case 6:
        return "sellPrice__";
      case 7:
        return "sellTotal";
      case 8:
        return "sellTotal_";
      case 9:
        return "sellNow";
      case 10:
        return "sellMtgox";
      default:
        return "sellWindow";
      }
    }
  }

}
