// Titanium runtime stand-in: Titanium.Analytics; the app calls none of its members.
package ti.modules.titanium.analytics;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Declares no methods of its own, unlike Titanium's Titanium.Analytics, which offers calls such as
 * featureEvent.
 */
public class AnalyticsModule extends TiModule
{
	public AnalyticsModule(TiContext tiContext) {
		super(tiContext);
	}
}
