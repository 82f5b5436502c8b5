// Titanium runtime stand-in: Titanium.XML; the app calls none of its members.
package ti.modules.titanium.xml;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Only the constructor is here, unlike Titanium.XML, which parses strings.
 */
public class XMLModule extends TiModule
{
	public XMLModule(TiContext tiContext) {
		super(tiContext);
	}
}
