package com.alvilin.client.ae.forms.bpd.model;

/**
 * Source of the change events of a diagram's data filter settings (such as "relativeTimeRange");
 * listeners tell these events from the diagram's own by this type.
 */
public class BPDDataFiltersAdapter
{
}
