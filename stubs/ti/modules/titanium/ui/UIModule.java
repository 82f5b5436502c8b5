// Titanium runtime stand-in: Titanium.UI, made by UIModule.js beside this file.
package ti.modules.titanium.ui;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Only the constructor is here, unlike Titanium.UI, which has members.
 */
public class UIModule extends TiModule
{
	public UIModule(TiContext tiContext) {
		super(tiContext);
	}
}
