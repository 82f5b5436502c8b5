// Stands in for the device's screen and touch: runs the app the way Android starts it (under
// Robolectric), with the exchange replacement on this machine, prints what the open window and the
// shown dialog hold as text, and takes commands to tap, type, blur, press a dialog button, press back
// and let time pass. See README.md, "Run it".
package console;

import android.os.Looper;

import com.google.gson.Gson;
import com.nortabex.trader.NortaBexBitcoinTraderActivity;

import exchange.Exchange;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.appcelerator.titanium.TiContext;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.mozilla.javascript.Function;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class Console
{
	/** The screen as text: the top window's visible content, the top dialog, the shown indicator. */
	static final String SCREEN = """
		(function (global) {
			function name(view) {
				for (var key in global) if (global[key] === view) return '  [' + key + ']';
				return '';
			}
			function line(view) {
				var text = function (value) { return JSON.stringify(String(value == null ? '' : value)); };
				switch (view.kind) {
				case 'Label': return 'label ' + text(view.text);
				case 'Button': return 'button ' + text(view.title);
				case 'TextField': return 'field ' + (view.passwordMask ? text(String(view.value).replace(/./g, '*')) : text(view.value))
					+ (view.hintText ? ' (hint ' + text(view.hintText) + ')' : '');
				case 'ImageView': return 'image ' + view.image;
				case 'WebView': return 'web view ' + view.url;
				case 'TableView': return 'table, ' + view.rows.length + ' rows';
				case 'TableViewRow': return 'row ' + view.parent.rows.indexOf(view) + (view.title ? ' ' + text(view.title) : '');
				}
				return null;
			}
			function walk(view, indent, out) {
				if (view.visible === false || view.kind == 'ActivityIndicator') return;
				var text = line(view);
				if (text != null) out.push(indent + text + name(view));
				var children = view.kind == 'TableView' ? view.rows : view.children;
				for (var i = 0; i < children.length; i++) walk(children[i], text == null ? indent : indent + '  ', out);
			}
			return function () {
				var UI = Titanium.UI, out = [], top = UI.windows[UI.windows.length - 1];
				if (top) {
					out.push('== window ' + name(top).trim());
					walk(top, '  ', out);
				} else out.push('== no window open');
				var dialog = UI.dialogs[UI.dialogs.length - 1];
				if (dialog) {
					out.push('== dialog ' + JSON.stringify(String(dialog.title || '')) + ': ' + JSON.stringify(String(dialog.message || '')));
					var buttons = dialog.buttonNames || ['OK'];
					for (var i = 0; i < buttons.length; i++) out.push('  press ' + i + ': ' + buttons[i]);
				}
				for (var i = 0; i < UI.indicators.length; i++) {
					if (UI.indicators[i].visible) out.push('== busy: ' + (UI.indicators[i].message || ''));
				}
				return out.join('\\n');
			};
		})(this)
		""";

	/** Starts the exchange replacement from a state file (args[0]), then the app and its console. */
	public static void main(String[] args) throws Exception {
		String path = args.length > 0 ? args[0] : "stubs/exchange/sample-state.json";
		Exchange exchange;
		try (Reader state = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			exchange = new Exchange(state, Exchange.PORT);
		}
		exchange.start();
		System.out.println("Exchange replacement on http://127.0.0.1:" + Exchange.PORT + "/ with " + path);
		Result result;
		try {
			result = JUnitCore.runClasses(Console.class);
			for (Failure failure : result.getFailures()) {
				System.out.println(failure.getTrace());
			}
		} finally {
			exchange.stop();
		}
		// Robolectric's main thread never ends by itself, so the session's end ends the program.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void console() throws Exception {
		NortaBexBitcoinTraderActivity activity = Robolectric.buildActivity(NortaBexBitcoinTraderActivity.class).setup().get();
		TiContext ti = activity.getTiContext();
		Function screen = (Function) ti.eval(SCREEN);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		boolean echo = System.console() == null;
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		for (String line = ""; line != null; line = in.readLine()) {
			String[] words = line.trim().split("\\s+", 3);
			String command = words[0];
			if (echo && !command.isEmpty()) System.out.println(line);
			try {
				if (command.equals("quit")) {
					return;
				} else if (command.equals("tap") && words.length > 1) {
					ti.eval("Titanium.UI.tap(" + words[1] + (words.length > 2 ? ", " + Integer.parseInt(words[2]) : "") + ")");
				} else if (command.equals("type") && words.length > 1) {
					ti.eval(words[1] + ".value = " + new Gson().toJson(words.length > 2 ? words[2] : ""));
				} else if (command.equals("blur") && words.length > 1) {
					ti.eval(words[1] + ".fireEvent('blur')");
				} else if (command.equals("press") && words.length > 1) {
					ti.eval("Titanium.UI.dialogs[Titanium.UI.dialogs.length - 1].press(" + Integer.parseInt(words[1]) + ")");
				} else if (command.equals("back")) {
					activity.onBackPressed();
				} else if (command.equals("wait") && words.length > 1) {
					// wait only advances the main looper's simulated clock and runs what falls due
					// in that span, whereas on a device the clock moves by itself and delayed
					// work, such as the idle logout, runs without any command.
					Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
				} else if (!command.isEmpty()) {
					System.out.println("commands: tap NAME [ROW] | type NAME TEXT... | blur NAME | press INDEX | back | wait SECONDS | quit");
				}
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			} catch (RuntimeException e) {
				System.out.println("error: " + e.getMessage());
			}
			if (activity.isFinishing()) {
				System.out.println("== the app closed");
				return;
			}
			System.out.println(ti.call(screen));
			System.out.print("> ");
			System.out.flush();
		}
	}
}
