/*
 * Undoable editor operation that removes named keys from one bundle of a group; when that bundle
 * is the group's root bundle, it also removes the same names from every bundle in the group.
 * execute records each removed key object, together with the bundle it came from, in one map. undo
 * re-adds and redo re-removes exactly those pairs, so execute must run first. A name the target
 * bundle lacks is skipped entirely.
 */
package com.alvilin.client.ae.forms.rbg.operations;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;

import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RemoveKeysOperation extends TWEditorOperation
{
    TWResourceBundleGroup rbg;
    TWResourceBundle defaultRB;
    TWResourceBundle removeRB;
    /**
     * Maps each removed key object to the bundle it was taken from, so undo puts it back into the
     * right bundle even after a cascade from the root.
     */
    Map<TWResourceBundleKey, TWResourceBundle> keysRemoved = CollectionsFactory.newHashMap();
    List<String> keys;

    public RemoveKeysOperation(TWResourceBundleGroup rbg, TWResourceBundle addRB, List<String> keys)
    {
        super("Removing Keys to " + addRB.getLocale().getDisplayName());
        this.rbg = rbg;
        this.removeRB = addRB;
        this.defaultRB = rbg.getRootBundle();
        this.keys = keys;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        for (String key : keys)
        {
            // A name absent from the target bundle is ignored, and no cascade happens for it even
            // when the target is the root bundle.
            if (removeRB.getBundleKeys().containsKey(key))
            {
                TWResourceBundleKey bk = removeRB.getBundleKeys().get(key);
                bk.remove();
                keysRemoved.put(bk, removeRB);

                // Identity comparison: the cascade runs only when the caller passed the very root
                // bundle object that the group returns.
                if (removeRB == defaultRB)
                {
                    // If it's the default rb, remove it from all child bundles as well:
                    for (Object nextBundle : rbg.getResourceBundles())
                    {
                        TWResourceBundle currb = (TWResourceBundle) nextBundle;
                        if (currb.getBundleKeys().containsKey(key))
                        {
                            bk = currb.getBundleKeys().get(key);
                            currb.removeResourceBundleKey(bk);
                            keysRemoved.put(bk, currb);
                        }
                    }
                }
            }

        }
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        // Iterates a hash map, so the order in which bundles lose or regain their keys is not the
        // order in which execute removed them.
        for (TWResourceBundleKey bk : keysRemoved.keySet())
        {
            TWResourceBundle rb = keysRemoved.get(bk);
            rb.removeResourceBundleKey(bk);
        }

        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        for (TWResourceBundleKey bk : keysRemoved.keySet())
        {
            TWResourceBundle rb = keysRemoved.get(bk);
            rb.addResourceBundleKey(bk);
        }

        return Status.OK_STATUS;
    }

}
