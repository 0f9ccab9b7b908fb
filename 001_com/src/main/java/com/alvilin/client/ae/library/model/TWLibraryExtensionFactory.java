/*
 * Reads every configuration element contributed to the alrano.ae.core.LibraryElements extension
 * point into TWLibraryExtension objects, sorted by ascending priority, and answers lookups over
 * them. The shared instance is created lazily on first getInstance call and parses the registry
 * once; parseExtensions can be called again to rebuild the list. Icon and filter lookups walk the
 * sorted list, so where several extensions share a type, the one with the lowest priority number
 * whose filter accepts the element wins. Each TWLibraryExtension reads its id, type, display name
 * and priority up front and resolves its icon and filter class only when first asked.
 */
package com.alvilin.client.ae.library.model;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.ILibraryExtFilter;
import com.alvilin.client.delegate.common.TWTreeElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This class is used to provide information about how library elements are to be displayed
 * using the alrano.ae.core.LibraryElements extension point.
 */
public class TWLibraryExtensionFactory
{

    ArrayList libext = null;
    private  static TWLibraryExtensionFactory instance = null;

    private TWLibraryExtensionFactory()
    {
        parseExtensions();
    }

    public static final TWLibraryExtensionFactory getInstance()
    {
        // Built on first call, which also triggers the registry scan.
        if (instance == null)
            instance = new TWLibraryExtensionFactory();
        return instance;
    }

    /**
     * This gets a read only list of TWLibraryExtension objects which are used
     * to extend the library display.
     * @return read only list of library element extensions
     */
    public List getLibraryElements()
    {
        // The view wraps the current list; parseExtensions assigns a new list, so views taken
        // earlier keep the old entries.
        return Collections.unmodifiableList(libext);
    }

    public void parseExtensions ()
    {
        IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
        String pointName = "alrano.ae.core.LibraryElements";
        IExtensionPoint extensionPoint = extensionRegistry.getExtensionPoint(pointName);
        IExtension[] exts = extensionPoint.getExtensions();
        // A new list per call, so repeated parsing does not pile up duplicate entries.
        libext = new ArrayList();
        for (int i = 0; i < exts.length; i++) {
            IExtension ext = exts[i];
            IConfigurationElement[] configs = ext.getConfigurationElements();
            for (int j = 0; j < configs.length; j++) {
                IConfigurationElement ce = configs[j];
                libext.add(new TWLibraryExtension(ce));
            }
        }

        Collections.sort(libext, new Comparator() {
            public int compare(Object o1, Object o2) {
                TWLibraryExtension obj1 = (TWLibraryExtension) o1;
                TWLibraryExtension obj2 = (TWLibraryExtension) o2;
                // Ascending order, e.g. priorities 10 and 20 give -10, so 10 comes first and is
                // tried first by lookups.
                return obj1.getPriority() - obj2.getPriority();
            } });
    }

    /**
     *
     * @param ele TWTreeElement Item in the library for which to get an image
     * @return image descriptor for the library item.  null if this is not a registered library element.
     */
    public ImageDescriptor getImageDescriptor (TWTreeElement ele)
    {
        Iterator iter = libext.iterator();
        while (iter.hasNext()) {
            TWLibraryExtension ext = (TWLibraryExtension) iter.next();
            // Type is matched case-insensitively; when the filter rejects the element, the loop
            // goes on to later, higher-numbered extensions of the same type before returning null.
            if (ext.getType().equalsIgnoreCase(ele.getExternalTypeName())) {
                if (ext.getFilter() != null) {
                    if (((ILibraryExtFilter) ext.getFilter()).isLibraryElementForThisTWTreeElement(ele))
                        return ext.getIcon();
                }
                else
                    return ext.getIcon();
            }
        }
        return null;
    }

    /**
     * @param ext extension point
     * @param element element
     * @return whether the element matches the extension
     */
    public static boolean matches(TWLibraryExtension ext, TWTreeElement element)
    {
        // Uses the same rule as getImageDescriptor: a null filter accepts every element of a
        // matching type.
        if ( ext.getType().equalsIgnoreCase( element.getExternalTypeName() )) {
            if ( ext.getFilter() == null ) {
                return true;
            } else if (((ILibraryExtFilter) ext.getFilter()).isLibraryElementForThisTWTreeElement(element)) {
                return true;
            }
        }
        return false;
    }

    public TWLibraryExtension getExtension(String id)
    {
        Iterator it = libext.iterator();
        while (it.hasNext()) {
            TWLibraryExtension ext = (TWLibraryExtension) it.next();
            // Compares the full id, including any part after the dot, case-sensitively, unlike the
            // type matching above.
            if (ext.getId().equals(id))
                return ext;
        }
        return null;
    }


    /**
     * Internal class for holding an extension to the library.
     */
    public class TWLibraryExtension
    {
        /**
         * Both come from the type attribute: id keeps it whole and type is the text before the
         * first dot, e.g. "item.special" gives type "item" and id "item.special".
         */
        String type,id;
        String displayName;
        ImageDescriptor icon;
        int priority;
        Object filter;
        IConfigurationElement config;

        /**
         * Create extension packaging of the IConfigurationElement.
         * @param config configuration element
         */
        public TWLibraryExtension(IConfigurationElement config)
        {
            this.config = config;
            id = config.getAttribute("type");
            int dot = id.indexOf('.');
            if (dot >= 0)
                type = id.substring(0, dot);
            else
                type = id;
            displayName = config.getAttribute("displayName");
            // A missing display name falls back to the derived type.
            if (displayName == null)
                displayName = type;
            // A missing or non-numeric priority makes Integer.parseInt throw, so construction, and
            // the whole parse, fails.
            priority = Integer.parseInt(config.getAttribute("priority"));
        }

        public ImageDescriptor getIcon ()
        {
            // Resolved from the declaring plugin's namespace and the icon attribute path on first
            // use, then cached.
            if (icon == null) {
                IExtension ext = config.getDeclaringExtension();
                String extPluiginId = ext.getNamespaceIdentifier();
                icon = AbstractUIPlugin.imageDescriptorFromPlugin(extPluiginId,
                        config.getAttribute("icon"));
            }
            return icon;
        }

        public Object getFilter ()
        {
            // Created only when filterClass is declared; if it is absent or creation fails the
            // field stays null, so each call tries again and callers treat the extension as
            // accepting every element of its type.
            if (filter == null) {
                try {
                    if (config.getAttribute("filterClass") != null) {
                        filter = config.createExecutableExtension("filterClass");
                    }
                } catch (CoreException e) {
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }
            return filter;
        }

        public String getId ()
        {
            return id;
        }

        public String getType()
        {
            return type;
        }

        public int getPriority ()
        {
            return priority;
        }

        public String getDisplayName()
        {
            return displayName;
        }
    }
}
