/*
 * Groups a pool's variables under one outline node labelled with a localized "variables" text. On
 * the first call, getChildren builds and caches its children: a local-variables adapter, plus an
 * adapter for the other variable kind when varOnly is false and the advanced variable-management
 * activity is enabled. The pool is reported as the parent and gives this node its equivalence key.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.util.ActivityUtils;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class BPDVariablesAdapter extends AbstractBPDWorkbenchAdapter implements IAdaptable {
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.model.adapters.messages"); //$NON-NLS-1$
    private static final ImageDescriptor bpmnVars = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16);
    private final BPDPool pool;
    private final boolean varOnly;
    /**
     * Built on the first getChildren call and reused afterwards, so a later change in the activity
     * state does not change the children.
     */
    ArrayList all = null;

    public BPDVariablesAdapter(BPDPool pool) {
        // Defaults to showing both variable groups when the activity allows it.
        this(pool, false);
    }

    public BPDVariablesAdapter(BPDPool pool, boolean varOnly) {
        this.pool = pool;
        this.varOnly = varOnly;
    }

    public Object[] getChildren(Object o) {
        if (all == null) {
            all = new ArrayList();
            all.add(new BPDLocalVariablesAdapter(pool, this));
            // varOnly forces the local group only; otherwise the second group also depends on the
            // activity being enabled.
            if (!varOnly && ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv")) { //$NON-NLS-1$
                all.add(new BPDEPVVariablesAdapter(pool, this));
            }
        }
        return all.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object object) {
        return bpmnVars;
    }

    public String getLabel(Object o) {
        return messages.getString("BPDVariablesAdapter.variables"); //$NON-NLS-1$
    }

    public Object getParent(Object o) {
        return pool;
    }

    @SuppressWarnings("unchecked")
    public Object getAdapter(Class adapter) {
        // Adapts only to IWorkbenchAdapter; every other adapter type gives null.
        if (adapter == IWorkbenchAdapter.class) {
            return this;
        }
        return null;
    }

    /**
     * Ignores its argument and uses the pool's object id, so two of these nodes for the same pool
     * count as equivalent.
     */
    public Object getEquivalenceObject(Object o) {
        return pool.getBpmnId().getObjectId();
    }
}
