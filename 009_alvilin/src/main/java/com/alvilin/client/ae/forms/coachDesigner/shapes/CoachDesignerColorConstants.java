/*
 * Holds the coach designer's shared colors and fonts as static fields, which shapes read each time
 * they paint. The colors start from fixed RGB values set when the class loads. A listener on the
 * current workbench theme's color registry replaces all of them with theme entries whenever a
 * theme color changes. The fonts are final, built once and never replaced.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.internal.Workbench;

public class CoachDesignerColorConstants {

	private static ColorRegistry colorRegistry = 
		Workbench.getInstance().getThemeManager().getCurrentTheme().getColorRegistry();
	/**
	 * Makes resetColors copy from the registry only once. The theme listener clears it before each
	 * reset, so every theme change is applied.
	 */
	private static boolean didReset;
	
    static Color NORMAL_OUTLINE_COLOR;
        
    static Color SELECTED_OUTLINE_COLOR;
    
    static Color MOVING_OUTLINE_COLOR;
    
    static Color NORMAL_FILL_COLOR;
    

	static Color HIGHLIGHT_FILL_COLOR;
    
	static Color SELECTED_FILL_COLOR;
    
	static Color HEADER_NORMAL_FILL_COLOR;

	static Color HEADER_HIGHLIGHT_FILL_COLOR;

	static Color HEADER_SELECT_FILL_COLOR;

	static Color HEADER_SUBHEADER_COLOR;

	static Color HEADER_FONT_COLOR;

	static Color BINDING_FILL_COLOR;

	static Color BINDING_OUTLINE_COLOR;

	static Color TABLE_OUTLINE_COLOR;
    
	static {
		// Each change in the theme registry clears the flag and reloads every color, so shapes
		// pick up the new colors the next time they paint.
		colorRegistry.addListener(new IPropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent event) {
				didReset = false; 
				resetColors();
			}
		});
    	// These defaults stay in use until the color registry first reports a change; each Color
    	// is built with a null device.
    	NORMAL_OUTLINE_COLOR = new Color(null, 212, 208, 200);    
    	SELECTED_OUTLINE_COLOR = new Color(null, 81, 125, 191);    
    	MOVING_OUTLINE_COLOR = new Color(null, 212, 208, 200);
    	NORMAL_FILL_COLOR = new Color(null, 235, 240, 249);    
    	HIGHLIGHT_FILL_COLOR = new Color(null, 240, 245, 254);    
    	SELECTED_FILL_COLOR = new Color(null, 248, 248, 255);      	
    	HEADER_NORMAL_FILL_COLOR = new Color(null, 30, 60, 123);    
    	HEADER_HIGHLIGHT_FILL_COLOR = new Color(null, 35, 65, 128);    
    	HEADER_SELECT_FILL_COLOR = new Color(null, 50, 75, 168);    
    	HEADER_SUBHEADER_COLOR = new Color(null, 81, 125, 191);
    	HEADER_FONT_COLOR = ColorConstants.white;
    	BINDING_FILL_COLOR = new Color(null, 0, 128, 192);
    	BINDING_OUTLINE_COLOR = ColorConstants.white;
    	TABLE_OUTLINE_COLOR = new Color(null, 30, 60, 123);
    }
	
	/**
	 * Synchronized so the flag check and all the assignments run as one step; each field is
	 * replaced by the registry color under its key.
	 */
	public static synchronized void resetColors(){
		if (didReset) return;		
		didReset = true;
		NORMAL_OUTLINE_COLOR = colorRegistry.get("alrano.coachDesigner.normalOutlineColor"); //$NON-NLS-1$    
    	SELECTED_OUTLINE_COLOR = colorRegistry.get("alrano.coachDesigner.selectedOutlineColor"); //$NON-NLS-1$    
    	MOVING_OUTLINE_COLOR = colorRegistry.get("alrano.coachDesigner.movingOutlineColor"); //$NON-NLS-1$
    	NORMAL_FILL_COLOR = colorRegistry.get("alrano.coachDesigner.normalFillColor"); //$NON-NLS-1$  
    	HIGHLIGHT_FILL_COLOR = colorRegistry.get("alrano.coachDesigner.highlightFillColor"); //$NON-NLS-1$    
    	SELECTED_FILL_COLOR = colorRegistry.get("alrano.coachDesigner.selectedFillColor"); //$NON-NLS-1$      	
    	HEADER_NORMAL_FILL_COLOR = colorRegistry.get("alrano.coachDesigner.headerNormalFillColor"); //$NON-NLS-1$    
    	HEADER_HIGHLIGHT_FILL_COLOR = colorRegistry.get("alrano.coachDesigner.headerHighlightFillColor"); //$NON-NLS-1$    
    	HEADER_SELECT_FILL_COLOR = colorRegistry.get("alrano.coachDesigner.headerSelectedFillColor"); //$NON-NLS-1$    
    	HEADER_SUBHEADER_COLOR = colorRegistry.get("alrano.coachDesigner.subHeaderFillColor"); //$NON-NLS-1$
    	HEADER_FONT_COLOR = colorRegistry.get("alrano.coachDesigner.headerTextColor"); //$NON-NLS-1$
    	BINDING_FILL_COLOR = colorRegistry.get("alrano.coachDesigner.bindingFillColor"); //$NON-NLS-1$
    	BINDING_OUTLINE_COLOR = colorRegistry.get("alrano.coachDesigner.bindingOutlineColor"); //$NON-NLS-1$
    	TABLE_OUTLINE_COLOR = colorRegistry.get("alrano.coachDesigner.tableOutlineColor"); //$NON-NLS-1$

	}
    /**
     * MARKER_FONT is what AbstractShape uses to measure and draw the binding badge.
     */
    public final static Font HEADER_FONT = new Font(null, "Verdana", 12, SWT.NORMAL);
    public final static Font LABEL_FONT = new Font(null, "Verdana", 8, SWT.NORMAL);
    public final static Font BINDING_FONT = new Font(null, "Verdana", 8, SWT.ITALIC);
    public final static Font MARKER_FONT = new Font(null, "Verdana", 6, SWT.BOLD);

}
