/*
 * Stand-in for WindowBuilder's SWTResourceManager, which no package registry serves: only the
 * member this program calls. Images are loaded once and kept; a path that cannot be read gives
 * null, so the window opens without an icon.
 */
package org.eclipse.wb.swt;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	private static Map<String, Image> imagenes = new HashMap<>();

	/** An image from a resource on the class path, relative to clazz. */
	public static Image getImage(Class<?> clazz, String path) {
		String clave = clazz.getName() + '|' + path;
		if (!imagenes.containsKey(clave)) {
			Image imagen = null;
			try (InputStream entrada = clazz.getResourceAsStream(path)) {
				if (entrada != null) {
					imagen = new Image(Display.getCurrent(), entrada);
				}
			} catch (Exception e) {
				imagen = null;
			}
			imagenes.put(clave, imagen);
		}
		return imagenes.get(clave);
	}
}
