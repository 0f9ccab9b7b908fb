/*
 * Selection policy for service items that only declares a logger and takes its behaviour from
 * TWDefaultSelectionEditPolicy.
 */
package com.alvilin.client.ae.sm.forms.service.policies;

import com.alvilin.client.ae.gef.policies.TWDefaultSelectionEditPolicy;

import org.apache.log4j.Category;

public class ServiceItemSelectionEditPolicy extends TWDefaultSelectionEditPolicy
{
  private static final Category logger = Category.getInstance(ServiceItemSelectionEditPolicy.class);
}
