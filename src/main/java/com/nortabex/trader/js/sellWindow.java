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

public class sellWindow extends NativeFunction implements Script {
  private sellWindow _owner;

  private static Integer BASE_TOP = new Integer(310);
  private static Integer DESIGN_HEIGHT = new Integer(480);
  private static Integer DESIGN_WIDTH = new Integer(320);
  private static Integer TWO = new Integer(2);
  private static Double PRICE_OFFSET = OptRuntime.wrapDouble(0.00001);
  private static Integer READY_STATE_DONE = new Integer(4);

  private int _functionId;

  private Object[] _slots;
  private static Object _c_script_0(sellWindow thisObj,Context cx,Scriptable scope,Scriptable thisScriptable,Object[] args) {
    sellWindow self = thisObj;
    ScriptRuntime.initScript(self, thisScriptable, cx, scope, false);
    Object completionValue = Undefined.instance;
    // The view's top is 310 - (480 - platformHeight) / platformWidth * 320, with "dp" appended. A
    // 320x480 screen gives 310dp. A 320x568 screen gives 310 - (-88) = 398dp. A platformWidth of 0
    // makes the quotient infinite or NaN, and that text is then used as the top.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellWindow"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"height", "top", "width"}, new Object[]{ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(BASE_TOP) - (ScriptRuntime.toNumber(DESIGN_HEIGHT) - ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope))) / ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope)) * ScriptRuntime.toNumber(DESIGN_WIDTH)), "dp"), "122dp", "320dp"}, new int[]{0,0,0}, cx, scope), cx, scope), cx, scope, "sellWindow"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellRefresh"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"image", "height", "width", "bottom", "right"}, new Object[]{"img/refreshButton.png", "25dp", "25dp", "11dp", "7dp"}, new int[]{0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellRefresh"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellAmount"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTextField", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"color", "value", "hintText", "height", "width", "top", "left", "borderRadius", "borderWidth", "backgroundColor", "borderStyle", "borderColor"}, new Object[]{"#336699", "", "amount to sell", "40dp", "175dp", "10dp", "100dp", TWO, OptRuntime.oneObj, "#fff", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "INPUT_BORDERSTYLE_LINE", cx, scope), "#aaa"}, new int[]{0,0,0,0,0,0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellAmount"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellAmount_"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"image", "width", "height", "top", "right"}, new Object[]{"img/btc.png", "32dp", "32dp", "14dp", "224dp"}, new int[]{0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellAmount_"); 
    // The price field starts at ticker.buy minus 0.00001, formatted by realNumber and turned into
    // a string by the leading "". For example, a buy of 10.5 passes 10.49999 to realNumber.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellPrice"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTextField", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"color", "value", "height", "width", "top", "left", "borderRadius", "borderWidth", "backgroundColor", "borderStyle", "borderColor"}, new Object[]{"#336699", ScriptRuntime.add("", OptRuntime.callName(new Object[]{OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "ticker"), "buy", cx, scope)) - ScriptRuntime.toNumber(PRICE_OFFSET))}, "realNumber", cx, scope)), "40dp", "175dp", "52dp", "100dp", TWO, OptRuntime.oneObj, "#fff", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "INPUT_BORDERSTYLE_LINE", cx, scope), "#aaa"}, new int[]{0,0,0,0,0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellPrice"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellPrice_"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"color", "text", "font", "height", "width", "top", "right"}, new Object[]{"#555555", "@", ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontFamily", "fontWeight"}, new Object[]{"22dp", "Arial", "bold"}, new int[]{0,0,0}, cx, scope), "auto", "auto", "57dp", "258dp"}, new int[]{0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellPrice_"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellPrice__"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"image", "width", "height", "right", "top"}, new Object[]{"img/usd.png", "32dp", "32dp", "224dp", "56dp"}, new int[]{0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellPrice__"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellTotal"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"color", "text", "font", "width", "height", "top", "right"}, new Object[]{"#555555", "Total", ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontFamily", "fontWeight"}, new Object[]{"22dp", "Arial", "bold"}, new int[]{0,0,0}, cx, scope), "auto", "auto", "92dp", "224dp"}, new int[]{0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellTotal"); 
    // The starting total is amount times price. The amount field starts as "", which converts to
    // 0, so the label first shows "$" followed by realNumber(0).
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellTotal_"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"color", "text", "font", "height", "width", "top", "right"}, new Object[]{"#555555", ScriptRuntime.add("$", OptRuntime.callName(new Object[]{OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "sellAmount"), "value", cx, scope)) * ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "sellPrice"), "value", cx, scope)))}, "realNumber", cx, scope)), ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontFamily", "fontWeight"}, new Object[]{"22dp", "Arial", "bold"}, new int[]{0,0,0}, cx, scope), "auto", "auto", "92dp", "45dp"}, new int[]{0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellTotal_"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellNow"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"backgroundImage", "color", "textAlign", "height", "width", "title", "font", "right", "top"}, new Object[]{"img/button.png", "#333", "center", "39dp", "144dp", "sell bitcoins", ScriptRuntime.newObjectLiteral(new Object[]{"fontFamily", "fontWeight", "fontSize"}, new Object[]{"Arial", "bold", "14dp"}, new int[]{0,0,0}, cx, scope), "45dp", "124dp"}, new int[]{0,0,0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellNow"); 
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sellMtgox"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"color", "text", "font", "width", "height", "textAlign", "bottom", "left"}, new Object[]{"#999999", "Mt Gox charges a small fee (0.65%) for each trade.", ScriptRuntime.newObjectLiteral(new Object[]{"fontSize", "fontFamily"}, new Object[]{"10dp", "Arial"}, new int[]{0,0}, cx, scope), "300dp", "auto", "center", "10dp", "10dp"}, new int[]{0,0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "sellMtgox"); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellMtgox"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellAmount"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellPrice"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellTotal"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellAmount_"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellPrice_"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellPrice__"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellTotal_"), cx, scope); 
    OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.name(cx, scope, "sellNow"), cx, scope); 
    // lastStoredScriptable returns the this-object saved by the latest getPropFunctionAndThis. It
    // must be read right after that call, before any other lookup replaces it.
    Callable sellNowListen = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellNow"), "addEventListener", cx, scope);
    Scriptable sellNowThis = ScriptRuntime.lastStoredScriptable(cx);
    // The id passed here picks which handler body call() runs. Setting _owner links the handler
    // back to the script instance that registered it.
    sellWindow sellClick = new sellWindow(scope, cx, 1);
    sellClick._owner = self;
    OptRuntime.call2( sellNowListen, sellNowThis,  "click", sellClick, cx, scope); 
    Callable amountListen = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellAmount"), "addEventListener", cx, scope);
    Scriptable amountThis = ScriptRuntime.lastStoredScriptable(cx);
    sellWindow amountBlur = new sellWindow(scope, cx, 4);
    amountBlur._owner = self;
    OptRuntime.call2( amountListen, amountThis,  "blur", amountBlur, cx, scope); 
    Callable priceListen = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellPrice"), "addEventListener", cx, scope);
    Scriptable priceThis = ScriptRuntime.lastStoredScriptable(cx);
    sellWindow priceBlur = new sellWindow(scope, cx, 5);
    priceBlur._owner = self;
    OptRuntime.call2( priceListen, priceThis,  "blur", priceBlur, cx, scope); 
    Callable refreshListen = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "sellRefresh"), "addEventListener", cx, scope);
    Scriptable refreshThis = ScriptRuntime.lastStoredScriptable(cx);
    sellWindow refreshClick = new sellWindow(scope, cx, 6);
    refreshClick._owner = self;
    return OptRuntime.call2( refreshListen, refreshThis,  "click", refreshClick, cx, scope); 
  }

  /**
   * Click handler for the sell button. It shows the activity indicator, then builds and sends a
   * signed POST with the nonce, amount and price. The reply is handled by handler 3, and transport
   * failures by handler 2.
   */
  private static Object _c_anonymous_1(sellWindow thisObj,Context cx,Scriptable scope,Scriptable thisScriptable,Object[] args) {
    sellWindow self = thisObj._owner;
    // Names declared inside the handler go into this activation scope. The finally block below
    // exits it on every path, including when a call throws.
    Scriptable localScope = ScriptRuntime.createFunctionActivation(thisObj, thisObj.getParentScope(), args);
    ScriptRuntime.enterActivationFunction(cx, localScope);
    try {
      Object[] emptyArray = ScriptRuntime.emptyArgs;
      OptRuntime.callName0( "resetTimeout", cx, localScope); 
      ScriptRuntime.setObjectProp( ScriptRuntime.name(cx, localScope, "actInd"), "message", "Selling Bitcoins", cx);
      OptRuntime.callProp0( ScriptRuntime.name(cx, localScope, "actInd"), "show", cx, localScope); 
      ScriptRuntime.setName(ScriptRuntime.bind(cx, localScope, "sellX"), OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "Titanium"), "Network", cx, localScope), "createHTTPClient", cx, localScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"timeout"}, new Object[]{ ScriptRuntime.name(cx, localScope, "HTTP_TIMEOUT")}, new int[]{0}, cx, localScope), cx, localScope), cx, localScope, "sellX"); 
      Object httpClient = (Object)ScriptRuntime.name(cx, localScope, "sellX");
      // Handlers 2 and 3 get this activation as their parent scope, so the names they look up
      // resolve from here first.
      sellWindow onerror = new sellWindow(localScope, cx, 2);
      onerror._owner = self;
      ScriptRuntime.setObjectProp( httpClient, "onerror", onerror, cx);
      // The nonce is read once into n. That single value goes into both the signature and the
      // body, so the two always carry the same nonce.
      ScriptRuntime.setName(ScriptRuntime.bind(cx, localScope, "n"), OptRuntime.callName0( "nonce", cx, localScope), cx, localScope, "n"); 
      OptRuntime.call2( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, localScope, "sellX"), "open", cx, localScope), ScriptRuntime.lastStoredScriptable(cx),  "POST",  ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, localScope, "sites")), "sellBTC", cx, localScope), cx, localScope); 
      OptRuntime.call2( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, localScope, "sellX"), "setRequestHeader", cx, localScope), ScriptRuntime.lastStoredScriptable(cx),  "Rest-Key",  ScriptRuntime.name(cx, localScope, "api"), cx, localScope); 
      // Rest-Sign is signData applied to "nonce=<n>&amount=<amount>&price=<price>". The body sent
      // below must carry the same three values in this order, or the signature will not match it.
      OptRuntime.call2( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, localScope, "sellX"), "setRequestHeader", cx, localScope), ScriptRuntime.lastStoredScriptable(cx),  "Rest-Sign", OptRuntime.callName( new Object[]{ ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("nonce=", ScriptRuntime.name(cx, localScope, "n")), "&amount="), ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, localScope, "sellAmount")), "value", cx, localScope), cx), "&price="), ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, localScope, "sellPrice")), "value", cx, localScope), cx)}, "signData", cx, localScope), cx, localScope); 
      Object httpClientForLoad = (Object) ScriptRuntime.name(cx, localScope, "sellX");
      // onload is attached before send, so a reply that arrives quickly still reaches handler 3.
      sellWindow onload = new sellWindow(localScope, cx, 3);
      onload._owner = self;
      ScriptRuntime.setObjectProp( httpClientForLoad, "onload", onload, cx);
      // On Android the body is the same query string that was signed. On other platforms it is an
      // object literal with the same three fields.
      if(!(ScriptRuntime.eq( ScriptRuntime.getObjectProp(( ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "Titanium"), "Platform", cx, localScope)), "osname", cx, localScope), "android"))) { 
        OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, localScope, "sellX"), "send", cx, localScope), ScriptRuntime.lastStoredScriptable(cx),  ScriptRuntime.newObjectLiteral(new Object[]{"nonce", "amount", "price"}, new Object[]{ ScriptRuntime.name(cx, localScope, "n"),  ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, localScope, "sellAmount")), "value", cx, localScope),  ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, localScope, "sellPrice")), "value", cx, localScope)}, new int[]{0,0,0}, cx, localScope), cx, localScope); 
      } else { OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, localScope, "sellX"), "send", cx, localScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("nonce=", ScriptRuntime.name(cx, localScope, "n")), "&amount="), ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, localScope, "sellAmount")), "value", cx, localScope), cx), "&price="), ScriptRuntime.getObjectProp(( ScriptRuntime.name(cx, localScope, "sellPrice")), "value", cx, localScope), cx), cx, localScope); }
      return Undefined.instance;
    } finally {
      ScriptRuntime.exitActivationFunction(cx);
    }
  }

  /**
   * Error callback for the HTTP client. It hides the indicator and shows e in an "Error" dialog.
   */
  private static Object _c_anonymous_2(sellWindow thisObj,Context cx,Scriptable scope,Scriptable thisScriptable,Object[] args) {
    Scriptable localScope = thisObj.getParentScope();
    Object e;
    // padArguments fills missing arguments with undefined, so args[0] is always readable even when
    // the callback gets no arguments.
    if(args.length < 1) {
      Object[] tmpparam = (Object[])ScriptRuntime.padArguments(args, 1);
      args = tmpparam;
    }
    e = args[0];
    OptRuntime.callProp0( ScriptRuntime.name(cx, localScope, "actInd"), "hide", cx, localScope); 
    OptRuntime.callName( new Object[]{"Error", e}, "alertDialog", cx, localScope); 
    return Undefined.instance;
  }

  /**
   * Load callback for the sell request. The reply is parsed only when the status is 200 and
   * readyState is 4. Otherwise it only hides the indicator.
   */
  private static Object _c_anonymous_3(sellWindow thisObj,Context cx,Scriptable scope,Scriptable thisScriptable,Object[] args) {
    Scriptable localScope = thisObj.getParentScope();
    Object response = Undefined.instance;
    // Loose equality with "200" also matches a numeric status of 200. READY_STATE_DONE is the
    // XMLHttpRequest DONE state.
    if(ScriptRuntime.eq( ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "sellX"), "status", cx, localScope), "200") && ScriptRuntime.eq( ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "sellX"), "readyState", cx, localScope), READY_STATE_DONE)) { 
      response =  OptRuntime.call1( ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, localScope, "JSON"), "parse", cx, localScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "sellX"), "responseText", cx, localScope), cx, localScope); 
      Object error = ScriptRuntime.getObjectProp(( response), "error", cx, localScope);
      // A reply counts as success only when its error field is null or missing. Any other error
      // value, even an empty string, goes to the error branch.
      if((error == null) || (error == Undefined.instance)) {
        // On success the handler updates orders and balance from the reply, calls homeClick(0),
        // and shows the reply's status text. It then calls reloadAll(1), while the refresh button
        // uses reloadAll(2).
        OptRuntime.callName( new Object[]{ response}, "setOrders", cx, localScope); 
        OptRuntime.callName( new Object[]{ response}, "setBalance", cx, localScope); 
        OptRuntime.callName( new Object[]{ OptRuntime.zeroObj}, "homeClick", cx, localScope); 
        OptRuntime.callName( new Object[]{"Sell Order", ScriptRuntime.getObjectProp(( response), "status", cx, localScope)}, "alertDialog", cx, localScope); 
        OptRuntime.callName( new Object[]{ OptRuntime.oneObj}, "reloadAll", cx, localScope); 
      } else {  
      OptRuntime.callProp0( ScriptRuntime.name(cx, localScope, "actInd"), "hide", cx, localScope); 
      OptRuntime.callName( new Object[]{"Error", ScriptRuntime.getObjectProp(( response), "error", cx, localScope)}, "alertDialog", cx, localScope); 
    }}
    // This runs on every path, so the indicator is hidden whatever the outcome.
    OptRuntime.callProp0( ScriptRuntime.name(cx, localScope, "actInd"), "hide", cx, localScope); 
    return Undefined.instance;
  }

  /**
   * Blur handler for the amount field. It recomputes the total from the current amount and price
   * text. For example, amount "2" and price "10.5" give "$" + realNumber(21). Non-numeric text
   * gives NaN.
   */
  private static Object _c_anonymous_4(sellWindow thisObj,Context cx,Scriptable scope,Scriptable thisScriptable,Object[] args) {
    Scriptable localScope = thisObj.getParentScope();
    Object e;
    if(args.length < 1) {
      Object[] tmpparam = (Object[])ScriptRuntime.padArguments(args, 1);
      args = tmpparam;
    }
    e = args[0];
    OptRuntime.callName0( "resetTimeout", cx, localScope); 
    ScriptRuntime.setObjectProp( ScriptRuntime.name(cx, localScope, "sellTotal_"), "text", ScriptRuntime.add("$", OptRuntime.callName( new Object[]{OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "sellAmount"), "value", cx, localScope)) * ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "sellPrice"), "value", cx, localScope)))}, "realNumber", cx, localScope)), cx); 
    return Undefined.instance;
  }

  /**
   * Blur handler for the price field. It works the same way as handler 4, so both fields keep the
   * total label current.
   */
  private static Object _c_anonymous_5(sellWindow thisObj,Context cx,Scriptable scope,Scriptable thisScriptable,Object[] args) {
    Scriptable localScope = thisObj.getParentScope();
    Object e;
    if(args.length < 1) {
      Object[] tmpparam = (Object[])ScriptRuntime.padArguments(args, 1);
      args = tmpparam;
    }
    e = args[0];
    OptRuntime.callName0( "resetTimeout", cx, localScope); 
    ScriptRuntime.setObjectProp( ScriptRuntime.name(cx, localScope, "sellTotal_"), "text", ScriptRuntime.add("$", OptRuntime.callName( new Object[]{OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "sellAmount"), "value", cx, localScope)) * ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, localScope, "sellPrice"), "value", cx, localScope)))}, "realNumber", cx, localScope)), cx); 
    return Undefined.instance;
  }

  /**
   * Refresh button handler. It resets the timeout and calls reloadAll with 2.
   */
  private static Object _c_anonymous_6(sellWindow thisObj,Context cx,Scriptable scope,Scriptable thisScriptable,Object[] args) {
    Scriptable localScope = thisObj.getParentScope();
    Object e;
    if(args.length < 1) {
      Object[] tmpparam = (Object[])ScriptRuntime.padArguments(args, 1);
      args = tmpparam;
    }
    e = args[0];
    OptRuntime.callName0( "resetTimeout", cx, localScope); 
    OptRuntime.callName( new Object[]{TWO}, "reloadAll", cx, localScope); 
    return Undefined.instance;
  }

  /**
   * Id 0 is the top-level script body. main uses this constructor to run it.
   */
  public sellWindow()
  {
    _functionId = 0;
  }

  /**
   * Ids 1 to 6 select a handler body. An unknown id initialises the same way as id 1, but call()
   * sends any id other than 1 to 6 to the script body.
   */
  public sellWindow(Scriptable scope, Context cx, int functionId)
  {
    _functionId = functionId;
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
    default:
      initSellClickHandler(cx, scope);
      break;
    }
  }

  private final void initSellClickHandler(Context cx, Scriptable scope) {
    sellWindow div = this;
    div.initScriptFunction(cx, scope);
  }

  private final void initErrorHandler(Context cx, Scriptable scope) {
    sellWindow div = this;
    div.initScriptFunction(cx, scope);
  }

  private final void initLoadHandler(Context cx, Scriptable scope) {
    sellWindow div = this;
    div.initScriptFunction(cx, scope);
  }

  private final void initAmountBlurHandler(Context cx, Scriptable scope) {
    sellWindow div = this;
    div.initScriptFunction(cx, scope);
  }

  private final void initPriceBlurHandler(Context cx, Scriptable scope) {
    sellWindow div = this;
    div.initScriptFunction(cx, scope);
  }

  private final void initRefreshHandler(Context cx, Scriptable scope) {
    sellWindow div = this;
    div.initScriptFunction(cx, scope);
  }

  public static void main(String[] args) {
    TiScriptRunner.main(new sellWindow(), args);
  }

  /**
   * Rhino needs a top call active on the context. Without one, doTopCall sets it up and calls back
   * into this method, which then reaches the switch.
   */
  public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {

    if (!ScriptRuntime.hasTopCall(cx)) {
        return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
    }

    switch (_functionId) {
    case 1:
      return _c_anonymous_1(this, cx, scope, thisObj, args);
    case 2:
      return _c_anonymous_2(this, cx, scope, thisObj, args);
    case 3:
      return _c_anonymous_3(this, cx, scope, thisObj, args);
    case 4:
      return _c_anonymous_4(this, cx, scope, thisObj, args);
    case 5:
      return _c_anonymous_5(this, cx, scope, thisObj, args);
    case 6:
      return _c_anonymous_6(this, cx, scope, thisObj, args);
    default:
      return _c_script_0(this, cx, scope, thisObj, args);
    }
  }

  /**
   * Runs the script body with the scope as both scope and this. args is null, which the script
   * body never reads.
   */
  public final Object exec(Context cx, Scriptable scope) {
    return call(cx, scope, scope, null);
  }

  public String getFunctionName() {
    switch (_functionId) {
    default:
      return "";
    }
  }

  /**
   * 0 means Rhino's default language version.
   */
  public int getLanguageVersion() { return 0; }

  /**
   * The script lists 11 names, "sellWindow" plus ten others. Each handler lists one. These counts
   * must stay in step with getParamOrVarName.
   */
  public int getParamAndVarCount() {
    switch (_functionId) {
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
   * Handler 3 takes no parameter but has one local, "response". Every other handler takes one
   * parameter, "e".
   */
  public int getParamCount() {
    switch (_functionId) {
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

  public boolean getParamOrVarConst(int index) {
    switch (_functionId) {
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
   * Index 0, and any index outside 1 to 10, returns "sellWindow" for the script body. Each handler
   * returns its single name whatever the index.
   */
  public String getParamOrVarName(int index) {
    switch (_functionId) {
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
