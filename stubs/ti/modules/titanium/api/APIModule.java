// Titanium runtime stand-in: Titanium.API; the app calls none of its members.
package ti.modules.titanium.api;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Declares no methods of its own, unlike Titanium's Titanium.API, which logs through calls such as
 * info and error.
 */
public class APIModule extends TiModule
{
	public APIModule(TiContext tiContext) {
		super(tiContext);
	}
}
