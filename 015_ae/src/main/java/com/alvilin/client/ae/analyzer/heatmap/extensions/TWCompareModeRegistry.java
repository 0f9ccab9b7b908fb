package com.alvilin.client.ae.analyzer.heatmap.extensions;

import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.ui.IPluginContribution;
import org.eclipse.ui.activities.WorkbenchActivityHelper;

/**
 * Singleton registry class that represents the comparison modes defined in the Eclipse extension point
 * "alrano.ae.analyzer.comparisonModes"
 */
public class TWCompareModeRegistry {

    private final static Category logger = Category.getInstance(TWCompareModeRegistry.class);

    private List controllers;

    private final static TWCompareModeRegistry instance = new TWCompareModeRegistry();

    /**
     * Construct a TWCompareModeRegistry using the Eclipse configuration elements along the extension point "alrano.ae.analyzer.comparisonModes",
     * sorted by name
     */
    private TWCompareModeRegistry() {
        // Filled once in the private constructor; the singleton never reloads extensions
        // afterwards.
        controllers = new ArrayList();
        EclipseExtensionsHelper.process("alrano.ae.analyzer.comparisonModes", new EclipseExtensionProcessor() {
            public Object process(IExtension extension, IConfigurationElement member) {
                try {
                    // A contribution whose wrapper fails to build is skipped after printing the
                    // stack trace, so one bad extension does not stop the rest from loading.
                    TWCompareModeConfig config = new TWCompareModeConfig(member);
                    controllers.add(config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        // Sorted by name so getCompareModes returns modes in a stable alphabetical order. A
        // contribution without a name attribute gives a null name here and throws
        // NullPointerException during the sort.
        Collections.sort(controllers, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                TWCompareModeConfig obj1 = (TWCompareModeConfig) arg0;
                TWCompareModeConfig obj2 = (TWCompareModeConfig) arg1;
                return obj1.getName().compareTo(obj2.getName());
            }
        });
    }

    /**
     * @return the TWCompareModeRegistry
     */
    public static TWCompareModeRegistry getInstance() {
        return instance;
    }

    /**
     * Get the configuration for Compare mode by name
     *
     * @param name - Name of the compare mode
     * @return the configuration for the compare mode
     */
    public TWCompareModeConfig getCompareModeConfig(String name)
    {
        // A null name matches nothing, so it returns null instead of comparing.
        if (name == null) {
            return null;
        }
        // This is a linear scan, so with duplicate names the first one in sorted order wins.
        for (int i = 0; i < controllers.size(); i++) {
            TWCompareModeConfig cfg = (TWCompareModeConfig) controllers.get(i);
            if (name.equals(cfg.getName())) {
                return cfg;
            }
        }
        return null;
    }

    /**
     * Get the configuration for Compare mode by id
     *
     * @param id - ID of the compare mode
     * @return the configuration for the compare mode
     */
    public TWCompareModeConfig getCompareModeConfigById(String id)
    {
        if (id == null) {
            return null;
        }
        // Ids are not checked for uniqueness; the first match in name order is returned.
        for (int i = 0; i < controllers.size(); i++) {
            TWCompareModeConfig cfg = (TWCompareModeConfig) controllers.get(i);
            if (id.equals(cfg.getId())) {
                return cfg;
            }
        }
        return null;
    }

    /**
     * Retrieve a list of all of the comparison modes that are not filtered out by workbench activities
     *
     * @return list of modes
     */
    public List getCompareModes() {
        // A fresh list is built each call, so callers may change it without touching the registry.
        ArrayList ret = new ArrayList();

        for (Iterator iter = controllers.iterator(); iter.hasNext();) {
            TWCompareModeConfig config = (TWCompareModeConfig) iter.next();
            // Items disabled by workbench activities are hidden here, while the two lookups above
            // still find them.
            if (!WorkbenchActivityHelper.filterItem(config)) {
                ret.add(config);
            }
        }

        return ret;
    }

    /**
     * This is the configuration object that wraps the configuration element that is retrieved from the extension point
     * "alrano.ae.analyzer.comparisonModes".  This wraps the configuration element so that the code can easily retrieve the
     * parameters for the extension point.
     */
    public static class TWCompareModeConfig implements IPluginContribution {
        private IConfigurationElement config;

        /**
         * Construct with the configuration element
         *
         * @param config - configuration element
         */
        public TWCompareModeConfig(IConfigurationElement config) {
            this.config = config;
        }

        /**
         * @return name of the compare mode
         */
        public String getName() {
            // Each getter reads the extension attribute live and returns null when the attribute
            // is absent.
            return config.getAttribute("name");
        }

        /**
         * @return id of the heatmap A
         */
        public String getAId() {
            return config.getAttribute("Aid");
        }

        /**
         * @return id of the heatmap B
         */
        public String getBId() {
            return config.getAttribute("Bid");
        }

        /**
         * @return comparison mode id
         */
        public String getId() {
            return config.getAttribute("id");
        }
        
        
        /**
         * {@inheritDoc}
         */
        public String getLocalId() {
            // The local id is the one that activity pattern bindings compare against, together
            // with getPluginId.
            return getId();
        }

        /**
         * {@inheritDoc}
         */
        public String getPluginId() {
            return config.getNamespace();
        }

    }

}
