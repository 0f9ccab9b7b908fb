/*
 * Holds one resource bundle per locale, with the bundle list kept by the generated base class, and
 * tracks a root bundle that serves as the fallback for message lookup and as the source of the key
 * list. The root is picked as bundles are added, and again after overlay imports bundles from XML.
 * buildResourceBundleTree then links each non-root bundle to its nearest existing ancestor locale,
 * stepping from variant to country to language to the root. overlay rebuilds this tree itself, but
 * addResourceBundle does not, so callers who add bundles must call buildResourceBundleTree to get
 * parents linked.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TWResourceBundleGroupAutoGen;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jdom.Element;

public class TWResourceBundleGroup extends TWResourceBundleGroupAutoGen
{
    /**
     * Null until a bundle is added or overlay finds one with the empty locale; getMessage, getKeys
     * and findParentLocale all depend on it.
     */
    private TWResourceBundle rootBundle;
    /**
     * Locale with empty language, country and variant; a bundle with this locale is always
     * preferred as root.
     */
    private static final Locale ROOT_LOCALE = new Locale("");

    public TWResourceBundleGroup()
    {
    }
  
    /**
     * The bundle added most recently becomes the root unless the current root has the empty locale.
     */
    public TWResourceBundle addResourceBundle()
    {
        TWResourceBundle result = super.addResourceBundle();
        // Example: adding fr and then en leaves en as root, while adding the empty locale and then
        // de keeps the empty-locale bundle as root.
        if (rootBundle == null || !ROOT_LOCALE.equals(rootBundle.getLocale()))
        {
            rootBundle = result;
        }
        return result;
    }

    /**
     * After the base class loads bundles from the element, the last bundle in list order with the
     * empty locale becomes root; if there is none, the previous root is kept. The tree is then
     * rebuilt so that parent links match the imported set.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        super.overlay(element, exportImportContext);
        Iterator iter = getResourceBundles().iterator();
        while (iter.hasNext())
        {
            TWResourceBundle bundle = (TWResourceBundle)iter.next();
            if (ROOT_LOCALE.equals(bundle.getLocale()))
            {
                rootBundle = bundle;
            }
        }
        buildResourceBundleTree();
    }

    /**
     * Returns null when no bundle matches and no root is set.
     */
    public String getMessage(Locale locale, String key)
    {
        TWResourceBundle rb = findBundleByLocaleOrBestMatch(locale);
        return (rb != null ? rb.getMessage(key) : null);
    }

    /**
     * Exact Locale.equals match only, returning the first match in list order; unlike the
     * best-match search it never falls back.
     */
    public TWResourceBundle findBundleByLocale(Locale locale)
    {
        Iterator iter = getResourceBundles().iterator();
        while(iter.hasNext())
        {
            TWResourceBundle bundle = (TWResourceBundle)iter.next();
            if (bundle.getLocale().equals(locale))
            {
                return bundle;
            }
        }
        return null;
    }

    /**
     * Narrows the request step by step and recurses. Trace: asking for de_CH_POSIX with bundles ""
     * and de finds no exact match; the variant is dropped to try de_CH; no bundle has language de
     * with country CH, so it retries with de, which matches exactly. A null locale matches no
     * bundle and falls straight to the root.
     */
    public TWResourceBundle findBundleByLocaleOrBestMatch(Locale locale)
    {
        //try exact match first
        for (TWResourceBundle bundle : getResourceBundles())
        {
            if(bundle.getLocale().equals(locale))
            {
                return bundle;
            }
        }

        //if locale provided has some variants, try to match w/o the
        //variant
        if (locale != null)
        {
            if (locale.getVariant() != null && locale.getVariant().length() > 0)
            {
                Locale l = new Locale(locale.getLanguage(), locale.getCountry());
                return findBundleByLocaleOrBestMatch(l);
            }

            // Any variant has already been stripped by this point, so this loop finds bundles with
            // the same language and country but a different variant, such as de_CH_X for de_CH.
            if (locale.getCountry() != null && locale.getCountry().length() > 0)
            {
                //no exact match
                //find bundle with same language and country
                for (TWResourceBundle bundle : getResourceBundles())
                {
                    if (locale.getLanguage().equals(bundle.getLocale().getLanguage()) &&
                        locale.getCountry().equals(bundle.getLocale().getCountry()))
                    {
                        return bundle;
                    }
                }

                Locale l = new Locale(locale.getLanguage());
                return findBundleByLocaleOrBestMatch(l);
            }

            //partial match by language only
            for (TWResourceBundle bundle : getResourceBundles())
            {
                if (locale.getLanguage().equals(bundle.getLocale().getLanguage()))
                {
                    return bundle;
                }
            }

        }
        //nothing matches, return root bundle
        return getRootBundle();
    }

    /**
     * One entry per bundle in list order, including the root's empty locale if present.
     */
    public List getAvailableLocales()
    {
        List result = new ArrayList(getResourceBundles().size());
        Iterator iter = getResourceBundles().iterator();
        while (iter.hasNext())
        {
            TWResourceBundle bundle = (TWResourceBundle)iter.next();
            result.add(bundle.getLocale());
        }
        return result;
    }

    /**
     * Lists only the root bundle's keys and needs a root to be set.
     */
    public Enumeration getKeys()
    {
        return getRootBundle().getKeys();
    }

    public TWResourceBundle getRootBundle()
    {
        return rootBundle;
    }

    public void setRootBundle(TWResourceBundle bundle)
    {
        rootBundle = bundle;
    }


    /**
     * Leaves the root bundle's parent untouched. For every other bundle it walks up through
     * findParentLocale until a bundle exists for that locale. Example: with bundles "", fr and
     * fr_CA_X, fr_CA_X tries fr_CA (absent) and then fr, which is linked; fr steps to the root's
     * locale and is linked to the root. A bundle with no found ancestor keeps whatever parent it
     * had before.
     */
    public void buildResourceBundleTree()
    {
        Iterator iter = getResourceBundles().iterator();
        while (iter.hasNext())
        {
            TWResourceBundle bundle = (TWResourceBundle)iter.next();
            if (bundle.equals(getRootBundle()))
            {
                continue;
            }
            Locale locale = findParentLocale(bundle.getLocale());
            while(locale != null)
            {
                TWResourceBundle parent = findBundleByLocale(locale);
                if (parent != null)
                {
                    bundle.setParentResourceBundle(parent);
                    break;
                }
                locale = findParentLocale(locale);
            }
        }
    }

    /**
     * Strips one level at a time. A language-only locale steps to the root bundle's locale, which
     * need not be empty, and the empty locale returns null to end the walk.
     */
    private Locale findParentLocale(Locale locale)
    {
        if (!locale.getVariant().equals(""))
        {
            return new Locale(locale.getLanguage(), locale.getCountry());
        }
        else if (!locale.getCountry().equals(""))
        {
            return new Locale(locale.getLanguage());
        }
        else if (!locale.getLanguage().equals(""))
        {
            return getRootBundle().getLocale();
        }
        else
        {
            return null;
        }
    }
}
