/*
 * Reads each element of the "alrano.ae.analyzer.recommendation" extension point into a list of
 * wrappers when the class is initialised; callers then look one up by name or take a copy of the
 * whole list. Each wrapper reads its attributes and child elements on demand, except the minimum
 * percentage, which it parses once when built. Launching a recommendation uses the first launcher
 * attribute that is set: a cheat sheet, then a wizard, then a launcher class that is created once
 * and cached.
 */
package com.alvilin.client.ae.analyzer.heatmap.extensions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.core.runtime.Assert;
import org.eclipse.ui.cheatsheets.OpenCheatSheetAction;

/**
 * Singleton registry of recommendations declared on the "alrano.ae.analyzer.recommendation"
 * extension point, kept in contribution order.
 */
public class TWRecommendationRegistry {

    private final static Category logger = Category.getInstance(TWRecommendationRegistry.class);

    private List controllers;

    private final static TWRecommendationRegistry instance = new TWRecommendationRegistry();

    /**
     * Construct a TWRecommendationRegistry using the Eclipse configuration elements along the extension point "alrano.ae.analyzer.recommendation"
     */
    private TWRecommendationRegistry() {
        controllers = new ArrayList();
        // An element whose wrapper cannot be built has its stack trace printed and is left out, so
        // the other recommendations still load. For example, it may have no minPerc attribute or a
        // minPerc that is not an integer.
        EclipseExtensionsHelper.process("alrano.ae.analyzer.recommendation", new EclipseExtensionProcessor() {
            public Object process(IExtension extension, IConfigurationElement member) {
                try {
                    TWRecommendationConfig config = new TWRecommendationConfig(member);
                    controllers.add(config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * @return the TWRecommendationRegistry
     */
    public static TWRecommendationRegistry getInstance() {
        return instance;
    }

    /**
     * Searches in list order and returns the first config whose name attribute equals the given
     * name, or null if none does; name must not be null, since equals is called on it.
     */
    public TWRecommendationConfig getHeatMapConfig(String name)
    {
        for (int i = 0; i < controllers.size(); i++) {
            TWRecommendationConfig cfg = (TWRecommendationConfig) controllers.get(i);
            if (name.equals(cfg.getName())) {
                return cfg;
            }
        }
        return null;
    }

    /**
     * Returns a new list, so callers can add or remove entries without changing the registry's own
     * list.
     */
    public List getRecommendationConfigs() {
        return new ArrayList(controllers);
    }

    public static class TWRecommendationConfig {
        private IConfigurationElement config;
        /**
         * Minimum percentage parsed from the minPerc attribute at construction, so getMinPerc does
         * no parsing.
         */
        private int perc;
        
        public TWRecommendationConfig(IConfigurationElement config) {
            Assert.isNotNull(config, "config is not set");
            Assert.isNotNull(config.getAttribute("minPerc"), "config.minPerc is not set");
            this.config = config;
            // "15" gives 15; a value such as "15%" throws NumberFormatException, which the
            // registry's processor catches.
            perc = Integer.parseInt(config.getAttribute("minPerc"));
        }

        public String getHeatMapFilter() {
            return config.getAttribute("filterHeatMapId");
        }

        /**
         * @return mode of the heatmap filter
         */
        public String getHeatMapFilterMode() {
            return config.getAttribute("filterHeatMapMode");
        }

        /**
         * @return name of the recommendation
         */
        public String getName() {
            return config.getAttribute("name");
        }

        /**
         * @return ID of the recommendation
         */
        public String getId() {
            return config.getAttribute("id");
        }
        
        /**
         * @return number of percent that this filter should show up at a minimum
         */
        public int getMinPerc() {
            return perc;
        }
        
        public String getTitle()
        {
            // Only the first title child is used; an element with no title child fails the
            // assertion instead of indexing an empty array.
            Assert.isTrue( config.getChildren( "title" ).length > 0, "Missing title for "+getName()+" recommendation" );
            return config.getChildren( "title" )[0].getValue();
        }

        public String getText() {
            Assert.isTrue( config.getChildren( "text" ).length > 0, "Missing text for " + getName() + " recommendation");
            return config.getChildren("text")[0].getValue();
        }
        
        /**
         * Optional child element: returns null when no launchButtonName element is present.
         */
        public String getLaunchButtonName()
        {
            IConfigurationElement[] launchButtonChildren = config.getChildren("launchButtonName");
            return launchButtonChildren.length == 0 ? null : launchButtonChildren[0].getValue();
        }
        
        /**
         * True when any of the three launcher attributes is set, which are the cases where launch
         * does not fall through to the error dialog.
         */
        public boolean canLaunch() {
            return config.getAttribute("launchCheatSheetId") != null || config.getAttribute("launchWizardId") != null || config.getAttribute("launchClass") != null;
        }
        
        /**
         * Checks the launcher attributes in a fixed order, so an element that sets several uses
         * the cheat sheet first; object is passed on only to a launcher class.
         */
        public void launch(Object object) {
            if (config.getAttribute("launchCheatSheetId") != null) {
                OpenCheatSheetAction csopen = new OpenCheatSheetAction(config.getAttribute("launchCheatSheetId"));
                csopen.run();
            } else if (config.getAttribute("launchWizardId") != null) {
                // wizard launchers do nothing here
            } else if (config.getAttribute("launchClass") != null) {
                getLaunchClass().run(object);
            } else {
                MessageDialog.openError(null, "No Launcher Defined", "This recommendation cannot find its launcher");
            }
        }
        
        /**
         * Launcher instance created on first use by getLaunchClass and reused by later launches of
         * this recommendation.
         */
        private IRecommendationLauncher launcher;
        
        public IRecommendationLauncher getLaunchClass() {
            if (config.getAttribute("launchClass") == null) {
                return null;
            }
            // If creation fails, the plugin handles the exception and launcher stays null, so this
            // call returns null and the next call tries again.
            if (launcher == null) {
                try {
                    launcher = (IRecommendationLauncher) config.createExecutableExtension("launchClass");
                } catch (CoreException e) {
                    AEPlugin.getAEPlugin().handleException( e );
                }
            }
            return launcher;
        }

    }

}
