/*
 * Collects the image paths that I18NPlugin hands out through getImageLocations. It also creates
 * italic and bold versions of the default JFace font once, when the class loads.
 */
package com.alvilin.client.ae.i18n;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class I18NConstants
{
  // Our list of image constants
  
  public static final List ALL_IMAGES = new ArrayList();

  
  /**
   * Static fields initialize in textual order, so ALL_IMAGES already exists when these calls add
   * to it. This path and the next are the same, so the list holds it twice.
   */
  public static final String IMAGE_RESOURCE_BUNDLE_GROUP_32 = registerImage("library32/resource_bundles_32x32.png"); //$NON-NLS-1$
  public static final String IMAGE_WIZARD_NEW_RBGROUP = registerImage("library32/resource_bundles_32x32.png");   // FIXME here we get the real image //$NON-NLS-1$
  public static final String IMAGE_RESOURCE_BUNDLE_LOCALE_16 = registerImage("library16/resourceBundleLocale.gif"); //$NON-NLS-1$
  public static final String IMAGE_DEFAULT_FLAG = registerImage("flags/flag_generic_16x16.png"); //$NON-NLS-1$
  public static final String IMAGE_RESOURCE_KEY = registerImage("key.gif"); //$NON-NLS-1$
  
  public static Font DEFAULT_FONT_ITALICS=null;
  public static Font DEFAULT_FONT_BOLD=null;
  
  
  static {
	  // Fonts
	  FontData fd = JFaceResources.getDefaultFont().getFontData()[0];
	  fd.setStyle(SWT.ITALIC);
	  DEFAULT_FONT_ITALICS =  new Font(Display.getDefault(), fd);
	  // The italic font is already created from fd. Setting BOLD replaces the style rather than
	  // adding to it, which gives a bold, non-italic font.
	  fd.setStyle(SWT.BOLD);
	  DEFAULT_FONT_BOLD = new Font(Display.getDefault(), fd);
  }
	  
  
  

  private static String registerImage(String image)
  {
    ALL_IMAGES.add(image);
    return image;
  }
}
