/*
 * Declares an empty public class with no fields or methods.
 */
package org.brivinia.android.games.tk.skydrop.opengl;

public class ImageFontUtils {
	
}
