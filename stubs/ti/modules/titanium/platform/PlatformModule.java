// Titanium runtime stand-in: Titanium.Platform (PlatformModule.js beside this file).
package ti.modules.titanium.platform;

import android.util.DisplayMetrics;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class PlatformModule extends TiModule
{
	public PlatformModule(TiContext tiContext) {
		super(tiContext);
	}

	public DisplayMetrics getDisplay() {
		return tiContext.getActivity().getResources().getDisplayMetrics();
	}
}
