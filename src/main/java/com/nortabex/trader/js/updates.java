/*
 * Refreshes trading data in a Titanium app by chaining HTTP callbacks built as Rhino function
 * objects. reloadAll can show the activity indicator and POSTs to sites.ticker, with onReloadError
 * and onReloadLoad attached as handlers. On a good ticker reply, onReloadLoad updates the ticker,
 * main, buy and sell views. Unless in ticker-only mode, and only when rights allow, it sends a
 * signed nonce request to sites.getOrders, handled by onReload2Error and onReload2Load. Each
 * handler is a new instance whose functionId picks the body that call runs; its parent scope is
 * its creator's activation, so names like reloadFunction and reloadX resolve through that chain.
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

public class updates extends NativeFunction implements Script {
    /**
     * Mode value for reloadFunction that skips showing the indicator; compared with JavaScript
     * loose equality, so the string "3" matches too.
     */
    private static Integer RELOAD_MODE_NO_INDICATOR = new Integer(3);
    /**
     * The XMLHttpRequest readyState value meaning DONE; a reply is only handled once it reports
     * this state.
     */
    private static Integer READY_STATE_DONE = new Integer(4);
    /**
     * Mode value for reloadFunction that stops after the ticker refresh and skips the account
     * request.
     */
    private static Integer RELOAD_MODE_TICKER_ONLY = new Integer(2);
    private Object[] regexps;
    /**
     * Selects the body this instance runs: 0 the top-level script, 1 reloadAll, 2 onReloadError, 3
     * onReloadLoad, 4 onReload2Error, 5 onReload2Load.
     */
    private int functionId;
    /**
     * Set to the top-level script instance by runScript, and copied from creator to each handler,
     * so every handler in the chain carries the same value.
     */
    private updates enclosing;

       private static Object reloadAll(updates self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
              
              // Creates an activation holding the reloadFunction parameter whose parent is the
              // scope reloadAll was declared in; handlers created below get this activation as
              // their parent, which is how they later read reloadFunction.
              Scriptable scope2 = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
              // Entering the activation must be paired with exitActivationFunction; the finally
              // block keeps the context's activation stack balanced even if a call below throws.
              ScriptRuntime.enterActivationFunction(cx, scope2);
              try {
                     {
                            showIndicator: {
                                   Object reloadFunction = ScriptRuntime.name(cx, scope2, "reloadFunction");
                                   // Example: reloadAll(3) jumps past the indicator; reloadAll(2)
                                   // or reloadAll() shows it, because undefined == 3 is false.
                                   if (ScriptRuntime.eq(reloadFunction, updates.RELOAD_MODE_NO_INDICATOR))
                                          break showIndicator;
                                   ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope2, "actInd"), "message", "Reloading", cx);
                                   OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "actInd"), "show", cx, scope2);
                            }
                            // Builds an HTTP client whose timeout is HTTP_TIMEOUT and stores it
                            // under reloadX through bind, which resolves the name along the scope
                            // chain; lastStoredScriptable supplies Titanium.Network as this for
                            // createHTTPClient.
                            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "reloadX"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "Network", cx, scope2), "createHTTPClient", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"timeout"}, new Object[] {ScriptRuntime.name(cx, scope2, "HTTP_TIMEOUT")}, new int[] {0}, cx, scope2), cx, scope2), cx, scope2, "reloadX");
                            Object reloadClient = ScriptRuntime.name(cx, scope2, "reloadX");
                            // The error handler's parent scope is this activation, so it finds
                            // actInd through it.
                            Object onError = new updates(scope2, cx, 2);
                            ((updates)onError).enclosing = self.enclosing;
                            ScriptRuntime.setObjectProp(reloadClient, "onerror", onError, cx);
                            // Opens a POST to the URL held in sites.ticker; the request is only
                            // configured here, and nothing goes out until send.
                            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "reloadX"), "open", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), "POST", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "sites"), "ticker", cx, scope2), cx, scope2);
                            Object loadTarget = ScriptRuntime.name(cx, scope2, "reloadX");
                            Object onLoad = new updates(scope2, cx, 3);
                            ((updates)onLoad).enclosing = self.enclosing;
                            // Both handlers are attached before send, so a fast reply or failure
                            // still reaches them.
                            ScriptRuntime.setObjectProp(loadTarget, "onload", onLoad, cx);
                            // Sends without a body and returns at once; all further work happens
                            // in the handlers.
                            OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "reloadX"), "send", cx, scope2);
                            return Undefined.instance;
                     }
              }
              finally {
                     ScriptRuntime.exitActivationFunction(cx);
              }
       }
       /**
        * Handles a failed ticker request without creating an activation of its own, so names
        * resolve straight from the reloadAll activation outward.
        */
       private static Object onReloadError(updates self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
              
              Scriptable activation = self.getParentScope();
              // Pads a call with no arguments to one slot, so actualArgs[0] reads as undefined
              // rather than throwing.
              Object[] actualArgs = (args.length < 1) ? ScriptRuntime.padArguments(args, 1) : args;
              {
                     Object error = actualArgs[0];
                     // Hides the indicator, then shows an alert titled "Error" with the received
                     // value.
                     OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "actInd"), "hide", cx, activation);
                     OptRuntime.callName(new Object[] {"Error",error}, "alertDialog", cx, activation);
                     return Undefined.instance;
              }
       }
       /**
        * Runs when the ticker request completes, reading reloadX from the reloadAll activation
        * through its parent scope.
        */
       private static Object onReloadLoad(updates self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
              
              // The activation holds the local var response, so the parsed reply stays private to
              // this call.
              Scriptable scope2 = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
              ScriptRuntime.enterActivationFunction(cx, scope2);
              try {
                     {
                            // Loose equality lets a numeric status 200 match "200"; for any other
                            // status or readyState the method returns without further calls.
                            if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "reloadX"), "status", cx, scope2), "200")) {
                                   if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "reloadX"), "readyState", cx, scope2), updates.READY_STATE_DONE)) {
                                          // Parses responseText into the local response; a parse
                                          // failure throws out of the method, and the finally
                                          // block still exits the activation.
                                          ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "response"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "JSON"), "parse", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "reloadX"), "responseText", cx, scope2), cx, scope2), cx, scope2, "response");
                                          Object error = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "response"), "error", cx, scope2);
                                          Object value;
                                          Object operand;
                                          // The reply counts as an error whenever response.error
                                          // is neither null nor undefined, so even error: 0 or an
                                          // empty string takes this branch.
                                          if (error != null && error != Undefined.instance) {
                                                 OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "actInd"), "hide", cx, scope2);
                                                 value = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "response"), "error", cx, scope2);
                                                 OptRuntime.callName(new Object[] {"Error",value}, "alertDialog", cx, scope2);
                                          } else {
                                                 // Passes the whole parsed reply to setTicker, then
                                                 // refreshes the main, buy and sell views in that
                                                 // order before any account request.
                                                 OptRuntime.callName(new Object[] {ScriptRuntime.name(cx, scope2, "response")}, "setTicker", cx, scope2);
                                                 OptRuntime.callName0("reloadMain", cx, scope2);
                                                 OptRuntime.callName0("reloadBuy", cx, scope2);
                                                 OptRuntime.callName0("reloadSell", cx, scope2);
                                                 // Reads reloadFunction again through the scope chain
                                                 // from the reloadAll activation that started this
                                                 // refresh.
                                                 operand = ScriptRuntime.name(cx, scope2, "reloadFunction");
                                                 checkMode: {
                                                        // Example: with reloadFunction 2 the indicator is
                                                        // hidden here and the account request is never sent.
                                                        if (ScriptRuntime.eq(operand, updates.RELOAD_MODE_TICKER_ONLY)) {
                                                               OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "actInd"), "hide", cx, scope2);
                                                               break checkMode;
                                                        }
                                                        // Balance and orders are only fetched when the key has info or trade rights
                                                        if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "rights"), "get_info", cx, scope2)) || ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "rights"), "trade", cx, scope2))) {
                                                               // Creates a second client under reload2X, with the
                                                               // same HTTP_TIMEOUT, for the account request.
                                                               ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "reload2X"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "Titanium"), "Network", cx, scope2), "createHTTPClient", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"timeout"}, new Object[] {ScriptRuntime.name(cx, scope2, "HTTP_TIMEOUT")}, new int[] {0}, cx, scope2), cx, scope2), cx, scope2, "reload2X");
                                                               Object reload2Client = ScriptRuntime.name(cx, scope2, "reload2X");
                                                               Object onError = new updates(scope2, cx, 4);
                                                               ((updates)onError).enclosing = self.enclosing;
                                                               ScriptRuntime.setObjectProp(reload2Client, "onerror", onError, cx);
                                                               // Fetches one nonce and keeps it in n2, so the same
                                                               // value is both signed and sent in the body.
                                                               ScriptRuntime.setName(ScriptRuntime.bind(cx, scope2, "n2"), OptRuntime.callName0("nonce", cx, scope2), cx, scope2, "n2");
                                                               // Builds the string that is signed; for example, n2
                                                               // = 17 gives "nonce=17".
                                                               operand = ScriptRuntime.add("nonce=", ScriptRuntime.name(cx, scope2, "n2"));
                                                               // Opens a POST to sites.getOrders; setRequestHeader
                                                               // below may only be called after open.
                                                               OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "reload2X"), "open", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), "POST", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope2, "sites"), "getOrders", cx, scope2), cx, scope2);
                                                               // Sends the value of api as the Rest-Key header.
                                                               OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "reload2X"), "setRequestHeader", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), "Rest-Key", ScriptRuntime.name(cx, scope2, "api"), cx, scope2);
                                                               // Signs the "nonce=" string through the script's
                                                               // signData function; its result becomes the
                                                               // Rest-Sign header.
                                                               value = OptRuntime.callName(new Object[] {operand}, "signData", cx, scope2);
                                                               OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "reload2X"), "setRequestHeader", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), "Rest-Sign", value, cx, scope2);
                                                               Object loadTarget = ScriptRuntime.name(cx, scope2, "reload2X");
                                                               Object onLoad = new updates(scope2, cx, 5);
                                                               ((updates)onLoad).enclosing = self.enclosing;
                                                               ScriptRuntime.setObjectProp(loadTarget, "onload", onLoad, cx);
                                                               // The body is the object literal {nonce: n2},
                                                               // carrying the same nonce that was signed above.
                                                               OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope2, "reload2X"), "send", cx, scope2), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"nonce"}, new Object[] {ScriptRuntime.name(cx, scope2, "n2")}, new int[] {0}, cx, scope2), cx, scope2);
                                                        } else {
                                                               // Without the account request nothing else hides
                                                               // the indicator; with it, its handlers do.
                                                               OptRuntime.callProp0(ScriptRuntime.name(cx, scope2, "actInd"), "hide", cx, scope2);
                                                        }
                                                 }
                                          }
                                   }
                            }
                            // Every path, including a non-200 status, ends here with undefined.
                            return Undefined.instance;
                     }
              }
              finally {
                     ScriptRuntime.exitActivationFunction(cx);
              }
       }
       /**
        * Handles a failed account request the same way as onReloadError: it hides the indicator
        * and shows an alert built from its first argument.
        */
       private static Object onReload2Error(updates self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
              
              Scriptable activation = self.getParentScope();
              // Padding gives actualArgs[0] the value undefined when the handler is called with no
              // arguments.
              Object[] actualArgs = (args.length < 1) ? ScriptRuntime.padArguments(args, 1) : args;
              {
                     Object error = actualArgs[0];
                     OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "actInd"), "hide", cx, activation);
                     OptRuntime.callName(new Object[] {"Error",error}, "alertDialog", cx, activation);
                     return Undefined.instance;
              }
       }
       /**
        * Runs when the account request completes; it creates no activation, so reload2X and the
        * script functions resolve from the onReloadLoad activation outward.
        */
       private static Object onReload2Load(updates self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
              
              Scriptable activation = self.getParentScope();
              {
                     // As with the ticker reply, only status 200 with readyState DONE is handled;
                     // anything else returns undefined without further calls.
                     Object property = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "reload2X"), "status", cx, activation);
                     if (ScriptRuntime.eq(property, "200")) {
                            property = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "reload2X"), "readyState", cx, activation);
                            if (ScriptRuntime.eq(property, updates.READY_STATE_DONE)) {
                                   // The parsed reply stays in the Java local value and is not
                                   // bound to any script name.
                                   Object value = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "JSON"), "parse", cx, activation), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "reload2X"), "responseText", cx, activation), cx, activation);
                                   property = ScriptRuntime.getObjectProp(value, "error", cx, activation);
                                   // An error is present whenever the field is neither null nor
                                   // undefined, including falsy values such as 0.
                                   if (property != null && property != Undefined.instance) {
                                          OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "actInd"), "hide", cx, activation);
                                          value = ScriptRuntime.getObjectProp(value, "error", cx, activation);
                                          OptRuntime.callName(new Object[] {"Error",value}, "alertDialog", cx, activation);
                                   } else {
                                          // Gives the same parsed object to setBalance and
                                          // setOrders, refreshes the orders and main views, and
                                          // hides the indicator only after all of these calls.
                                          OptRuntime.callName(new Object[] {value}, "setBalance", cx, activation);
                                          OptRuntime.callName(new Object[] {value}, "setOrders", cx, activation);
                                          OptRuntime.callName0("reloadOrders", cx, activation);
                                          OptRuntime.callName0("reloadMain", cx, activation);
                                          OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "actInd"), "hide", cx, activation);
                                   }
                            }
                     }
                     return Undefined.instance;
              }
       }
       /**
        * Body run for functionId 0: it sets up the script in the given scope and declares
        * reloadAll there, and makes no requests itself.
        */
       private static Object runScript(updates script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
              
              ScriptRuntime.initScript(script, thisObj, cx, scope, false);
              Object reloadAllFn = new updates(scope, cx, 1);
              ((updates)reloadAllFn).enclosing = script;
              // Function type 1 declares the instance as a named function in scope, under the name
              // getFunctionName returns, "reloadAll".
              OptRuntime.initFunction((NativeFunction)reloadAllFn, 1, scope, cx);
              return Undefined.instance;
       }
       /**
        * Entry instance for main; functionId 0 makes call run runScript.
        */
       public updates() {
              this.functionId = 0;
       }
       /**
        * Every case, including default, runs the same initScriptFunction, so the switch only
        * differs in which init method is named.
        */
       public updates(Scriptable scope, Context cx, int functionId) {
              this.functionId = functionId;
              switch (functionId) {
                     case 1: {
                            this.initReloadAll(cx, scope);
                            break;
                     }
                     case 3: {
                            this.initOnReloadLoad(cx, scope);
                            break;
                     }
                     case 2: {
                            this.initOnReloadError(cx, scope);
                            break;
                     }
                     case 4: {
                            this.initOnReload2Error(cx, scope);
                            break;
                     }
                     case 5: {
                            this.initOnReload2Load(cx, scope);
                            break;
                     }
                     default: {
                            this.initReloadAll(cx, scope);
                            break;
                     }
              }
       }
       private final void initReloadAll(Context cx, Scriptable scope) {
              this.initScriptFunction(cx, scope);
       }
       private final void initOnReloadError(Context cx, Scriptable scope) {
              this.initScriptFunction(cx, scope);
       }
       private final void initOnReloadLoad(Context cx, Scriptable scope) {
              this.initScriptFunction(cx, scope);
       }
       private final void initOnReload2Error(Context cx, Scriptable scope) {
              this.initScriptFunction(cx, scope);
       }
       private final void initOnReload2Load(Context cx, Scriptable scope) {
              this.initScriptFunction(cx, scope);
       }
       public static void main(String[] args) {
              // Hands a top-level instance to TiScriptRunner, which executes it as a script.
              TiScriptRunner.main(new updates(), args);
       }
       // Dispatches to the compiled body selected by functionId
       @Override
       public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
              // Without an active top call, doTopCall sets one up and calls back in. Example:
              // functionId 4 fails < 2, == 3, == 2, < 4 and == 5, then matches == 4 and runs
              // onReload2Error; ids above 5 and negative ids fall through to runScript.
              return ScriptRuntime.hasTopCall(cx) ? ((this.functionId < 2) ? ((this.functionId == 1) ? this.reloadAll(this, cx, scope, thisObj, args) : this.runScript(this, cx, scope, thisObj, args)) : ((this.functionId == 3) ? this.onReloadLoad(this, cx, scope, thisObj, args) : ((this.functionId == 2) ? this.onReloadError(this, cx, scope, thisObj, args) : ((this.functionId < 4) ? this.runScript(this, cx, scope, thisObj, args) : ((this.functionId == 5) ? this.onReload2Load(this, cx, scope, thisObj, args) : ((this.functionId == 4) ? this.onReload2Error(this, cx, scope, thisObj, args) : this.runScript(this, cx, scope, thisObj, args))))))) : ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
       }
       @Override
       public final Object exec(Context cx, Scriptable scope) {
              // Runs with the scope as this and null arguments; runScript never reads args.
              return this.call(cx, scope, scope, null);
       }
       @Override
       public String getFunctionName() {
              // Only functionId 1 has a name, "reloadAll"; every other id reports an empty name.
              return (this.functionId < 2) ? ((this.functionId == 1) ? "reloadAll" : "") : ((this.functionId == 3) ? "" : ((this.functionId == 2) ? "" : ((this.functionId < 4) ? "" : ((this.functionId == 5) ? "" : ((this.functionId == 4) ? "" : "")))));
       }
       @Override
       public int getLanguageVersion() {
              // Zero is Rhino's default language version.
              return 0;
       }
       @Override
       public int getParamAndVarCount() {
              // Every id reports one slot, which sizes the activation built by
              // createFunctionActivation: reloadFunction, e, response, or reloadAll for id 0.
              switch (this.functionId) {
                     case 2: {
                            return 1;
                     }
                     case 3: {
                            return 1;
                     }
                     case 4: {
                            return 1;
                     }
                     case 5: {
                            return 1;
                     }
                     default: {
                            return 1;
                     }
              }
       }
       @Override
       public int getParamCount() {
              // Ids 1, 2 and 4 take one parameter; for 3 and 5 the single slot, response, is a
              // local var rather than a parameter.
              switch (this.functionId) {
                     case 1: {
                            return 1;
                     }
                     case 2: {
                            return 1;
                     }
                     case 4: {
                            return 1;
                     }
                     case 3: {
                            return 0;
                     }
                     case 5: {
                            return 0;
                     }
                     default: {
                            return 0;
                     }
              }
       }
       @Override
       public boolean getParamOrVarConst(int index) {
              // No slot of any id is declared const.
              switch (this.functionId) {
                     case 1: {
                            return false;
                     }
                     case 2: {
                            return false;
                     }
                     case 3: {
                            return false;
                     }
                     case 4: {
                            return false;
                     }
                     case 5: {
                            return false;
                     }
                     default: {
                            return false;
                     }
              }
       }
       @Override
       public String getParamOrVarName(int index) {
              // The index is ignored because each id has exactly one slot; the name returned is
              // that slot's.
              switch (this.functionId) {
                     case 1: {
                            return "reloadFunction";
                     }
                     case 2: {
                            return "e";
                     }
                     case 3: {
                            return "response";
                     }
                     case 4: {
                            return "e";
                     }
                     case 5: {
                            return "response";
                     }
                     default: {
                            return "reloadAll";
                     }
              }
       }
}
