/*
 * Saves two managed assets of different asset types at the tip of the seed branch, wraps each as a
 * library item, and checks that an AssetTypeFilter with the argument "J" accepts the JAR asset and
 * rejects the WEB one. StandinServerFixture signs in once before the tests and stops once after
 * them, so saved() always runs in a signed-in session.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.StandinServerFixture;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.StandinServer;

/**
 * The Java class picker's filter (type "J") over the library's server files, as the stand-in server
 * gives them: the jar is picked, a web file is not.
 */
public class AssetTypeFilterTest {

    /**
     * Every save and tree lookup goes through this one context, so the element read back in
     * saved() is the one just written.
     */
    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, StandinServer.SEED_BRANCH));

    @BeforeClass
    public static void standinServer() throws Exception {
        StandinServerFixture.signIn();
    }

    @AfterClass
    public static void noServer() {
        StandinServerFixture.stop();
    }

    /**
     * Creates, names and types a new asset, saves it at TIP, then reads its tree element back by
     * the asset's id through a new delegate. The save must come first, because the lookup goes by
     * that id. The item gets a local reference to the same id and null for its other arguments.
     */
    private static TWLibraryItem<POType.ManagedAsset> saved(String name, ManagedAsset.AssetType type) throws Exception {
        ManagedAsset asset = ManagedAssetFactory.getInstance().create();
        asset.setName(name);
        asset.setAssetType(type);
        ManagedAssetFactory.getInstance().save(TIP, asset);
        TWTreeElement<POType.ManagedAsset> element = ClientServicesDelegateFactory.getInstance().newInstance().getTWTreeElement(TIP, asset.getId());
        return new TWLibraryItem<POType.ManagedAsset>(null, element, Reference.getLocalReference(asset.getId()), null);
    }

    @Test
    public void theJavaClassPickerFilterMatchesTheJarServerFileOnly() throws Exception {
        AssetTypeFilter filter = new AssetTypeFilter();
        filter.setArgument("J");
        // Each call saves a separate asset, so the two matches do not depend on each other.
        assertTrue(filter.match(saved("lib.jar", ManagedAsset.AssetType.JAR)));
        assertFalse(filter.match(saved("page.html", ManagedAsset.AssetType.WEB)));
    }
}
