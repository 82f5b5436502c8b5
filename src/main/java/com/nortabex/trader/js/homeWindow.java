/*
 * Builds the home screen of a trading app on Titanium's Rhino runtime. One NativeFunction subclass
 * serves both as the top-level script and as seven nested JavaScript functions, and functionId
 * chooses which body call() runs. The script body (id 0) defines delete_order and createData in
 * scope, creates the homeWindow view, the refresh image and orderTable, and wires the refresh
 * click. createData turns the orders array into table rows, a row click opens a confirm dialog,
 * and confirming calls delete_order, which posts a signed cancel request whose onload and onerror
 * handlers update the screen. Nested functions read shared names such as orders, actInd, deleteX
 * and e by name through their parent scope, not through Java fields.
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
 * Each instance is one callable unit. Its functionId fixes its body, its name and its parameter
 * table, and nested instances are built with a scope so that name lookups reach the enclosing
 * activation.
 */
public class homeWindow
    extends NativeFunction
    implements Script
{

	/**
	 * Layout constants in dp for the height formula in scriptBody. The design size is 320 wide by
	 * 480 high, and 310 is the height the view gets on a screen of exactly that 1.5 ratio.
	 */
	private static Integer BASE_OFFSET = new Integer(310);
	private static Integer DESIGN_HEIGHT = new Integer(480);
	private static Integer DESIGN_WIDTH = new Integer(320);
	/**
	 * Compared with deleteX.readyState in onDeleteLoad; 4 is the XMLHttpRequest-style done state.
	 */
	private static Integer READY_STATE_DONE = new Integer(4);
	/**
	 * Used both as the order status that turns a row red in createData and as the digit count
	 * passed to toFixed.
	 */
	private static Integer TWO = new Integer(2);
	/**
	 * Top-level script instance, copied onto every nested function so each one refers back to the
	 * script that declared it.
	 */
	private homeWindow declaringScript;
	private Object regexps[];
	/**
	 * Selects the body: 0 is the script and 1 to 7 are the nested functions dispatched in call().
	 * The no-argument constructor leaves it at 0.
	 */
	private int functionId;

	/**
	 * Used by main to create the script itself; unlike the scoped constructor it does not call
	 * initScriptFunction.
	 */
	public homeWindow()
	{
        functionId = 0;
    }

    /**
     * Top-level script body, reached through exec or call with functionId 0; it never reads args.
     */
    private static Object scriptBody(homeWindow script, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
		// initScript declares the script's vars from getParamOrVarName (homeWindow, homeRefresh,
		// orderTable, delete_order, createData) in the scope before any statement below runs.
		ScriptRuntime.initScript(script, thisObj, context, scope, false);
		Object temp;
		Callable functemp;
		Scriptable scriptableTemp;
		Object objTemp2;
		homeWindow nestedFunction;
		Object propvals[];
		double baseOffset;
		double designHeight;
		double platformHeight;
		double platformWidth;
		double designWidth;
		
		// Ids 2 and 5 become delete_order and createData. initFunction with type 1 (a function
		// declaration) defines each one in scope under its getFunctionName, so both exist before
		// any later code calls them. The Java variable is then reused and keeps no reference to
		// them.
		nestedFunction = new homeWindow(scope,context,2);
		nestedFunction.declaringScript = script;
		OptRuntime.initFunction(nestedFunction, 1, scope,context);
		nestedFunction = new homeWindow(scope,context,5);
		nestedFunction.declaringScript = script;
		OptRuntime.initFunction(nestedFunction, 1, scope, context);
		// getPropFunctionAndThis returns Titanium.UI.createView and stashes Titanium.UI as its
		// this. lastStoredScriptable must be read straight after, before another lookup overwrites
		// the stash.
		functemp = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createView", context, scope);
		scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
		// height follows the screen's aspect ratio
		baseOffset = ScriptRuntime.toNumber(BASE_OFFSET);
		designHeight = ScriptRuntime.toNumber(DESIGN_HEIGHT);
		// Titanium.Platform.displayCaps is read again each time the formula is evaluated.
		platformHeight = ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "Platform", context, scope), "displayCaps", context, scope), "platformHeight", context, scope));
		platformWidth = ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "Platform", context, scope), "displayCaps", context, scope), "platformWidth", context, scope));
		designWidth = ScriptRuntime.toNumber(DESIGN_WIDTH);
		propvals = new Object[3];
		// height = 310 - (480 - platformHeight / platformWidth * 320), joined with dp. A 320x568
		// screen gives 310 - (480 - 568) = 398, so "398dp"; a 320x480 screen gives "310dp".
		propvals[0] = ScriptRuntime.add(OptRuntime.wrapDouble(baseOffset - (designHeight - platformHeight / platformWidth * designWidth)), "dp");
		propvals[1] = "122dp";
		propvals[2] = "320dp";
		// The zero flags mark each key as a plain value property, not a getter or setter.
		temp = ScriptRuntime.newObjectLiteral(new Object[] {"height", "top", "width"}, propvals, new int[] {0, 0, 0}, context, scope);
		objTemp2 = OptRuntime.call1(functemp, scriptableTemp, temp, context, scope);
		// bind finds the scope holding the homeWindow var declared by initScript, and setName
		// stores the created view there. This is a script variable, distinct from the Java class.
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "homeWindow"), objTemp2, context, scope, "homeWindow");
		functemp = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createImageView", context, scope);
		scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
		// Image button anchored 11dp from the bottom and 7dp from the right of the view it is
		// added to.
		propvals = new Object[5];
		propvals[0] = "img/refreshButton.png";
		propvals[1] = "25dp";
		propvals[2] = "25dp";
		propvals[3] = "11dp";
		propvals[4] = "7dp";
		objTemp2 = ScriptRuntime.newObjectLiteral(new Object[] {"image", "height", "width", "bottom", "right"}, propvals, new int[] {0, 0, 0, 0, 0}, context, scope);
		objTemp2 = OptRuntime.call1(functemp, scriptableTemp, objTemp2, context, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "homeRefresh"), objTemp2, context, scope, "homeRefresh");
		functemp = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "UI", context, scope), "createTableView", context, scope);
		scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
		propvals = new Object[2];
		// The table starts at top 0 and gets the same height as homeWindow, recomputed from
		// displayCaps.
		propvals[0] = OptRuntime.zeroObj;
		baseOffset = ScriptRuntime.toNumber(BASE_OFFSET);
		designHeight = ScriptRuntime.toNumber(DESIGN_HEIGHT);
		platformHeight = ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "Platform", context, scope), "displayCaps", context, scope), "platformHeight", context, scope));
		platformWidth = ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Titanium"), "Platform", context, scope), "displayCaps", context, scope), "platformWidth", context, scope));
		designWidth = ScriptRuntime.toNumber(DESIGN_WIDTH);
		propvals[1] = ScriptRuntime.add(OptRuntime.wrapDouble(baseOffset - (designHeight - platformHeight / platformWidth * designWidth)), "dp");
		objTemp2 = ScriptRuntime.newObjectLiteral(new Object[] {"top", "height"}, propvals, new int[] {0, 0}, context, scope);
		objTemp2 = OptRuntime.call1(functemp, scriptableTemp, objTemp2, context, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "orderTable"), objTemp2, context, scope, "orderTable");
		// Adds orderTable to the homeWindow view; the table holds no rows at this point.
		functemp = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "homeWindow"), "add", context, scope);
		scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
		objTemp2 = ScriptRuntime.name(context, scope, "orderTable");
		OptRuntime.call1(functemp, scriptableTemp, objTemp2, context, scope);
		// Registers a new id 1 function as the refresh click handler. The script's result is
		// whatever addEventListener returns.
		functemp = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "homeRefresh"), "addEventListener", context, scope);
		scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
		nestedFunction = new homeWindow(scope,context,1);
		nestedFunction.declaringScript = script;
		return OptRuntime.call2(functemp, scriptableTemp, "click", nestedFunction, context, scope);
	}

	/**
	 * Refresh click handler (id 1). It calls resetTimeout and then reloadAll(1), both found by
	 * name from the script scope it was created in.
	 */
	private static Object onRefreshClick(homeWindow self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
	{
		// parentScope is the script scope given at construction, so the called names resolve there
		// or further up the chain.
		Scriptable parentScope = self.getParentScope();
		Object e;
		
		// padArguments fills missing slots with undefined, so args[0] is readable even when the
		// click passes no event.
		if(args.length < 1)
			args = ScriptRuntime.padArguments(args, 1);
		e = args[0];
		OptRuntime.callName0("resetTimeout",context,parentScope);
		OptRuntime.callName(new Object[] {OptRuntime.oneObj},"reloadAll",context,parentScope);
		return Undefined.instance;
	}

    /**
     * delete_order(myoid, mytype) (id 2). It shows the activity indicator and builds a
     * cancel-order POST signed over the same form string that Android sends as its body. It then
     * attaches the onerror (id 3) and onload (id 4) handlers and sends the request.
     */
    private static Object deleteOrder(homeWindow self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
		// The activation holds myoid and mytype from args. Enter and exit must pair, and the
		// finally block ensures that even when a call throws.
		Scriptable activation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(context, activation);
		try
		{
			homeWindow handler;
			Object objTemp2;
			Object objTemp4;
			Object objTemp5;
			Scriptable scriptableTemp;
			Callable functemp;
			// actInd is a shared activity indicator; its message is set before show.
			objTemp2 = ScriptRuntime.name(context,activation,"actInd");
			ScriptRuntime.setObjectProp(objTemp2,"message","Deleting Order",context);
			objTemp2 = ScriptRuntime.name(context,activation,"actInd");
			OptRuntime.callProp0(objTemp2,"show",context,activation);
			
			objTemp2 = ScriptRuntime.name(context,activation,"Titanium");
			objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"Network",context,activation);
			functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"createHTTPClient",context,activation);
			scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
			objTemp2 = ScriptRuntime.name(context,activation,"HTTP_TIMEOUT");
			// HTTP_TIMEOUT is passed unchanged as the client's timeout option.
			objTemp2 = ScriptRuntime.newObjectLiteral(new Object[] {"timeout"},new Object[] {objTemp2},new int[] {0},context,activation);
			objTemp2 = OptRuntime.call1(functemp,scriptableTemp,objTemp2,context,activation);
			// deleteX is not a parameter or var of this function, so bind searches the scope
			// chain. Each call overwrites the value the handlers later read by name.
			ScriptRuntime.setName(ScriptRuntime.bind(context,activation,"deleteX"),objTemp2,context,activation,"deleteX");
			objTemp2 = ScriptRuntime.name(context,activation,"deleteX");
			// The onerror handler (id 3) is scoped to this activation, so its getParentScope()
			// lookups reach actInd and alertDialog through the chain.
			handler = new homeWindow(activation,context,3);
			handler.declaringScript = self.declaringScript;
			ScriptRuntime.setObjectProp(objTemp2,"onerror",handler,context);
			
			// nonce() is called once and its value reused in both the signature and the body, so
			// both carry the same nonce.
			objTemp2 = OptRuntime.callName0("nonce",context,activation);
			ScriptRuntime.setName(ScriptRuntime.bind(context,activation,"n"),objTemp2,context,activation,"n");
			objTemp2 = ScriptRuntime.name(context,activation,"deleteX");
			// open must precede setRequestHeader for XMLHttpRequest-style clients; the URL is
			// sites.cancelOrder.
			functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"open",context,activation);
			scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
			objTemp2 = ScriptRuntime.name(context,activation,"sites");
			objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"cancelOrder",context,activation);
			OptRuntime.call2(functemp,scriptableTemp,"POST",objTemp2,context,activation);
			
			objTemp2 = ScriptRuntime.name(context,activation,"deleteX");
			functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"setRequestHeader",context,activation);
			scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
			objTemp2 = ScriptRuntime.name(context,activation,"api");
			// Rest-Key carries the api value unchanged.
			OptRuntime.call2(functemp,scriptableTemp,"Rest-Key",objTemp2,context,activation);
			
			objTemp2 = ScriptRuntime.name(context,activation,"deleteX");
			functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"setRequestHeader",context,activation);
			scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
			
			// For n=123, myoid=77 and mytype=1 the signed string is "nonce=123&oid=77&type=1"; add
			// concatenates because the left side is already a string.
			objTemp2 = ScriptRuntime.name(context,activation,"n");
			objTemp2 = ScriptRuntime.add("nonce=",objTemp2);
			objTemp2 = ScriptRuntime.add(objTemp2,"&oid=");
			objTemp2 = ScriptRuntime.add(objTemp2,ScriptRuntime.name(context,activation,"myoid"),context);
			objTemp2 = ScriptRuntime.add(objTemp2,"&type=");
			objTemp2 = ScriptRuntime.add(objTemp2,ScriptRuntime.name(context,activation,"mytype"),context);
			// signData's result becomes the Rest-Sign header.
			objTemp2 = OptRuntime.callName(new Object[] {objTemp2},"signData",context,activation);
			OptRuntime.call2(functemp,scriptableTemp,"Rest-Sign",objTemp2,context,activation);
			
			objTemp2 = ScriptRuntime.name(context,activation,"deleteX");
			// The onload handler (id 4) is in place, like onerror, before the request goes out.
			handler = new homeWindow(activation,context,4);
			handler.declaringScript = self.declaringScript;
			ScriptRuntime.setObjectProp(objTemp2,"onload",handler,context);
			
			objTemp2 = ScriptRuntime.name(context,activation,"Titanium");
			objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"Platform",context,activation);
			objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"osname",context,activation);
			// eq is JavaScript loose equality. Every osname other than android sends the fields as
			// an object with keys nonce, oid and type.
			if(!ScriptRuntime.eq(objTemp2,"android"))
			{
				objTemp2 = ScriptRuntime.name(context,activation,"deleteX");
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"send",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				objTemp2 = ScriptRuntime.name(context,activation,"n");
				
				objTemp4 = ScriptRuntime.name(context,activation,"myoid");
				
				objTemp5 = ScriptRuntime.name(context,activation,"mytype");
				
				Object propvals3[] = new Object[3];
				propvals3[0] = objTemp2;
				propvals3[1] = objTemp4;
				propvals3[2] = objTemp5;
				objTemp5 = ScriptRuntime.newObjectLiteral(new Object[] {"nonce", "oid", "type"}, propvals3, new int[] {0, 0, 0}, context, activation);
				OptRuntime.call1(functemp,scriptableTemp,objTemp5,context,activation);
			}else{
				// Android sends the form data as an encoded string
				objTemp2 = ScriptRuntime.name(context,activation,"deleteX");
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"send",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				objTemp2 = ScriptRuntime.name(context,activation,"n");
				objTemp2 = ScriptRuntime.add("nonce=",objTemp2);
				objTemp2 = ScriptRuntime.add(objTemp2,"&oid=");
				objTemp2 = ScriptRuntime.add(objTemp2,ScriptRuntime.name(context,activation,"myoid"),context);
				objTemp2 = ScriptRuntime.add(objTemp2,"&type=");
				objTemp2 = ScriptRuntime.add(objTemp2,ScriptRuntime.name(context,activation,"mytype"),context);
				OptRuntime.call1(functemp,scriptableTemp,objTemp2,context,activation);
			}
			// Returns undefined at once; the outcome arrives through onload or onerror.
			return Undefined.instance;
		}
		finally
		{
			ScriptRuntime.exitActivationFunction(context);
		}
    }

	/**
	 * onerror handler (id 3): hides the activity indicator, then calls alertDialog with "Error"
	 * and the raw error event.
	 */
	private static Object onDeleteError(homeWindow self, Context context, 
		 Scriptable scope, Scriptable thisObj, Object args[])
	{
		Scriptable parentScope = self.getParentScope();
		Object e;
		Object objTemp;
		
		if(args.length < 1)
			args = ScriptRuntime.padArguments(args, 1);
		e = args[0];
		// Hiding comes first, so the indicator is gone by the time the alert opens.
		objTemp = ScriptRuntime.name(context,parentScope,"actInd");
		OptRuntime.callProp0(objTemp,"hide",context,parentScope);
		OptRuntime.callName(new Object[] { "Error", e },"alertDialog",context,parentScope);
		return Undefined.instance;
	}

	/**
	 * onload handler (id 4). On status 200 with readyState 4 it parses responseText as JSON. A
	 * response without an error field goes to setBalance and setOrders before reloadMain and
	 * reloadOrders; otherwise its error is shown through alertDialog.
	 */
	private static Object onDeleteLoad(homeWindow self, Context context, 
		Scriptable scope, Scriptable thisObj, Object args[])
	{
		Scriptable parentScope = self.getParentScope();
		Object response;
		Object objTemp;
		Object objTemp2;
		Callable functemp;
		Scriptable scriptableTemp;
		// deleteX is looked up by name, so it is whichever client the latest delete_order stored.
		objTemp = ScriptRuntime.name(context,parentScope,"deleteX");
		objTemp = ScriptRuntime.getObjectProp(objTemp,"status",context,parentScope);
		// Loose equality lets a numeric status 200 match the string "200". Any other status skips
		// straight to the hide at the end.
		if(ScriptRuntime.eq(objTemp,"200")
		  && ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,parentScope,"deleteX"),"readyState",context,parentScope),READY_STATE_DONE))
		{
		    objTemp = ScriptRuntime.name(context,parentScope,"JSON");
			functemp = ScriptRuntime.getPropFunctionAndThis(objTemp,"parse",context,parentScope);
			scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
			response = ScriptRuntime.name(context,parentScope,"deleteX");
			response = ScriptRuntime.getObjectProp(response,"responseText",context,parentScope);
			// response is the parsed object, and setBalance and setOrders both receive the whole
			// of it.
			response = OptRuntime.call1(functemp,scriptableTemp,response,context,parentScope);
			objTemp2 = ScriptRuntime.getObjectProp(response,"error",context,parentScope);
			// Java null stands for JavaScript null, so this test covers an error field that is
			// either null or missing.
			if(objTemp2 == null || objTemp2 == Undefined.instance)
			{
				OptRuntime.callName(new Object[] {response},"setBalance",context,parentScope);
				OptRuntime.callName(new Object[] {response},"setOrders",context,parentScope);
				OptRuntime.callName0("reloadMain",context,parentScope);
				OptRuntime.callName0("reloadOrders",context,parentScope);
				objTemp2 = ScriptRuntime.name(context,parentScope,"actInd");
				OptRuntime.callProp0(objTemp2,"hide",context,parentScope);
			}else
			{
				objTemp2 = ScriptRuntime.name(context,parentScope,"actInd");
				OptRuntime.callProp0(objTemp2,"hide",context,parentScope);
				OptRuntime.callName(new Object[] { "Error", ScriptRuntime.getObjectProp(response,"error",context,parentScope) },"alertDialog",context,parentScope);
			}
		}
		// Runs on every path, including non-200 and not-done states, so the indicator is hidden
		// even when the block above was skipped.
		objTemp2 = ScriptRuntime.name(context,parentScope,"actInd");
		OptRuntime.callProp0(objTemp2,"hide",context,parentScope);
		return Undefined.instance;
	}

    /**
     * createData (id 5). It reads orders by name from the script scope and returns data, a new
     * array with one table row per order. Each row holds an icon, a total, a subtitle and a date
     * label, plus its own click handler. An orders array with length 0 gives an empty array.
     */
    private static Object createData(homeWindow self, Context context, Scriptable scope, Scriptable thisObj, Object args[]){
        
		Scriptable activation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(context, activation);
		try
		{
			Object objTemp;
			Scriptable scriptableTemp;
			Object objTemp2;
			Object objTemp3;
			Object iconSize;
			Object propvals[];
			Callable functemp;
			Callable functemp2;
			Scriptable scriptableTemp2;
			homeWindow clickHandler;
			double amount;
			double price;

			// data starts empty, so data[i] later in the loop is exactly the row pushed on the
			// same pass.
			objTemp2 = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs,null,0,context,activation);
			ScriptRuntime.setName(ScriptRuntime.bind(context,activation,"data"),objTemp2,context,activation,"data");
			
			// i is read back by name for every test and index, so the counter is a scope value
			// rather than a Java int.
			objTemp2 = OptRuntime.zeroObj;
			ScriptRuntime.setName(ScriptRuntime.bind(context,activation,"i"),objTemp2,context,activation,"i");
			
			// cmp_LT follows JavaScript <, so an orders.length that is undefined compares false
			// and ends the loop at once.
			while(ScriptRuntime.cmp_LT(ScriptRuntime.name(context,activation,"i"),
					ScriptRuntime.getObjectProp(ScriptRuntime.name(context,activation,"orders"),"length",context,activation))){
				
				objTemp = ScriptRuntime.name(context,activation,"orders");
				objTemp2 = ScriptRuntime.name(context,activation,"i");
				objTemp = ScriptRuntime.getObjectElem(objTemp,objTemp2,context,activation);
				objTemp = ScriptRuntime.getObjectProp(objTemp,"oid",context,activation);
				ScriptRuntime.setName(ScriptRuntime.bind(context,activation,"myOid"),objTemp,context,activation,"myOid");
				
				objTemp2 = ScriptRuntime.name(context,activation,"orders");
				objTemp = ScriptRuntime.name(context,activation,"i");
				objTemp2 = ScriptRuntime.getObjectElem(objTemp2,objTemp,context,activation);
				objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"type",context,activation);
				ScriptRuntime.setName(ScriptRuntime.bind(context,activation,"myType"),objTemp2,context,activation,"myType");
				
				objTemp2 = ScriptRuntime.name(context,activation,"Titanium");
				objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"UI",context,activation);
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"createTableViewRow",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				
				objTemp2 = ScriptRuntime.name(context,activation,"orders");
				objTemp2 = ScriptRuntime.getObjectElem(objTemp2,ScriptRuntime.name(context,activation,"i"),context,activation);
				objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"status",context,activation);
				// A status equal to 2 under loose equality gives a red row "#f00"; any other
				// status gives white "#fff".
				objTemp2 = !ScriptRuntime.eq(objTemp2,TWO)? Boolean.FALSE : Boolean.TRUE;
				objTemp2 = ScriptRuntime.toBoolean(objTemp2)? "#f00" : "#fff";
				Object propvals3[] = new Object[2];
				propvals3[0] = objTemp2;
				propvals3[1] = "50dp"; 
				objTemp2 = ScriptRuntime.newObjectLiteral(new Object[] {"backgroundColor", "height"}, propvals3, new int[] {0, 0}, context, activation);
				objTemp2 = OptRuntime.call1(functemp,scriptableTemp,objTemp2,context,activation);
				ScriptRuntime.setName(ScriptRuntime.bind(context,activation,"orderRow"),objTemp2,context,activation, "orderRow");
				
				objTemp2 = ScriptRuntime.name(context,activation,"Titanium");
				objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"UI",context,activation);
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"createImageView",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				objTemp = ScriptRuntime.name(context,activation,"orders");
				objTemp = ScriptRuntime.getObjectElem(objTemp,ScriptRuntime.name(context,activation,"i"),context,activation);
				objTemp = ScriptRuntime.getObjectProp(objTemp,"type",context,activation);
				// Type 1 picks img/usd.png and every other type picks img/btc.png.
				objTemp = !ScriptRuntime.eq(objTemp,OptRuntime.oneObj)? Boolean.FALSE : Boolean.TRUE;
				objTemp = ScriptRuntime.toBoolean(objTemp)? "img/usd.png" : "img/btc.png";
				iconSize = "32dp";
				Object propvals2[] = new Object[5];
				propvals2[0] = objTemp;
				propvals2[1] = iconSize;
				propvals2[2] = iconSize;
				propvals2[3] = OptRuntime.zeroObj;
				propvals2[4] = "8dp";
				
				objTemp = ScriptRuntime.newObjectLiteral(new Object[] {"image", "width", "height", "left", "top"},propvals2,new int[] {0, 0, 0, 0, 0},context,activation);
				objTemp2 = OptRuntime.call1(functemp,scriptableTemp,objTemp,context,activation);
				ScriptRuntime.setName(ScriptRuntime.bind(context,activation,"orderType"),objTemp2,context,activation,"orderType");
				
				objTemp2 = ScriptRuntime.name(context,activation,"Titanium");
				objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"UI",context,activation);
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"createLabel",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				objTemp = ScriptRuntime.name(context,activation,"orders");
				objTemp = ScriptRuntime.getObjectElem(objTemp,ScriptRuntime.name(context,activation,"i"),context,activation);
				objTemp = ScriptRuntime.getObjectProp(objTemp,"amount",context,activation);
				// Worked case: amount 0.5 and price 100 give 50. If realNumber(50) returns 50,
				// parseFloat keeps 50 and toFixed(2) yields "50.00", shown as "$50.00".
				amount = ScriptRuntime.toNumber(objTemp);
				objTemp3 = ScriptRuntime.name(context,activation,"orders");
				objTemp3 = ScriptRuntime.getObjectElem(objTemp3,ScriptRuntime.name(context,activation,"i"),context,activation);
				objTemp3 = ScriptRuntime.getObjectProp(objTemp3,"price",context,activation);
				price = ScriptRuntime.toNumber(objTemp3);
				
				objTemp3 = OptRuntime.callName(new Object[] {OptRuntime.wrapDouble(amount*price)},"realNumber",context,activation);
				objTemp3 = OptRuntime.callName(new Object[] {objTemp3},"parseFloat",context,activation);
				
				// toFixed is looked up on parseFloat's result, so the total shows two decimals.
				functemp2 = ScriptRuntime.getPropFunctionAndThis(objTemp3,"toFixed",context,activation);
				scriptableTemp2 = ScriptRuntime.lastStoredScriptable(context);
				objTemp3 = OptRuntime.call1(functemp2,scriptableTemp2,TWO,context,activation);
				objTemp = ScriptRuntime.add("$",objTemp3);
				
				propvals = new Object[2];
				propvals[0] = "14dp";
				propvals[1] = "bold";
				objTemp3 = ScriptRuntime.newObjectLiteral(new Object[] {"fontSize", "fontWeight"}, propvals, new int[] {0, 0}, context, activation);
				
				propvals = new Object[8];
				propvals[0] = objTemp;
				propvals[1] = objTemp3;
				propvals[2] = "auto";
				propvals[3] = "right";
				propvals[4] = "#000";
				propvals[5] = "9dp";
				propvals[6] = "4dp";
				propvals[7] = "auto"; 
				// The total sits at the row's right edge, 4dp in and 9dp down.
				objTemp = ScriptRuntime.newObjectLiteral(new Object[] {"text", "font", "width", "textAlign", "color", "top", "right", "height"}, propvals, new int[] {0, 0, 0, 0, 0, 0, 0, 0}, context, activation);
				objTemp2 = OptRuntime.call1(functemp,scriptableTemp,objTemp,context,activation);
				ScriptRuntime.setName(ScriptRuntime.bind(context,activation,"orderTotal"),objTemp2,context,activation,"orderTotal");
				
				objTemp2 = ScriptRuntime.name(context,activation,"Titanium");
				objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"UI",context,activation);
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"createLabel",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				objTemp = ScriptRuntime.name(context,activation,"orders");
				objTemp = ScriptRuntime.getObjectElem(objTemp,ScriptRuntime.name(context,activation,"i"),context,activation);
				objTemp = ScriptRuntime.getObjectProp(objTemp,"type",context,activation);
				// Type 1 starts the subtitle with the Sell prefix and any other type with the Buy
				// prefix, followed by the amount and " for $" with the raw price, e.g. 0.5 for
				// $100.
				objTemp = !ScriptRuntime.eq(objTemp,OptRuntime.oneObj)? Boolean.FALSE : Boolean.TRUE;
				objTemp = ScriptRuntime.toBoolean(objTemp)? "Sell \u0e3f" : "Buy \u0e3f";
				objTemp2 = ScriptRuntime.name(context,activation,"orders");
				objTemp2 = ScriptRuntime.getObjectElem(objTemp2,ScriptRuntime.name(context,activation,"i"),context,activation);
				objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"amount",context,activation);
				objTemp = ScriptRuntime.add(objTemp,objTemp2,context);
				objTemp = ScriptRuntime.add(objTemp," for $");
				objTemp2 = ScriptRuntime.name(context,activation,"orders");
				objTemp2 = ScriptRuntime.getObjectElem(objTemp2,ScriptRuntime.name(context,activation,"i"),context,activation);
				objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"price",context,activation);
				objTemp = ScriptRuntime.add(objTemp,objTemp2,context);
				
				propvals = new Object[2];
				propvals[0] = "14dp";
				propvals[1] = "bold";
				objTemp3 = ScriptRuntime.newObjectLiteral(new Object[] {"fontSize", "fontWeight"}, propvals, new int[] {0, 0}, context, activation);
				
				propvals = new Object[8];
				propvals[0] = objTemp;
				propvals[1] = objTemp3;
				propvals[2] = "240dp";
				propvals[3] = "#000";
				propvals[4] = "left";
				propvals[5] = "9dp";
				propvals[6] = "34dp";
				propvals[7] = "auto";
				objTemp = ScriptRuntime.newObjectLiteral(new Object[] {"text", "font", "width", "color", "textAlign", "top", "left", "height"}, propvals, new int[] {0, 0, 0, 0, 0, 0, 0, 0}, context, activation);
				objTemp2 = OptRuntime.call1(functemp,scriptableTemp,objTemp,context,activation);
				ScriptRuntime.setName(ScriptRuntime.bind(context,activation,"orderSubtitle"),objTemp2,context,activation,"orderSubtitle");
				
				objTemp2 = ScriptRuntime.name(context,activation,"Titanium");
				objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"UI",context,activation);
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"createLabel",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				objTemp2 = ScriptRuntime.name(context,activation,"orders");
				
				objTemp2 = ScriptRuntime.getObjectElem(objTemp2,ScriptRuntime.name(context,activation,"i"),context,activation);
				objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"date",context,activation);
				// stringDate formats the order's date field, and the label reads Placed followed
				// by its result.
				objTemp2 = OptRuntime.callName(new Object[] {objTemp2},"stringDate",context,activation);
				objTemp = ScriptRuntime.add("Placed ",objTemp2);
				
				propvals = new Object[1];
				propvals[0] = "12dp"; 
				objTemp3 = ScriptRuntime.newObjectLiteral(new Object[] {"fontSize"}, propvals, new int[] {0}, context, activation);
				
				propvals = new Object[8];
				propvals[0] = objTemp;
				propvals[1] = "25dp";
				propvals[2] = "35dp";
				propvals[3] = "auto";
				propvals[4] = objTemp3;
				propvals[5] = "right";
				propvals[6] = "#000";
				propvals[7] = "auto";
				objTemp = ScriptRuntime.newObjectLiteral(new Object[] {"text", "top", "left", "width", "font", "textAlign", "color", "height"}, propvals, new int[] {0, 0, 0, 0, 0, 0, 0, 0}, context, activation);
				objTemp2 = OptRuntime.call1(functemp,scriptableTemp,objTemp,context,activation);
				
				ScriptRuntime.setName(ScriptRuntime.bind(context,activation,"orderDate"),objTemp2,context,activation,"orderDate");
				
				// Children are added in a fixed order: icon, total, subtitle, date.
				objTemp2 = ScriptRuntime.name(context,activation,"orderRow");
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"add",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				objTemp2 = ScriptRuntime.name(context,activation,"orderType");
				OptRuntime.call1(functemp,scriptableTemp,objTemp2,context,activation);
				objTemp2 = ScriptRuntime.name(context,activation,"orderRow");
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"add",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				objTemp2 = ScriptRuntime.name(context,activation,"orderTotal");
				OptRuntime.call1(functemp,scriptableTemp,objTemp2,context,activation);
				objTemp2 = ScriptRuntime.name(context,activation,"orderRow");
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"add",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				objTemp2 = ScriptRuntime.name(context,activation,"orderSubtitle");
				OptRuntime.call1(functemp,scriptableTemp,objTemp2,context,activation);
				objTemp2 = ScriptRuntime.name(context,activation,"orderRow");
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"add",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				objTemp2 = ScriptRuntime.name(context,activation,"orderDate");
				OptRuntime.call1(functemp,scriptableTemp,objTemp2,context,activation);
				objTemp2 = ScriptRuntime.name(context,activation,"orderRow");
				// className order_row gives every row the same layout class in the table.
				ScriptRuntime.setObjectProp(objTemp2,"className","order_row",context);
				objTemp2 = ScriptRuntime.name(context,activation,"data");
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"push",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				objTemp2 = ScriptRuntime.name(context,activation,"orderRow");
				OptRuntime.call1(functemp,scriptableTemp,objTemp2,context,activation);
				objTemp2 = ScriptRuntime.name(context,activation,"data");
				objTemp = ScriptRuntime.name(context,activation,"i");
				// data[i] is the row just pushed, since data started empty and grows by one per
				// pass.
				objTemp2 = ScriptRuntime.getObjectElem(objTemp2,objTemp,context,activation);
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"addEventListener",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				// Each row gets its own id 6 handler scoped to this activation. The clicked order
				// is picked later from the event's index, not from state held by the handler.
				clickHandler = new homeWindow(activation,context,6);
				clickHandler.declaringScript = self.declaringScript;
				OptRuntime.call2(functemp,scriptableTemp,"click",clickHandler,context,activation);
				// nameIncrDecr with flag 2 is the postfix i++ on the scope value.
				ScriptRuntime.nameIncrDecr(activation,"i",context,2);
			}
			return ScriptRuntime.name(context,activation,"data");
		}
		finally
		{
			ScriptRuntime.exitActivationFunction(context);
		}
    }

	/**
	 * Row click handler (id 6). Only when rights.trade is truthy does it show a Delete/Cancel
	 * confirm dialog; otherwise the click does nothing. The row event stays as parameter e in this
	 * activation.
	 */
	private static Object onRowClick(homeWindow self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
	{
		Scriptable activation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(context, activation);
		try
		{
			Object objTemp;
			Object objTemp2;
			Callable functemp;
			Scriptable scriptableTemp;
			homeWindow clickHandler;

			objTemp = ScriptRuntime.name(context,activation,"rights");
			// getObjectPropNoWarn gives undefined without a warning when trade is missing, and
			// undefined counts as false.
			objTemp = ScriptRuntime.getObjectPropNoWarn(objTemp,"trade",context);
			if(ScriptRuntime.toBoolean(objTemp)){
				
				// resetTimeout runs on each permitted click, before the dialog is built.
				OptRuntime.callName0("resetTimeout",context,activation);
				
				objTemp = ScriptRuntime.name(context,activation,"Titanium");
				objTemp = ScriptRuntime.getObjectProp(objTemp,"UI",context,activation);
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp,"createAlertDialog",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				
				Object buttonNames = OptRuntime.newArrayLiteral(new Object[] {"Delete", "Cancel"}, null, 0, context, activation);
				// cancel 1 marks the second button, Cancel, as the cancel button; onDeleteConfirm
				// compares the dialog event's index with it.
				objTemp = ScriptRuntime.newObjectLiteral(new Object[] {"title", "message", "buttonNames", "cancel"}, new Object[] {"Delete", "Are you sure you want to delete this order?", buttonNames, OptRuntime.oneObj}, new int[] {0, 0, 0, 0}, context, activation);
				objTemp2 = OptRuntime.call1(functemp,scriptableTemp,objTemp,context,activation);
				ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "alert"), objTemp2, context, activation, "alert");
				
				objTemp2 = ScriptRuntime.name(context,activation,"alert");
				functemp = ScriptRuntime.getPropFunctionAndThis(objTemp2,"addEventListener",context,activation);
				scriptableTemp = ScriptRuntime.lastStoredScriptable(context);
				// Created with this activation as parent scope, so the confirm handler can still
				// reach this click's e after this function returns.
				clickHandler = new homeWindow(activation,context,7);
				clickHandler.declaringScript = self.declaringScript;
				OptRuntime.call2(functemp,scriptableTemp,"click",clickHandler,context,activation);
				
				objTemp2 = ScriptRuntime.name(context,activation,"alert");
				OptRuntime.callProp0(objTemp2,"show",context,activation);
			}
			
			return Undefined.instance;
		}
		finally
		{
			ScriptRuntime.exitActivationFunction(context);
		}
	}

	/**
	 * Confirm dialog handler (id 7). Its own event is args[0]. Worked case with buttons Delete and
	 * Cancel and cancel 1: Delete gives index 0, which differs from cancel, so
	 * delete_order(orders[e.index].oid, orders[e.index].type) runs; Cancel gives index 1, equal to
	 * cancel, and nothing happens.
	 */
	private static Object onDeleteConfirm(homeWindow self, Context context, 
		Scriptable scope, Scriptable thisObj, Object args[])
	{
		Scriptable parentScope = self.getParentScope();
		Object e;
		Object objTemp;
		Object objTemp2;
		Object objTemp3;
		
		if(args.length < 1)
			args = ScriptRuntime.padArguments(args, 1);
		e = args[0];
		// cancel and index come from the dialog's click event, not from the row event.
		objTemp2 = ScriptRuntime.getObjectProp(e,"cancel",context,parentScope);
		objTemp = ScriptRuntime.getObjectProp(e,"index",context,parentScope);
		// shallowEq is strict equality, so a cancel of 1 matches only an index of exactly 1.
		if(!ScriptRuntime.shallowEq(objTemp2,objTemp)){
			objTemp2 = ScriptRuntime.getObjectProp(e,"cancel",context,parentScope);
			// An event whose cancel is true is also ignored.
			if(!ScriptRuntime.shallowEq(objTemp2,Boolean.TRUE)){
				
					objTemp = ScriptRuntime.getObjectProp(e,"index",context,parentScope);
					// Only index 0, the Delete button, leads to a delete; any other index falls to
					// the empty branch.
					if(ScriptRuntime.shallowEq(OptRuntime.zeroObj,objTemp)){
						
						// "e" is the row click event, its index picks the order
						objTemp = ScriptRuntime.name(context,parentScope,"orders");
						objTemp2 = ScriptRuntime.name(context,parentScope,"e");
						objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"index",context,parentScope);
						objTemp = ScriptRuntime.getObjectElem(objTemp,objTemp2,context,parentScope);
						objTemp = ScriptRuntime.getObjectProp(objTemp,"oid",context,parentScope);
						
						objTemp2 = ScriptRuntime.name(context,parentScope,"orders");
						objTemp3 = ScriptRuntime.name(context,parentScope,"e");
						objTemp3 = ScriptRuntime.getObjectProp(objTemp3,"index",context,parentScope);
						objTemp2 = ScriptRuntime.getObjectElem(objTemp2,objTemp3,context,parentScope);
						objTemp2 = ScriptRuntime.getObjectProp(objTemp2,"type",context,parentScope);
						
						// delete_order is the id 2 function that scriptBody defined in the script
						// scope.
						OptRuntime.callName(new Object[] {objTemp, objTemp2},"delete_order",context,parentScope);
					}else{
						if(ScriptRuntime.shallowEq(OptRuntime.oneObj,objTemp)){
							// "Cancel" pressed: nothing to do
						}
					}
			}
		}
		return Undefined.instance;
	}

    /**
     * Builds a nested function bound to scope. Every branch ends in initScriptFunction, which sets
     * the function's prototype and parent scope, so ids 0, 1 and any unknown id share the default
     * path.
     */
    public homeWindow(Scriptable scope, Context context, int functionId){
       this.functionId = functionId;
        
		switch(functionId){
			case 2:
				initDeleteOrder(context, scope);
				break;
			case 3:
				initDeleteError(context, scope);
				break;
			case 4:
				initDeleteLoad(context, scope);
				break;
			case 5:
				initCreateData(context, scope);
				break;
			case 6:
				initRowClick(context, scope);
				break;
			case 7:
				initDeleteConfirm(context, scope);
				break;
			default:
				initRefreshClick(context, scope);
				break;
		}

    }
    /**
     * Like every other init method here, it only calls initScriptFunction; the separate names
     * follow functionId.
     */
    private final void initRefreshClick(Context context, Scriptable scope){
        initScriptFunction(context, scope);
		return;
    }
    
	private final void initDeleteOrder(Context context, Scriptable scope){
        initScriptFunction(context, scope);
		return;
    }
    
	private final void initDeleteError(Context context, Scriptable scope){
        initScriptFunction(context, scope);
		return;
    }
    
	private final void initDeleteLoad(Context context, Scriptable scope){
        initScriptFunction(context, scope);
		return;
    }
	
	private final void initCreateData(Context context, Scriptable scope){
        initScriptFunction(context, scope);
		return;
    }
	
	private final void initRowClick(Context context, Scriptable scope){
        initScriptFunction(context, scope);
		return;
    }
	
	private final void initDeleteConfirm(Context context, Scriptable scope){
        initScriptFunction(context, scope);
		return;
    }
	/**
     * Runs this script through TiScriptRunner.
     */
    public static void main(String args[])
    {
        TiScriptRunner.main(new homeWindow(), args);
    }

    /**
     * Entry point for every id. If no top-level call is active, doTopCall sets one up and calls
     * back into this method, so the switch runs only inside a top call. Id 0 and any unlisted id
     * run the script body.
     */
    public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
		Object results;
		
        if(ScriptRuntime.hasTopCall(context))
			
            switch(functionId){
				case 1:
					results = onRefreshClick(this, context, scope, thisObj, args);
					break;
				case 2:
					results = deleteOrder(this, context, scope, thisObj, args);
					break;
				case 3:
					results = onDeleteError(this, context, scope, thisObj, args);
					break;
				case 4:
					results = onDeleteLoad(this, context, scope, thisObj, args);
					break;
				case 5:
					results = createData(this, context, scope, thisObj, args);
					break;
				case 6:
					results = onRowClick(this, context, scope, thisObj, args);
					break;
				case 7:
					results = onDeleteConfirm(this, context, scope, thisObj, args);
					break;
				default:
					results = scriptBody(this, context, scope, thisObj, args);
		            break;
				}       
        else
            results = ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
		return results;
    }

    /**
     * Runs the script with the scope as both scope and this. It passes null args, which scriptBody
     * does not read.
     */
    public final Object exec(Context context, Scriptable scope)
    {
        return call(context, scope, scope, null);
    }

    /**
     * Only ids 2 and 5 are named; initFunction uses these names to define delete_order and
     * createData. The script and the handlers report the empty name.
     */
    public String getFunctionName()
    {
         switch(functionId){
		        case 2:
					return "delete_order";
				case 3:
					return "";
				case 4:
					return "";
				case 5:
					return "createData";
				case 6:
					return "";
				case 7:
					return "";
							
			}
		 return "";   
    }

    public int getLanguageVersion()
    {
        // 0 is Rhino's default language version.
        return 0;
    }

    /**
     * Count of parameters plus vars per id. Indexes below getParamCount are parameters and the
     * rest are vars, matching getParamOrVarName; e.g. id 6 has 2, e as parameter and alert as var.
     */
    public int getParamAndVarCount()
    {
		switch(functionId){
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 1;
			case 4:
				return 1;
			case 5:
				return 8;
			case 6:
				return 2;
			case 7:
				return 1;
		}
        return 5;
    }

    /**
     * Id 2 takes myoid and mytype. Ids 4 and 5 and the script have none, so all their names are
     * vars.
     */
    public int getParamCount()
    {
		switch(functionId){
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 1;
			case 4:
				return 0;
			case 5:
				return 0;
			case 6:
				return 1;
			case 7:
				return 1;
		}
        return 0;
    }

    /**
     * Every path returns false, so no parameter or variable is const. Cases without a break fall
     * through to the default switch, which also yields false.
     */
    public boolean getParamOrVarConst(int i)
    {
		switch (functionId){
			case 2:
				switch(i){
					case 0: return false;
					case 1: return false;
					case 2: return false;
					
				}
			case 5:
				switch(i){
					case 1: return false;
					case 2: return false;
					case 3: return false;
					case 4: return false;
					case 5: return false;
					case 6: return false;
					case 7: return false;
				}
			case 6:
				switch(i){
					case 1: return false;
					case 2: return false;
				}
			default:
				switch(i){
					case 1: return false;
					case 2: return false;
					case 3: return false;
					case 4: return false;
				}
		}
			
        return false;
    }

    /**
     * Index 0 of id 2 is myoid and index 1 is mytype. For the script, indexes 0 to 4 are
     * homeWindow, homeRefresh, orderTable, delete_order and createData, the vars initScript
     * declares. Id 7's parameter is named ev, while its body reads args[0] directly.
     */
    public String getParamOrVarName(int i)
    {
		
		switch(functionId){
			case 1: return "e";
			case 2:
				switch (i){
					case 1: return "mytype";
					default: return "myoid";
				}
			case 3: return "e";
			case 4: return "response";
			case 5:
				switch (i){
					case 1: return "myOid";
					case 2: return "myType";
					case 3: return "orderRow";
					case 4: return "orderType";
					case 5: return "orderTotal";
					case 6: return "orderSubtitle";
					case 7: return "orderDate";
					default: return "data";
				}
			case 6:
				switch (i){
					case 1: return "alert";
					default: return "e";
				}
			case 7: return "ev";
			default:	
				switch (i){
					case 1: return "homeRefresh";
					case 2: return "orderTable";
					case 3: return "delete_order";
					case 4: return "createData";
					default: return "homeWindow";
				}
		}
    }

}
