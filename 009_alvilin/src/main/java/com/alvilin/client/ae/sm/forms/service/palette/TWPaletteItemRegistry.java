/*
 * Reads palette contributions from the "alrano.ae.servicemodeler.servicePalette" extension point
 * into one shared registry and hands out filtered views of them. The private constructor runs
 * during class initialization and sorts each configuration element into drawers (element name
 * "drawer") or items (any other name). getDrawers and getItems return new lists that leave out
 * contributions hidden by workbench activities, and getItems keeps only items whose drawerId
 * matches. The nested descriptors wrap one configuration element, read attributes on each call,
 * and cache item icons once resolved.
 */
package com.alvilin.client.ae.sm.forms.service.palette;

import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPluginContribution;
import org.eclipse.ui.activities.WorkbenchActivityHelper;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class TWPaletteItemRegistry {

    private static final Category logger =
            Category.getInstance(TWPaletteItemRegistry.class);

    /**
     * Holds TWDrawerDescriptor objects in the order the callback receives them; only the
     * constructor adds to it.
     */
    private List drawers = new ArrayList();
    /**
     * Holds TWItemDescriptor objects for every element not named "drawer"; only the constructor
     * adds to it.
     */
    private List items = new ArrayList();
    /**
     * Built eagerly at class initialization, so the extension registry is read once and
     * contributions are never re-read afterwards.
     */
    private static final TWPaletteItemRegistry instance = new TWPaletteItemRegistry();

    private TWPaletteItemRegistry() {
        EclipseExtensionsHelper.process("alrano.ae.servicemodeler.servicePalette", new EclipseExtensionProcessor() {
            public Object process(IExtension extension, IConfigurationElement member) {
                try {
                    if (member.getName().equals("drawer"))
                    {
                        TWDrawerDescriptor config = new TWDrawerDescriptor(member);
                        drawers.add(config);
                    }
                    else
                    {
                        TWItemDescriptor config = new TWItemDescriptor(member);
                        items.add(config);
                    }
                } catch( Exception e ) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    public static TWPaletteItemRegistry getInstance() {
        return instance;
    }

    /**
     * Returns a fresh list on each call, so callers can modify it without touching the registry's
     * own list.
     */
    public List getDrawers()
    {
        ArrayList l = new ArrayList();
        Iterator iter = drawers.iterator();
        while(iter.hasNext())
        {
            TWPaletteItemRegistry.TWDrawerDescriptor drawer =
                    (TWPaletteItemRegistry.TWDrawerDescriptor)iter.next();
            // Activity filtering identifies the contribution through its getPluginId and
            // getLocalId, which is why the descriptors implement IPluginContribution.
            if(!WorkbenchActivityHelper.filterItem(drawer))
                l.add(drawer);
        }
        return l;
    }

    public List getItems(String drawerId)
    {
        ArrayList l = new ArrayList();
        Iterator iter = items.iterator();
        while(iter.hasNext())
        {
            TWPaletteItemRegistry.TWItemDescriptor item =
                    (TWPaletteItemRegistry.TWItemDescriptor)iter.next();
            // An item appears only under the drawer whose id equals its drawerId attribute, e.g.
            // an item with drawerId "data" is returned by getItems("data") and by no other call.
            if(item.getDrawerId().equals(drawerId) && !WorkbenchActivityHelper.filterItem(item))
                l.add(item);
        }
        return l;
    }

    /**
     * Wraps one "drawer" configuration element; the getters hold no copies and read the attributes
     * each time.
     */
    public static class TWDrawerDescriptor implements IPluginContribution {

        private IConfigurationElement config;

        public TWDrawerDescriptor(IConfigurationElement config) {
            super();
            this.config = config;
        }

        public String getName()
        {
            return config.getAttribute("name");
        }

        public String getId()
        {
            return config.getAttribute("id");
        }
        
        public String getState()
        {
            return config.getAttribute("state");
        }
        
        public IConfigurationElement getConfig() {
            return config;
        }
        
        /* (non-Javadoc)
         * @see org.eclipse.ui.IPluginContribution#getLocalId()
         */
        public String getLocalId() {
            return getId();
        }

        /* (non-Javadoc)
         * @see org.eclipse.ui.IPluginContribution#getPluginId()
         */
        public String getPluginId() {
            // Together with getLocalId this gives the plugin/local id pair used by activity
            // filtering.
            return config.getNamespace();
        }
    }

    /**
     * Wraps one palette item element; the icon descriptors are the only state it computes and
     * keeps.
     */
    public static class TWItemDescriptor implements IPluginContribution
    {
        private IConfigurationElement config;
        /**
         * Both icon fields stay null until their getter is first called.
         */
        private ImageDescriptor smallIcon;
        private ImageDescriptor largeIcon;
            public TWItemDescriptor(IConfigurationElement config) {
            super();
            this.config = config;
        }

        public String getName()
        {
            return config.getAttribute("name");
        }

        public String getToolTip()
        {
            return config.getAttribute("toolTip");
        }

        public String getCommandClass()
        {
            return config.getAttribute("commandClass");
        }

        public String getId()
        {
            return config.getAttribute("id");
        }
        
        public String getDrawerId()
        {
            return config.getAttribute("drawerId");
        }

        public String getFilter()
        {
            return config.getAttribute("typeFilter");
        }

        public IConfigurationElement getConfig() {
            return config;
        }

        public String getExtPluginId() {
            return config.getDeclaringExtension().getNamespaceIdentifier();
        }

        public ImageDescriptor getSmallIcon() {
            // Resolved lazily and cached; if imageDescriptorFromPlugin yields null, the check
            // fails again and the lookup is repeated on the next call.
            if( smallIcon == null ) {
                IExtension ext = config.getDeclaringExtension();
                String extPluiginId = ext.getNamespaceIdentifier();
                // The attribute is a path inside the plugin that declared the extension, not the
                // plugin that owns this registry.
                smallIcon = AbstractUIPlugin.imageDescriptorFromPlugin(extPluiginId, config.getAttribute("smallIcon"));
            }
            return smallIcon;
        }

        /**
         * @return  the value for the icon attribute of the extension.
         */
        public String getSmallIconString() {
            return config.getAttribute("smallIcon");
        }

        /**
         * Same lazy, cached lookup as getSmallIcon, but using the "largeIcon" attribute.
         */
        public ImageDescriptor getIcon() {
            if( largeIcon == null ) {
                IExtension ext = config.getDeclaringExtension();
                String extPluiginId = ext.getNamespaceIdentifier();
                largeIcon = AbstractUIPlugin.imageDescriptorFromPlugin(extPluiginId, config.getAttribute("largeIcon"));
            }
            return largeIcon;
        }

        public String getIconString() {
            return config.getAttribute("largeIcon");
        }

        /* (non-Javadoc)
         * @see org.eclipse.ui.IPluginContribution#getLocalId()
         */
        public String getLocalId() {
            return getId();
        }

        /* (non-Javadoc)
         * @see org.eclipse.ui.IPluginContribution#getPluginId()
         */
        public String getPluginId() {
            return config.getNamespace();
        }
    }
}
