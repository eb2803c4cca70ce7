/*
 * Plug-in activator that keeps a static reference to the running instance between start and stop
 * and lazily finds the image loader through the extension registry. Callers reach the loader via
 * getDefault().getImageLoader(), so the bundle must be started first.
 */
package sample.ix;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import sample.ix.image.IImageLoader;

public class Activator extends AbstractUIPlugin {

    public static final String PLUGIN_ID = "sample.ix";
    public static final String RESOURCES_PLUGIN_ID = "sample.ix.image_resources";
    
    private IImageLoader imageLoader;
    
    private static Activator plugin;
    
    @Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Published only after super.start succeeds, so getDefault returns null until the bundle
		// is fully started.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so callers stop seeing the instance before it shuts down.
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public IImageLoader getImageLoader() {
		// When no loader could be created, this stays null and the registry lookup runs again on
		// the next call.
		if (imageLoader == null) {
			IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint("sample.ix.base.imageLoader");
			IConfigurationElement [] configElements = extensionPoint.getConfigurationElements();
			// Each contributed element is tried in turn and each success replaces the previous
			// loader, so the last element that creates one wins; failed elements are only logged.
			for (IConfigurationElement e : configElements) {
				try {
					imageLoader = (IImageLoader) e.createExecutableExtension("imageloader_impl");
				} catch (CoreException ex) {
					ex.printStackTrace();
				}
			}
			
			
		}
		return imageLoader;
		
	}
}
