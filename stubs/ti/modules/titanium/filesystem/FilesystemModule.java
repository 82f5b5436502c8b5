// Titanium runtime stand-in: Titanium.Filesystem; the app calls none of its members.
package ti.modules.titanium.filesystem;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Declares no methods of its own, unlike Titanium's Titanium.Filesystem, which opens files through
 * getFile.
 */
public class FilesystemModule extends TiModule
{
	public FilesystemModule(TiContext tiContext) {
		super(tiContext);
	}
}
