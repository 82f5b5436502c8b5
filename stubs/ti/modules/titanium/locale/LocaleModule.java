// Titanium runtime stand-in: Titanium.Locale; the app calls none of its members.
package ti.modules.titanium.locale;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Declares no methods of its own, unlike Titanium's Titanium.Locale, which looks up texts through
 * getString.
 */
public class LocaleModule extends TiModule
{
	public LocaleModule(TiContext tiContext) {
		super(tiContext);
	}
}
