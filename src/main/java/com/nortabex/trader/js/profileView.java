/*
 * Builds a profile picker screen for a Titanium app and runs the script functions behind it, with
 * one class standing for several functions told apart by functionId. call sends function 0 to
 * runScript, which builds profileWindow, profileTable and the createNew label, registers
 * initProfile in scope and wires createNew's click to cancelProfile (function 1). initProfile
 * (function 2) refills the table with one row per app property whose name ends in ".api" and wires
 * each row's click to selectProfile (function 3). selectProfile copies that profile's stored
 * values into the "api" and "secret" properties and swaps the profile window for loginView, while
 * cancelProfile swaps it for scanAPIView. The functions share state only through script names such
 * as profileWindow, profileTable, profiles and topWindow.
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
 * A NativeFunction that is also a Script: exec runs it as the top-level script, and call runs it
 * as whichever function its functionId names.
 */
public class profileView extends NativeFunction implements Script
{
	/**
	 * Picks the body that call runs and the answers the metadata getters give: 0 is the script, 1
	 * cancelProfile, 2 initProfile, 3 selectProfile. Any id outside 1 to 3 is treated as the
	 * script in call.
	 */
	private int functionId;
	/**
	 * The function whose code created this one. runScript sets it to the script instance on
	 * functions 1 and 2, and initProfile hands its own parent on to each row's function 3.
	 */
	private profileView parentFunction;
	private Object[] regexps;


	/**
	 * Entry point that passes a fresh script instance (functionId 0) and the command-line
	 * arguments to TiScriptRunner.
	 */
	public static void main(String args[])
	{
		profileView script = new profileView();		
		TiScriptRunner.main(script, args);
	}

 	/**
 	 * 320x480 is the reference layout that heights are scaled from. API_SUFFIX_LENGTH must equal the
 	 * length of the ".api" suffix that initProfile strips.
 	 */
 	private static Integer BASE_WIDTH = new Integer(320);
 	private static Integer BASE_HEIGHT = new Integer(480);
 	private static Integer API_SUFFIX_LENGTH = new Integer(4);
 	private static Integer BASE_TABLE_HEIGHT = new Integer(240);

 	/**
 	 * Creates the top-level script instance with functionId 0. It does not call
 	 * initScriptFunction, so no parent scope is set here.
 	 */
 	public profileView ()
	{
		functionId = 0;
	}

	/**
	 * Every branch ends in the same initScriptFunction call, so id only changes which helper runs.
	 * Id 1 takes the default branch. The scope passed in becomes the parent scope that
	 * cancelProfile, initProfile and selectProfile read back through getParentScope.
	 */
	public profileView (Scriptable scope, Context cx, int id)
	{
		this.functionId = id;
		switch(id) {
			
		case 2:
			initProfileFunction(cx, scope);
			break;
			
		case 3:
			initRowFunction(cx, scope);
			break;
			
		default:
			initScript(cx, scope);
			break;
		}
	}

	private final void initScript(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}


	/**
	 * ScriptRuntime.initScript first declares the script's names from getParamOrVarName in scope.
	 * The later steps then build the window, the table and the label in that order, because the
	 * final steps look each of them up by name. The return value is whatever
	 * createNew.addEventListener returns.
	 */
	private static Object runScript(profileView thisFunction, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		ScriptRuntime.initScript(thisFunction, thisObj, cx, scope, false);
		// Function 2 is initProfile. OptRuntime.initFunction registers it in scope under the name
		// getFunctionName reports, so other script code can call it by name. runScript itself
		// never calls it.
		profileView initProfileFn = new profileView(scope, cx, 2);
		initProfileFn.parentFunction = thisFunction;
		// The window and table below read Titanium.Platform.displayCaps once, when the script
		// runs. Each is built by a Titanium.UI factory from an object literal and stored under a
		// script name with bind and setName.
		OptRuntime.initFunction(initProfileFn, 1, scope, cx);
		// heights are scaled from a 320x480 layout by the screen's aspect ratio
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "profileWindow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(
    	new Object[] {
        "top",
        "height",
        "width"
    },

    new Object[] {
        "128dp",
        ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(BASE_WIDTH) - (ScriptRuntime.toNumber(BASE_HEIGHT) - ScriptRuntime.toNumber( ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope)) / ScriptRuntime.toNumber( ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope)) * ScriptRuntime.toNumber(BASE_WIDTH))), "dp"),
        "320dp"
    },

    new int[] {
        0, 0, 0
    },

cx, scope), cx, scope), cx, scope, "profileWindow");


// The table uses the same scaling, offset from BASE_TABLE_HEIGHT. On a 480x800 screen, 800/480*320 =
// 533.3, so the table gets 240-(480-533.3) = 293.3dp and the window 320+53.3 = 373.3dp. A 320x480
// screen gives 240dp and 320dp. A platformWidth of 0 makes both values non-finite.
ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "profileTable"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTableView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(
    	new Object[] {
        "top",
        "width",
        "left",
        "height"
    },

    new Object[] {
        OptRuntime.zeroObj,
        "300dp",
        "10dp",
        ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(BASE_TABLE_HEIGHT) - (ScriptRuntime.toNumber(BASE_HEIGHT) - ScriptRuntime.toNumber( ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope)) / ScriptRuntime.toNumber( ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp( ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope)) * ScriptRuntime.toNumber(BASE_WIDTH))), "dp")
    },

    new int[] {
        0, 0, 0, 0
    },

cx, scope), cx, scope), cx, scope, "profileTable");


	// The createNew label serves as the button. It sits 12dp from the right and 6dp from the
	// bottom of profileWindow over img/button.png, and its click is wired to cancelProfile at the
	// end of runScript.
	ScriptRuntime.setName(	ScriptRuntime.bind(cx, scope, "createNew"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(
    	new Object[] {
        "backgroundImage",
        "textAlign",
        "font",
        "color",
        "text",
        "height",
        "width",
        "right",
        "bottom"
    },

    new Object[] {
        "img/button.png",
        "center",
        ScriptRuntime.newObjectLiteral(
        	new Object[] {
        	    "fontWeight",
        	    "fontSize"
        	},

        	new Object[] {
        	    "bold",
        	    "10dp"
        	},

        	new int[] {
        	    0, 0
        	},

        	cx, scope),
        "#555",
        "Create Profile",
        "25dp",
        "120dp",
        "12dp",
        "6dp"
    },

    new int[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0
    },

cx, scope), cx, scope), cx, scope, "createNew");

// When Platform.osname is loosely equal to "android", the label's bottom moves from 6dp to 40dp.
// Other platforms keep 6dp.
if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "osname", cx, scope), "android"))
	ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "createNew"), "bottom", "40dp", cx);

		
	// Both profileTable and createNew must already be bound at this point, because add receives
	// them through a name lookup in scope.
	OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "profileWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "profileTable"), cx, scope);
	OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "profileWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "createNew"), cx, scope);
	// getPropFunctionAndThis stores createNew as the pending this-value, and lastStoredScriptable
	// must take it before another runtime call replaces it. That is why the target is saved before
	// the handler is built.
	Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "createNew"), "addEventListener", cx, scope);
	Scriptable listenerTarget = ScriptRuntime.lastStoredScriptable(cx);
	// Function 1 runs cancelProfile when createNew is clicked. It is built on the script scope, so
	// that scope becomes its parent scope.
	profileView createNewClick = new profileView(scope, cx, 1);
	createNewClick.parentFunction = thisFunction;
	return OptRuntime.call2(addListener, listenerTarget, "click", createNewClick, cx, scope);
	
	}

	/**
	 * Attaches function 3 to the scope it is given, which is initProfile's activation scope for
	 * each row.
	 */
	private final void initRowFunction(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}

	/**
	 * Attaches function 2 to the script scope that runScript passes in.
	 */
	private final void initProfileFunction(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}


	/**
	 * Handler for a click on createNew. It resolves names in its parent scope, the script scope,
	 * so topWindow, scanAPIText and scanAPIView must be reachable there. It removes profileWindow,
	 * empties scanAPIText's value and then adds scanAPIView.
	 */
	private static Object cancelProfile(profileView thisFunction, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = thisFunction.getParentScope();
		// Padding makes args hold at least one entry, the click event, although the body never
		// reads it.
		if (args.length < 1) args = ScriptRuntime.padArguments(args, 1);

		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "topWindow"), "remove", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, parentScope, "profileWindow"), cx, parentScope);
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "scanAPIText"), "value", "", cx);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "topWindow"), "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, parentScope, "scanAPIView"), cx, parentScope);
		return Undefined.instance;
	}


	/**
	 * Rebuilds the profile list from scratch inside a fresh activation scope. That scope is
	 * entered here and left in the finally block, so the runtime's activation stack stays balanced
	 * even if a Titanium call throws.
	 */
	private static Object initProfile(profileView thisFunction, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = thisFunction.getParentScope();
		Scriptable varScope = ScriptRuntime.createFunctionActivation(thisFunction, parentScope, args);
		ScriptRuntime.enterActivationFunction(cx, varScope);
	try {
		// profiles, i and name are not locals of this function, because getParamOrVarName lists
		// only profileRow, profileLogo and profileName. bind and setName therefore resolve them
		// through enclosing scopes, and selectProfile later finds profiles the same way.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, varScope, "profiles"), OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, varScope), cx, varScope, "profiles");
		
		// Emptying data and profiles together keeps table row k and profiles[k] in step. Both
		// start empty and gain one entry per match in the same order, and selectProfile relies on
		// this when it indexes profiles by the clicked row.
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, varScope, "profileTable"), "data", OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, varScope), cx);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, varScope, "i"), OptRuntime.zeroObj, cx, varScope, "i");
		// every stored property ending in ".api" belongs to a saved profile
		while (ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, varScope, "i"), ScriptRuntime.getObjectProp(OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, varScope, "Titanium"), "App", cx, varScope), "Properties", cx, varScope), "listProperties", cx, varScope), "length", cx, varScope))) {
			// Compares the last four characters to ".api". For "main.api" (length 8), substr(4, 4)
			// is ".api", so it matches. listProperties is called again for each read, so the list
			// is fetched several times per pass.
			if (ScriptRuntime.eq( OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem( OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, varScope, "Titanium"), "App", cx, varScope), "Properties", cx, varScope), "listProperties", cx, varScope), ScriptRuntime.name(cx, varScope, "i"), cx, varScope), "substr", cx, varScope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.wrapDouble(ScriptRuntime.toNumber( ScriptRuntime.getObjectProp( ScriptRuntime.getObjectElem( OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, varScope, "Titanium"), "App", cx, varScope), "Properties", cx, varScope), "listProperties", cx, varScope), ScriptRuntime.name(cx, varScope, "i"), cx, varScope), "length", cx, varScope)) - 
				ScriptRuntime.toNumber(API_SUFFIX_LENGTH)), API_SUFFIX_LENGTH, cx, varScope), ".api")) {

			// Strips the suffix: substr(0, 8 - 4) turns "main.api" into "main".
			ScriptRuntime.setName(ScriptRuntime.bind(cx, varScope, "name"), OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem( OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, varScope, "Titanium"), "App", cx, varScope), "Properties", cx, varScope), "listProperties", cx, varScope), ScriptRuntime.name(cx, varScope, "i"), cx, varScope), "substr", cx, varScope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.zeroObj,  OptRuntime.wrapDouble(ScriptRuntime.toNumber( ScriptRuntime.getObjectProp( ScriptRuntime.getObjectElem( OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, varScope, "Titanium"), "App", cx, varScope), "Properties", cx, varScope), "listProperties", cx, varScope), ScriptRuntime.name(cx, varScope, "i"), cx, varScope), "length", cx, varScope)) - 
				ScriptRuntime.toNumber(API_SUFFIX_LENGTH)), cx, varScope), cx, varScope, "name");

			// A new row, logo and label are made for each match, so no two rows share child views.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, varScope, "profileRow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, varScope, "Titanium"), "UI", cx, varScope), "createTableViewRow", cx, varScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(
	    	new Object[] {
	        "height"
	    },

	    new Object[] {
	        "50dp"
	    },

	    new int[] {
	        0
	    },

	cx, varScope), cx, varScope), cx, varScope, "profileRow");

			


		ScriptRuntime.setName(ScriptRuntime.bind(cx, varScope, "profileLogo"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, varScope, "Titanium"), "UI", cx, varScope), "createImageView", cx, varScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(
	    	new Object[] {
	        "image",
	        "width",
	        "height",
	        "left",
	        "top"
	    },

	    new Object[] {
	        "img/sendButton.png",
	        "32dp",
	        "32dp",
	        OptRuntime.zeroObj,
	        "12dp"
	    },

	    new int[] {
	        0, 0, 0, 0, 0
	    },

	cx, varScope), cx, varScope), cx, varScope, "profileLogo");

		
		
		ScriptRuntime.setName(ScriptRuntime.bind(cx, varScope, "profileName"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, varScope, "Titanium"), "UI", cx, varScope), "createLabel", cx, varScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(
	    	new Object[] {
	        "text",
	        "top",
	        "left",
	        "font",
	        "width",
	        "textAlign",
	        "color",
	        "className",
	        "height"
	    },

	    new Object[] {
	        ScriptRuntime.name(cx, varScope, "name"),
	        "12dp",
	        "36dp",
	        ScriptRuntime.newObjectLiteral(
	        	new Object[] {
	        	    "fontSize"
	        	},

	        	new Object[] {
	        	    "16dp"
	        	},

	        	new int[] {
	        	    0
	        	},

	        	cx, varScope),
	        "150dp",
	        "left",
	        "#000",
	        "profileType",
	        "auto"
	    },

	    new int[] {
	        0, 0, 0, 0, 0, 0, 0, 0, 0
	    },

	cx, varScope), cx, varScope), cx, varScope, "profileName");
		
		
		
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, varScope, "profileRow"), "add", cx, varScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, varScope, "profileLogo"), cx, varScope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, varScope, "profileRow"), "add", cx, varScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, varScope, "profileName"), cx, varScope);
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, varScope, "profileRow"), "className", "profile_row", cx);
		
		
		
		Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, varScope, "profileRow"), "addEventListener", cx, varScope);
		Scriptable listenerTarget = ScriptRuntime.lastStoredScriptable(cx);
		// The row handler is built with varScope as its parent scope, so names like profiles
		// resolve through this activation first and then outward. Its parentFunction is this
		// function's own parent.
		profileView rowClick = new profileView(varScope, cx, 3);
		rowClick.parentFunction = thisFunction.parentFunction;
		OptRuntime.call2(addListener, listenerTarget, "click", rowClick, cx, varScope);
		// push and appendRow run back to back for the same match, which keeps profiles and the
		// table rows aligned by index.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, varScope, "profiles"), "push", cx, varScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, varScope, "name"), cx, varScope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, varScope, "profileTable"), "appendRow", cx, varScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, varScope, "profileRow"), cx, varScope);
			}
		// Raises i by one. The loop condition re-reads listProperties().length on each pass.
		ScriptRuntime.nameIncrDecr(varScope, "i", cx, 2);
		}
			return Undefined.instance;
		} finally {
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	/**
	 * Handler for a row click. e.index picks the profile name from profiles. For "main", it copies
	 * the string stored under "main.api" into "api" and the one under "main.secret" into "secret".
	 * It then removes profileWindow and sets loginProfile's text from getCurrentProfileName, which
	 * runs after both setString calls, and finally adds loginView.
	 */
	private static Object selectProfile(profileView thisFunction, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = thisFunction.getParentScope();
		// Padding makes args[0] exist, as undefined, when the handler is called with no event.
		if (args.length < 1) args = ScriptRuntime.padArguments(args, 1);
		Object e = args[0];

		OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "App", cx, parentScope), "Properties", cx, parentScope), "setString", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "api", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "App", cx, parentScope), "Properties", cx, parentScope), "getString", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, parentScope, "profiles"), ScriptRuntime.getObjectProp(e, "index", cx, parentScope), cx, parentScope), ".api"), cx, parentScope), cx, parentScope);
		OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "App", cx, parentScope), "Properties", cx, parentScope), "setString", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "secret", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "App", cx, parentScope), "Properties", cx, parentScope), "getString", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, parentScope, "profiles"), ScriptRuntime.getObjectProp(e, "index", cx, parentScope), cx, parentScope), ".secret"), cx, parentScope), cx, parentScope);

		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "topWindow"), "remove", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, parentScope, "profileWindow"), cx, parentScope);

		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "loginProfile"), "text", OptRuntime.callName0("getCurrentProfileName", cx, parentScope), cx);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "topWindow"), "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, parentScope, "loginView"), cx, parentScope);
		return Undefined.instance;
	}

	/**
	 * Every inner switch is empty, so control always reaches return false, and no parameter or
	 * variable of any function is reported as const.
	 */
	@Override
	public boolean getParamOrVarConst(int paramOrVarIndex)
	{
		switch(this.functionId) {
			
		case 0:
		switch(paramOrVarIndex) {				
		}
		break;
			
		case 1:
		switch(paramOrVarIndex) {				
		}
		break;
			
		case 2:
		switch(paramOrVarIndex) {				
		}
		break;
			
		case 3:
		switch(paramOrVarIndex) {				
		}
		break;
		}
		return false;
	}

	/**
	 * Only function 2 has a name, initProfile, which is the name it is registered under in scope.
	 * The other functions report none.
	 */
	@Override
	public String getFunctionName()
	{
		switch(this.functionId) {
			
		case 0:
			return "";
			
		case 1:
			return "";
			
		case 2:
			return "initProfile";
			
		case 3:
			return "";
		}
		return "";
	}

	@Override
	public int getLanguageVersion()
	{
		return 0;
	}

	/**
	 * These counts must match getParamOrVarName. The script has four names, each handler has its
	 * event parameter e, and initProfile has three locals. Unknown ids get the script's count.
	 */
	@Override
	public int getParamAndVarCount()
	{
		switch(this.functionId) {
			
		default:
			return 4;
			
		case 1:
			return 1;
			
		case 2:
			return 3;
			
		case 3:
			return 1;
		}
	}

	/**
	 * Only the two handlers, 1 and 3, take a parameter, the click event e.
	 */
	@Override
	public int getParamCount()
	{
		switch(this.functionId) {
			
		case 0:
			return 0;
			
		case 1:
			return 1;
			
		case 2:
			return 0;
			
		case 3:
			return 1;
		}
		return 0;
	}

	/**
	 * An index not listed in a switch falls through to that branch's last return. For the script,
	 * index 0 is profileWindow and 3 is initProfile; for function 2, index 0 is profileRow.
	 */
	@Override
	public String getParamOrVarName(int index)
	{
		switch(this.functionId) {
			
		default:
		switch (index) {
		case 1:
			return "profileTable";
		case 2:
			return "createNew";
		case 3:
			return "initProfile";
		}
		return "profileWindow";
			
		case 1:
		return "e";
			
		case 2:
		switch (index) {
		case 1:
			return "profileLogo";
		case 2:
			return "profileName";
		}
		return "profileRow";
			
		case 3:
		return "e";
		}
	}

	/**
	 * Shared entry for every function. If no top-level call is active, doTopCall sets one up and
	 * comes back here. functionId then picks the body, and unknown ids run the script.
	 */
	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		if (!ScriptRuntime.hasTopCall(cx))
			return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		switch(this.functionId) {
			
		case 1:
			return cancelProfile(this, cx, scope, thisObj, args);
			
		case 2:
			return initProfile(this, cx, scope, thisObj, args);
			
		case 3:
			return selectProfile(this, cx, scope, thisObj, args);

		default:
			return runScript(this, cx, scope, thisObj, args);
		}
	}

	/**
	 * Runs the script with scope as both scope and this. args is null, which runScript does not
	 * read.
	 */
	@Override
	public final Object exec(Context cx, Scriptable scope)
	{
		return call(cx, scope, scope, null);
	}
}
