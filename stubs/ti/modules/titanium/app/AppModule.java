// Titanium runtime stand-in: Titanium.App (AppModule.js beside this file): the app info and App.Properties.
package ti.modules.titanium.app;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.appcelerator.titanium.TiProperties;

public class AppModule extends TiModule
{
	public AppModule(TiContext tiContext) {
		super(tiContext);
	}

	public ITiAppInfo getAppInfo() {
		return ((TiApplication) tiContext.getActivity().getApplication()).getAppInfo();
	}

	public TiProperties getProperties() {
		return ((TiApplication) tiContext.getActivity().getApplication()).getAppProperties();
	}
}
