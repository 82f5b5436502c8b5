// Titanium runtime stand-in: Titanium.JSON; the app calls none of its members.
package ti.modules.titanium.json;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class JSONModule extends TiModule
{
	public JSONModule(TiContext tiContext) {
		super(tiContext);
	}
}
