/*
 * Keeps the colour of the editor's graph-paper grid in step with the workbench theme. The colour
 * starts as a fixed RGB(240, 240, 255). Each change in the theme's colour registry clears didReset
 * and calls resetColors, which swaps in the registry entry. Repeated resetColors calls do nothing
 * until the next change clears the flag.
 */
package com.alvilin.client.ae.sm.forms.service;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.internal.Workbench;

public class ServiceEditorColorConstants {
    private static ColorRegistry colorRegistry;
    /**
     * Guard for resetColors; it stays true after a reset until the registry listener clears it
     * again.
     */
    private static boolean didReset = false;

    public static Color GRAPH_PAPER_LINE_COLOR;

    static {
        colorRegistry = Workbench.getInstance().getThemeManager().getCurrentTheme().getColorRegistry();
        colorRegistry.addListener(new IPropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                didReset = false;
                resetColors();
            }
        });
        GRAPH_PAPER_LINE_COLOR = new Color(null, 240, 240, 255);
    }

    public static synchronized void resetColors() {
        if (didReset) {
            return;
        }
        didReset = true;
        // The lookup uses a fixed registry key, so the grid colour comes from the theme rather
        // than from the constant set in the static block.
        GRAPH_PAPER_LINE_COLOR = colorRegistry.get("alrano.serviceModeler.graphPaperLine");
    }
}
