/*
 * Builds a localization resource against a running server, checks that its locale tree survives a
 * save and reopen, then exports it to a zip and imports that into a second new group. The server
 * is started once for the class and stopped after it, and the service locator is reset before any
 * test so that lookups reach that server. The addLocale helper follows the editor's add button.
 * The default locale's bundle is added first, and the German bundle is then expected to hang below
 * it.
 */
package com.alvilin.client.ae.forms.rbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alvilin.client.ae.forms.rbg.operations.AddKeysOperation;
import com.alvilin.client.ae.forms.rbg.operations.AddLocaleOperation;
import com.alvilin.client.ae.server.StandinServerFixture;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.rbg.ExportRBG;
import com.alvilin.expimp.rbg.ImportRBG;

import java.util.Arrays;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.StandinServer;

/**
 * A localization resource as the editor builds it (a new group has the bundle of the default
 * locale), saved to the repository as the import wizard saves it, reopened, exported to a zip and
 * imported back.
 */
public class LocalizationResourceTest
{
    /**
     * All saves and lookups use the tip of the server's seed branch, so the reopened group is the
     * one just saved.
     */
    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, StandinServer.SEED_BRANCH));

    @BeforeClass
    public static void standinServer()
    {
        StandinServerFixture.start();
        // a locator left by an earlier test holds that test's naming context
        ServiceLocator.resetServiceLocator(null, null, null);
    }

    @AfterClass
    public static void noServer()
    {
        StandinServerFixture.stop();
    }

    /** A locale as the editor's add button adds it. */
    private static TWResourceBundle addLocale(TWResourceBundleGroup group, Locale locale) throws Exception
    {
        // The bundle gets only its language, so Locale.GERMAN becomes the bundle for "de".
        TWResourceBundle bundle = new TWResourceBundle(group);
        bundle.setLocaleLanguage(locale.getLanguage());
        // The parent is looked up before the operation adds the new bundle to the group.
        bundle.setParentResourceBundle(ResourceBundleGroupUtil.findParent(group, locale));
        new AddLocaleOperation(group, bundle).execute(null, null);
        return bundle;
    }

    @Test
    public void aGroupWithGermanAndFrenchKeepsItsTreeAndComesBackFromItsZip() throws Exception
    {
        TWResourceBundleGroup group = TWResourceBundleGroupFactory.getInstance().createResourceBundleGroup(true);
        group.setName("UI Texts");
        TWResourceBundle root = group.addResourceBundle();
        TWResourceBundle german = addLocale(group, Locale.GERMAN);
        addLocale(group, Locale.FRENCH);
        assertSame(root, german.getParentResourceBundle());
        // The default locale gets both keys without values of its own, and German then defines
        // only greeting, so French defines neither key.
        new AddKeysOperation(group, group.getRootBundle(), Arrays.asList("greeting", "farewell")).execute(null, null);
        new AddKeysOperation(group, german, "greeting", "Hallo").execute(null, null);

        // The cast is needed because save takes an AbstractLibraryPO.
        TWResourceBundleGroupFactory.getInstance().save(TIP, (AbstractLibraryPO) group);
        TWResourceBundleGroup saved = TWResourceBundleGroupFactory.getInstance().findByPrimaryKey(TIP, group.getId());
        // the reopened group's locales hang below its default locale, as its editor's tree lists them
        TWResourceBundle savedRoot = saved.getRootBundle();
        assertSame(savedRoot, ResourceBundleGroupUtil.getRoot(saved));
        assertSame(savedRoot, saved.findBundleByLocale(Locale.GERMAN).getParentResourceBundle());
        assertSame(savedRoot, saved.findBundleByLocale(Locale.FRENCH).getParentResourceBundle());

        TWResourceBundleGroup imported = TWResourceBundleGroupFactory.getInstance().createResourceBundleGroup(true);
        imported.setName("UI Texts");
        // The import target also gets its default-locale bundle first, as a new group in the
        // editor has one.
        imported.addResourceBundle();
        ImportRBG.importRBG(imported, ExportRBG.exportRBG(saved), Boolean.FALSE);
        TWResourceBundleGroupFactory.getInstance().save(TIP, (AbstractLibraryPO) imported);
        // Three bundles means the default locale, German and French, so the import did not add a
        // second default-locale bundle.
        assertEquals(3, imported.getResourceBundles().size());
        assertEquals("Hallo", imported.getMessage(Locale.GERMAN, "greeting"));
        // French has no farewell of its own, so the message falls back to the value the default
        // locale's key got: a single space.
        assertEquals(" ", imported.getMessage(Locale.FRENCH, "farewell"));
        // The fallback happens only in getMessage, because the French bundle itself holds no
        // greeting key.
        assertNull(imported.findBundleByLocale(Locale.FRENCH).getBundleKeys().get("greeting"));
    }
}
