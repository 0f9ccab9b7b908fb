/*
 * Plugin that records its own instance for getDefault and supplies the ReportingConstants image
 * paths as its image locations.
 */
package com.alvilin.client.ae.reporting;

import com.alvilin.client.ae.core.TWAbstractPlugin;

import java.util.List;

public class ReportingPlugin extends TWAbstractPlugin
{
  private static ReportingPlugin plugin;

  public ReportingPlugin()
  {
    plugin = this;
  }

  public static ReportingPlugin getDefault()
  {
    // This is null until the constructor has run.
    return plugin;
  }

  protected List getImageLocations()
  {
    // Returns the shared static list itself, not a new list.
    return ReportingConstants.ALL_IMAGES;
  }

}
