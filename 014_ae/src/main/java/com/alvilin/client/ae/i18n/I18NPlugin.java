package com.alvilin.client.ae.i18n;

import com.alvilin.client.ae.core.TWAbstractPlugin;

import java.util.List;

/**
 * The main plugin class to be used in the desktop.
 */
public class I18NPlugin extends TWAbstractPlugin
{
  public static final String PLUGIN_ID = "alrano.ae.i18n"; //$NON-NLS-1$
  //The shared instance.
  private static I18NPlugin plugin;
  
  public I18NPlugin() {
    super();
    // The shared instance is the last one built; getPlugin returns null until then.
    plugin = this;
  }

    protected List getImageLocations() {
      return I18NConstants.ALL_IMAGES;
    }

  public static I18NPlugin getPlugin()
  {
    return plugin;
  }
}
