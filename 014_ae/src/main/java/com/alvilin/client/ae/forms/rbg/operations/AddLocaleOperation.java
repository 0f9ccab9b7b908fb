/*
 * Undoable editor operation that puts one prepared resource bundle into a bundle group. execute
 * and redo both add the same bundle object, and undo removes it again, so only the instance given
 * to the constructor ever moves in or out of the group.
 */
package com.alvilin.client.ae.forms.rbg.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class AddLocaleOperation extends TWEditorOperation
{
    TWResourceBundleGroup group;
    /**
     * Holds a whole bundle, not a Locale; the same instance is reused by every redo and undo.
     */
    TWResourceBundle locale;

    public AddLocaleOperation(TWResourceBundleGroup group, TWResourceBundle locale)
    {
        super("Adding Localization");
        this.group = group;
        this.locale = locale;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        group.addResourceBundle(locale);
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        group.addResourceBundle(locale);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        group.removeResourceBundle(locale);
        return Status.OK_STATUS;
    }

}
