/*
 * Static lookup helpers over ResourceBundles, cached by bundle name, with RESOURCE_FILE as the
 * default bundle. Every typed getter derives its value from getString, so a missing key becomes
 * DEFAULT_VALUE plus an error log, while the OrNull variants return null instead. Image getters
 * turn a resource value into a class-relative URL and wrap it in a Swing ImageIcon. Bundles are
 * loaded once and shared through the synchronized getResources(String).
 */
package com.alvilin.client.ae.sm;

import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class SMResources
{
    private static final Logger log = Logger.getLogger(SMResources.class);
    
    public static final String DEFAULT_VALUE = "<Resource Not Found>";
    private static final String RESOURCE_FILE = "com.alvilin.client.ae.sm.i18n.ServiceModelerResources";
    /**
     * Raw map from bundle name to loaded ResourceBundle; only read or written inside the
     * synchronized getResources(String).
     */
    private static Map resourceMap = new HashMap();
				
	public static String getString(String resourceName)
	{
        // Never returns null; callers compare against DEFAULT_VALUE to detect a missing key.
        String value = getStringOrNull(resourceName);
        if (value == null)
		{
		    value = DEFAULT_VALUE;
			log.error("Resource Not Found in Bundle: resource " + resourceName);
		}
		return value;
	}
	
	public static String getString(String bundleName, String resourceName)
    {
        String value = getStringOrNull(bundleName, resourceName);
        if (value == null)
        {
            value = DEFAULT_VALUE;
            log.error("Resource Not Found in Bundle: resource " + resourceName + " bundle " + bundleName);
        }
        return value;
    }

    public static String getStringOrNull(String resourceName)
	{
		try
		{
			// getResources sits inside the try, so a bundle that cannot be found, where getBundle
			// throws MissingResourceException, also yields null.
			return getResources().getString(resourceName);
		}
		catch(MissingResourceException mre)
		{
			return null;
		}
	}
	
	public static String getStringOrNull(String bundleName, String resourceName)
    {
        try
        {
            return getResources(bundleName).getString(resourceName);
        }
        catch(MissingResourceException mre)
        {
            return null;
        }
    }

	public static int getInt(String resourceName)
	{
		int value = 0;
		try
		{
		    // A missing key returns 0 after a single not-found log. A value such as "12a" logs a
		    // parse error and also returns 0.
		    String txt = getString(resourceName);
		    // skip DEFAULT_VALUE so a missing resource doesn't also log a parse error
			if (!txt.equals(DEFAULT_VALUE))
		    {
		        value = Integer.parseInt(txt);
		    }
	   	}
	  	catch(NumberFormatException nfe)
		{
			log.error("Resource Not A Valid Int: " + resourceName);	
		}
		return value;
	}
	
	public static String[] getStringArray(String resourceName, String delimeter, boolean trim)
	{
  		Vector vec = getVector(resourceName, delimeter, trim);
  		String[] strings = new String[vec.size()];
  		// toArray fills the presized array, so the result has exactly vec.size() entries.
  		strings = (String[])vec.toArray(strings);
  		return strings;
  	}
  	
  	public static String[] getStringArray(String resourceName)
  	{
  		return getStringArray(resourceName, ",", true);
  	}

	public static Vector getVector(String resourceName, String delimeter, boolean trim)
	{
		Vector vec = new Vector();
		try
		{
	  		String str = getString(resourceName);
	  		// Each character of the delimiter separates tokens and empty tokens are skipped:
	  		// "a,,b" gives a and b, while "a, ,b" with trim gives a, an empty string and b. A
	  		// missing key tokenizes DEFAULT_VALUE into a single element.
	  		StringTokenizer token = new StringTokenizer(str, delimeter);
	  		while(token.hasMoreTokens())
	  		{
				vec.add(trim ? token.nextToken().trim() : token.nextToken());	
	  		}
		}
		catch(MissingResourceException mre)
		{
			log.error("Resource Not Found in Bundle: "+resourceName);	
		}
  		return vec;
  	}

  	public static Vector getVector(String resourceName)
  	{
	  	return getVector(resourceName, ",", true);
  	}
  	
  	private static URL getURL(String resourceName, Object callingObject)
  	{
    	URL url = null;
    	String str = getString(resourceName);
    	// The value is resolved by the calling object's class, so a path without a leading slash
    	// is looked up relative to that class's package.
    	url = callingObject.getClass().getResource(str);
    	return url;
  	}

  	private static URL getURL(String bundleName, String resourceName, Object callingObject)
    {
        URL url = null;
        String str = getString(bundleName, resourceName);
        url = callingObject.getClass().getResource(str);
        return url;
    }
  	
  	public static ImageIcon getImage(String resourceName, Object callingObject)
  	{
  	    URL url = getURL(resourceName, callingObject);
        return getImage(url, resourceName);
  	}
  	
    public static ImageIcon getImage(String bundleName, String resourceName, Object callingObject)
    {
        URL url = getURL(bundleName, resourceName, callingObject);
        return getImage(url, resourceName);
    }
    
    private static ImageIcon getImage(URL url, String resourceName)
    {
        ImageIcon image = null;
        // A null URL yields a null icon, never an exception.
        if (url != null)
        {
            image = new ImageIcon(url);
        }
        else
        {
            log.error("TWResources: Cant find url (null) for " + resourceName);
        }
        return image;
    }  
  	  	
  	public static char getChar(String resourceName)
  	{
		String txt = getString(resourceName);
		// An empty resource value makes charAt(0) throw StringIndexOutOfBoundsException.
		return txt.charAt(0);
  	}  	

	public static char[] getCharArray(String resourceName)
  	{
  		char[] value = new char[0];
		String sValue = getString(resourceName);
		
		// Strips one pair of matching outer quotes: 'abc' or "abc" both give the characters a, b,
		// c.
		if((sValue.startsWith("\"") && sValue.endsWith("\"")) ||
			(sValue.startsWith("'") && sValue.endsWith("'")))
			sValue = sValue.substring(1, sValue.length()-1);
		
		value = sValue.toCharArray();
		return value;
  	}  	

	public static String getMessage(String resourceName, String[] args)
	{
		String messageString = getStringOrNull(resourceName);
		if(messageString != null)
		{
            // Uses MessageFormat placeholders, so "Hello {0}" with {"Bob"} gives "Hello Bob".
            return MessageFormat.format(messageString, (Object[])args);
		} 
		else
		{
			log.error("Resource Not Found in Bundle: "+resourceName);		
            // When the key is missing, the key and the arguments are joined with spaces: key x
            // with {"a","b"} gives "x a b".
            StringBuffer sb = new StringBuffer(resourceName);
			for (int i=0; i < args.length; i++)
			{
                sb.append(' ');
                sb.append(args[i]);
			}
            return sb.toString();
		}				
	} 
			        		        		        		
    public final static ResourceBundle getResources()
    {
        return getResources(RESOURCE_FILE);
    }
    
    /**
     * Synchronized so concurrent first lookups of the same name store a single bundle in the map.
     */
    public final static synchronized ResourceBundle getResources(String bundleName)
	{
		ResourceBundle resources = (ResourceBundle) resourceMap.get(bundleName);
		if (resources == null)
		{
			resources = ResourceBundle.getBundle(bundleName);
			if (resources == null)
			{
				throw new RuntimeException("Could not find resource file " + bundleName);
			}
			resourceMap.put(bundleName, resources);
		}
		return resources;
	}	
}
