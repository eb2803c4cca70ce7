/*
 * Contract for stepping forward and backward through a sequence of SWT images.
 */
package sample.ix.image;

import org.eclipse.swt.graphics.Image;

public interface IImageLoader {
	public Image getNextImage();
	public Image getPreviousImage();
}
