/*
 * Resource filter bound to the "scoreboard" document type, the same key the layout wizard uses.
 */
package com.alvilin.client.ae.forms.resource.scoreboardlayout;

import com.alvilin.client.ae.forms.resource.AbstractResourceFilter;

public class ScoreboardLayoutFilter extends AbstractResourceFilter {

   public ScoreboardLayoutFilter() {
      super("scoreboard");
   }

}
