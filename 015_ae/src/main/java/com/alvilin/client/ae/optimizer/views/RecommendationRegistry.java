/*
 * Eagerly creates one registry, whose constructor walks each configuration element of the
 * recommendation extension point through EclipseExtensionsHelper. Each element's attributes and
 * child elements are mapped onto a new Recommendation, which is appended to a list. Any exception
 * while mapping one element prints a stack trace and skips only that element.
 */
package com.alvilin.client.ae.optimizer.views;

import com.alvilin.client.ae.analyzer.heatmap.extensions.IRecommendationLauncher;
import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

/**
 * Singleton that reads every "alrano.ae.analyzer.recommendation" extension once, when the class
 * is loaded.
 */
public class RecommendationRegistry
{
    // constants
    private static final Category logger = Category.getInstance(RecommendationRegistry.class);

    // static members
    private static final RecommendationRegistry instance = new RecommendationRegistry();

    // data members
    private List recommendations = new ArrayList();

    // static methods
    public static RecommendationRegistry getInstance()
    {
        // The instance is built during class initialization, so the first call pays for reading
        // the extensions.
        return instance;
    }

    // constructors
    private RecommendationRegistry()
    {
        final String extensionPointId = "alrano.ae.analyzer.recommendation";
        EclipseExtensionsHelper.process(extensionPointId, new EclipseExtensionProcessor() {

            public Object process(IExtension extension, IConfigurationElement member)
            {
                try
                {
                    // recommendation
                    Recommendation recommendation = new Recommendation();
                    recommendation.setId(member.getAttribute("id"));
                    recommendation.setObjectType(member.getAttribute("objectType"));
                    
                    // visualization modes
                    IConfigurationElement[] children = member.getChildren("visualizationMode");
                    // When there are no visualizationMode children, the modes stay null, which
                    // makes the recommendation match every mode.
                    if ( children != null && children.length > 0 )
                    {
                        String[] modes = new String[children.length];
                        for ( int i = 0; i < modes.length; ++i )
                        {
                            modes[i] = children[i].getValue();
                        }
                        recommendation.setVisualizationModes(modes);
                    }
                    
                    // threshold percent
                    if ( member.getAttribute("thresholdPercent") != null )
                    {
                        // A missing attribute leaves the threshold at 0; a non-numeric value
                        // throws NumberFormatException, so the whole element is skipped.
                        recommendation.setThresholdPercent(Integer.valueOf(member.getAttribute("thresholdPercent")));
                    }

                    // title
                    recommendation.setTitle(member.getChildren("title")[0].getValue());

                    // text
                    recommendation.setText(member.getChildren("text")[0].getValue());
                    
                    // action label
                    recommendation.setActionLabel(member.getAttribute("actionLabel"));
                    
                    // cheat sheet
                    recommendation.setLaunchCheatSheetId(member.getAttribute("launchCheatSheetId"));
                    
                    // launcher
                    if ( member.getAttribute("launchClass") != null )
                    {
                        // Instantiates the class named by the attribute; if it does not implement
                        // IRecommendationLauncher, the cast throws and the element is skipped.
                        recommendation.setRecommendationLauncher((IRecommendationLauncher)member.createExecutableExtension("launchClass"));                        
                    }

                    // default    
                    recommendation.setDefault(Boolean.parseBoolean(member.getAttribute("default")));
                                        
                    // Reached only when every step succeeded. A missing title or text child throws
                    // on index 0 and skips the element. parseBoolean gives false for a missing
                    // default attribute or any value other than "true", ignoring case.
                    recommendations.add(recommendation);                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                return null;
            }
        });        
    }

    // public methods
    public List getRecommendations()
    {
        // Returns the registry's own list rather than a copy, so changes made by callers are
        // visible to every later caller.
        return recommendations;
    }

}
