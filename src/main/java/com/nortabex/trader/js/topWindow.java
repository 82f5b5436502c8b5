/*
 * Builds a Titanium PIN login screen and sends the signed login request. One Rhino function class
 * does this: each instance acts as either the top-level script or one of its nested functions,
 * selected by functionId. The script body creates the widgets and attaches click handlers. It then
 * shows the login view, the profile window or the API scan view, depending on the stored app
 * properties. A PIN of at least four characters goes to doLogin, which decrypts the stored secret,
 * POSTs a signed request and installs error and load handlers. The bodies share state only through
 * JavaScript names in the scope chain, so every helper and widget they look up by name must exist
 * when they run.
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
 * Every nested function is a new instance of this same class. The instance's functionId decides
 * which run method call() dispatches to and what the metadata getters report. Adding a function
 * therefore means adding its id to the constructor, to call() and to every table method together.
 */
public class topWindow extends NativeFunction implements Script
{

    /**
     * With 380 as the base, 480 as the reference and 320 as the scale width, loginView's height is
     * 380 − (480 − platformHeight ÷ platformWidth × 320), with "dp" appended. A 320×480 display
     * gives 480 ÷ 320 × 320 = 480, so 380 − 0 = "380dp". A 480×800 display gives 800 ÷ 480 × 320 ≈
     * 533.33, so 380 − (480 − 533.33) ≈ 433.33. The number is joined to "dp" by JavaScript string
     * concatenation, so fractional digits are kept.
     */
    private static Integer BASE_HEIGHT = new Integer(380);

    /**
     * When the scaled screen height exceeds this value, the subtraction turns positive and
     * loginView grows past the base height.
     */
    private static Integer REFERENCE_HEIGHT = new Integer(480);

    /**
     * Multiplies the height-to-width ratio of the display, so only the ratio matters, not the
     * absolute pixel count.
     */
    private static Integer SCALE_WIDTH = new Integer(320);

    /**
     * Used as the borderRadius of the PIN text field.
     */
    private static Integer BORDER_RADIUS = new Integer(2);

    /**
     * Passed as the third argument of Aes.Ctr.decrypt in doLogin, after the stored ciphertext and
     * the entered PIN.
     */
    private static Integer KEY_BITS = new Integer(128);

    /**
     * onload accepts a response only when the client's readyState equals this value and its status
     * is 200.
     */
    private static Integer READY_STATE_DONE = new Integer(4);

    /**
     * The entered PIN must have at least this many characters before doLogin is called. Shorter
     * input is ignored without any message.
     */
    private static Integer MIN_PIN_LENGTH = new Integer(4);

    /**
     * Every nested instance gets the top-level script instance here. Functions created inside
     * nested bodies copy their creator's value, which is itself the script instance.
     */
    private topWindow enclosing;
    private Object[] regexps;
    /**
     * 0 or any unlisted id is the top-level script. 1 is doLogin, 2 the HTTP error handler, 3 the
     * HTTP load handler and 4 the logout timeout. 5 is the login click, 6 the change-profile
     * click, 7 the discard click and 8 the delete-confirmation handler.
     */
    private int functionId;

    /**
     * Runs the top-level script body. Widgets are stored under JavaScript names and read back by
     * name lookup, so each setName must come before the first lookup of that name. Reordering the
     * statements can turn a lookup into a ReferenceError.
     */
    private static Object runScript(topWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // Declares the script's variables, the names getParamOrVarName lists for the default id,
        // in the given scope before any statement runs.
        ScriptRuntime.initScript(function, thisObj, cx, scope, false);
        // doLogin is created with the script scope as its parent and registered by initFunction
        // with type 1, which binds it under its own name like a hoisted function declaration. This
        // is how the login click handler can later call it by name.
        topWindow doLoginFunction = new topWindow(scope, cx, 1);
        doLoginFunction.enclosing = function;
        OptRuntime.initFunction(doLoginFunction, 1, scope, cx);
        // The window is stored under the name topWindow, the same name as this class, and all
        // later code reaches it only through that name. The zeros in each int array mark every
        // literal property as a plain value rather than a getter or setter.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "topWindow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWindow", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "title", "backgroundImage"
        }, new Object[] {
            "MtGox Live Bitcoin Trader", "img/backgroundImage.png"
        }, new int[] {
            0, 0
        }, cx, scope), cx, scope), cx, scope, "topWindow");
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "topLogo"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "color", "image", "width", "top", "height", "right"
        }, new Object[] {
            "#009", "img/mtgox.png", "180dp", "20dp", "85dp", "70dp"
        }, new int[] {
            0, 0, 0, 0, 0, 0
        }, cx, scope), cx, scope), cx, scope, "topLogo");
        // The subtitle text is "MOBILE v" joined with VERSION_NUMBER, looked up at run time. If no
        // scope in the chain defines that name, the lookup throws a ReferenceError and the script
        // stops here.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "topSubtitle"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "color", "text", "font", "width", "height", "top", "left"
        }, new Object[] {
            "#555", ScriptRuntime.add("MOBILE v", ScriptRuntime.name(cx, scope, "VERSION_NUMBER")), ScriptRuntime.newObjectLiteral(new Object[] {
                "fontWeight", "fontSize", "fontFamily"
            }, new Object[] {
                "bold", "18dp", "Arial"
            }, new int[] {
                0, 0, 0
            }, cx, scope), "auto", "auto", "70dp", "160dp"
        }, new int[] {
            0, 0, 0, 0, 0, 0, 0
        }, cx, scope), cx, scope), cx, scope, "topSubtitle");
        // The logo and subtitle go straight onto the window. The login widgets below go into
        // loginView instead, which is added only on the path that shows the login form.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "topWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "topLogo"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "topWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "topSubtitle"), cx, scope);
        // On any platform whose osname is not "android", the subtitle moves from 70dp to 72dp.
        if(!ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "osname", cx, scope), "android"))
        {
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "topSubtitle"), "top", "72dp", cx);
        }
        // Height scales with the screen's aspect ratio
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "loginView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "top", "height", "width"
        }, new Object[] {
            "68dp", ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(BASE_HEIGHT) - (ScriptRuntime.toNumber(REFERENCE_HEIGHT) - ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformHeight", cx, scope)) / ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "displayCaps", cx, scope), "platformWidth", cx, scope)) * ScriptRuntime.toNumber(SCALE_WIDTH))), "dp"), "320dp"
        }, new int[] {
            0, 0, 0
        }, cx, scope), cx, scope), cx, scope, "loginView");
        // The profile label is created without text; the login-form branch below fills it with the
        // current profile name.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "loginProfile"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "top", "left", "font", "color"
        }, new Object[] {
            "50dp", "10dp", ScriptRuntime.newObjectLiteral(new Object[] {
                "fontWeight", "fontSize"
            }, new Object[] {
                "bold", "16dp"
            }, new int[] {
                0, 0
            }, cx, scope), "#555"
        }, new int[] {
            0, 0, 0, 0
        }, cx, scope), cx, scope), cx, scope, "loginProfile");
        // Off Android, the profile label is placed at -250dp instead of 50dp inside loginView.
        if(!ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "osname", cx, scope), "android"))
        {
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "loginProfile"), "top", "-250dp", cx);
        }
        // passwordMask hides the typed PIN, borderWidth is the number one, and borderStyle is read
        // from Titanium.UI at run time. The field's value is what the login click checks and
        // passes to doLogin.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "loginPass"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTextField", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "width", "left", "height", "hintText", "passwordMask", "borderRadius", "borderWidth", "borderStyle", "borderColor", "backgroundColor", "top"
        }, new Object[] {
            "300dp", "10dp", "50dp", "Enter your PIN", Boolean.TRUE, BORDER_RADIUS, OptRuntime.oneObj, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "INPUT_BORDERSTYLE_LINE", cx, scope), "#aaa", "#fff", "75dp"
        }, new int[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        }, cx, scope), cx, scope), cx, scope, "loginPass");
        // An image view serves as the login button; its click handler is attached further down,
        // after all widgets exist.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "loginNow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createImageView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "image", "height", "width", "right", "top"
        }, new Object[] {
            "img/loginButton.png", "51dp", "140dp", "12dp", "130dp"
        }, new int[] {
            0, 0, 0, 0, 0
        }, cx, scope), cx, scope), cx, scope, "loginNow");
        // resetNow, labelled "Discard", leads to the delete-profile confirmation, while changeNow
        // below opens the profile window. Both start 6dp above the bottom of loginView.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "resetNow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "backgroundImage", "textAlign", "font", "color", "text", "height", "width", "left", "bottom"
        }, new Object[] {
            "img/button.png", "center", ScriptRuntime.newObjectLiteral(new Object[] {
                "fontWeight", "fontSize"
            }, new Object[] {
                "bold", "10dp"
            }, new int[] {
                0, 0
            }, cx, scope), "#555", "Discard", "25dp", "60dp", "12dp", "6dp"
        }, new int[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0
        }, cx, scope), cx, scope), cx, scope, "resetNow");
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "changeNow"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "backgroundImage", "textAlign", "font", "color", "text", "height", "width", "right", "bottom"
        }, new Object[] {
            "img/button.png", "center", ScriptRuntime.newObjectLiteral(new Object[] {
                "fontWeight", "fontSize"
            }, new Object[] {
                "bold", "10dp"
            }, new int[] {
                0, 0
            }, cx, scope), "#555", "Change Profile", "25dp", "120dp", "12dp", "6dp"
        }, new int[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0
        }, cx, scope), cx, scope), cx, scope, "changeNow");
        // On Android both bottom buttons are lifted from 6dp to 40dp.
        if(ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Platform", cx, scope), "osname", cx, scope), "android"))
        {
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "resetNow"), "bottom", "40dp", cx);
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "changeNow"), "bottom", "40dp", cx);
        }
        // All five widgets are added to loginView whether or not loginView is shown afterwards.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "loginView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "loginProfile"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "loginView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "loginPass"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "loginView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "loginNow"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "loginView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "resetNow"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "loginView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "changeNow"), cx, scope);
        // getPropFunctionAndThis records the addEventListener target as a side effect.
        // lastStoredScriptable must read it on the next line, before any other lookup of this kind
        // overwrites it, which is why the handler instance is built only after the target is
        // captured.
        Callable loginAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "loginNow"), "addEventListener", cx, scope);
        Scriptable loginTarget = ScriptRuntime.lastStoredScriptable(cx);
        // Handlers 5, 6 and 7 take the script scope as parent. When clicked, they find loginPass,
        // loginView, topWindow and the other names there.
        topWindow loginClick = new topWindow(scope, cx, 5);
        loginClick.enclosing = function;
        OptRuntime.call2(loginAddListener, loginTarget, "click", loginClick, cx, scope);
        Callable changeAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "changeNow"), "addEventListener", cx, scope);
        Scriptable changeTarget = ScriptRuntime.lastStoredScriptable(cx);
        topWindow changeClick = new topWindow(scope, cx, 6);
        changeClick.enclosing = function;
        OptRuntime.call2(changeAddListener, changeTarget, "click", changeClick, cx, scope);
        Callable resetAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "resetNow"), "addEventListener", cx, scope);
        Scriptable resetTarget = ScriptRuntime.lastStoredScriptable(cx);
        topWindow resetClick = new topWindow(scope, cx, 7);
        resetClick.enclosing = function;
        OptRuntime.call2(resetAddListener, resetTarget, "click", resetClick, cx, scope);
        // Takes the setup branch when either the "api" or the "secret" app property is missing.
        // Only when both are stored is the login form shown.
        if(!ScriptRuntime.toBoolean(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "App", cx, scope), "Properties", cx, scope), "hasProperty", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "api", cx, scope)) || !ScriptRuntime.toBoolean(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "App", cx, scope), "Properties", cx, scope), "hasProperty", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "secret", cx, scope)))
        {
            // Counts all stored app properties, per-profile keys included, to decide what to show
            // when no current keys exist.
            Object propertyCount = ScriptRuntime.getObjectProp(OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "App", cx, scope), "Properties", cx, scope), "listProperties", cx, scope), "length", cx, scope);
            // The negated 1 < count means count ≤ 1: with zero or one property stored, the API
            // scan view is added. With two or more, for example one profile's ".api" and ".secret"
            // pair, initProfile runs and the profile window is added.
            if(!ScriptRuntime.cmp_LT(OptRuntime.oneObj, propertyCount))
            {
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "topWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "scanAPIView"), cx, scope);
            } else
            {
                // initProfile runs before profileWindow is added, the same order the
                // change-profile and delete handlers use.
                OptRuntime.callName0("initProfile", cx, scope);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "topWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "profileWindow"), cx, scope);
            }
        }
        else
        {
            // With both keys present, the label shows the result of getCurrentProfileName() and
            // loginView becomes the window's content.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "loginProfile"), "text", OptRuntime.callName0("getCurrentProfileName", cx, scope), cx);
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "topWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "loginView"), cx, scope);
        }
        // Every branch ends here, and the result of open() becomes the script's return value.
        return OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "topWindow"), "open", cx, scope);
    }


    /**
     * Runs doLogin(password). The activation declares only password, so api, secret, soSecret, ost
     * and n are not local. Each lands in the nearest scope that already holds the name, or
     * otherwise in the top-level scope, where onload finds ost. The request is asynchronous: this
     * returns undefined once send is called, and the outcome arrives through onerror or onload.
     */
    private static Object runDoLogin(topWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable variableObject = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        // Paired with exitActivationFunction in the finally block, so the activation is popped
        // even if a lookup or call throws partway.
        ScriptRuntime.enterActivationFunction(cx, variableObject);
        try
        {
            // The shared activity indicator is shown here. Only onerror or the error branch of
            // onload hides it.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "actInd"), "message", "Logging in", cx);
            OptRuntime.callProp0(ScriptRuntime.name(cx, variableObject, "actInd"), "show", cx, variableObject);
            // The stored "api" string is read once and later sent unchanged as the Rest-Key
            // header.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "api"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "Titanium"), "App", cx, variableObject), "Properties", cx, variableObject), "getString", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), "api", cx, variableObject), cx, variableObject, "api");
            // The stored "secret" property is decrypted with Aes.Ctr.decrypt, using the entered
            // PIN as the password and KEY_BITS as the third argument.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "secret"), OptRuntime.callN(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "Aes"), "Ctr", cx, variableObject), "decrypt", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), new Object[] {
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "Titanium"), "App", cx, variableObject), "Properties", cx, variableObject), "getString", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), "secret", cx, variableObject), ScriptRuntime.name(cx, variableObject, "password"), KEY_BITS
            }, cx, variableObject), cx, variableObject, "secret");
            // The calls nest, so str2rstr_utf8 is applied to secret first and base64_decode to its
            // result. The outcome is stored under soSecret.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "soSecret"), OptRuntime.callName(new Object[] {
                OptRuntime.callName(new Object[] {
                    ScriptRuntime.name(cx, variableObject, "secret")
                }, "str2rstr_utf8", cx, variableObject)
            }, "base64_decode", cx, variableObject), cx, variableObject, "soSecret");
            // The client's timeout comes from the HTTP_TIMEOUT name, looked up at run time.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "ost"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "Titanium"), "Network", cx, variableObject), "createHTTPClient", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
                "timeout"
            }, new Object[] {
                ScriptRuntime.name(cx, variableObject, "HTTP_TIMEOUT")
            }, new int[] {
                0
            }, cx, variableObject), cx, variableObject), cx, variableObject, "ost");
            Object errorClient = ScriptRuntime.name(cx, variableObject, "ost");
            // The error handler's parent scope is this activation, so it closes over this call. It
            // is attached before open and send, so a failure of this request reaches it.
            topWindow errorHandler = new topWindow(variableObject, cx, 2);
            errorHandler.enclosing = function.enclosing;
            ScriptRuntime.setObjectProp(errorClient, "onerror", errorHandler, cx);
            // n is produced once and used in both the signature and the body, so the two always
            // agree. With n = 12345, the signed string is "nonce=12345" and the body is {nonce:
            // 12345}.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "n"), OptRuntime.callName0("nonce", cx, variableObject), cx, variableObject, "n");
            // Opens a POST to sites.info. open has to precede the setRequestHeader calls below.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, variableObject, "ost"), "open", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), "POST", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "sites"), "info", cx, variableObject), cx, variableObject);
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, variableObject, "ost"), "setRequestHeader", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), "Rest-Key", ScriptRuntime.name(cx, variableObject, "api"), cx, variableObject);
            // Rest-Sign is signData applied to "nonce=" + n. If the body gains other fields, this
            // signed string does not change with them.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, variableObject, "ost"), "setRequestHeader", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), "Rest-Sign", OptRuntime.callName(new Object[] {
                ScriptRuntime.add("nonce=", ScriptRuntime.name(cx, variableObject, "n"))
            }, "signData", cx, variableObject), cx, variableObject);
            Object loadClient = ScriptRuntime.name(cx, variableObject, "ost");
            // Like the error handler, the load handler is parented by this activation and attached
            // before send.
            topWindow loadHandler = new topWindow(variableObject, cx, 3);
            loadHandler.enclosing = function.enclosing;
            ScriptRuntime.setObjectProp(loadClient, "onload", loadHandler, cx);
            // The body is an object literal whose single field is the same nonce that was signed
            // above.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, variableObject, "ost"), "send", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
                "nonce"
            }, new Object[] {
                ScriptRuntime.name(cx, variableObject, "n")
            }, new int[] {
                0
            }, cx, variableObject), cx, variableObject);
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(cx);
        }
        return Undefined.instance;
    }


    /**
     * onerror handler: hides the indicator and shows an "Error" alert with whatever the client
     * passed. padArguments fills a missing first argument with undefined, so args[0] exists even
     * when the handler is called with no arguments.
     */
    private static Object runLoginError(topWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = function.getParentScope();
        Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "actInd"), "hide", cx, parentScope);
        OptRuntime.callName(new Object[] {
            "Error", e
        }, "alertDialog", cx, parentScope);
        return Undefined.instance;
    }


    /**
     * onload handler. It acts only when status == "200" and readyState == 4; otherwise it returns
     * without hiding the indicator or showing anything. On success it stores the profile, arms the
     * logout timer and builds the main window from the rights flags.
     */
    private static Object runLoginLoaded(topWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable variableObject = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, variableObject);
        try
        {
            // eq is JavaScript loose equality, so a numeric status of 200 matches the string
            // "200".
            if(ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "ost"), "status", cx, variableObject), "200") && ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "ost"), "readyState", cx, variableObject), READY_STATE_DONE))
            {
                // The raw response text is kept under a separate name before parsing. If the text
                // is not JSON, JSON.parse throws a SyntaxError and nothing after this line runs.
                ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "mtgoxDebug"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "ost"), "responseText", cx, variableObject), cx, variableObject, "mtgoxDebug");
                ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "response"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, variableObject, "JSON"), "parse", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "ost"), "responseText", cx, variableObject), cx, variableObject), cx, variableObject, "response");
                // Success means response.error is null or undefined. Any other value, including
                // false or 0, takes the error branch at the end.
                Object error = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "response"), "error", cx, variableObject);
                if(error == null || error == Undefined.instance)
                {
                    // Rights is passed to setRights only when present. The typeof test uses the
                    // NoWarn lookup, so a missing property quietly yields undefined.
                    if(!ScriptRuntime.eq(ScriptRuntime.typeof(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, variableObject, "response"), "Rights", cx)), "undefined"))
                    {
                        OptRuntime.callName(new Object[] {
                            ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "response"), "Rights", cx, variableObject)
                        }, "setRights", cx, variableObject);
                    }
                    // If this login's keys are not stored yet, the current "api" and "secret"
                    // values are copied under Login + ".api" and Login + ".secret". For Login
                    // "trader1", that is "trader1.api" and "trader1.secret". An existing profile's
                    // keys are never overwritten because the test checks the ".api" key first.
                    if(!ScriptRuntime.toBoolean(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "Titanium"), "App", cx, variableObject), "Properties", cx, variableObject), "hasProperty", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "response"), "Login", cx, variableObject), ".api"), cx, variableObject)))
                    {
                        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "Titanium"), "App", cx, variableObject), "Properties", cx, variableObject), "setString", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "response"), "Login", cx, variableObject), ".api"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "Titanium"), "App", cx, variableObject), "Properties", cx, variableObject), "getString", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), "api", cx, variableObject), cx, variableObject);
                        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "Titanium"), "App", cx, variableObject), "Properties", cx, variableObject), "setString", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "response"), "Login", cx, variableObject), ".secret"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "Titanium"), "App", cx, variableObject), "Properties", cx, variableObject), "getString", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), "secret", cx, variableObject), cx, variableObject);
                    }
                    // params.name takes the account name and percent takes Trade_Fee, both
                    // straight from the response.
                    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "params"), "name", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "response"), "Login", cx, variableObject), cx);
                    ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "percent"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "response"), "Trade_Fee", cx, variableObject), cx, variableObject, "percent");
                    // Only the final value is tested for undefined. Wallets, BTC or USD, and
                    // Balance must all exist, because reading a property of undefined throws a
                    // TypeError.
                    if(!ScriptRuntime.eq(ScriptRuntime.typeof(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "response"), "Wallets", cx, variableObject), "BTC", cx, variableObject), "Balance", cx, variableObject), "value", cx)), "undefined"))
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "balance"), "btcs", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "response"), "Wallets", cx, variableObject), "BTC", cx, variableObject), "Balance", cx, variableObject), "value", cx, variableObject), cx);
                    }
                    if(!ScriptRuntime.eq(ScriptRuntime.typeof(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "response"), "Wallets", cx, variableObject), "USD", cx, variableObject), "Balance", cx, variableObject), "value", cx)), "undefined"))
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "balance"), "usds", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "response"), "Wallets", cx, variableObject), "USD", cx, variableObject), "Balance", cx, variableObject), "value", cx, variableObject), cx);
                    }
                    // reloadAll(1) runs before the login window closes and the main window is
                    // built.
                    OptRuntime.callName(new Object[] {
                        OptRuntime.oneObj
                    }, "reloadAll", cx, variableObject);
                    // The login window closes before the main window opens at the end of this
                    // branch.
                    OptRuntime.callProp0(ScriptRuntime.name(cx, variableObject, "topWindow"), "close", cx, variableObject);
                    // The timer id returned by setTimeout(timeoutHandler, USER_TIMEOUT) is stored
                    // under cTimeout. Handler 4 calls logout when the delay elapses.
                    Scriptable timeoutBinding = ScriptRuntime.bind(cx, variableObject, "cTimeout");
                    Object[] timeoutArgs = new Object[2];
                    topWindow timeoutHandler = new topWindow(variableObject, cx, 4);
                    timeoutHandler.enclosing = function.enclosing;
                    timeoutArgs[0] = timeoutHandler;
                    timeoutArgs[1] = ScriptRuntime.name(cx, variableObject, "USER_TIMEOUT");
                    ScriptRuntime.setName(timeoutBinding, OptRuntime.callName(timeoutArgs, "setTimeout", cx, variableObject), cx, variableObject, "cTimeout");
                    // From here, each rights flag switches widget text and images. A missing or
                    // false flag blanks the label and picks the image whose name ends in "s", such
                    // as buyButtons.png. A true flag restores the label, such as "Buy", and the
                    // other image.
                    if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, variableObject, "rights"), "trade", cx)))
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "buyText"), "text", "", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "buyIcon"), "image", "img/buyButtons.png", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "sellText"), "text", "", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "sellIcon"), "image", "img/sellButtons.png", cx);
                    } else
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "buyText"), "text", "Buy", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "buyIcon"), "image", "img/buyButton.png", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "sellText"), "text", "Sell", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "sellIcon"), "image", "img/sellButton.png", cx);
                    }
                    // The voucher and transfer buttons stay active if either withdraw or deposit
                    // is granted; they are dimmed only when both are absent.
                    if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "rights"), "withdraw", cx, variableObject)) && !ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "rights"), "deposit", cx, variableObject)))
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "voucherText"), "text", "", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "voucherIcon"), "image", "img/voucherButtons.png", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "withdrawText"), "text", "", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "withdrawIcon"), "image", "img/sendButtons.png", cx);
                    } else
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "voucherText"), "text", "Voucher", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "voucherIcon"), "image", "img/voucherButton.png", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "withdrawText"), "text", "Transfer", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "withdrawIcon"), "image", "img/sendButton.png", cx);
                    }
                    // Without withdraw, the voucher and pay links are blanked, and a merchant is
                    // sent to the merchant tab through doMerchantTabChange. With withdraw, the
                    // labels are set and withdrawWindowSend is added to withdrawWindow.
                    if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, variableObject, "rights"), "withdraw", cx)))
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "createUSDVoucherLink"), "text", "", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "createBTCVoucherLink"), "text", "", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "payMerchantLink"), "text", "", cx);
                        if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, variableObject, "rights"), "merchant", cx)))
                        {
                            OptRuntime.callName(new Object[] {
                                ScriptRuntime.name(cx, variableObject, "createMerchantWindow"), ScriptRuntime.name(cx, variableObject, "createMerchantLink")
                            }, "doMerchantTabChange", cx, variableObject);
                        }
                    } else
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "createUSDVoucherLink"), "text", "USD", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "createBTCVoucherLink"), "text", "BTC", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "payMerchantLink"), "text", "Pay", cx);
                        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, variableObject, "withdrawWindow"), "add", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, variableObject, "withdrawWindowSend"), cx, variableObject);
                    }
                    if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, variableObject, "rights"), "merchant", cx)))
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "createMerchantLink"), "text", "", cx);
                    } else
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "createMerchantLink"), "text", "Invoice", cx);
                    }
                    // The orders image is active when withdraw or merchant is granted, matching
                    // the two links that lead there.
                    if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "rights"), "withdraw", cx, variableObject)) && !ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "rights"), "merchant", cx, variableObject)))
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "merchantLink_"), "image", "img/orderButtons.png", cx);
                    } else
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "merchantLink_"), "image", "img/orderButton.png", cx);
                    }
                    // Deposit rights both label the redeem link and add withdrawMyAddress to
                    // withdrawWindow.
                    if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, variableObject, "rights"), "deposit", cx)))
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "redeemVoucherLink"), "text", "", cx);
                    } else
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "redeemVoucherLink"), "text", "Redeem", cx);
                        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, variableObject, "withdrawWindow"), "add", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, variableObject, "withdrawMyAddress"), cx, variableObject);
                    }
                    if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, variableObject, "rights"), "get_info", cx)))
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "historyLink_"), "image", "img/historyButtons.png", cx);
                    } else
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "historyLink_"), "image", "img/historyButton.png", cx);
                    }
                    // The landing tab follows from the rights. If get_info or trade is granted,
                    // the home window opens on "Orders". Otherwise withdraw leads to the voucher
                    // window, and deposit alone also selects the redeem tab first. With none of
                    // these, the live window is shown. For example, rights {deposit: true} give
                    // doVoucherTabChange followed by voucherWindow.
                    if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "rights"), "get_info", cx, variableObject)) && !ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "rights"), "trade", cx, variableObject)))
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "homeText"), "text", "", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "homeIcon"), "image", "img/homeButtons.png", cx);
                        if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, variableObject, "rights"), "withdraw", cx)))
                        {
                            if(!ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, variableObject, "rights"), "deposit", cx)))
                            {
                                ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "activeWindow"), ScriptRuntime.name(cx, variableObject, "liveWindow"), cx, variableObject, "activeWindow");
                                ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "activeLink"), ScriptRuntime.name(cx, variableObject, "liveLink"), cx, variableObject, "activeLink");
                                ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "activeRefresh"), ScriptRuntime.name(cx, variableObject, "liveRefresh"), cx, variableObject, "activeRefresh");
                            } else
                            {
                                OptRuntime.callName(new Object[] {
                                    ScriptRuntime.name(cx, variableObject, "voucherRedeem"), ScriptRuntime.name(cx, variableObject, "redeemVoucherLink")
                                }, "doVoucherTabChange", cx, variableObject);
                                ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "activeWindow"), ScriptRuntime.name(cx, variableObject, "voucherWindow"), cx, variableObject, "activeWindow");
                                ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "activeLink"), ScriptRuntime.name(cx, variableObject, "voucherLink"), cx, variableObject, "activeLink");
                                ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "activeRefresh"), ScriptRuntime.name(cx, variableObject, "voucherRefresh"), cx, variableObject, "activeRefresh");
                            }
                        } else
                        {
                            ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "activeWindow"), ScriptRuntime.name(cx, variableObject, "voucherWindow"), cx, variableObject, "activeWindow");
                            ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "activeLink"), ScriptRuntime.name(cx, variableObject, "voucherLink"), cx, variableObject, "activeLink");
                            ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "activeRefresh"), ScriptRuntime.name(cx, variableObject, "voucherRefresh"), cx, variableObject, "activeRefresh");
                        }
                    } else
                    {
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "homeText"), "text", "Orders", cx);
                        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "homeIcon"), "image", "img/homeButton.png", cx);
                        ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "activeWindow"), ScriptRuntime.name(cx, variableObject, "homeWindow"), cx, variableObject, "activeWindow");
                        ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "activeLink"), ScriptRuntime.name(cx, variableObject, "homeLink"), cx, variableObject, "activeLink");
                        ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "activeRefresh"), ScriptRuntime.name(cx, variableObject, "homeRefresh"), cx, variableObject, "activeRefresh");
                    }
                    // The chosen tab link is highlighted. borderRadius is set as the string "5",
                    // unlike the numeric radius of the PIN field.
                    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "activeLink"), "backgroundImage", "img/selectedBar.png", cx);
                    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, variableObject, "activeLink"), "borderRadius", "5", cx);
                    // The chosen window goes into mainWindow and its refresh control into mainMenu
                    // before mainWindow opens. All three active names must have been set by the
                    // branches above.
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, variableObject, "mainWindow"), "add", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, variableObject, "activeWindow"), cx, variableObject);
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, variableObject, "mainMenu"), "add", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, variableObject, "activeRefresh"), cx, variableObject);
                    OptRuntime.callProp0(ScriptRuntime.name(cx, variableObject, "mainWindow"), "open", cx, variableObject);
                } else
                {
                    // Error branch: hides the indicator and alerts the server's error value.
                    OptRuntime.callProp0(ScriptRuntime.name(cx, variableObject, "actInd"), "hide", cx, variableObject);
                    OptRuntime.callName(new Object[] {
                        "Error", ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "response"), "error", cx, variableObject)
                    }, "alertDialog", cx, variableObject);
                }
            }
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(cx);
        }
        return Undefined.instance;
    }


    /**
     * Logout timer body. It creates no activation because it declares no names, and it looks up
     * logout from the scope it was created in.
     */
    private static Object runTimeout(topWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        OptRuntime.callName0("logout", cx, function.getParentScope());
        return Undefined.instance;
    }


    /**
     * Login click. 4 ≤ length is required: "123" does nothing, while "1234" calls doLogin("1234").
     * The field's value is read a second time for the call rather than reused.
     */
    private static Object runLoginClick(topWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = function.getParentScope();
        Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        Object pinLength = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "loginPass"), "value", cx, parentScope), "length", cx, parentScope);
        if(ScriptRuntime.cmp_LE(MIN_PIN_LENGTH, pinLength))
        {
            OptRuntime.callName(new Object[] {
                ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "loginPass"), "value", cx, parentScope)
            }, "doLogin", cx, parentScope);
        }
        return Undefined.instance;
    }


    /**
     * Change-profile click: takes loginView off the window, runs initProfile and puts
     * profileWindow in its place.
     */
    private static Object runChangeClick(topWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = function.getParentScope();
        Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "topWindow"), "remove", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, parentScope, "loginView"), cx, parentScope);
        OptRuntime.callName0("initProfile", cx, parentScope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "topWindow"), "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, parentScope, "profileWindow"), cx, parentScope);
        return Undefined.instance;
    }


    /**
     * Discard click. The activation holds e, thisName and alert. The confirmation handler is
     * parented by this activation, so it can still read thisName when a dialog button is tapped,
     * after this method has returned.
     */
    private static Object runResetClick(topWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable variableObject = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
        ScriptRuntime.enterActivationFunction(cx, variableObject);
        try
        {
            // The profile name is captured at click time; the confirmation acts on this name even
            // if the current profile changes before the user answers.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "thisName"), OptRuntime.callName0("getCurrentProfileName", cx, variableObject), cx, variableObject, "thisName");
            // The buttons are "Yes" at index 0 and "No" at index 1, and cancel is 1, so "No"
            // counts as the cancel button.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, variableObject, "alert"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, variableObject, "Titanium"), "UI", cx, variableObject), "createAlertDialog", cx, variableObject), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
                "title", "message", "buttonNames", "cancel"
            }, new Object[] {
                "Delete Profile", ScriptRuntime.add((Object) ScriptRuntime.add("Are you sure you want to delete ", ScriptRuntime.name(cx, variableObject, "thisName")), "?"), OptRuntime.newArrayLiteral(new Object[] {
                    "Yes", "No"
                }, null, 0, cx, variableObject), OptRuntime.oneObj
            }, new int[] {
                0, 0, 0, 0
            }, cx, variableObject), cx, variableObject), cx, variableObject, "alert");
            Callable alertAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, variableObject, "alert"), "addEventListener", cx, variableObject);
            Scriptable alertTarget = ScriptRuntime.lastStoredScriptable(cx);
            // Handler 8 takes this activation as its parent, which is how it sees thisName and
            // alert.
            topWindow confirmHandler = new topWindow(variableObject, cx, 8);
            confirmHandler.enclosing = function.enclosing;
            OptRuntime.call2(alertAddListener, alertTarget, "click", confirmHandler, cx, variableObject);
            // The dialog is shown only after its click listener is attached, so no tap can arrive
            // before the handler exists.
            OptRuntime.callProp0(ScriptRuntime.name(cx, variableObject, "alert"), "show", cx, variableObject);
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(cx);
        }
        return Undefined.instance;
    }


    /**
     * Delete confirmation. Tapping "No" gives index 1, which equals cancel (1) under strict
     * equality, so nothing happens; cancel === true is skipped too. Tapping "Yes" gives index 0
     * and cancel 1, which passes both tests and deletes the profile.
     */
    private static Object runDeleteConfirm(topWindow function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = function.getParentScope();
        Object ev = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        if(!ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ev, "cancel", cx, parentScope), ScriptRuntime.getObjectProp(ev, "index", cx, parentScope)) && !ScriptRuntime.shallowEq(ScriptRuntime.getObjectProp(ev, "cancel", cx, parentScope), Boolean.TRUE))
        {
            Object index = ScriptRuntime.getObjectProp(ev, "index", cx, parentScope);
            // Only index 0 deletes; every other index leaves the stored keys and the screen
            // unchanged.
            if(!ScriptRuntime.shallowEq(OptRuntime.zeroObj, index))
            {
                if(!ScriptRuntime.shallowEq(OptRuntime.oneObj, index)) {}
            } else
            {
                // "Yes" was pressed: drop the stored keys of this profile
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "App", cx, parentScope), "Properties", cx, parentScope), "removeProperty", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.name(cx, parentScope, "thisName"), ".api"), cx, parentScope);
                // Together with the line above, this removes the profile's ".api" and ".secret"
                // keys. The two removals that follow clear the current "api" and "secret", so a
                // restart takes the setup branch of the script body.
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "App", cx, parentScope), "Properties", cx, parentScope), "removeProperty", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.name(cx, parentScope, "thisName"), ".secret"), cx, parentScope);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "App", cx, parentScope), "Properties", cx, parentScope), "removeProperty", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "api", cx, parentScope);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "App", cx, parentScope), "Properties", cx, parentScope), "removeProperty", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "secret", cx, parentScope);
                // loginView is removed, and the remaining property count picks the next screen
                // with the same ≤ 1 test as the script body. Two or more properties left, such as
                // another profile's key pair, leads to the profile window; zero or one leads to
                // the scan view.
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "topWindow"), "remove", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, parentScope, "loginView"), cx, parentScope);
                if(!ScriptRuntime.cmp_LE(ScriptRuntime.getObjectProp(OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "App", cx, parentScope), "Properties", cx, parentScope), "listProperties", cx, parentScope), "length", cx, parentScope), OptRuntime.oneObj))
                {
                    OptRuntime.callName0("initProfile", cx, parentScope);
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "topWindow"), "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, parentScope, "profileWindow"), cx, parentScope);
                } else
                {
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "topWindow"), "add", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, parentScope, "scanAPIView"), cx, parentScope);
                }
            }
        }
        return Undefined.instance;
    }

    /**
     * Used by main. It has id 0 and no parent scope or prototype, since initScriptFunction is not
     * called; call() on it takes the default branch.
     */
    public topWindow()
    {
        functionId = 0;
    }

    /**
     * Creates the function for the given id. Every id gets the same initScriptFunction setup, and id 1
     * falls to default. The id only decides which body call() runs and which names the tables
     * below report.
     */
    public topWindow(Scriptable scope, Context cx, int id)
    {
        // The id is stored first. call() and every table method switch on it for the lifetime of
        // the instance.
        functionId = id;

        switch(id)
        {
        case 2:
            initLoginError(cx, scope);
            break;

        case 3:
            initLoginLoaded(cx, scope);
            break;

        case 4:
            initTimeout(cx, scope);
            break;

        case 5:
            initLoginClick(cx, scope);
            break;

        case 6:
            initChangeClick(cx, scope);
            break;

        case 7:
            initResetClick(cx, scope);
            break;

        case 8:
            initDeleteConfirm(cx, scope);
            break;

        default:
            initScript(cx, scope);
            break;
        }
    }

    /**
     * Each init method only calls initScriptFunction, which sets this function's parent scope and
     * prototype. That parent is what getParentScope returns inside the run methods.
     */
    private final void initScript(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initLoginError(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initLoginLoaded(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initTimeout(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initLoginClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initChangeClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initResetClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initDeleteConfirm(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    /**
     * Hands a fresh id-0 instance and the command-line arguments to TiScriptRunner.main.
     */
    public static void main(String[] args)
    {
        TiScriptRunner.main(new topWindow(), args);
    }

    // Dispatches to the compiled body of the script or nested function this instance stands for
    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        // With no top call in progress, doTopCall establishes one and calls back into this method,
        // which then reaches the switch. Nested calls, such as handlers invoked while a top call
        // is active, dispatch directly.
        Object result;
        if(!ScriptRuntime.hasTopCall(cx))
            result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        else
        {
            // These ids match the ones passed to the constructor in runScript, runDoLogin,
            // runLoginLoaded and runResetClick.
            switch(functionId)
            {
            case 1:
                result = runDoLogin(this, cx, scope, thisObj, args);
                break;

            case 2:
                result = runLoginError(this, cx, scope, thisObj, args);
                break;

            case 3:
                result = runLoginLoaded(this, cx, scope, thisObj, args);
                break;

            case 4:
                result = runTimeout(this, cx, scope, thisObj, args);
                break;

            case 5:
                result = runLoginClick(this, cx, scope, thisObj, args);
                break;

            case 6:
                result = runChangeClick(this, cx, scope, thisObj, args);
                break;

            case 7:
                result = runResetClick(this, cx, scope, thisObj, args);
                break;

            case 8:
                result = runDeleteConfirm(this, cx, scope, thisObj, args);
                break;

            default:
                result = runScript(this, cx, scope, thisObj, args);
                break;
            }
        }
        return result;
    }

    /**
     * Script entry point: the scope serves as both scope and this, and args is null, which
     * runScript never reads.
     */
    @Override
    public final Object exec(Context cx, Scriptable scope)
    {
        return call(cx, scope, scope, null);
    }

    /**
     * Only id 1 has a name. The other functions are anonymous, and the script itself reports an
     * empty name.
     */
    @Override
    public String getFunctionName()
    {
        String s;
        switch(functionId)
        {
        case 1:
            s = "doLogin";
            break;

        case 2:
            s = "";
            break;

        case 3:
            s = "";
            break;

        case 4:
            s = "";
            break;

        case 5:
            s = "";
            break;

        case 6:
            s = "";
            break;

        case 7:
            s = "";
            break;

        case 8:
            s = "";
            break;

        default:
            s = "";
            break;
        }
        return s;
    }

    /**
     * 0 is Context.VERSION_DEFAULT.
     */
    @Override
    public int getLanguageVersion()
    {
        return 0;
    }

    /**
     * How many names each activation defines; must match the indexes getParamOrVarName answers. Id
     * 7 has three (e, thisName, alert), and the script has ten (topWindow plus nine widget and
     * function names).
     */
    @Override
    public int getParamAndVarCount()
    {
        int count;
        switch(functionId)
        {
        case 1:
            count = 1;
            break;

        case 2:
            count = 1;
            break;

        case 3:
            count = 1;
            break;

        case 4:
            count = 0;
            break;

        case 5:
            count = 1;
            break;

        case 6:
            count = 1;
            break;

        case 7:
            count = 3;
            break;

        case 8:
            count = 1;
            break;

        default:
            count = 10;
            break;
        }
        return count;
    }

    /**
     * Parameters only, a prefix of the name list. Id 3 has no parameters but one variable,
     * response, so the argument passed to onload is not bound to it. Id 7 has parameter e followed
     * by two variables.
     */
    @Override
    public int getParamCount()
    {
        int count;
        switch(functionId)
        {
        case 1:
            count = 1;
            break;

        case 2:
            count = 1;
            break;

        case 3:
            count = 0;
            break;

        case 4:
            count = 0;
            break;

        case 5:
            count = 1;
            break;

        case 6:
            count = 1;
            break;

        case 7:
            count = 1;
            break;

        case 8:
            count = 1;
            break;

        default:
            count = 0;
            break;
        }
        return count;
    }

    /**
     * Every id and index reaches a return of false, so no name is ever constant.
     */
    @Override
    public boolean getParamOrVarConst(int i)
    {
        switch(functionId)
        {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 8:
            break;

        case 7:
            switch(i)
            {
            default:
                return false;
            }

        default:
            switch(i)
            {
            default:
                return false;
            }
        }
        return false;
    }

    /**
     * Functions with a single name return it for any index. Id 4 returns null because it declares
     * no names, and for the script index 0 is topWindow.
     */
    @Override
    public String getParamOrVarName(int i)
    {
        String s;
        switch(functionId)
        {
        case 1:
            s = "password";
            break;

        case 2:
            s = "e";
            break;

        case 3:
            s = "response";
            break;

        case 4:
            s = null;
            break;

        case 5:
            s = "e";
            break;

        case 6:
            s = "e";
            break;

        case 7:
            switch(i)
            {
            case 1:
                s = "thisName";
                break;

            case 2:
                s = "alert";
                break;

            default:
                s = "e";
                break;
            }
            break;

        case 8:
            s = "ev";
            break;

        default:
            switch(i)
            {
            case 1:
                s = "topLogo";
                break;

            case 2:
                s = "topSubtitle";
                break;

            case 3:
                s = "loginView";
                break;

            case 4:
                s = "loginProfile";
                break;

            case 5:
                s = "loginPass";
                break;

            case 6:
                s = "loginNow";
                break;

            case 7:
                s = "resetNow";
                break;

            case 8:
                s = "changeNow";
                break;

            case 9:
                s = "doLogin";
                break;

            default:
                s = "topWindow";
                break;
            }
            break;
        }
        return s;
    }
}
