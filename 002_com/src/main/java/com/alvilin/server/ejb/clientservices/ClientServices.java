/*
 * Declares the remote EJB interface through which clients call server-side operations. These cover
 * the library tree, favorites, tracking and performance data, chart storage, WSDL and registry
 * lookups, case and content-repository integrations, business-object refactoring, and two generic
 * call-through methods. Most methods take a VersioningContext that scopes the call. Some results
 * are meant to feed later calls: getFavoritesByUser yields favorites for getFavoriteDetailsList,
 * and getICMSolutions yields solutions for getICMCaseTypes, whose case types go to
 * importICMCaseType. Every method declares RemoteException and AlraNoException, and a few add
 * their own checked exceptions.
 */
package com.alvilin.server.ejb.clientservices;

import com.ibm.bpm.integration.events.ecm.EnumEcmEventClass;
import com.ibm.bpm.integration.events.ecm.EnumEcmEventType;
import com.ibm.scaservice.generator.util.BackingArtifactsProcessor;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.POInfo;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.LinkAssetDescriptor;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ecm.ObjectTypeDefinition;
import com.alvilin.data.ecm.RepositoryInfo;
import com.alvilin.data.ecm.SearchResult;
import com.alvilin.data.icm.ICMCaseType;
import com.alvilin.data.icm.ICMConnection;
import com.alvilin.data.icm.ICMSolution;
import com.alvilin.data.refactoring.TWClassDefinitionDelta;
import com.alvilin.optimizer.scenario.HistoricalProcessAppFilter;
import com.alvilin.server.eai.wsrr.RegistryResource;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.ejb.EJBObject;
import javax.servlet.http.HttpServletRequest;

/**
 * Extending EJBObject makes this the remote component interface, so clients call through a
 * container-supplied stub. The EJB remote-interface rule requires each business method to declare
 * RemoteException, which every declaration below does.
 */
public  interface ClientServices extends EJBObject{
    /**
     * The ID is parameterised with POType.Favorite, so the compiler rejects IDs of other
     * persistent-object types. runFavorite and the ID-based getExposedURL use the same typed ID.
     */
    public com.alvilin.client.persistence.Favorite getFavoriteById(com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Favorite> favoriteId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public com.alvilin.data.author.AuthorEnvironmentConfig getAuthorEnvironmentConfig()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public com.alvilin.core.config.TWConfiguration getConfiguration(java.lang.String environment)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Builds WSDL data from WSDL text the caller already holds. The two getWSDLData overloads
     * below locate the WSDL instead: one by a content URI plus an int registry type, the other by
     * URL with options and a user/password pair.
     */
    public com.alvilin.data.wsdl.TWWSDLData buildTWWSDLData(java.lang.String wsdlContent)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public com.alvilin.data.wsdl.TWWSDLData getWSDLData(java.lang.String completeContentURI, int registryType)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public com.alvilin.data.wsdl.TWWSDLData getWSDLData(java.lang.String url, com.alvilin.data.wsdl.TWWSDLDataOptions options, java.lang.String user, java.lang.String encryptedPassword)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Input properties go in as an IndexedMap and results come back as one. The component is named
     * by a Reference typed to POType.IC and read within the given base VersioningContext. The next
     * overload only adds the returnComplexTypesAsString flag.
     */
    public com.alvilin.core.IndexedMap executeIC(com.alvilin.client.persistence.common.versioning.VersioningContext baseVersioningContext, com.alvilin.client.persistence.common.Reference<com.alvilin.client.persistence.common.POType.IC> integrationComponentRef, com.alvilin.core.IndexedMap icInputProperties)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public com.alvilin.core.IndexedMap executeIC(com.alvilin.client.persistence.common.versioning.VersioningContext baseVersioningContext, com.alvilin.client.persistence.common.Reference<com.alvilin.client.persistence.common.POType.IC> integrationComponentRef, com.alvilin.core.IndexedMap icInputProperties, boolean returnComplexTypesAsString)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public boolean isClassConnector2(java.lang.String className)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public com.alvilin.client.persistence.IC createIC(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.Reference<com.alvilin.client.persistence.common.POType.Connector> connectorRef)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Returns a raw ID, and the type is named by an export-name string rather than a POType.
     * Nothing at compile time ties the result to that type, so callers must know what kind of ID
     * to expect.
     */
    public com.alvilin.client.persistence.common.ID getDBIdByNameAndType(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.lang.String name, java.lang.String typeExportName)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * T is self-bounded (T extends POType<T>), so the type argument passed in fixes the element
     * type of the returned collection. Asking for one POType cannot compile into tree elements of
     * another.
     */
    public <T extends POType<T>> java.util.Collection<TWTreeElement<T>> getTWTreeElements(com.alvilin.client.persistence.common.versioning.VersioningContext context, T type)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Same self-bounded T as the collection variant. Here it is taken from the ID<T>, so the
     * returned element is typed to match the ID's persistent-object type.
     */
    public <T extends POType<T>> com.alvilin.client.delegate.common.TWTreeElement<T> getTWTreeElement(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID<T> id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Takes the same synchronizationId string that getPerformanceServerLoadStatus accepts. A
     * caller can send definitions with an id and then query load status with that id.
     */
    public com.alvilin.api.tracking.LoadResult sendTrackingDefinitions(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.lang.String synchronizationId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public java.util.Date getServerTime()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * The raw List return means elements arrive as Object and callers must cast them. The rawtypes
     * suppression only silences the compiler warning on this declaration.
     */
    @SuppressWarnings({ "rawtypes" })
	public java.util.List findTrackingPointsByExternalUniqueId(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.lang.String externalUniqueId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    @SuppressWarnings({ "rawtypes" })
	public java.util.List getGroupMemberUserNames(java.math.BigDecimal groupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public java.lang.String evaluateChartDefScript(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.lang.String source)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Rendered chart data is keyed by long values. storeRenderedChartData takes a key and returns
     * a long, retrieveRenderedChartData reads by a long key, and getNextRenderedChartDataKey hands
     * out a long key.
     */
    public long storeRenderedChartData(long id, com.alvilin.core.chart.ChartDisplayData data)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public com.alvilin.core.chart.ChartDisplayData retrieveRenderedChartData(long id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public long getNextRenderedChartDataKey()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public java.lang.String getBuildId()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    @SuppressWarnings({ "rawtypes" })
	public java.util.Map getMaxColumnsForAllTrackingFieldTypes()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public com.alvilin.client.persistence.tracking.LoadTrace getPerformanceServerLoadStatus(java.lang.String synchronizationId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * The simulation output comes back as raw bytes, and settings is typed as Object. The
     * interface fixes neither the byte format nor what settings must hold; the scenario context is
     * the only typed input.
     */
    public byte[] generatePerformanceServerSimulationData(com.alvilin.optimizer.scenario.SimulationScenarioContext scenarioContext, java.lang.Object settings)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * getLibrary and getLibraryForWebViewer have identical signatures and raw TWTreeElement
     * results. The interface alone does not show what differs between their results.
     */
    @SuppressWarnings({ "rawtypes" })
	public java.util.Collection<TWTreeElement> getLibrary(com.alvilin.client.persistence.common.versioning.VersioningContext context)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    @SuppressWarnings({ "rawtypes" })
	public java.util.Collection<TWTreeElement> getLibraryForWebViewer(com.alvilin.client.persistence.common.versioning.VersioningContext context)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public int getPerformanceServerTransferCount()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Returns an EventSequence for the context. getSnapshotCreatedEvent below also takes a long
     * sequence together with a branch ID.
     */
    public com.alvilin.client.event.EventSequence getLibrarySequence(com.alvilin.client.persistence.common.versioning.VersioningContext context)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Only this method and libraryRename declare LibraryDependencyException, so callers must
     * handle it on delete and rename but not on copy. The removeDeps flag is passed with the list
     * of nodes to delete.
     */
    @SuppressWarnings({ "rawtypes" })
	public java.util.Collection libraryDelete(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.util.List<TWTreeNode> deleted, boolean removeDeps)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.client.delegate.common.LibraryDependencyException;
    public void libraryRename(com.alvilin.client.delegate.common.TWTreeNode toBeRenamed, java.lang.String newName)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.client.delegate.common.LibraryDependencyException;
    @SuppressWarnings({ "rawtypes" })
	public java.util.Collection libraryCopy(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.util.List<TWTreeNode> copied)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * The bound Collection<? extends TWTreeNode> accepts a list, set or other collection of
     * TWTreeNode or any subtype. That lets callers pass their own collection types without copying
     * into a new one.
     */
    public <T extends java.util.Collection<? extends com.alvilin.client.delegate.common.TWTreeNode>> void librarySaveTags(T treeNodes)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Single-bound overload. The list overload that follows takes and returns
     * List<TimingIntervalBound>, so each form returns the same shape it was given.
     */
    public com.alvilin.client.persistence.TimingIntervalBound fillInTimingIntervalBoundData(com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, com.alvilin.client.persistence.TimingIntervalBound bound)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public java.util.List<com.alvilin.client.persistence.TimingIntervalBound> fillInTimingIntervalBoundData(com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, java.util.List<com.alvilin.client.persistence.TimingIntervalBound> bounds)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * TrackingPointDescriptor is neither imported nor qualified, so by Java name resolution it
     * comes from this interface's own package. The map is keyed by ResolvedID, and each key maps
     * to a list of descriptors.
     */
    public Map<com.alvilin.client.persistence.common.ResolvedID,List<TrackingPointDescriptor>> getTrackingPoints(com.alvilin.client.persistence.common.versioning.VersioningContext rootVersioningContext)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public java.util.Map getBPDActivitiesMap(com.alvilin.client.persistence.common.versioning.VersioningContext context)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * The C-style declaration int childTypes[] is the same as int[]. This overload works from a
     * tree node and returns bare PODependency objects, while the next one works from a typed
     * Reference.
     */
    @SuppressWarnings({ "rawtypes" })
	public java.util.Collection<PODependency> libraryGetDependencies(com.alvilin.client.delegate.common.TWTreeNode node, int childTypes[])
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Each result pairs a DependencyPath with a PODependency, so callers get the path to each
     * dependency as well as the dependency itself, unlike the node-based overload above.
     */
    public <T extends POType<T>> Collection<Pair<DependencyPath,PODependency>> libraryGetDependencies(VersioningContext context, Reference<T> reference) 
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Takes the same node-and-childTypes arguments as the node-based libraryGetDependencies but
     * returns a raw Collection, so elements need casting.
     */
    @SuppressWarnings({ "rawtypes" })
	public java.util.Collection libraryGetDependsOn(com.alvilin.client.delegate.common.TWTreeNode node, int childTypes[])
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public String getBPDXML(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID<POType.BPD> bpdId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    @SuppressWarnings({ "rawtypes" })
	public java.util.List getPerformanceServerNames()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * The SQL-only overload. The next overload adds a List<java.util.Date> passed alongside the
     * SQL string.
     */
    public com.alvilin.data.CreateManualReportData createManualReportData(java.lang.String sql)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    @SuppressWarnings({ "rawtypes" })
	public com.alvilin.data.CreateManualReportData createManualReportData(java.lang.String sql, java.util.List<java.util.Date> paramsAsUtilDates)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    @SuppressWarnings({ "rawtypes" })
	public java.util.List<com.alvilin.client.persistence.Favorite> getFavoritesByUser(com.alvilin.core.UserPreference userPreference)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public com.alvilin.data.TaskSummary runFavorite(com.alvilin.client.persistence.common.ID<POType.Favorite> favoriteId, com.alvilin.core.UserPreference userPreference)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * The result is keyed by favorite ID, so favorites in the input list that share an ID map to a
     * single entry. getFavoriteDetails below handles one favorite at a time.
     */
    public Map<com.alvilin.client.persistence.common.ID<POType.Favorite>,FavoriteDetails> getFavoriteDetailsList(java.util.List<com.alvilin.client.persistence.Favorite> favorites)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public com.alvilin.client.delegate.common.FavoriteDetails getFavoriteDetails(com.alvilin.client.persistence.Favorite favorite)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Takes and returns a list of FavoriteDetails, so the renamed state comes back in the same
     * type the caller sent.
     */
    public java.util.List<FavoriteDetails> renameFavorites(java.util.List<FavoriteDetails> favoriteDetails)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    @SuppressWarnings({ "rawtypes" })
	public java.util.Map getKnownCertificates()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    @SuppressWarnings({ "rawtypes" })
	public java.util.List getKnownKeyAliases()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Maps String keys to lists of String field names for the given filters. An empty filter
     * collection is still a valid argument by the signature.
     */
    public Map<String,List<String>> getAutoTrackingGroupFields(java.util.Collection<HistoricalProcessAppFilter> haFilters)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * The Reference<?> wildcard accepts a reference of any POType, and this overload returns the
     * created Favorite. The later two-argument overload returns nothing and takes a raw ID.
     */
    public com.alvilin.client.persistence.Favorite createFavorite(com.alvilin.client.persistence.common.ID<POType.UserGroup> groupId, com.alvilin.client.persistence.common.versioning.VersioningContext rootContext, com.alvilin.client.persistence.common.Reference<?> ref, com.alvilin.client.persistence.TWProcess.ExposedType exposedType, boolean tip)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public com.alvilin.core.xml.schema.imp.XSImportResult importTypesFromWSRR_WSDL(java.lang.String content, com.alvilin.core.xml.schema.imp.XSImportSpec spec)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Unlike importTypesFromWSRR_WSDL, which takes the WSDL content directly, this variant takes a
     * URI plus user and password. Both return an XSImportResult under an XSImportSpec.
     */
    public com.alvilin.core.xml.schema.imp.XSImportResult importTypesFromWSDL(java.lang.String wsdlUri, java.lang.String user, java.lang.String encryptedPassword, com.alvilin.core.xml.schema.imp.XSImportSpec spec)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    @SuppressWarnings({ "rawtypes" })
	public java.util.List<com.alvilin.data.ilog.ILOGRulesetData> listILOGRulesets(java.lang.String hostName, java.lang.String soapPort, java.lang.String username, java.lang.String password)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public void testUCA(com.alvilin.client.persistence.common.versioning.VersioningContext rootContext, com.alvilin.client.persistence.common.Reference<POType.UCA> ucaRef)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public void preparePlayback(com.alvilin.client.persistence.common.versioning.VersioningContext context, boolean exposeItems)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Both saveLibraryObjects overloads declare ObjectsOutOfDateException, which callers must
     * catch. The boolean overwrite parameter is passed on each save.
     */
    @SuppressWarnings({ "rawtypes" })
	public com.alvilin.client.persistence.common.versioning.VersionedSaveResult saveLibraryObjects(java.lang.String clientId, com.alvilin.client.persistence.common.versioning.VersioningContext context, java.util.Collection<VersionedPO> objects, boolean overwrite, com.alvilin.utility.SerializationDetector serializationDetector)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
    /**
     * This overload separates modified from deleted objects and adds a snapshot ID and a message
     * string. The earlier overload takes a single collection and a clientId.
     */
    @SuppressWarnings({ "rawtypes" })
	public com.alvilin.client.persistence.common.versioning.VersionedSaveResult saveLibraryObjects(java.lang.String message, com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Snapshot> snapshotId, java.util.Collection<VersionedPO> modifiedObjects, java.util.Collection<VersionedPO> deletedObjects, boolean overwrite, com.alvilin.utility.SerializationDetector serDetector)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
    /**
     * POSnapshotSummary resolves from this package because it is not imported. T uses the same
     * POType.WithUUID<T> self-bound as getNamedIdsAcrossVersions, and this is the only method
     * declaring BusinessDelegateException.
     */
    public <T extends POType.WithUUID<T>> List<POSnapshotSummary<T>> findSummariesByProjectSnapshotAndPOType(List<ID<POType.Project>> projectIds, List<ID<POType.Snapshot>> snapshotIds, T type) 
        throws RemoteException, AlraNoException,BusinessDelegateException;
    /**
     * Returns nothing, so the only outcome a caller sees is a normal return or one of the declared
     * exceptions.
     */
    public void loginCheck()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public void convertService(com.alvilin.client.delegate.common.TWTreeNode service, com.alvilin.client.persistence.TWProcess.ServiceType serviceType)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    public com.alvilin.client.event.SnapshotCreatedEvent getSnapshotCreatedEvent(com.alvilin.client.persistence.common.ID<POType.Branch> branchId, long sequence)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Unlike the other createFavorite overload, this one takes a raw ID and returns void, so the
     * caller does not receive the created favorite.
     */
    @SuppressWarnings("rawtypes")
	public void createFavorite(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
    /**
     * Returns a Set, so duplicate POInfo entries collapse according to POInfo's equals and
     * hashCode. The boolean controls whether the toolkits they depend on are searched too.
     */
    public <T extends POType.WithUUID<T>> Set<POInfo<T>> getNamedIdsAcrossVersions(T type,VersioningContext context, List<ID<POType.Project>> projectIds, List<ID<POType.Snapshot>> snapshotIds, boolean recurseToolkits) throws RemoteException,AlraNoException;    
    public List<BPDBusinessProcessDiagramImpl> getExposedBPDProcessPerformance() throws RemoteException, AlraNoException;
    public List<SLA> getExposedSLAs() throws RemoteException, AlraNoException;
    /**
     * Returns a Reference typed to POType.Participant, built from a label string within the given
     * context.
     */
    public Reference<POType.Participant> createCoachVisibilityParticipant(String label, VersioningContext context) throws RemoteException, AlraNoException;
    public String getExposedURL(ID<POType.Favorite> favoriteId) throws RemoteException, AlraNoException;
    /**
     * The first getExposedURL overload takes only a typed favorite ID. This one takes the Favorite
     * itself plus the servlet request, so the caller must hold both.
     */
    public String getExposedURL(final Favorite fav, HttpServletRequest req) throws RemoteException, AlraNoException;
    /**
     * Identifies the target by three acronym strings rather than by typed IDs; the boolean is the
     * value the caller sets.
     */
    public void setActive(String processAppAcronym, String snapshotAcronym, String branchAcronym, boolean active) throws RemoteException, AlraNoException;
    /**
     * Each list entry pairs a Properties object with a String. The snapshot is given both as
     * acronyms and as a typed snapshot ID, with flags for binary and addToFile.
     */
    public void importResourceBundleGroups(List<Pair<Properties,String>> propertiesList, String processAppAcronym, String snapshotAcronym, boolean binary, ID<POType.Snapshot> snapshot, boolean addToFile) throws RemoteException, AlraNoException;
    @SuppressWarnings("rawtypes")
	public void removeFavoritesOfPO(ID poID, VersioningContext context) throws RemoteException, AlraNoException;
    
    /**
     * Returns a boxed Boolean rather than a primitive boolean, so callers that unbox it assume a
     * non-null result.
     */
    public Boolean verifyWSRRConnection(String baseRestURL, String username, String password) throws RemoteException, AlraNoException;    
    public Map<String,RegistryResource> performWSRRPropertyQuery(String baseRestURL, String username, String password, String propertyName, String propertyValue,  String[]  returnProperties, boolean isWildCard, String documentType) throws RemoteException, AlraNoException;
    /**
     * Same parameter list and result type as performWSRRPropertyQuery, a map from String to
     * RegistryResource. Callers choose between them by name alone.
     */
    public Map<String,RegistryResource> retrieveRegistryResource(String baseRestURL, String username, String password, String propertyName, String propertyValue, String[] returnProperties, boolean isWildCard, String documentType) throws RemoteException, AlraNoException;
    /**
     * Takes and returns a VersioningContext, so the caller receives a context object back from the
     * update.
     */
    public VersioningContext updateMonitoringDefinitions(VersioningContext context) throws RemoteException, AlraNoException;
    public void triggerMonitoringLifecycle(VersioningContext context) throws RemoteException, AlraNoException;
    public List<BackingArtifactsProcessor> generateAndUpdateForBackingArtifacts(VersioningContext context, List<AbstractLibraryPO> backingObjects) throws RemoteException, AlraNoException;
    /**
     * First step of the typed chain: solutions returned here are the inputs getICMCaseTypes
     * expects, and each call carries the same ICMConnection.
     */
    public List<ICMSolution> getICMSolutions(ICMConnection icmConnection, String baseType) throws RemoteException,AlraNoException;
    public List<ICMCaseType> getICMCaseTypes(ICMConnection icmConnection, ICMSolution solution) throws RemoteException,AlraNoException;
    public ICMCaseType getICMCaseType(ICMConnection icmConnection, String solutionName, String caseTypeName) throws RemoteException,AlraNoException;
    /**
     * Turns a case type obtained from getICMCaseTypes or getICMCaseType into a TWClass within the
     * given versioning context.
     */
    public TWClass importICMCaseType(ICMCaseType icmCaseType, VersioningContext context) throws RemoteException,AlraNoException;
    
    //ECM related
    public RepositoryInfo testECMConnection(String hostname, String port, String contextPath, String repositoryName, String username, String password, boolean secure) throws RemoteException, AlraNoException;
    /**
     * testECMConnection above takes host, port, path, repository and credentials. This and the
     * later ECM methods take only a serverName string alongside a VersioningContext.
     */
    public ObjectTypeDefinition getTypeDefinitionFromECM(VersioningContext context,String serverName,String typeId) throws RemoteException, AlraNoException;
    /**
     * The depth int and includeProperties flag are passed with the type ID. The result is a list
     * of ObjectTypeDefinition rather than a single definition.
     */
    public List<ObjectTypeDefinition> getTypeDescendantsFromECM(VersioningContext context,String serverName,String typeId, int depth,boolean includeProperties) throws RemoteException, AlraNoException;
    /**
     * Paging is controlled by maxPerPage and offset. The boolean searchAllVersions is passed with
     * the query.
     */
    public SearchResult searchECM(VersioningContext context,String serverName, String query, boolean searchAllVersions,int maxPerPage, int offset) throws RemoteException, AlraNoException;
    /**
     * Returns a Set, so each EnumEcmEventType appears at most once. The eventClass argument
     * narrows which event types are asked about.
     */
    public java.util.Set<EnumEcmEventType> getSupportedEventTypesForECM(VersioningContext context,String serverName, EnumEcmEventClass eventClass) throws RemoteException, AlraNoException;
    public void testECMEventSubscription(VersioningContext context, ID<POType.EventSubscription> eventSubscriptionId, String serverName) throws RemoteException, AlraNoException;
    
    //Business Object Share/Unshare
    public List<Pair<ID,Boolean>> findAllBOSharedStatus(VersioningContext context) throws RemoteException, AlraNoException;
    
    /**
     * Two overloads exist: one is limited to a given asset, and the other takes only the
     * context. getRelationshipTypes follows the same pattern.
     */
    public List<LinkAssetDescriptor> getAssetTypeMetadata(VersioningContext context, ID assetId) throws RemoteException, AlraNoException;
    public List<LinkAssetDescriptor> getAssetTypeMetadata(VersioningContext context) throws RemoteException, AlraNoException;
    public Map<String,String> getRelationshipTypes(VersioningContext context, ID assetId) throws RemoteException, AlraNoException;
    public Map<String,String> getRelationshipTypes(VersioningContext context) throws RemoteException, AlraNoException;
    /**
     * Takes only link names as strings, unlike the read methods above, which take an optional
     * asset ID.
     */
    public void updateLinksMetadata(VersioningContext context, List<String> linkNames) throws RemoteException, AlraNoException;

    /**
     * Declared without public, but interface methods are implicitly public, so this is as remotely
     * callable as the rest. The old and new names go with the set of IDs to refactor.
     */
    void updateBusinessObjectReferences(VersioningContext context, String oldName, String newName, Set<ID> toRefactorIds) throws RemoteException, AlraNoException;
    
    /**
     * Same shape as updateBusinessObjectReferences, but the renames come as a collection of
     * TWClassDefinitionDelta instead of one old/new name pair.
     */
    void updateBusinessObjectAttributeReferences(VersioningContext context, Collection<TWClassDefinitionDelta> refactorings, Set<ID> toRefactorIds) throws RemoteException, AlraNoException;

    //ESB related
    List<String> getPolicySets(String esbClassName, String esbURL) throws RemoteException,AlraNoException;
    /**
     * Like getPolicySets, takes the class name and URL strings; the bindingCreation flag is the
     * only extra input.
     */
    List<String> getPolicyBindings(String esbClassName, String esbURL, boolean bindingCreation) throws RemoteException,AlraNoException;

    /**
     * Takes and returns arrays of Serializable, so every element must be serializable to cross the
     * remote call. The APAR identifier selects the behaviour.
     */
    public Serializable[] doForAPAR(String aparIdentifier, Serializable[] parameters) throws RemoteException, AlraNoException;

    /**
     * Unlike doForAPAR, the array types here are plain Object. The int callCode, not the
     * signature, determines what the parameters and results must hold.
     */
    public Object[] genericCall(int callCode, Object[] parameters) throws RemoteException, AlraNoException;
    
}
