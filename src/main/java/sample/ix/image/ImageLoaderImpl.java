package sample.ix.image;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import sample.ix.Activator;

/**
 * Walks the images of plug-in sample.ix.image_resources in file name order, wrapping around at
 * both ends. One loader serves every user, so each Image is created in the caller's display.
 */
public class ImageLoaderImpl implements IImageLoader {

	private final List<String> paths = new ArrayList<>();
	private int index = -1;

	public ImageLoaderImpl() {
		Enumeration<URL> entries = Platform.getBundle(Activator.RESOURCES_PLUGIN_ID).findEntries("images", "*.png", false);
		while (entries.hasMoreElements()) {
			paths.add(entries.nextElement().getPath());
		}
		Collections.sort(paths);
	}

	@Override
	public synchronized Image getNextImage() {
		index = (index + 1) % paths.size();
		return createImage();
	}

	@Override
	public synchronized Image getPreviousImage() {
		index = (index <= 0 ? paths.size() : index) - 1;
		return createImage();
	}

	private Image createImage() {
		return AbstractUIPlugin.imageDescriptorFromPlugin(Activator.RESOURCES_PLUGIN_ID, paths.get(index)).createImage();
	}
}
