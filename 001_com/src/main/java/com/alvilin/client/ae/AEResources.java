package com.alvilin.client.ae;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.POType;

import java.util.Map;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.internal.Workbench;

/**
 * Convenience class for getting Fonts and Colors.
 */
public class AEResources {

    private ColorRegistry colorRegistry = 
            Workbench.getInstance().getThemeManager().getCurrentTheme().getColorRegistry();
    private FontRegistry fontRegistry = 
            Workbench.getInstance().getThemeManager().getCurrentTheme().getFontRegistry();

    public static final String
        BPD_POOL_FONT = "alrano.bpd.modeler.poolFont",
        BPD_LANE_FONT = "alrano.bpd.modeler.laneFont",
        BPD_CANVAS_BACKGROUND_COLOR = "alrano.bpd.modeler.canvasBackground",
        BPD_LANE_BACKGROUND_COLOR = "alrano.bpd.modeler.laneBackgroundColor",
        BPD_SYSTEM_LANE_BACKGROUND_COLOR = "alrano.bpd.modeler.systemLaneBackgroundColor",
        BPD_SELECTED_LANEPOOL_COLOR = "alrano.bpd.modeler.selectedLanePoolColor",
        BPD_UNSELECTED_LANEPOOL_COLOR = "alrano.bpd.modeler.unselectedLanePoolColor";
    
    /**
     * ACTIVITY_TEST_MARKER holds the text "ACTIVITY-".
     */
    public static final String ACTIVITY_TEST_MARKER="ACTIVITY-";
    
    //These IDs mark UI elements that are only available when the matching
    //activity is enabled.
    
    //Permit the use of the coach development editors
    public static final String ALRANO_ACTIVITY_COACHDEVELOPMENT="alrano.activity.coachdevelopment";
    //Permit the use of the basic variable editors
    public static final String ALRANO_ACTIVITY_BASIC_VARMANAGEMENT="alrano.activity.varmanagement";
    //Permit the use of the advanced variable type editor
    public static final String ALRANO_ACTIVITY_ADVANCED_VARMANAGEMENT="alrano.activity.varmanagement.adv";
    //Permit the use of basic reporting editors
    public static final String ALRANO_ACTIVITY_BASIC_REPORTING="alrano.activity.reporting";
    //Permit the use of debug options
    public static final String ALRANO_ACTIVITY_DEBUG="tw.activity.debug";
    //Permit the use of Pre- and Post-Analysis scenarios
    public static final String ALRANO_ACTIVITY_PREPOST="alrano.activity.prepost";
    //enable open editor option
    public static final String ALRANO_OPEN_EDITOR_TRIGGERPOINT="tw.activity.trigger.openEditor";
    
    
    public AEResources() {
        // The listeners keep the shared AEConstants fonts and colors in step with theme changes
        // after construction.
        colorRegistry.addListener(new IPropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                resetColors();
            }
        });
        fontRegistry.addListener(new IPropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                resetFonts();
            }
        });
        // Both reloads also run once here, so AEConstants is filled before any theme change event
        // arrives.
        resetColors();
        resetFonts();
    }
    
    //reload the AEConstants fonts from the current theme.
    private void resetFonts(){
        // These are static fields, so each new AEResources instance rewrites them, and its
        // listeners stay registered on the registries.
        AEConstants.FONT_HEADER_POOL = fontRegistry.get(BPD_POOL_FONT);
        AEConstants.FONT_HEADER_LANE = fontRegistry.get(BPD_LANE_FONT);
    }

    //reload the AEConstants colors from the current theme.
    private void resetColors(){
        AEConstants.COLOR_CANVAS_BACKGROUND = colorRegistry.get(BPD_CANVAS_BACKGROUND_COLOR);
        AEConstants.COLOR_LANE_BACKGROUND = colorRegistry.get(BPD_LANE_BACKGROUND_COLOR);
        AEConstants.COLOR_SYSTEM_LANE_BACKGROUND = colorRegistry.get(BPD_SYSTEM_LANE_BACKGROUND_COLOR);
        AEConstants.COLOR_SELECTED_LANE = colorRegistry.get(BPD_SELECTED_LANEPOOL_COLOR);
        // Lanes and pools share one selected color key, and they also share one unselected color
        // key below.
        AEConstants.COLOR_SELECTED_POOL = colorRegistry.get(BPD_SELECTED_LANEPOOL_COLOR);
        AEConstants.COLOR_UNSELECTED_LANE = colorRegistry.get(BPD_UNSELECTED_LANEPOOL_COLOR);
        AEConstants.COLOR_UNSELECTED_POOL = colorRegistry.get(BPD_UNSELECTED_LANEPOOL_COLOR);
    }

    /**
     * Gets a color for the current theme.
     * Keys to colors are defined as constants in this class.
     * 
     * @param id of the color requested.
     * @return The color.
     */
    public Color getColor(String id) {
        return colorRegistry.get(id);
    }
    
    /**
     * Gets a font for the current theme.
     * Keys to fonts are defined as constants in this class.
     * @param id of the font requested.
     * @return The font.
     */
    public Font getFont(String id) {
        return fontRegistry.get(id);
    }
    
    
    /**
     * Every POType passed to getDisplayName or the getNewText and getNewTextHint overloads needs
     * an entry here, or a RuntimeException is thrown.
     */
    protected final static Map<POType,String>    displayNames = CollectionsFactory.newHashMap();
    static  {
        displayNames.put(POType.TWProcess, "Service");
        displayNames.put(POType.IC, "Integration Definition");
        displayNames.put(POType.Connector, "Connector");
        displayNames.put(POType.UCA, "Undercover Agent");
        displayNames.put(POType.WebService, "Web Service");
        displayNames.put(POType.TWClass, "Variable Type");
        displayNames.put(POType.Report, "Report");
        displayNames.put(POType.Scoreboard, "ScoreBoard");
        displayNames.put(POType.TrackingGroup, "Tracking Group");
        displayNames.put(POType.TimingInterval, "Timing Interval");
        displayNames.put(POType.Layout, "Layout");
        displayNames.put(POType.Epv, "Exposed Process Value");
        displayNames.put(POType.GlobalVariable, "Global Variable");
        displayNames.put(POType.BPD, "Business Process Definition");
        displayNames.put(POType.Participant, "Participant Group");
        displayNames.put(POType.InfoPathForm, "Microsoft Office InfoPath 2003 Form");
        displayNames.put(POType.Metric, "Key Performance Indicator");
        displayNames.put(POType.SLA, "Service Level Agreement");
        displayNames.put(POType.SimulationScenario, "Simulation Analysis Scenario");
        displayNames.put(POType.HistoricalScenario, "Historical Analysis Scenario");
        displayNames.put(POType.ResourceBundleGroup, "Localization Resource");
        displayNames.put(POType.ExternalActivity, "External Activity");
        displayNames.put(POType.UserAttributeDefinition, "User Attribute Definition");
        displayNames.put(POType.OrgChart, "Process Org Chart");
        displayNames.put(POType.ManagedAsset, "Managed Asset");
        displayNames.put(POType.EnvironmentVariableSet, "Environment Variables");
    }
    
    public String getDisplayName(final POType type) {
        String result = displayNames.get(type);
        if (result == null) {
            // A missing mapping fails at once instead of producing text such as "New null".
            throw new RuntimeException("No display name defined for element type = " + type);
        }
        return result;
    }
    
    /**
     * For example, POType.UCA gives "New Undercover Agent".
     */
    public String  getNewText(final POType type)  { return getNewText(getDisplayName(type)); }
    public String  getNewText(final String s)     {
        return "New " + s;
    }
    
    public String  getNewTextHint(final POType type) { return getNewTextHint(getDisplayName(type)); }
    public String  getNewTextHint(final String s)    {
        return "Creating a new " + s;
    }
    
}
