/*
 * Singleton factory for ExternalActivity objects, with a GUID generated unless the caller declines
 * it. It also has a static helper that maps an external activity reference to the activity's tree
 * element. The helper first resolves the reference in the given context, then reads the element
 * map cached for the resolved context and the ExternalActivity type from the lookup held in the
 * Registry.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import java.util.Map;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.core.Registry;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.ExternalActivityElement;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.core.GUID;

public class ExternalActivityFactory extends AbstractLibraryPOFactory<POType.ExternalActivity, ExternalActivity> {

    private static final ExternalActivityFactory instance = new ExternalActivityFactory();

    public static ExternalActivityFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.ExternalActivity getPOType() {
        return POType.ExternalActivity;
    }

    @Override
    public ExternalActivity create() {
        // The plain create always generates a GUID.
        return createExternalActivity(true);
    }

    public ExternalActivity createExternalActivity() {
        return create();
    }

    public ExternalActivity createExternalActivity(boolean generateGuid) {
        ExternalActivity po = new ExternalActivity();
        // With false, the GUID stays unset and must be set before the object is used.
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }

    /**
     * @return the tree element of the external activity that the reference resolves to in the context,
     * or null if it does not resolve
     */
    @SuppressWarnings("unchecked")
    public static ExternalActivityElement findExternalActivityElement(VersioningContext context, Reference<POType.ExternalActivity> activityRef) {
        // resolveQuietly yields null rather than throwing when the reference cannot be resolved,
        // and that null is passed on as the result.
        ResolvedID<POType.ExternalActivity> resolvedId = Reference.resolveQuietly(context, activityRef);
        if (resolvedId == null)
            return null;
        // The lookup is fetched from the Registry on each call. The cast fails with a
        // ClassCastException if some other type is registered under this key.
        ContextAndTypeTreeElementsLookup lookup = (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
        // The key uses the resolved context, which can differ from the context passed in, paired
        // with the ExternalActivity type.
        Map<ID, TWTreeElement> elements = lookup.lookup(new Pair<VersioningContext, POType>(resolvedId.getVersioningContext(), POType.ExternalActivity));
        // Returns null when no element map is cached for the pair or the id is not in it.
        return elements == null ? null : (ExternalActivityElement) elements.get(resolvedId.getId());
    }
}
