/*
 * Builds images that draw an overlay over a base image, aligned to one of four corners, and caches
 * them. The cache key combines both images' hash codes and the corner, so a repeated request
 * returns the same Image.
 */
package com.ibm.xtt.xpath.builder.ui.internal.pattern.view;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/** Images made of a base image with an overlay in one of its corners, kept for reuse. */
public class ImageFactory {
	public static final int TOP_LEFT = 1;
	public static final int TOP_RIGHT = 2;
	public static final int BOTTOM_LEFT = 3;
	public static final int BOTTOM_RIGHT = 4;

	private final Map<String, Image> images = new HashMap<String, Image>();

	public Image createCompositeImage(final Image base, final Image overlay, final int corner) {
		String key = base.hashCode() + "/" + overlay.hashCode() + "/" + corner; //$NON-NLS-1$ //$NON-NLS-2$
		Image image = images.get(key);
		if (image == null) {
			image = new CompositeImageDescriptor() {
				protected void drawCompositeImage(int width, int height) {
					drawImage(base.getImageData(), 0, 0);
					ImageData data = overlay.getImageData();
					// A right corner lines up the overlay's right edge with the base's, and a
					// bottom corner does the same vertically. For example, a 16x16 base with a 7x8
					// overlay at BOTTOM_RIGHT draws it at (9, 8); any other corner value draws at
					// (0, 0).
					int x = corner == TOP_RIGHT || corner == BOTTOM_RIGHT ? width - data.width : 0;
					int y = corner == BOTTOM_LEFT || corner == BOTTOM_RIGHT ? height - data.height : 0;
					drawImage(data, x, y);
				}

				protected Point getSize() {
					return new Point(base.getBounds().width, base.getBounds().height);
				}
			}.createImage();
			images.put(key, image);
		}
		return image;
	}
}
