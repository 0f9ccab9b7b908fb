package com.alvilin.client.ae.analyzer.heatmap;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.internal.Workbench;

/**
 * Colors and Fonts used to draw the Heat map lines, taken from the current workbench theme.
 */
public class HeatMapResources implements IPropertyChangeListener
{

    /**
     * Created eagerly at class load, so the workbench theme must already be available when this
     * class is first touched.
     */
    public static final HeatMapResources instance = new HeatMapResources();
    private ColorRegistry colorRegistry;
    private FontRegistry fontRegistry;
    public static final String LABEL_FONT = "tw.analyzer.labelFont";
    public static final String LABEL_COLOR = "tw.analyzer.labelColor";
    public static final String HEATMAP_SINGLE_MINCOLOR = "tw.analyzer.singleMinColor";
    public static final String HEATMAP_SINGLE_MAXCOLOR = "tw.analyzer.singleMaxColor";
    public static final String HEATMAP_COMPARE_GOODCOLOR = "tw.analyzer.compareLColor";
    public static final String HEATMAP_COMPARE_MIDCOLOR = "tw.analyzer.compareMidColor";
    public static final String HEATMAP_COMPARE_BADCOLOR = "tw.analyzer.compareRColor";
    public static final String HEATMAP_HAPPY_PATH_COLOR = "tw.analyzer.happyPathColor";


    /**
     * Get a singleton instance of this class
     *
     * @return instance
     */
    public static HeatMapResources getInstance() {
        return instance;
    }

    private HeatMapResources()
    {
        // Both registries come from the theme current at construction time; the getters below keep
        // reading these same registries.
        fontRegistry = Workbench.getInstance().getThemeManager().getCurrentTheme().getFontRegistry();
        // The listener is registered so the instance hears theme registry changes, but
        // propertyChange does nothing with them.
        fontRegistry.addListener(this);
        colorRegistry = Workbench.getInstance().getThemeManager().getCurrentTheme().getColorRegistry();
        colorRegistry.addListener(this);
    }


    /* (non-Javadoc)
     * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent event) {
    }

    /**
     * @param id -
     *          the key value of the required font
     * @return the Font to use
     */
    public Font getFont(final String id) {
        // The key should be one of the LABEL_FONT style ids above.
        return fontRegistry.get(id);
    }
    
    public Font getBoldFont(final String id) {
        return fontRegistry.getBold(id);
    }
    
    public Font getItalicFont(final String id) {
        return fontRegistry.getItalic(id);
    }

    /**
     * @param id -
     *          the key value of the required color
     * @return the Color to use
     */
    public Color getColor(final String id)
    {
        // The key should be one of the tw.analyzer color ids declared above.
        return colorRegistry.get(id);
    }
}
