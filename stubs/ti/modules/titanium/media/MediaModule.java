// Titanium runtime stand-in: Titanium.Media; the app calls none of its members.
package ti.modules.titanium.media;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Declares no methods of its own, unlike Titanium's Titanium.Media, which offers calls such as
 * showCamera.
 */
public class MediaModule extends TiModule
{
	public MediaModule(TiContext tiContext) {
		super(tiContext);
	}
}
