/*
 * Reaches an optional office plugin bundle only through reflection, so this code does not depend
 * on that plugin at build time. isReady checks the bundle state. getImage loads the plugin class,
 * calls its static getDefault to obtain the instance, then calls that instance's getImage with the
 * given name. When the bundle is not ready, no instance is obtained and getImage returns null
 * instead of failing.
 */
package com.alvilin.client.ae.office;

import com.alvilin.core.AlraNoException;

import java.lang.reflect.Method;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.internal.util.BundleUtility;
import org.osgi.framework.Bundle;

/**
 * This class is used to bridge between Office plugin features and BPM generic features.
 */
public class OfficePluginProxy
    {
    private static final String PLUGIN_ID = "alrano.ae.office"; //$NON-NLS-1$
    private static final String PLUGIN_CLASS_NAME = "com.alvilin.client.ae.office.OfficePlugin"; //$NON-NLS-1$

    public static final String IMAGE_INFOPATH_FORM_16 = "library16/infopath_16x16.gif";
    public static final String IMAGE_SHAREPOINT_FORM_16 = "library16/sharepoint_16x16.gif";

	private static Bundle getBundle()
		{
		return Platform.getBundle(PLUGIN_ID);
		}

	private static Object getPluginInstance() throws AlraNoException
		{
		Bundle bundle = getBundle();
	    if (BundleUtility.isReady(bundle))
	       {
	       try
	    	   {
	    	   Class pluginClass = bundle.loadClass(PLUGIN_CLASS_NAME);
	    	   Method getDefaultMethod = pluginClass.getMethod("getDefault");
	    	   // The receiver is null because getDefault is invoked as a static method.
	    	   return getDefaultMethod.invoke(null);
	    	   }
	       catch(Exception ex)
	    	   {
	    	   // Any reflection failure, including one thrown inside getDefault, is rethrown as a
	    	   // AlraNoException.
	    	   throw AlraNoException.asAlraNoException(ex);
	    	   }
	       }
	    // A bundle that is not ready yields no instance, which getImage turns into a null image.
	    return null;
		}
	
	public static boolean isReady()
		{
		Bundle bundle = getBundle();
	    return BundleUtility.isReady(bundle);
		}
	
	public static Image getImage(String name) throws AlraNoException
		{
		Object plugin = getPluginInstance();
		if(plugin!=null)
			{
			try
				{
				Method getImageMethod = plugin.getClass().getMethod("getImage", String.class);
				return (Image)getImageMethod.invoke(plugin, name);
				}
			catch(Exception ex)
				{
				// Reflection errors, including exceptions thrown inside the plugin's own getImage,
				// surface as AlraNoException.
				throw AlraNoException.asAlraNoException(ex);
				}
			}
		return null;
		}    
    }
