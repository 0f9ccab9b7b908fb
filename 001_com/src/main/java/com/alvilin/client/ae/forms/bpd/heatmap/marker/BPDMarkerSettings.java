/*
 * Holds the alpha value BPDMarker gives each halo it creates.
 */
package com.alvilin.client.ae.forms.bpd.heatmap.marker;

public class BPDMarkerSettings {
  public static int HEATMAP_ALPHA = 150;
}
