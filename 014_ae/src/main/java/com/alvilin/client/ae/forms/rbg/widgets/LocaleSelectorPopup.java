/*
 * Popup tree for choosing a locale to add to a bundle group. The tree is built from the JVM's
 * available locales, keyed by their toString form. A root locale with empty parts sits at the top,
 * language-only locales are its children, and each locale's children are all locales whose string
 * starts with its own and is longer. openAndReturn opens the popup and runs a nested event loop
 * until the shell is disposed, then returns the accepted locale, or null if none was accepted.
 * Locales already used by a bundle in the group are drawn in dark grey and cannot be accepted.
 */
package com.alvilin.client.ae.forms.rbg.widgets;

import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.i18n.I18NResourcesRegistry;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.misc.StringMatcher;

public class LocaleSelectorPopup extends ViewerPopup
{
    private TreeViewer variableViewer;
    private TWResourceBundleGroup rbg;
    /**
     * Available locales keyed by toString, such as 'en' or 'en_US'; the empty root locale is left
     * out.
     */
    private HashMap locales = new HashMap();
    /**
     * Child-to-parent links filled as a side effect of getChildren; getParent knows an element
     * only after its parent's children have been requested.
     */
    private HashMap parents = new HashMap();
    private Locale selected;
    private LocaleSelectorCP lcp = new LocaleSelectorCP();
    private LocaleSelectorLP llp = new LocaleSelectorLP();

    private static final Color COLOR_ALREADY_PRESENT = new Color(null, 50, 50, 50);
    /**
     * Compared by identity in the filter and the label provider, so only this instance is treated
     * as the tree's root.
     */
    private static final Locale ROOT_LOCALE = new Locale("", "", "");

    protected class LocaleFilter extends ViewerFilter
    {

        public LocaleFilter()
        {
        }

        public boolean select(Viewer viewer, Object parentElement, Object element)
        {

            // Keeps an element if its own display name matches, if it sits directly under the
            // root, or if any child of its parent (itself or a sibling) matches. Top-level
            // languages therefore always show, and one matching region keeps all of its sibling
            // regions visible.
            StringMatcher matcher = getMatcher();
            if (matcher.match(((Locale) element).getDisplayName()))
            {
                return true;
            }

            if (parentElement == ROOT_LOCALE)
            {
                return true;
            }

            Object[] cld = lcp.getChildren(parentElement);
            for (int i = 0; i < cld.length; i++)
            {
                Locale loc = (Locale) cld[i];
                if (matcher.match(loc.getDisplayName()))
                {
                    return true;
                }

            }
            return false;

        }

    }

    public LocaleSelectorPopup(Shell parent, TWResourceBundleGroup rbg)
    {
        Locale[] avail = Locale.getAvailableLocales();
        for (int i = 0; i < avail.length; i++)
        {
            Locale locale = avail[i];
            // the root locale ("") is the tree's root; listed again it would be its own child
            if (locale.toString().length() == 0)
                continue;
            locales.put(locale.toString(), locale);
        }

        this.rbg = rbg;

        createControls(parent, 0, 0);
        setSizeConstraints(330, 420);
        setSize(330, 400);
        setLocation(fShell.getDisplay().getCursorLocation());
    }

    public StructuredViewer createViewer(Composite parent, int style)
    {
        variableViewer = new TreeViewer(parent, style);
        variableViewer.setContentProvider(lcp);
        variableViewer.setLabelProvider(llp);
        variableViewer.setInput(new Object());
        // Expanding to level 2 shows the root and the language-only locales as soon as the popup
        // opens.
        variableViewer.setAutoExpandLevel(1);

        // A default ViewerSorter orders siblings by their label text, which here is the display
        // name.
        variableViewer.setSorter(new ViewerSorter()
        {});

        variableViewer.expandToLevel(2);
        return variableViewer;
    }

    public Locale openAndReturn(Control startFrom)
    {
        super.open(startFrom.toDisplay(new Point(0, 0)), startFrom.getSize());
        // Blocks the caller while pumping the display's events; the loop ends when
        // gotoSelectedElement disposes the shell or the popup is closed another way.
        while (fShell != null && !fShell.isDisposed())
        {
            if (!fShell.getDisplay().readAndDispatch())
            {
                fShell.getDisplay().sleep();
            }
        }
        return selected;
    }

    protected boolean gotoSelectedElement()
    {
        // Returning false keeps the popup open and clears selected, so a locale already in the
        // group is never returned by openAndReturn.
        selected = (Locale) getSelectedElement();
        if(!isAlreadyPresent(selected))
        {
            dispose();
            return true;
        }
        selected = null;
        return false;
    }

    private boolean isAlreadyPresent(Locale loc)
    {
        // Linear scan of the group's bundles using Locale.equals; it runs for each foreground
        // colour request as well as on acceptance.
        Iterator iter = rbg.getResourceBundles().iterator();
        while(iter.hasNext())
        {
            TWResourceBundle rb = (TWResourceBundle)iter.next();
            if(rb.getLocale().equals(loc))
                return true;
        }
        return false;
    }

    protected Object getElementParent(Object element)
    {
        return ((Locale) element);
    }

    public class LocaleSelectorCP implements ITreeContentProvider
    {

        public Object[] getChildren(Object parentElement)
        {
           ArrayList ret = new ArrayList();
           // Prefix match on the string form. For 'en' it returns 'en_US' and also deeper entries
           // such as 'en_US_POSIX', so a variant appears both under its country and under its
           // language. Any locale whose string begins with the same characters qualifies.
           String locstr= ((Locale)parentElement).toString();
           if( locstr.length() > 0 )
           {
               Iterator iter = locales.keySet().iterator();
               while(iter.hasNext())
               {
                   String localeStr = (String)iter.next();
                   if( localeStr.startsWith(locstr) && localeStr.length()>locstr.length() )
                   {
                       Object o = locales.get(localeStr);
                       ret.add(o);
                       parents.put(o, parentElement );
                   }
               }
           }
           else
           {
               // Root: only the plain language locales
               Iterator iter = locales.keySet().iterator();
               while(iter.hasNext())
               {
                   String localeStr = (String)iter.next();
                   // Root children are the entries with no underscore, which are the language-only
                   // locales.
                   if( localeStr.indexOf('_') < 0 )
                   {
                       Object o = locales.get(localeStr);
                       ret.add(o);
                       parents.put( o, parentElement );
                   }
               }
           }
           return ret.toArray();
        }

        public Object getParent(Object element)
        {
            return parents.get(element);
        }

        public boolean hasChildren(Object element)
        {
            // Builds the full child list just to test whether it is empty, which also records
            // parent links.
            return getChildren(element).length > 0;
        }

        public Object[] getElements(Object inputElement)
        {
            // The tree has a single top element, the root locale; the object given to setInput is
            // not used.
            return new Object[]
            { ROOT_LOCALE };

        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
        }

        public void dispose()
        {
        }

    }

    public class LocaleSelectorLP implements ILabelProvider, IColorProvider
    {

        public Image getImage(Object element)
        {
            return I18NResourcesRegistry.getInstance().getImage((Locale) element);
        }

        public String getText(Object element)
        {
            // Identity check; the root locale's display name is an empty string, so it gets a
            // fixed label instead.
            if( element == LocaleSelectorPopup.ROOT_LOCALE )
                return "Default Locale";
            return ((Locale)element).getDisplayName();
        }

        public void addListener(ILabelProviderListener listener)
        {
        }

        public boolean isLabelProperty(Object element, String property)
        {
            return false;
        }

        public void removeListener(ILabelProviderListener listener)
        {
        }

        public Color getForeground(Object element)
        {
            // Present locales are only greyed here; gotoSelectedElement is what refuses them.
            if( isAlreadyPresent((Locale)element))
                return COLOR_ALREADY_PRESENT;
            return null;
        }

        public Color getBackground(Object element)
        {
            return null;
        }

        public void dispose()
        {
        }

    }

}
