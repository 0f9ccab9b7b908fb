/*
 * Eagerly built singleton that fetches the font and color registries of the workbench's current
 * theme once, then looks up fonts, their bold and italic variants, and colors by key, such as the
 * three key constants declared here. It registers itself as a listener on both registries, but
 * propertyChange ignores the events.
 */
package com.alvilin.client.ae.forms.inspector;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.internal.Workbench;

/**
 * Color and font resources used in the process inspector
 * 
 */
public class ProcessInspectorResources implements IPropertyChangeListener {
    /**
     * Created as the class loads, so the constructor reads the workbench theme at that moment.
     */
    public static final ProcessInspectorResources instance = new ProcessInspectorResources();

    public static final String LABEL_FONT = "tw.po.labelFont";
    public static final String HIGHLIGHT_COLOR = "tw.po.hightlightColor";
    public static final String SELECTED_COLOR = "tw.po.selectedColor";

    private FontRegistry fontRegistry;
    private ColorRegistry colorRegistry;

    public static ProcessInspectorResources getInstance() {
        return instance;
    }

    private ProcessInspectorResources() {
    	fontRegistry = Workbench.getInstance().getThemeManager().getCurrentTheme().getFontRegistry();
    	fontRegistry.addListener( this );

    	colorRegistry = Workbench.getInstance().getThemeManager().getCurrentTheme().getColorRegistry();
    	colorRegistry.addListener( this );
    }

    public void propertyChange(PropertyChangeEvent event) {
    	//do nothing for now
    }

    public Font getFont(String font) {
        return fontRegistry.get(font);
    }

    /**
     * getBold and getItalic derive variants of the font registered under the given key.
     */
    public Font getBoldFont(String font) {
        return fontRegistry.getBold(font);
    }

    public Font getItalicFont(String font) {
        return fontRegistry.getItalic(font);
    }

    /**
     * Looks the key up in the color registry, for example SELECTED_COLOR.
     */
    public Color getColor(String font) {
        return colorRegistry.get(font);
    }

}
