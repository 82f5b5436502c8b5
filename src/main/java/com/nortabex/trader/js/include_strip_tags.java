/*
 * Compiled script that defines a global strip_tags(str, allowed_tags) function, which removes HTML
 * tags from a string except those whose names appear in allowed_tags. One class stands for three
 * functions, chosen by functionId: the script body (0), strip_tags itself (1) and an inner
 * split/join replacer (2). call dispatches on that id, and the metadata getters report names and
 * counts to match. Running the script (exec or call with id 0) registers strip_tags in the given
 * scope. Each strip_tags call then builds a fresh replacer and uses the two shared regular
 * expressions, which are compiled once for all instances.
 */
package com.nortabex.trader.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.RegExpProxy;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class include_strip_tags extends NativeFunction implements Script
{

	// Runs the initializer that belongs to the compiled function with the given id.
	public include_strip_tags(Scriptable scope, Context cx, int functionId)
	{
		// The id is stored before initialisation because call, getFunctionName and the other
		// getters all switch on it.
		this.functionId = functionId;
		// Ids 0, 1 and any unknown id take the default branch, so the strip_tags instance (id 1)
		// gets its regexps array filled; only id 2 skips regex setup.
		switch (functionId) {
			default:
			case 0:
				initStripTagsFunction(cx, scope);
				return;
			case 2:
				initReplacerFunction(cx, scope);
				return;
		}
	}

	/**
	 * Set under the class lock in initRegExps so the two patterns below are compiled only once per
	 * process.
	 */
	private static boolean regExpsInitDone;

	private static Object wordPattern = null;
	private static Object tagPattern = null;
	/**
	 * Per instance because each pattern is wrapped for the scope the instance was created in.
	 */
	private Object[] regexps = null;

	/**
	 * Runs strip_tags in a new activation scope that holds the two parameters and nine locals.
	 * Example: str "<b>hi</b><i>x</i>" with allowed_tags "<b>" gives allowed_array ["b"] and
	 * matches ["<b>","</b>","<i>","</i>"]. "<b>" and "</b>" are kept, while "<i>" and "</i>" fail
	 * all three prefix tests and are removed, so the result is "<b>hi</b>x".
	 */
	private static Object stripTags(include_strip_tags fn, Context cx,
			Scriptable parentScope, Scriptable thisObj, Object[] args)
	{
		// function strip_tags(str, allowed_tags) - strips HTML tags from a string
		Scriptable scope = ScriptRuntime.createFunctionActivation(fn, fn.getParentScope(), args); ScriptRuntime.enterActivationFunction(cx, scope);
		// The finally block always leaves the activation, even when a script call throws.
		try
		{
			Object[] emptyArgs = ScriptRuntime.emptyArgs;
			Object matchesEnum;
			
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "key"), "", cx, scope, "key");
			// var key = '';
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "allowed"), Boolean.valueOf(false), cx, scope, "allowed");
			// var allowed = false;
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "matches"), OptRuntime.newArrayLiteral(emptyArgs, null, 0, cx, scope), cx, scope, "matches");
			// var matches = [];
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "allowed_array"), OptRuntime.newArrayLiteral(emptyArgs, null, 0, cx, scope), cx, scope, "allowed_array");
			// var allowed_array = [];
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "allowed_tag"), "", cx, scope, "allowed_tag");
			// var allowed_tag = '';
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "i"), OptRuntime.zeroObj, cx, scope, "i");
			// var i = 0;
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "k"), "", cx, scope, "k");
			// var k = '';
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "html"), "", cx, scope, "html");
			// var html = '';
			Scriptable replacerBinding = ScriptRuntime.bind(cx, scope, "replacer");
			// A new replacer function (id 2) is created in this activation on every call, so it is
			// not shared between calls.
			include_strip_tags replacer = new include_strip_tags(scope, cx, 2);
			replacer.enclosingScript = fn.enclosingScript;
			ScriptRuntime.setName(replacerBinding, replacer, cx, scope, "replacer");
			// var replacer = function (search, replace, str) {
			if (ScriptRuntime.toBoolean(ScriptRuntime.name(cx, scope, "allowed_tags")))
			{
				// if(allowed_tags){
				ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "allowed_array"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "allowed_tags"), "match", cx, scope), ScriptRuntime.lastStoredScriptable(cx), fn.regexps[0], cx, scope), cx, scope, "allowed_array");
				// allowed_array = allowed_tags.match(/([a-zA-Z0-9]+)/gi);
			}
			// Appending "" turns str into a string before match and split are called on it.
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "str"), ScriptRuntime.add(ScriptRuntime.name(cx, scope, "str"), ""), cx, scope, "str");
			// str += '';
			ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "matches"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "str"), "match", cx, scope), ScriptRuntime.lastStoredScriptable(cx), fn.regexps[1], cx, scope), cx, scope, "matches"); 
			// matches = str.match( /(<\/?[\S][^>]*>)/gi ); 
			matchesEnum = ScriptRuntime.enumInit(ScriptRuntime.name(cx, scope, "matches"), cx, 0);
			// for-in over the match array gives index keys as strings, and even "0" is a
			// non-empty, truthy string, so the key test passes for every index.
			while(ScriptRuntime.toBoolean(ScriptRuntime.enumNext(matchesEnum)))
			{
				// for (key in matches) {
				ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "key"), ScriptRuntime.enumId(matchesEnum, cx), cx, scope, "key");
				if(ScriptRuntime.toBoolean(ScriptRuntime.name(cx, scope, "key")))
				{
					// if (key) {
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "html"), OptRuntime.callProp0(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "matches"), ScriptRuntime.name(cx, scope, "key"), cx, scope), "toString", cx, scope), cx, scope, "html");
					// html = matches[key].toString();
					ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "allowed"), Boolean.valueOf(false), cx, scope, "allowed");
					// allowed = false;
					Object allowedEnum = ScriptRuntime.enumInit(ScriptRuntime.name(cx, scope, "allowed_array"), cx, 0);
					// For each found tag, every allowed name is tried in turn until one matches.
					while(ScriptRuntime.toBoolean(ScriptRuntime.enumNext(allowedEnum)))
					{
						// for (k in allowed_array) {
						ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "k"), ScriptRuntime.enumId(allowedEnum, cx), cx, scope, "k");
						if(ScriptRuntime.toBoolean(ScriptRuntime.name(cx, scope, "k")))
						{
							// if (k) {
							ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "allowed_tag"), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "allowed_array"), ScriptRuntime.name(cx, scope, "k"), cx, scope), cx, scope, "allowed_tag");
							// allowed_tag = allowed_array[k];
							ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "i"), OptRuntime.minusOneObj, cx, scope, "i");
							// i = -1;
							if(!ScriptRuntime.eq(ScriptRuntime.name(cx, scope, "i"), OptRuntime.zeroObj))
								ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "i"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "html"), "toLowerCase", cx, scope), "indexOf", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add((Object) ScriptRuntime.add("<", ScriptRuntime.name(cx, scope, "allowed_tag")), ">"), cx, scope), cx, scope, "i");	//if (i != 0) { i = html.toLowerCase().indexOf('<'+allowed_tag+'>');}
							// i starts at -1 so the first indexOf always runs. Each later test
							// runs only while i is still not 0, so a tag counts as allowed only
							// when it starts with "<name>", "<name " or "</name". The tag text is
							// lowercased but the allowed name is not, so an uppercase name in
							// allowed_tags never matches.
							if(!ScriptRuntime.eq(ScriptRuntime.name(cx, scope, "i"), OptRuntime.zeroObj))
								ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "i"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "html"), "toLowerCase", cx, scope), "indexOf", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add((Object) ScriptRuntime.add("<", ScriptRuntime.name(cx, scope, "allowed_tag")), " "), cx, scope), cx, scope, "i");	//if (i != 0) { i = html.toLowerCase().indexOf('<'+allowed_tag+' ');}
							if(!ScriptRuntime.eq(ScriptRuntime.name(cx, scope, "i"), OptRuntime.zeroObj))
								ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "i"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "html"), "toLowerCase", cx, scope), "indexOf", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add("</", ScriptRuntime.name(cx, scope, "allowed_tag")), cx, scope), cx, scope, "i");	//if (i != 0) { i = html.toLowerCase().indexOf('</'+allowed_tag);}
							// Zero means the allowed form is at the very start of the tag, not
							// just somewhere inside it.
							if(ScriptRuntime.eq(ScriptRuntime.name(cx, scope, "i"), OptRuntime.zeroObj))
							{
								// if (i == 0) {
								ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "allowed"), Boolean.valueOf(true), cx, scope, "allowed");
								// allowed = true;
								break;
							}
						}
					}
					// Removing through split/join deletes every occurrence of this exact tag text
					// in str, not only the first one.
					if(!ScriptRuntime.toBoolean(ScriptRuntime.name(cx, scope, "allowed")))
					{
						// if (!allowed) {
						ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "str"), OptRuntime.callName(new Object[] {ScriptRuntime.name(cx, scope, "html"), "", ScriptRuntime.name(cx, scope, "str")}, "replacer", cx, scope), cx, scope, "str");
						// str = replacer(html, "", str);
					}
				}
			}
			// Returns the text with the disallowed tags removed; allowed tags are left exactly as
			// they were.
			return ScriptRuntime.name(cx, scope, "str");
			// return str;
		}
		finally { ScriptRuntime.exitActivationFunction(cx); }
	}

	/**
	 * Implements function (search, replace, str) { return str.split(search).join(replace); },
	 * which replaces every literal occurrence of search. Missing arguments are padded to three so
	 * that str, search and replace exist as undefined rather than as out-of-range indexes.
	 */
	private static Object anonymousReplacer(include_strip_tags fn, Context cx,
			Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// function (search, replace, str) { return str.split(search).join(replace); }
		Scriptable parentScope = fn.getParentScope();
		Object[] padded;
		if (args.length < 3) {
			padded = ScriptRuntime.padArguments(args, 3);
		} else {
			padded = args;
		}
		Object search = padded[0];
		Object replace = padded[1];
		return OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(padded[2], "split", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), search, cx, parentScope), "join", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), replace, cx, parentScope);
	}

	/**
	 * Besides the usual function setup, this makes sure the shared patterns exist and then wraps
	 * them for this scope: index 0 extracts allowed tag names and index 1 finds tags.
	 */
	private final void initStripTagsFunction(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);

		// wordPattern = /([a-zA-Z0-9]+)/gi
		// tagPattern = /(<\/?[\S][^>]*>)/gi
		Object[] regexps = new Object[2];

		RegExpProxy reProxy = ScriptRuntime.checkRegExpProxy(cx);
		initRegExps(reProxy, cx);

		regexps[0] = reProxy.wrapRegExp(cx, scope, wordPattern);
		regexps[1] = reProxy.wrapRegExp(cx, scope, tagPattern);

		this.regexps = regexps;
	}

	private final void initReplacerFunction(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

	// Lazy initialization of the shared regular expressions.
	private static synchronized void initRegExps(RegExpProxy reProxy, Context cx) {
		if (!regExpsInitDone) {
			wordPattern = reProxy.compileRegExp(cx, "([a-zA-Z0-9]+)", "gi");
			tagPattern = reProxy.compileRegExp(cx, "(<\\/?[\\S][^>]*>)", "gi");
			regExpsInitDone = true;
		}
	}

	/**
	 * Body of the script itself. It creates the strip_tags function (id 1), links it back to this
	 * script and registers it as a function declaration in parentScope, then returns undefined.
	 */
	private static Object runScript(include_strip_tags script, Context cx,
			Scriptable parentScope, Scriptable thisObj, Object[] args)
	{
		ScriptRuntime.initScript(script, thisObj, cx, parentScope, false);
		// function strip_tags
		include_strip_tags stripTagsFunction = new include_strip_tags(parentScope, cx, 1);
		stripTagsFunction.enclosingScript = script;
		OptRuntime.initFunction(stripTagsFunction, 1, parentScope, cx);
		return Undefined.instance;
	}

	public static void main(String[] arg) {
		// Runs this script on its own through the script runner, using the no-argument
		// constructor, which leaves functionId at 0.
		TiScriptRunner.main(new include_strip_tags(), arg);
	}

	private int functionId = 0;
	public include_strip_tags()
	{
	}

	private include_strip_tags	enclosingScript;

	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj,
			Object[] args)
	{
		// Without a top-level call already in progress, the call is routed through doTopCall,
		// which calls back into this method with one set up.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		switch (this.functionId) {
			case 1: return stripTags(this, cx, scope, thisObj, args);
			case 2: return anonymousReplacer(this, cx, scope, thisObj, args);
			default: return runScript(this, cx, scope, thisObj, args);
		}
	}

	@Override
	public final Object exec(Context cx, Scriptable scope)
	{
		// A script is run as a call with the scope also serving as this and with no arguments,
		// which reaches runScript through the default branch.
		return call(cx, scope, scope, null);
	}

	@Override
	public String getFunctionName() {
		switch (this.functionId) {
			case 1: return "strip_tags";
			case 2: return "";
			default: return "";
		}
	}

	@Override
	public int getLanguageVersion() { return 0; }

	@Override
	public int getParamCount() {
		switch (this.functionId) {
			case 1: return 2;	// function (str, allowed_tags)
			case 2: return 3;	// function (search, replace, str)
			default: return 0;
		}
	}

	@Override
	public int getParamAndVarCount() {
		switch (this.functionId) {
			// Two parameters plus nine locals, in the order that getParamOrVarName lists them.
			case 1: return 11;
			case 2: return 3;
			// The script body has one slot, for the strip_tags declaration it creates.
			default: return 1;
		}
	}

	@Override
	public boolean getParamOrVarConst(int paramOrVarIndex) {
		switch (this.functionId) {
			default:
			case 0:
				switch (paramOrVarIndex) {
					default:
					case 0: return false;
				}
			case 1:
				switch (paramOrVarIndex) {
					default:
					case 0: return false;
					case 1: return false;
					case 2: return false;
					case 3: return false;
					case 4: return false;
					case 5: return false;
					case 6: return false;
					case 7: return false;
					case 8: return false;
					case 9: return false;
					case 10: return false;
				}
			case 2:
				switch (paramOrVarIndex) {
					default:
					case 0: return false;
					case 1: return false;
					case 2: return false;
				}
		}
	}

	@Override
	public String getParamOrVarName(int paramIndex) {
		switch (this.functionId) {
			default:
			case 0:
				switch (paramIndex) {
					default:
					case 0: return "strip_tags";
				}
			case 1:
				switch (paramIndex) {
					default:
					case 0: return "str";
					case 1: return "allowed_tags";
					case 2: return "key";
					case 3: return "allowed";
					case 4: return "matches";
					case 5: return "allowed_array";
					case 6: return "allowed_tag";
					case 7: return "i";
					case 8: return "k";
					case 9: return "html";
					case 10: return "replacer";
				}
			case 2:
				switch (paramIndex) {
					default:
					case 0: return "search";
					case 1: return "replace";
					case 2: return "str";
				}
		}
	}
}
