package com.alvilin.client.ae.analyzer.smartstart;

/**
 * The "smart start" menu will contain a list of links for items that might be of interest to the user.
 * This class defines a contract for providers of these elements.
 */
public interface SmartStartProvider
{
  /**
   * Re-derive smart-start content.
   *
   * Called before any data is retrieved. Cached data might be invalidated by datasets, visualization mode or provider.
   */
  void refresh();

  /**
   * Smart-start content with a measure could be represented by a ranking. This method returns groups of content where
   * ranking is applicable.
   * @return content groups with rankings
   */
  SmartStartElementGroup[] getHotspotGroups();

  /**
   * Smart-start content that does not have a measure. For example, menu items that take the user to other
   * OptimizerStudio pages are simple links to content. This method returns groups of content where ranking is not
   * applicable.
   * @return content groups without rankings
   */
  SmartStartElementGroup[] getScopeGroups();

}
