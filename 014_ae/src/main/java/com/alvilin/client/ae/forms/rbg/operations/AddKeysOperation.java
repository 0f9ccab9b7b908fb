/*
 * Undoable editor operation that adds named keys to one bundle of a group and, when that bundle is
 * not the group's root bundle, also to the root bundle so the name exists there too. execute
 * creates a new key object only where a bundle lacks the name, and records each created object in
 * one of two sets. undo and redo then remove or re-add exactly those recorded objects without
 * checking names again. The sets are filled only by execute, so execute must run first, and keys
 * that already existed are never touched by undo.
 */
package com.alvilin.client.ae.forms.rbg.operations;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Add one or more keys to one or more resource bundles
 */
public class AddKeysOperation extends TWEditorOperation
{
    TWResourceBundleGroup rbg;
    TWResourceBundle defaultRB;
    TWResourceBundle addRB;
    /**
     * Key objects that execute created in addRB; keys the bundle already had are not recorded
     * here.
     */
    Set<TWResourceBundleKey> keysAdded = CollectionsFactory.newHashSet();
    /**
     * Key objects that execute created in the root bundle because addRB was a different bundle and
     * the root lacked the name.
     */
    Set<TWResourceBundleKey> keysAddedToDefault = CollectionsFactory.newHashSet();
    Collection<String> keys;

    /**
     * Value given to every new key; the collection constructor keeps this single space, while the
     * single-key constructor replaces it with its argument.
     */
    String value = " ";

    public AddKeysOperation( TWResourceBundleGroup rbg, TWResourceBundle addRB, Collection<String> keys)
    {
        super("Adding Keys to "+addRB.getLocale().getDisplayName());
        this.rbg = rbg;
        this.addRB = addRB;
        // Captured once at construction; execute, undo and redo all use this reference rather than
        // asking the group again.
        this.defaultRB = rbg.getRootBundle();
        this.keys = keys;
    }

    public AddKeysOperation( TWResourceBundleGroup rbg, TWResourceBundle addRB, String key, String v )
    {
        super("Adding Key to "+addRB.getLocale().getDisplayName());
        this.rbg = rbg;
        this.addRB = addRB;
        this.defaultRB = rbg.getRootBundle();
        this.keys = Collections.singletonList(key);
        this.value = v;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        // Each name is handled on its own. For example, with keys [a, b], where addRB already has
        // a and the root has neither, execute creates b in addRB and creates both a and b in the
        // root, so keysAdded ends with one entry and keysAddedToDefault with two.
        for (String key: keys )
        {
            // Add to the current locale:
            if(!addRB.getBundleKeys().containsKey(key))
            {
                TWResourceBundleKey bk = new TWResourceBundleKey(addRB);
                bk.setKey(key);
                bk.setValue(value);
                addRB.addResourceBundleKey(bk);
                keysAdded.add(bk);
    
            }
    
            // Make sure that the key is present in the default bundle:
            if(addRB != defaultRB && !defaultRB.getBundleKeys().containsKey(key) )
            {
                    TWResourceBundleKey bk = new TWResourceBundleKey(defaultRB);
                    bk.setKey(key);
                    bk.setValue(value);
                    defaultRB.addResourceBundleKey(bk);
                    keysAddedToDefault.add(bk);
            }
        }
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {

        // Re-adds the very objects that execute created instead of building new ones, so the state
        // after redo matches the state after execute.
        for (TWResourceBundleKey key : keysAdded)
        {
            addRB.addResourceBundleKey(key);
        }

        for (TWResourceBundleKey key : keysAddedToDefault )
        {
            defaultRB.addResourceBundleKey(key);
        }

        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        for (TWResourceBundleKey key : keysAdded)
        {
            addRB.removeResourceBundleKey(key);
        }

        for (TWResourceBundleKey key : keysAddedToDefault )
        {
            defaultRB.removeResourceBundleKey(key);
        }

        return Status.OK_STATUS;
    }

}
