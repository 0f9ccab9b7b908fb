/*
 * Holds one configurable recommendation: the class names of the objects and visualization modes it
 * applies to, a threshold, display texts, and a launch target. RecommendationRegistry fills these
 * fields from extension data. launch runs a cheat sheet, a launcher object or an error dialog, and
 * the match methods resolve the stored class names at call time to test assignability.
 */
package com.alvilin.client.ae.optimizer.views;

import com.alvilin.client.ae.analyzer.heatmap.extensions.IRecommendationLauncher;
import com.alvilin.client.ae.optimizer.visualization.VisualizationMode;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.cheatsheets.OpenCheatSheetAction;

public class Recommendation
{
    private String id;
    private String objectType;
    private String[] visualizationModes;
    private int thresholdPercent;
    private String title;
    private String text;
    private String actionLabel;
    private String launchCheatSheetId;
    private IRecommendationLauncher recommendationLauncher;
    private boolean _default;

    /**
     * A cheat sheet id takes precedence over a launcher object, and selectedObjects reaches only
     * the launcher. canLaunch is true exactly when one of the first two branches will run.
     */
    public void launch(List selectedObjects)
    {
        if ( launchCheatSheetId != null )
        {
            OpenCheatSheetAction csopen = new OpenCheatSheetAction(launchCheatSheetId);
            csopen.run();
        }
        else if ( recommendationLauncher != null )
        {
            recommendationLauncher.run(selectedObjects);
        }
        else
        {
            // A null parent shell lets the dialog open without an owning window.
            MessageDialog.openError(null, "No Launcher Defined", "This recommendation cannot find its launcher");
        }
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public void setActionLabel(String guideMeLabel) {
        this.actionLabel = guideMeLabel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    public String getLaunchCheatSheetId() {
        return launchCheatSheetId;
    }

    public void setLaunchCheatSheetId(String launchCheatSheetId) {
        this.launchCheatSheetId = launchCheatSheetId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }
    
    public IRecommendationLauncher getRecommendationLauncher() {
        return recommendationLauncher;
    }

    public void setRecommendationLauncher(IRecommendationLauncher recommendationLauncher) {
        this.recommendationLauncher = recommendationLauncher;
    }
    
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getThresholdPercent() {
        return thresholdPercent;
    }

    public void setThresholdPercent(int thresholdPercent) {
        this.thresholdPercent = thresholdPercent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public boolean isDefault()
    {
        return _default;
    }
    
    public void setDefault(boolean _default)
    {
        this._default = _default;
    }

    public boolean canLaunch()
    {
        // Mirrors the precedence in launch: either target is enough.
        return launchCheatSheetId != null || recommendationLauncher != null;
    }

    /**
     * Returns true when object is an instance of the named class or of a subtype. Example:
     * objectType "java.util.List" with an ArrayList gives true. A name that cannot be loaded
     * prints a stack trace and gives false.
     */
    public boolean matchesType(Object object)
    {
        if ( object == null )
        {
            return false;
        }
        try {
            // Class.forName(String) uses the class loader of this class, so the named type must be
            // visible from it.
            Class clazz = Class.forName(objectType);
            if ( ! clazz.isAssignableFrom(object.getClass()) )
            {
                return false;
            }
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String[] getVisualizationModes()
    {
        return visualizationModes;
    }

    public void setVisualizationModes(String[] visualizationModes)
    {
        this.visualizationModes = visualizationModes;
    }
    
    
    /**
     * A null mode list means no restriction and matches any mode, even null; an empty array
     * matches none. Entries that are null or cannot be loaded are skipped, and the first
     * assignable entry returns true.
     */
    public boolean matchesVisualizationMode(VisualizationMode mode)
    {
        if ( visualizationModes == null )
        {
            return true;
        }
        if ( mode == null )
        {
            return false;
        }
        for ( int i = 0; i < visualizationModes.length; ++i )
        {
            if ( visualizationModes[i] == null )
            {
                continue;
            }
            try {
                Class clazz = Class.forName(visualizationModes[i]);
                if ( ! clazz.isAssignableFrom(mode.getClass()) )
                {
                    continue;
                }
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
