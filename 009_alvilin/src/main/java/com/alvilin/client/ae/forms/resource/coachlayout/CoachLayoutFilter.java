/*
 * Resource filter for coach layouts, passing the fixed string "coach" to the shared filter base.
 */
package com.alvilin.client.ae.forms.resource.coachlayout;

import com.alvilin.client.ae.forms.resource.AbstractResourceFilter;

public class CoachLayoutFilter extends AbstractResourceFilter
{
   public CoachLayoutFilter()
   {
      super("coach");
   }
}
