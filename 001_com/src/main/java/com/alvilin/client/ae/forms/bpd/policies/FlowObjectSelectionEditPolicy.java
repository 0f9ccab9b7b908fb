/*
 * Declares only a logger; all selection handling for flow objects comes from
 * TWDefaultSelectionEditPolicy.
 */
package com.alvilin.client.ae.forms.bpd.policies;

import com.alvilin.client.ae.gef.policies.TWDefaultSelectionEditPolicy;

import org.apache.log4j.Category;

public class FlowObjectSelectionEditPolicy extends TWDefaultSelectionEditPolicy {
  private static final Category logger = Category.getInstance(FlowObjectSelectionEditPolicy.class);

}
