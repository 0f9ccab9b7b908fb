/*
 * Loads, saves, removes and creates business process diagrams by delegating to a transfer data
 * helper factory, and casts each helper's diagram to BPDBusinessProcessDiagramImpl. Lookups by
 * reference first resolve the reference into an ID and a versioning context, then call the
 * matching ID overload. Every overload without a useCache argument passes true. The quiet lookups
 * and findByName return null when the helper factory finds nothing, while findByPrimaryKey
 * dereferences the helper directly. resolveDiagramAndContext searches the caller's context first
 * and then the snapshots of the active project dependencies, and reports the context in which the
 * diagram was found.
 */
package com.alvilin.bpd.model.impl;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.BpdParameterPOFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.rmi.dgc.VMID;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BPDBusinessProcessDiagramFactory
{
    private static Logger logger = Logger
            .getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private final static String CLASS_NAME = BPDBusinessProcessDiagramFactory.class.getName();
    /**
     * Lazily created shared instance, guarded by the synchronized getInstance(); the public
     * constructors can still make separate instances.
     */
    private static BPDBusinessProcessDiagramFactory factory = null;

    /**
     * Every load, save, remove, create and cache reset goes through this helper factory; it is
     * fixed at construction.
     */
    private final BPDTransferDataHelperFactory bpdTransferFactory;

    /**
     * Synchronized, so concurrent first calls all receive the same instance, which is built with
     * the default helper factory.
     */
    public static synchronized BPDBusinessProcessDiagramFactory getInstance()
    {
        if (factory == null)
        {
            factory = new BPDBusinessProcessDiagramFactory();
        }
        return factory;
    }

    /**
     *  Constructs a diagram factory backed by the default transfer data helper factory
     */
    public BPDBusinessProcessDiagramFactory()
    {
        this(BPDTransferDataHelperFactory.getInstance());
    }

    /**
     * Lets a caller supply the helper factory that every persistence call of this instance
     * delegates to.
     */
    public BPDBusinessProcessDiagramFactory(BPDTransferDataHelperFactory bpdTransferFactory)
    {
        this.bpdTransferFactory = bpdTransferFactory;
    }

    /**
     * Keeps the iteration order of the helper collection and returns an empty list when it is
     * empty; the cast throws ClassCastException if a helper holds another diagram type.
     */
    public List<BPDBusinessProcessDiagramImpl> findAll(VersioningContext context)
            throws BpmnException, AlraNoException
    {
        Collection<BPDTransferDataHelper> bpds = bpdTransferFactory.findAll(context);
        List<BPDBusinessProcessDiagramImpl> results = CollectionsFactory.newArrayList(bpds.size());
        for (BPDTransferDataHelper bpd : bpds)
        {
            results.add((BPDBusinessProcessDiagramImpl)bpd.getDiagram());
        }
        return results;
    }

    /**
     * Saves the diagram's own helper and then copies the helper's last-modified value onto the
     * diagram, so the diagram carries the value read after the save.
     */
    public void save(VersioningContext context, BPDBusinessProcessDiagramImpl diagram)
            throws AlraNoException
    {
        BPDTransferDataHelper po = diagram.getBusinessProcessDiagramPo();
        bpdTransferFactory.save(context, po);
        diagram.setModificationDate(po.getLastModified());
    }

    public BPDBusinessProcessDiagramImpl findByPrimaryKey(VersioningContext context,
            Reference<POType.BPD> ref) throws AlraNoException
    {
        return findByPrimaryKey(context, ref, true);
    }

    /**
     * The resolved context can differ from the one passed in, and the ID lookup runs against the
     * resolved context.
     */
    public BPDBusinessProcessDiagramImpl findByPrimaryKey(VersioningContext context,
            Reference<POType.BPD> ref, boolean useCache) throws AlraNoException
    {
        ResolvedID<POType.BPD> rid = Reference.resolve(context, ref);
        return findByPrimaryKey(rid.getVersioningContext(), rid.getId(), useCache);
    }

    public BPDBusinessProcessDiagramImpl findByPrimaryKey(VersioningContext context,
            ID<POType.BPD> id) throws AlraNoException
    {
        return this.findByPrimaryKey(context, id, true);
    }

    /**
     * The helper is dereferenced directly, so this path depends on the helper factory returning a
     * helper or throwing; findQuietlyByPrimaryKey handles a null helper instead.
     */
    public BPDBusinessProcessDiagramImpl findByPrimaryKey(VersioningContext context,
            ID<POType.BPD> id, boolean useCache)
            throws AlraNoException
    {
        final String METHOD_NAME = "findByPrimaryKey";

        BPDTransferDataHelper restoredPo = bpdTransferFactory.findByPrimaryKey(
                context, id, useCache);
        BPDBusinessProcessDiagramImpl result = (BPDBusinessProcessDiagramImpl)restoredPo.getDiagram();
        // The level check avoids building the message, and calling result.toString(), when FINE
        // logging is off.
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: findByPrimaryKey(), result = "
                    + result);
        }
        return result;
    }

    public BPDBusinessProcessDiagramImpl findQuietlyByPrimaryKey(VersioningContext context, Reference<POType.BPD> ref)
            throws AlraNoException
    {
        return findQuietlyByPrimaryKey(context, ref, true);
    }

    public BPDBusinessProcessDiagramImpl findQuietlyByPrimaryKey(VersioningContext context, Reference<POType.BPD> ref, boolean useCache)
            throws AlraNoException
    {
        ResolvedID<POType.BPD> rid = Reference.resolve(context, ref);
        return findQuietlyByPrimaryKey(rid.getVersioningContext(), rid.getId(), useCache);
    }

    public BPDBusinessProcessDiagramImpl findQuietlyByPrimaryKey(VersioningContext context, ID<POType.BPD> id)
            throws AlraNoException
    {
        return this.findQuietlyByPrimaryKey(context, id, true);
    }

    /**
     * Returns null, and logs that at FINE, when the helper factory returns no helper for the ID.
     */
    public BPDBusinessProcessDiagramImpl findQuietlyByPrimaryKey(VersioningContext context, ID<POType.BPD> id, boolean useCache)
            throws AlraNoException
    {
        final String METHOD_NAME = "findQuietlyByPrimaryKey";

        BPDTransferDataHelper restoredPo = bpdTransferFactory.findQuietlyByPrimaryKey(
                context, id, useCache);

        if (restoredPo != null)
        {
            BPDBusinessProcessDiagramImpl result = (BPDBusinessProcessDiagramImpl)restoredPo.getDiagram();
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: findQuietlyByPrimaryKey(), result = "
                        + result);
            }
            return result;
        }
        else
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: findQuietlyByPrimaryKey(), restoredPO = null");
            }

            return null;
        }
    }

    /**
     * Has no useCache choice and uses the helper factory's separate lookup for diagrams that are
     * about to be modified.
     */
    public BPDBusinessProcessDiagramImpl findByPrimaryKeyToModify(VersioningContext context,
                                                                  ID<POType.BPD> id)
            throws AlraNoException
    {
        final String METHOD_NAME = "findByPrimaryKeyToModify";

        BPDTransferDataHelper restoredPo = bpdTransferFactory.findByPrimaryKeyToModify(context, id);
        BPDBusinessProcessDiagramImpl result = (BPDBusinessProcessDiagramImpl)restoredPo.getDiagram();
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: findByPrimaryKeyToModify(), result = "
                    + result);
        }
        return result;
    }

    /**
     * Returns null without logging when no helper matches the name.
     */
    public BPDBusinessProcessDiagramImpl findByName(VersioningContext context, String processName)
            throws AlraNoException
    {
        final String METHOD_NAME = "findByName";

        BPDTransferDataHelper restoredPo = bpdTransferFactory.findByName(context, processName);

        if (restoredPo != null)
        {
            BPDBusinessProcessDiagramImpl result = (BPDBusinessProcessDiagramImpl)restoredPo.getDiagram();
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: findByPrimaryKey(), result = "
                            + result);
            }
            return result;
        }
        else
        {
            return null;
        }

    }

    public List<BPDBusinessProcessDiagramImpl> findByGuid(VersioningContext context, String processGuid)
            throws AlraNoException
    {
         BPDTransferDataHelper po = bpdTransferFactory.findByGuid(context, processGuid);

        // A lookup that returned null yields an empty list; otherwise a one-element list.
        if (po == null)
        {
            return CollectionsFactory.newArrayList(0);
        }
        // Wraps the single helper so that transformCollection maps it through the function below
        // into a one-element diagram list.
        List<BPDTransferDataHelper> pos = Collections.singletonList(po);

        return CollectionsFactory.transformCollection(pos,
                new UnaryFunction<BPDTransferDataHelper, BPDBusinessProcessDiagramImpl, RuntimeException>()
                {
                    public BPDBusinessProcessDiagramImpl execute(BPDTransferDataHelper o)
                    {
                        return (BPDBusinessProcessDiagramImpl)o.getDiagram();
                    }
                });
    }

    /**
     * Result holder for resolveDiagramAndContext with public mutable fields; a null diagram means
     * nothing was found. It is an inner class, so each instance is tied to a factory instance.
     */
    public class DiagramAndContext
    {
        public BPDBusinessProcessDiagramImpl diagram = null;
        public VersioningContext context = null;
    }

    /**
     *  This will check our versioning context first to see if the referenced BPD exists
     *  If not, then will look through the project dependencies for the active patforms
     *  if the correct diagram exists.
     * @param vContext - the versioning context for current resource
     * @param subBpdRef - the reference to the sub bpd from the model
     * @param useCache - whether cached diagrams may be used
     * @return DiagramAndContext - containes the diagram loaded, the versioning context where the
     * diagram was found.
     * @throws AlraNoException
     */
    public BPDBusinessProcessDiagramFactory.DiagramAndContext resolveDiagramAndContext(
                                              VersioningContext vContext,
                                              Reference<POType.BPD> subBpdRef,
                                              boolean useCache) throws AlraNoException
    {
        // Worked case: the lookup in vContext throws, the first dependency snapshot throws, and
        // the second finds the diagram; the result holds that diagram with the second snapshot's
        // context, and the stored exceptions are discarded.
        final String METHOD_NAME = "resolveDiagramAndContext";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }
        BPDBusinessProcessDiagramFactory.DiagramAndContext diagramAndContext =
                new BPDBusinessProcessDiagramFactory.DiagramAndContext();

        // Each catch below overwrites this, so it holds the message of the most recent failure
        // rather than the first one.
        BrokenReferenceException firstBrokenReferenceException = null;

        // Return a BPD Process Model Object for the ID if it is in our context.
        diagramAndContext.context = vContext;
        // The outer try also catches failures from loading the dependency list or building
        // snapshot contexts.
        try
        {
            try
            {
                // Any exception, not only a broken reference, is caught and rewrapped with its
                // message so that the search can go on to the dependencies.
                diagramAndContext.diagram= findByPrimaryKey(vContext, subBpdRef, useCache);
                if (diagramAndContext.diagram != null && logger.isLoggable(Level.FINE))
                {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                            "diagram found by cheap quiet load in our VC, Diagram name = " +
                            diagramAndContext.diagram.getDisplayName());
                }
            }
            catch(Exception ex)
            {
                firstBrokenReferenceException = new BrokenReferenceException(ex.getMessage());
            }

            // If we haven't found it by now, see if we can find it by looping through
            // all active project deps.
            if( diagramAndContext.diagram == null )
            {
                if (logger.isLoggable(Level.FINE))
                {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                        "diagrm not found in our VC, Loop trough dependencies to resolve scenario that PA->TK->TK");
                }
                // Dependencies are taken from the caller's original vContext, not from any context
                // the reference resolves to.
                List<ProjectDependency> projectDependencyList =
                        ProjectDependencyFactory.getInstance().findActive(vContext);
                for (ProjectDependency projectDependency : projectDependencyList)
                {
                    // Each dependency's target snapshot becomes the context for a fresh lookup of
                    // the same reference.
                    VersioningContext targetContext =
                        VersioningContext.forSnapshot(projectDependency.getTargetSnapshotId());
                    try
                    {
                        diagramAndContext.diagram = findByPrimaryKey(targetContext, subBpdRef, useCache);
                    }
                    catch(Exception ex)
                    {
                        firstBrokenReferenceException = new BrokenReferenceException(ex.getMessage());
                    }
                    // The first dependency in list order that yields a diagram wins: its snapshot
                    // replaces the context, and the break ends the search.
                    if (diagramAndContext.diagram != null)
                    {
                        diagramAndContext.context = targetContext;
                        if (logger.isLoggable(Level.FINE))
                        {
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                                "diagram found by looping through project dependencies, Diagram name = " +
                                diagramAndContext.diagram.getDisplayName());
                        }
                        break;
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // failures while searching the dependencies are reported as a broken reference too
            firstBrokenReferenceException = new BrokenReferenceException(ex.getMessage());
        }

        // throw the broken reference if no diagram found
        if (diagramAndContext.diagram == null && firstBrokenReferenceException != null)
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                        "The diagram was not resolved and throw the error that was caught.");
            }
            // If no diagram was found and no exception occurred, the method does not throw and
            // returns a holder with a null diagram and vContext as its context.
            throw firstBrokenReferenceException;
        }
        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return diagramAndContext;
    }

    /**
     * Removal goes by the diagram's ID, so only getId() of the passed object is used.
     */
    public void remove(VersioningContext context, BPDBusinessProcessDiagramImpl diagram)
            throws AlraNoException
    {
        remove(context, diagram.getId());
    }

    public void remove(VersioningContext context, ID<POType.BPD> pk) throws AlraNoException
    {
        bpdTransferFactory.remove(context, pk);
    }

    /**
     * Resolves the reference first so that the parameter lookup uses the resolved context and ID.
     */
    public List<BpdParameterPO> getParameters(VersioningContext context, Reference<POType.BPD> ref)
            throws AlraNoException
    {
        ResolvedID<POType.BPD> resolved = Reference.resolve(context, ref);
        return BpdParameterPOFactory.getInstance().findByBpdId(resolved.getVersioningContext(),
                resolved.getId());
    }

    /**
     *  This method creates a new diagram backed by a new transfer data helper
     *  @return a new diagram
     */
    public synchronized BpmnBusinessProcessDiagram createDiagram()
    {
        // Synchronized like getNextId (the lock is reentrant); the new diagram is given a freshly
        // created helper as its backing data.
        BPDBusinessProcessDiagramImpl diagram = new BPDBusinessProcessDiagramImpl(getNextId());
        diagram.setBusinessProcessDiagramPo(
                bpdTransferFactory.createBusinessProcessDiagram());
        return diagram;
    }

    /**
     * Creates a new BPD with an initial name, width, and height.
     */
    public  synchronized BPDViewBusinessProcessDiagram createDiagram(String name, int width, int height)
            throws BpmnException
    {
        // The cast holds because createDiagram() builds a BPDBusinessProcessDiagramImpl.
        final BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl)createDiagram();

        diagram.setName(name);
        diagram.getDimension().setWidth(width);
        diagram.getDimension().setHeight(height);

         return diagram;
    }

    public synchronized BPDObjectIdImpl getNextId()
    {
        // VMID gives an identifier meant to be unique across Java virtual machines, so each ID is
        // "bpdid:" followed by that text.
        return new BPDObjectIdImpl("bpdid:" + new VMID().toString());
    }

    public synchronized void resetPoCache()
    {
        bpdTransferFactory.resetPoCache();
    }
}
