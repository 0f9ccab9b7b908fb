package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.EventAdapter;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.ejb.persistence.FindByGuidFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the factories of library items. Every library factory registers itself under its PO type when
 * it is made, so that code holding only a type can find the factory ({@link #getFactoryForPOType}).
 */
public abstract class AbstractLibraryPOFactory<T extends POType<T>, P extends AbstractLibraryPO<T>> extends AbstractVersionedPOFactory<T, P> {

    /** Name of the registry bean that distributes events. */
    public static final String EVENT_ADAPTER_BEAN = "eventAdapter";

    /**
     * Keyed by PO type and guarded by synchronizing on the map itself.
     */
    private static final Map<POType, AbstractLibraryPOFactory> factories = new HashMap<POType, AbstractLibraryPOFactory>();

    /** Reads the objects of this factory's type from several contexts at once. */
    protected final LibraryFactoryDelegate delegate = new LibraryFactoryDelegate();

    protected AbstractLibraryPOFactory() {
        super();
        // Runs before the subclass constructor body, so the subclass's getPOType() must not depend
        // on fields that the subclass sets.
        register();
    }

    protected AbstractLibraryPOFactory(PersistenceServicesDelegate psDelegate) {
        super(psDelegate);
        register();
    }

    /** The first factory made for a type is the one found for it; later ones (e.g. with another delegate) are not. */
    private void register() {
        synchronized (factories) {
            // The first registration wins, and later factories for the same type are not stored.
            if (!factories.containsKey(getPOType()))
                factories.put(getPOType(), this);
        }
    }

    /**
     * @return the factory of the library items of the type
     * @throws IllegalArgumentException if the type has no library factory
     */
    public static AbstractLibraryPOFactory getFactoryForPOType(POType poType) {
        AbstractLibraryPOFactory factory;
        synchronized (factories) {
            factory = factories.get(poType);
        }
        if (factory == null) {
            // Called without the map's lock held; each factory constructor takes the lock itself
            // when it registers. The lookup is tried once more afterwards.
            loadFactories();
            synchronized (factories) {
                factory = factories.get(poType);
            }
        }
        if (factory == null)
            throw new IllegalArgumentException("No library factory for " + poType); //$NON-NLS-1$
        return factory;
    }

    /** Makes the singleton of every library factory, each of which registers itself. */
    private static void loadFactories() {
        // A library factory left out of this list is found only once it has been made some other
        // way.
        ArtifactFactory.getInstance();
        BlueprintSubscriptionFactory.getInstance();
        BPDTransferDataHelperFactory.getInstance();
        CoachViewFactory.getInstance();
        ConnectorDefFactory.getInstance();
        ContributionFactory.getInstance();
        EnvironmentVariableSetFactory.getInstance();
        EpvFactory.getInstance();
        ESArtifactFactory.getInstance();
        EventSubscriptionFactory.getInstance();
        ExtendedPropertySetFactory.getInstance();
        ExternalActivityFactory.getInstance();
        HistoricalScenarioFactory.getInstance();
        ICFactory.getInstance();
        InfoPathFormFactory.getInstance();
        LayoutFactory.getInstance();
        ManagedAssetFactory.getInstance();
        MetricFactory.getInstance();
        OrgChartFactory.getInstance();
        ParticipantFactory.getInstance();
        ProjectDefaultsFactory.getInstance();
        ReportFactory.getInstance();
        ScoreboardFactory.getInstance();
        SimulationScenarioFactory.getInstance();
        SLAFactory.getInstance();
        TimingIntervalFactory.getInstance();
        TrackingGroupFactory.getInstance();
        TWClassFactory.getInstance();
        TWProcessFactory.getInstance();
        TWResourceBundleGroupFactory.getInstance();
        UIThemeFactory.getInstance();
        UnderCoverAgentDefFactory.getInstance();
        UserAttributeDefinitionFactory.getInstance();
        WebServiceFactory.getInstance();
    }

    /**
     * @return the item with the name in the context, or null if it has none (the first one if there
     * are several)
     */
    @SuppressWarnings("unchecked")
    public P findByName(VersioningContext context, String name) throws AlraNoException {
        // The filter is run on the server for this factory's type in the given context.
        List<P> found = psDelegate.findByFilter(context, getPOType(), new FindByNameFilter(name));
        return first(found, context);
    }

    /**
     * @return the item with the GUID in the context, or null if it has none
     */
    @SuppressWarnings("unchecked")
    public P findByGuid(VersioningContext context, String guid) throws AlraNoException {
        List<P> found = psDelegate.findByFilter(context, getPOType(), new FindByGuidFilter(guid));
        return first(found, context);
    }

    private P first(List<P> found, VersioningContext context) {
        if (found == null || found.isEmpty())
            return null;
        // When there are several matches, which one comes first depends on the order the delegate
        // returns them in.
        P po = found.get(0);
        // The item carries the context it was looked up in.
        po.setVersioningContext(context);
        return po;
    }

    /**
     * @param useCache ignored: library items are read from the server every time
     */
    public P findByPrimaryKey(VersioningContext context, ID<T> id, boolean useCache) throws AlraNoException {
        return findByPrimaryKey(context, id);
    }

    /**
     * @param useCache ignored: library items are read from the server every time
     */
    public P findQuietlyByPrimaryKey(VersioningContext context, ID<T> id, boolean useCache) throws AlraNoException {
        return findQuietlyByPrimaryKey(context, id);
    }

    /** Finds the item in the context (of a dependency) that the resolved ID names. */
    public P findByPrimaryKey(ResolvedID<T> id) throws AlraNoException {
        return findByPrimaryKey(id.getVersioningContext(), id.getId());
    }

    /** @return the item the resolved ID names, or null if there is none (or the ID is null) */
    public P findQuietlyByPrimaryKey(ResolvedID<T> id) throws AlraNoException {
        // A null resolved ID gives null without calling the server.
        return id == null ? null : findQuietlyByPrimaryKey(id.getVersioningContext(), id.getId());
    }

    /**
     * Finds the item that the reference leads to from the context, following the dependencies on
     * toolkits that the reference names.
     *
     * @throws com.alvilin.client.persistence.common.BrokenReferenceException if the reference cannot be followed
     */
    public P findByPrimaryKey(VersioningContext context, Reference<T> ref) throws AlraNoException {
        return findByPrimaryKey(Reference.resolve(context, ref));
    }

    /**
     * @return the item the reference leads to from the context, or null if the reference cannot be
     * followed or the item does not exist
     */
    public P findQuietlyByPrimaryKey(VersioningContext context, Reference<T> ref) throws AlraNoException {
        return findQuietlyByPrimaryKey(Reference.resolveQuietly(context, ref));
    }

    /**
     * @param useCache ignored: library items are read from the server every time
     */
    public P findByPrimaryKey(VersioningContext context, Reference<T> ref, boolean useCache) throws AlraNoException {
        return findByPrimaryKey(context, ref);
    }

    /**
     * Finds an item that the caller is going to change. The factory keeps no copies, so every object it
     * returns is the caller's own and can be changed as it is.
     */
    public P findByPrimaryKeyToModify(VersioningContext context, ID<T> id) throws AlraNoException {
        return findByPrimaryKey(context, id);
    }

    /** Library items are read from the server every time; this factory holds no cached copies to drop. */
    public void resetPoCache() {
    }

    /**
     * Saves the objects in one call and brings each up to date with what the server assigned.
     */
    @SuppressWarnings("unchecked")
    public void save(VersioningContext context, List<P> pos) throws AlraNoException {
        // Objects without a context take the one passed in, while those with one keep theirs. Each
        // object is prepared before the single server call.
        for (P po : pos) {
            if (po.getVersioningContext() == null)
                po.setVersioningContext(context);
            po.prepareSave();
        }
        List<Map> updates = psDelegate.save(context, getPOType(), pos);
        // Updates are matched by position, so the delegate's list must hold one map per object, in
        // the same order as pos.
        for (int i = 0; i < pos.size(); i++)
            pos.get(i).syncWithServer(updates.get(i));
    }

    /** Saves a library item held under its base type; it must be an item of this factory's type. */
    @SuppressWarnings("unchecked")
    public void save(VersioningContext context, AbstractLibraryPO po) throws AlraNoException {
        // P erases to AbstractLibraryPO, so this method stands for save(context, P) and hands on to the base's
        super.save(context, (P) po);
    }

    /** Removes the object without going through remove(context, ID), so a subclass's event for it goes out once. */
    public void remove(VersioningContext context, P po) throws AlraNoException {
        psDelegate.removePO(context, po.getId());
        // The record state changes only after the server removal succeeds, so an exception leaves
        // it as it was.
        po.setRecordState(AbstractPO.RECORD_STATE_REMOVED);
    }

    /** Tells the other clients and the server side listeners about a change. */
    protected void sendEvent(POEvent event) throws AlraNoException {
        // The event adapter is looked up in the registry on every send.
        Registry.getInstance().getObject(EVENT_ADAPTER_BEAN, EventAdapter.class).sendEvent(event);
    }

    /** Reads this factory's objects from a list of contexts, each object in the context it came from. */
    protected class LibraryFactoryDelegate {

        public List<P> findAll(List<VersioningContext> contexts) throws AlraNoException {
            List<P> all = new ArrayList<P>();
            // Results are appended in the order of the contexts, and an empty list of contexts
            // gives an empty result.
            for (VersioningContext context : contexts)
                all.addAll(AbstractLibraryPOFactory.this.findAll(context));
            return all;
        }
    }
}
