/*
 * Models the case-type extension of a process diagram, which registers itself with its diagram
 * when built. It holds up to one case folder, up to one launch UI and a list of called-process
 * folder behaviors, all stored in fields of BPDCaseExtensionImplAG. The public create methods
 * replace the single children and report the swap as a property change. The restore hooks are
 * called by the base class while it walks XML, and they reuse or build children by id. Validation,
 * dependency search and dependency updates run the base class first and then the case folder or
 * launch UI.
 */
package com.alvilin.bpd.extension.impl;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.bpd.extension.BPDCalledProcessFolderBehavior;
import com.alvilin.bpd.extension.BPDCaseExtension;
import com.alvilin.bpd.extension.BPDExtension;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDCaseExtensionImpl extends BPDCaseExtensionImplAG implements BPDCaseExtension, Serializable
{

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2013, 2015.\n\n"; //$NON-NLS-1$

    private static final long serialVersionUID = -7955837348283385420L;

    private static final String CLASS_NAME = BPDCaseExtensionImpl.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");
    static
    {
        // Runs once, when the class loads, adding this class's logger to the group named by
        // WLE_LOGGER.
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }

    /**
     * Returned by getElementName for every instance of this extension kind.
     */
    public static final String ELEMENT_NAME = "caseExtension";

    /**
     * Takes a fresh object id from the factory singleton, then defers to the id-based constructor,
     * which attaches the extension to the diagram.
     */
    public BPDCaseExtensionImpl(BPDBusinessProcessDiagramImpl bd)
    {
        this(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), bd);
    }

    public BPDCaseExtensionImpl(String objectId, BPDBusinessProcessDiagramImpl bd)
    {
        this(new BPDObjectIdImpl(objectId), bd);
    }

    /**
     * The diagram must be non-null, because the extension adds itself to it right after the base
     * fields are set. A BpmnException from the diagram is rethrown unchecked, with the message key
     * as its only text.
     */
    public BPDCaseExtensionImpl(BPDObjectIdImpl id, BPDBusinessProcessDiagramImpl bd)
    {
        super(id, bd);
        try
        {
            bd.add(this);
        }
        catch (BpmnException e)
        {
            throw new RuntimeException(e.getMessageKey());
        }
    }

    public String getElementName()
    {
        return ELEMENT_NAME;
    }

    /**
     * Restore hook called by the base class for a caseFolder child element. If the current folder
     * already carries the element's id it is kept, so loading the same XML twice keeps the same
     * instance. Otherwise a new folder replaces it and listeners receive the old and new values.
     */
    protected BPDVisitorHost createForRestoreCaseFolder(Element element) throws BpmnException
    {
        final String METHOD_NAME = "createForRestoreCaseFolder";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createForRestoreCaseFolder(" + element + ")" );
        }
        BPDObjectIdImpl id = getOrCreateObjectId(element);

        // The null test must come first, both to skip the cast on null and to always build a
        // folder when none exists. The cast is only there to reach getBpmnId.
        if (caseFolder == null || !((BPDBeanPropertiesWithIdImpl)caseFolder).getBpmnId().equals(id))
        {
            BPDCaseFolderImpl old = getCaseFolder();
            caseFolder = new BPDCaseFolderImpl(id, this);
            firePropertyChange("caseFolder", old, getCaseFolder());
        }

        return caseFolder;
    }

    /**
     * Creates and returns a new BPDCaseFolder contained by this object.
     */
    public BPDCaseFolderImpl createCaseFolder()
    {
        return createCaseFolder(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
    }

    /**
     * Creates and returns a new BPDCaseFolder contained by this object, given the supplied objectId.
     */
    public BPDCaseFolderImpl createCaseFolder(String objectId)
    {
        return createCaseFolder(new BPDObjectIdImpl(objectId));
    }

    /**
     * Creates and returns a new BPDCaseFolder contained by this object, given the supplied objectId.
     */
    public BPDCaseFolderImpl createCaseFolder(BPDObjectIdImpl id)
    {
        BPDCaseFolderImpl old = getCaseFolder();
        caseFolder = new BPDCaseFolderImpl(id, this);
        firePropertyChange("caseFolder", old, getCaseFolder());
        return caseFolder;
    }

    /**
     * Creates and returns a new BPDLaunchUI contained by this object.
     */
    public BPDLaunchUIImpl createLaunchUI()
    {
        return createLaunchUI(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
    }

    /**
     * Creates and returns a new BPDLaunchUI contained by this object, given the supplied objectId.
     */
    public BPDLaunchUIImpl createLaunchUI(String objectId)
    {
        return createLaunchUI(new BPDObjectIdImpl(objectId));
    }

    /**
     * Creates and returns a new BPDLaunchUI contained by this object, given the supplied objectId.
     */
    public BPDLaunchUIImpl createLaunchUI(BPDObjectIdImpl id)
    {
        BPDLaunchUIImpl old = getLaunchUI();
        launchUI = new BPDLaunchUIImpl(id, this);
        firePropertyChange("launchUI", old, getLaunchUI());
        return launchUI;
    }

    /**
     * Removes this object from its diagram.
     */
    public void remove()
    {
        if (getDiagram() != null)
        {
            ((BPDBusinessProcessDiagramImpl)getDiagram()).remove(this);
        }
    }

    /**
     * Creates and returns a new <code>org.jdom.Element</code> using the data in this object.
     * 
     * @param elementName the <code>String</code> to use as the element name.
     */
    public Element createElement(String elementName)
    {
        Element rslt = super.createElement(elementName);
        rslt.setAttribute("type", "CASE");
        return rslt;
    }

    /**
     * Copies only the case folder's contents, and only when the target is a case extension and
     * both sides already have a folder. No folder is created on the target, and the launch UI and
     * behaviors are not copied.
     */
    public void doCopyTo(BPDExtension cloneExtension)
    {
        if (getCaseFolder() != null && cloneExtension instanceof BPDCaseExtension)
        {
            BPDCaseExtension cloneCaseExtension = (BPDCaseExtension)cloneExtension;
            if (cloneCaseExtension.getCaseFolder() != null)
            {
                getCaseFolder().doCopyTo(cloneCaseExtension.getCaseFolder());
            }
        }
    }

    /**
     * All validators append to the same collection. The base call also validates each
     * called-process behavior, so behavior errors come before folder errors, which come before
     * launch UI errors.
     */
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);

        BPDCaseFolderImpl caseFolder = getCaseFolder();
        if (caseFolder != null)
        {
            caseFolder.validate(validationErrors);
        }

        BPDLaunchUIImpl launchUI = getLaunchUI();
        if (launchUI != null)
        {
            launchUI.validate(validationErrors);
        }
    }

    /**
     * Read-only view over the live list, so callers see later changes but must use the create and
     * remove methods to change it.
     */
    public List<BPDCalledProcessFolderBehavior> getCalledProcessFolderBehaviors()
    {
        return Collections.unmodifiableList(calledProcessFolderBehaviors);
    }

    /**
     * Linear search that returns the first behavior whose linked process id equals processId, or
     * null if there is none. processId must be non-null because equals is called on it.
     */
    public BPDCalledProcessFolderBehavior getCalledProcessFolderBehavior(ID<POType.BPD> processId)
    {
        final String METHOD_NAME = "getCalledProcessFolderBehavior";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering( CLASS_NAME, METHOD_NAME, processId);
        }
        for (BPDCalledProcessFolderBehavior folderBehavior : getCalledProcessFolderBehaviors())
        {
            if (processId.equals(folderBehavior.getLinkedProcessId()))
            {
                if (logger.isLoggable(Level.FINER))
                {
                    logger.exiting( CLASS_NAME, METHOD_NAME, folderBehavior);
                }
                return folderBehavior;
            }
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting( CLASS_NAME, METHOD_NAME, null);
        }
        return null;
    }

    /**
     * Matches on the behavior's own BPMN object id rather than the linked process. The base
     * class's XML restore uses it to pair child elements with existing objects. Every entry is
     * cast to BPDCalledProcessFolderBehaviorImpl.
     */
    protected BPDCalledProcessFolderBehavior getCalledProcessFolderBehavior(BpmnObjectId bpmnId)
    {
        final String METHOD_NAME = "getCalledProcessFolderBehavior";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering( CLASS_NAME, METHOD_NAME, bpmnId);
        }
        for (BPDCalledProcessFolderBehavior folderBehavior : getCalledProcessFolderBehaviors())
        {
            if (((BPDCalledProcessFolderBehaviorImpl)folderBehavior).getBpmnId().equals(bpmnId))
            {
                if (logger.isLoggable(Level.FINER))
                {
                    logger.exiting( CLASS_NAME, METHOD_NAME, folderBehavior);
                }
                return folderBehavior;
            }
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting( CLASS_NAME, METHOD_NAME, null);
        }
        return null;
    }

    /**
     * Restore hook that builds a behavior for an id not yet present. If an equal behavior is
     * already in the list, nothing is added and no event fires, but the newly built instance is
     * still returned rather than the stored one.
     */
    protected BPDCalledProcessFolderBehaviorImpl createForRestoreCalledProcessFolderBehavior(BPDObjectIdImpl id, Element ele)
    throws BpmnException
    {
        final String METHOD_NAME = "createForRestoreCalledProcessFolderBehavior";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering( CLASS_NAME, METHOD_NAME, new Object[] {id, ele});
        }
        BPDCalledProcessFolderBehaviorImpl calledProcessFolderBehavior = new BPDCalledProcessFolderBehaviorImpl(id, this);
        if (!calledProcessFolderBehaviors.contains(calledProcessFolderBehavior))
        {
            calledProcessFolderBehaviors.add(calledProcessFolderBehavior);
            fireObjectAdded(calledProcessFolderBehavior);
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting( CLASS_NAME, METHOD_NAME, calledProcessFolderBehavior);
        }
        return calledProcessFolderBehavior;
    }

    /**
     * Returns true and fires the removal event, after taking the behavior out of the list, only
     * when it was present. Otherwise it returns false and nothing changes.
     */
    public boolean remove(BPDCalledProcessFolderBehaviorImpl calledProcessFolderBehavior)
    {
        if (calledProcessFolderBehaviors.contains(calledProcessFolderBehavior))
        {
            calledProcessFolderBehaviors.remove(calledProcessFolderBehavior);
            fireObjectRemoved(calledProcessFolderBehavior);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Gets a fresh id from the factory, appends the behavior to the end of the list and announces
     * it to listeners.
     */
    public BPDCalledProcessFolderBehaviorImpl createCalledProcessFolderBehavior()
    {
        BPDCalledProcessFolderBehaviorImpl calledProcessFolderBehavior = new BPDCalledProcessFolderBehaviorImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        calledProcessFolderBehaviors.add(calledProcessFolderBehavior);
        fireObjectAdded(calledProcessFolderBehavior);
        return calledProcessFolderBehavior;
    }

    /**
     * Unlike the case-folder hook, this reads the id straight from the "id" attribute, always
     * builds a new launch UI and fires no property change.
     */
    protected BPDVisitorHost createForRestoreLaunchUI(Element element) throws BpmnException
    {
        BPDObjectIdImpl id = new BPDObjectIdImpl(element.getAttributeValue("id"));
        launchUI = new BPDLaunchUIImpl(id, this);
        return launchUI;
    }
    
    /**
     * The base call gathers the behaviors' dependencies first. The launch UI then extends the
     * location path; for example, location "a/" and launch UI id "x" give "a/launchUI:x/".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        super.internalFindDependencies(sourceId, location, l);

        if (launchUI != null)
        {
            String newlocation = location+"launchUI:"+launchUI.getBpmnId().getObjectId()+"/";
            launchUI.internalFindDependencies(sourceId, newlocation, l);
        }

    }

    /**
     * The non-short-circuit |= makes sure the launch UI is always updated. The result is true if
     * either the base class or the launch UI reported a change.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean changed = super.updateExternalDependencies(dependencyUpdates);

        if (launchUI != null)
        {
            changed |= launchUI.updateExternalDependencies(dependencyUpdates);
        }

        return changed;
    }

}
