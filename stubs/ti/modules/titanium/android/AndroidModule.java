// Titanium runtime stand-in: Titanium.Android (AndroidModule.js beside this file); intents are real and
// start on the current activity.
package ti.modules.titanium.android;

import android.content.Intent;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class AndroidModule extends TiModule
{
	public AndroidModule(TiContext tiContext) {
		super(tiContext);
	}

	public Intent createIntent(String action, String type) {
		Intent intent = new Intent(action);
		intent.setType(type);
		return intent;
	}

	public void putExtra(Intent intent, String name, String value) {
		intent.putExtra(name, value);
	}

	public Intent createIntentChooser(Intent intent, String title) {
		return Intent.createChooser(intent, title);
	}

	public void startActivity(Intent intent) {
		tiContext.getActivity().startActivity(intent);
	}
}
