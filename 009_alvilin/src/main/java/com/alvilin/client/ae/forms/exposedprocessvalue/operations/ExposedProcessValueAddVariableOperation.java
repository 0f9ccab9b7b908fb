/*
 * Provides an undoable step that adds a new variable to an exposed process value. execute creates
 * the variable through the EPV, gives it generated unique values for "name" and "varName", and
 * sets its type to the repository's default class type. The created instance is kept in a field,
 * so undo detaches exactly that object and redo re-attaches it with its name and type unchanged.
 * execute must run first, because epvVar stays null until then.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.UniqueNameGenerator;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ExposedProcessValueAddVariableOperation extends TWEditorOperation
{
    /** Reference to EPV. */
    private Epv epv;

    /** The EpvVar that we are adding. */
    private EpvVar epvVar;

    public ExposedProcessValueAddVariableOperation(Epv epv)
    {
        super("Adding EPV Variable");
        this.epv = epv;
    }

    /**
     * @see org.eclipse.core.commands.operations.IUndoableOperation#execute(org.eclipse.core.runtime.IProgressMonitor,
     *      org.eclipse.core.runtime.IAdaptable)
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        epvVar = epv.addEpvVar();
        // The two properties are requested separately by property name, so each gets its own
        // unique value within this EPV.
        epvVar.setName(UniqueNameGenerator.getInstance().generateUniqueName(epv, epvVar, "name"));
        epvVar.setVarName(UniqueNameGenerator.getInstance().generateUniqueName(epv, epvVar, "varName"));
        
        // findDefaultForType must return a library item here, or this line throws
        // NullPointerException.
        epvVar.setVariableTypeRef(AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(POType.TWClass).getReferenceFromRoot());
        return Status.OK_STATUS;
    }

    /**
     * @see org.eclipse.core.commands.operations.IUndoableOperation#redo(org.eclipse.core.runtime.IProgressMonitor,
     *      org.eclipse.core.runtime.IAdaptable)
     */
    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        // Redo re-adds the stored object instead of running execute again, so it generates no new
        // names and creates no second variable.
        epv.addEpvVar(epvVar);
        return Status.OK_STATUS;
    }

    /**
     * @see org.eclipse.core.commands.operations.IUndoableOperation#undo(org.eclipse.core.runtime.IProgressMonitor,
     *      org.eclipse.core.runtime.IAdaptable)
     */
    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        epv.removeEpvVar(epvVar);
        return Status.OK_STATUS;
    }
}
