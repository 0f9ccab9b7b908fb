/*
 * Edit helper for the chart element that adds nothing to OrganizationBaseEditHelper.
 */
package com.alvilin.organization.diagram.edit.helpers;

public class OrganizationChartEditHelper extends OrganizationBaseEditHelper {
}
