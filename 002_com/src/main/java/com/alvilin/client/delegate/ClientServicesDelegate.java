/*
 * Declares the client-side calls into a remote client-services component: library tree reads and
 * edits, versioned saves, integrated services, favorites, tracking and performance data, WSDL,
 * WSRR, ICM and ECM lookups, and chart and report helpers. Most methods take a VersioningContext
 * first to scope the request. Every method declares AlraNoException except the two WSDL cache
 * methods and findSummariesByProjectSnapshotAndPOType. A few add LibraryDependencyException or
 * ObjectsOutOfDateException, which callers must catch on their own. Many reads and writes are
 * typed by POType through ID and Reference, so IDs of the wrong kind fail at compile time.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.integration.events.ecm.EnumEcmEventClass;
import com.ibm.bpm.integration.events.ecm.EnumEcmEventType;
import com.ibm.scaservice.generator.util.BackingArtifactsProcessor;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.POInfo;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.LinkAssetDescriptor;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.IndexedMap;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.core.chart.ChartDisplayData;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;
import com.alvilin.data.CreateManualReportData;
import com.alvilin.data.TaskSummary;
import com.alvilin.data.author.AuthorEnvironmentConfig;
import com.alvilin.data.ecm.ObjectTypeDefinition;
import com.alvilin.data.ecm.RepositoryInfo;
import com.alvilin.data.ecm.SearchResult;
import com.alvilin.data.icm.ICMCaseType;
import com.alvilin.data.icm.ICMConnection;
import com.alvilin.data.icm.ICMSolution;
import com.alvilin.data.ilog.ILOGRulesetData;
import com.alvilin.data.refactoring.TWClassDefinitionDelta;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.data.wsdl.TWWSDLDataOptions;
import com.alvilin.optimizer.scenario.HistoricalProcessAppFilter;
import com.alvilin.optimizer.scenario.SimulationScenarioContext;
import com.alvilin.server.eai.wsrr.RegistryResource;
import com.alvilin.server.ejb.clientservices.POSnapshotSummary;
import com.alvilin.server.ejb.clientservices.TrackingPointDescriptor;
import com.alvilin.utility.SerializationDetector;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * The three attributes give the JNDI constant EJB_CLIENT_SERVICES, the remote interface as a fully
 * qualified string rather than a class literal, and genericCall as the generic call name.
 * DelegateBean and BusinessDelegateException are not imported, so by Java name rules they resolve
 * in com.alvilin.client.delegate.
 */
@DelegateBean(jndiConstant = "EJB_CLIENT_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.clientservices.ClientServices", genericCallName = "genericCall")
public interface ClientServicesDelegate extends AbstractDelegate
{

	/**
	 * The ID is typed by POType.Favorite, so an ID of another kind is rejected at compile time.
	 */
	public Favorite getFavoriteById(ID<POType.Favorite> favoriteId) throws AlraNoException;

	public AuthorEnvironmentConfig getAuthorEnvironmentConfig() throws AlraNoException;

	public TWConfiguration getConfiguration(String environment) throws AlraNoException;

	/**
	 * Takes the raw WSDL text, whereas both getWSDLData overloads locate the WSDL themselves.
	 */
	public TWWSDLData buildTWWSDLData(String wsdlContent) throws AlraNoException;

	/**
	 * Locates the WSDL by a content URI plus an int registry type. The overload below uses a URL,
	 * options and plain-string credentials instead.
	 */
	public TWWSDLData getWSDLData(String completeContentURI, int registryType) throws AlraNoException;

	public TWWSDLData getWSDLData(String wsdlUrl, TWWSDLDataOptions options, String userName, String password) throws AlraNoException;

	/** @return the WSDL data kept at design time for the URL (see populateWSDLDataCache), or null */
	public TWWSDLData getWSDLDataFromCache(String wsdlUrl);

	/** Keeps the WSDL data read for the URL, for later design time use. */
	public void populateWSDLDataCache(String wsdlUrl, TWWSDLData wsdlData);

	/**
	 * Runs the IC against the given versioning context. This is the same as the overload below
	 * without the returnComplexTypesAsString flag.
	 */
	public IndexedMap executeIC(VersioningContext context, Reference<POType.IC> icRef, IndexedMap inputs) throws AlraNoException;

	/**
	 * The boolean is the only difference from the overload above; inputs and result are both
	 * untyped IndexedMap instances.
	 */
	public IndexedMap executeIC(VersioningContext context, Reference<POType.IC> icRef, IndexedMap inputs, boolean returnComplexTypesAsString) throws AlraNoException;

	public boolean isClassConnector2(String className) throws AlraNoException;

	/**
	 * The Reference is typed to POType.Connector, yet the method returns an IC, so a connector is
	 * the input and the IC is the output.
	 */
	public IC createIC(VersioningContext context, Reference<POType.Connector> connectorRef) throws AlraNoException;

	/**
	 * Returns a raw ID with no POType parameter, so the caller has to check which kind of object
	 * it names.
	 */
	public ID getDBIdByNameAndType(VersioningContext context, String name, String type) throws AlraNoException;

	/**
	 * T is self-bounded by POType<T>. The poType argument fixes T, so the returned elements carry
	 * that type.
	 */
	public <T extends POType<T>> Collection<TWTreeElement<T>> getTWTreeElements(VersioningContext context, T poType) throws AlraNoException;

	/**
	 * T is inferred from the typed ID, so the element comes back with the same POType as the ID.
	 */
	public <T extends POType<T>> TWTreeElement<T> getTWTreeElement(VersioningContext context, ID<T> id) throws AlraNoException;

	/**
	 * Takes the same kind of synchronizationId string as getPerformanceServerLoadStatus.
	 */
	public LoadResult sendTrackingDefinitions(VersioningContext context, String synchronizationId) throws AlraNoException;

	public Date getServerTime() throws AlraNoException;

	/**
	 * Returns a raw List, so its elements must be cast by the caller.
	 */
	public List findTrackingPointsByExternalUniqueId(VersioningContext context, String externalUniqueId) throws AlraNoException;

	public List getGroupMemberUserNames(BigDecimal groupId) throws AlraNoException;

	public String evaluateChartDefScript(VersioningContext context, String script) throws AlraNoException;

	/**
	 * The key parameter and getNextRenderedChartDataKey are both long, so by type a key from that
	 * method can be passed here and later to retrieveRenderedChartData.
	 */
	public long storeRenderedChartData(long key, ChartDisplayData data) throws AlraNoException;

	public ChartDisplayData retrieveRenderedChartData(long key) throws AlraNoException;

	public long getNextRenderedChartDataKey() throws AlraNoException;

	public String getBuildId() throws AlraNoException;

	public Map getMaxColumnsForAllTrackingFieldTypes() throws AlraNoException;

	public LoadTrace getPerformanceServerLoadStatus(String synchronizationId) throws AlraNoException;

	/**
	 * The parameters are typed only as Object, and the result comes back as a raw byte array.
	 */
	public byte[] generatePerformanceServerSimulationData(SimulationScenarioContext scenarioContext, Object parameters) throws AlraNoException;

	public Collection<TWTreeElement> getLibrary(VersioningContext context) throws AlraNoException;

	/**
	 * Same parameter and result type as getLibrary; only the name separates the web viewer
	 * variant.
	 */
	public Collection<TWTreeElement> getLibraryForWebViewer(VersioningContext context) throws AlraNoException;

	public int getPerformanceServerTransferCount() throws AlraNoException;

	public EventSequence getLibrarySequence(VersioningContext context) throws AlraNoException;

	/**
	 * Besides AlraNoException, this declares LibraryDependencyException, which callers must
	 * handle separately. The force flag is passed through as given.
	 */
	public Collection libraryDelete(VersioningContext context, List<TWTreeNode> nodes, boolean force) throws AlraNoException, LibraryDependencyException;

	/**
	 * Like libraryDelete, this can throw LibraryDependencyException, but it takes no
	 * VersioningContext.
	 */
	public void libraryRename(TWTreeNode node, String newName) throws AlraNoException, LibraryDependencyException;

	/**
	 * Unlike delete and rename, copy declares only AlraNoException.
	 */
	public Collection libraryCopy(VersioningContext context, List<TWTreeNode> nodes) throws AlraNoException;

	/**
	 * T accepts any collection of TWTreeNode subtypes, and no VersioningContext is passed.
	 */
	public <T extends Collection<? extends TWTreeNode>> void librarySaveTags(T nodes) throws AlraNoException;

	public TimingIntervalBound fillInTimingIntervalBoundData(VersioningContext context, TimingIntervalBound bound) throws AlraNoException;

	/**
	 * The list overload of the single-bound method above returns the filled-in bounds as a list.
	 */
	public List<TimingIntervalBound> fillInTimingIntervalBoundData(VersioningContext context, List<TimingIntervalBound> bounds) throws AlraNoException;

	/**
	 * Results are keyed by ResolvedID, each key mapping to a list of tracking point descriptors.
	 */
	public Map<ResolvedID, List<TrackingPointDescriptor>> getTrackingPoints(VersioningContext context) throws AlraNoException;

	public Map getBPDActivitiesMap(VersioningContext context) throws AlraNoException;

	/**
	 * This older form picks dependency kinds with int type codes on a tree node. The overload
	 * below uses a context and a typed Reference, and pairs each dependency with its path.
	 */
	@Deprecated
	public Collection<PODependency> libraryGetDependencies(TWTreeNode node, int[] types) throws AlraNoException;

	public <T extends POType<T>> Collection<Pair<DependencyPath, PODependency>> libraryGetDependencies(VersioningContext context, Reference<T> ref) throws AlraNoException;

	/**
	 * Uses the same node and int array form as the deprecated lookup, but it is not marked
	 * deprecated.
	 */
	public Collection libraryGetDependsOn(TWTreeNode node, int[] types) throws AlraNoException;

	public String getBPDXML(VersioningContext context, ID<POType.BPD> bpdId) throws AlraNoException;

	public List getPerformanceServerNames() throws AlraNoException;

	public CreateManualReportData createManualReportData(String sql) throws AlraNoException;

	/**
	 * Adds a list of dates to the SQL-only overload above.
	 */
	public CreateManualReportData createManualReportData(String sql, List<Date> dates) throws AlraNoException;

	/**
	 * Deprecated, with no replacement named in this interface.
	 */
	@Deprecated
	public List<Favorite> getFavoritesByUser(UserPreference userPreference) throws AlraNoException;

	public TaskSummary runFavorite(ID<POType.Favorite> favoriteId, UserPreference userPreference) throws AlraNoException;

	/**
	 * The result is keyed by each favorite's typed ID.
	 */
	public Map<ID<POType.Favorite>, FavoriteDetails> getFavoriteDetailsList(List<Favorite> favorites) throws AlraNoException;

	public FavoriteDetails getFavoriteDetails(Favorite favorite) throws AlraNoException;

	/**
	 * Takes and returns FavoriteDetails lists, so the caller gets updated details back.
	 */
	public List<FavoriteDetails> renameFavorites(List<FavoriteDetails> favoriteDetails) throws AlraNoException;

	/**
	 * Returns a raw Map with untyped keys and values.
	 */
	public Map getKnownCertificates() throws AlraNoException;

	public List getKnownKeyAliases() throws AlraNoException;

	public Map<String, List<String>> getAutoTrackingGroupFields(Collection<HistoricalProcessAppFilter> filters) throws AlraNoException;

	/**
	 * This overload returns the new Favorite. The void overload further down takes only a context
	 * and a raw ID.
	 */
	public Favorite createFavorite(ID<POType.UserGroup> groupId, VersioningContext context, Reference<?> ref, TWProcess.ExposedType exposedType, boolean enabled) throws AlraNoException;

	public XSImportResult importTypesFromWSRR_WSDL(String content, XSImportSpec importSpec) throws AlraNoException;

	/**
	 * The URL-based counterpart of the WSRR import above; it adds credentials in place of the
	 * content string.
	 */
	public XSImportResult importTypesFromWSDL(String wsdlUrl, String userName, String password, XSImportSpec importSpec) throws AlraNoException;

	/**
	 * The SOAP port is passed as a String, not a number.
	 */
	public List<ILOGRulesetData> listILOGRulesets(String hostName, String soapPort, String userName, String password) throws AlraNoException;

	public void testUCA(VersioningContext context, Reference<POType.UCA> ucaRef) throws AlraNoException;

	public void preparePlayback(VersioningContext context, boolean exposeItems) throws AlraNoException;

	/**
	 * Saves objects under the given client id and can throw ObjectsOutOfDateException, which callers must
	 * handle. The longer overload below also takes a snapshot ID and a separate collection of
	 * deleted objects.
	 */
	public VersionedSaveResult saveLibraryObjects(String clientId, VersioningContext context, Collection<VersionedPO> objects, boolean force, SerializationDetector detector)
			throws AlraNoException, ObjectsOutOfDateException;

	/**
	 * The leading String here is a comment, not a client id. A snapshot ID and a separate
	 * collection of deleted objects are also passed.
	 */
	public VersionedSaveResult saveLibraryObjects(String comment, VersioningContext context, ID<POType.Snapshot> snapshotId, Collection<VersionedPO> objects, Collection<VersionedPO> deletedObjects,
			boolean force, SerializationDetector detector) throws AlraNoException, ObjectsOutOfDateException;

	/**
	 * The only method here that declares BusinessDelegateException instead of AlraNoException.
	 * Callers need a different catch for it.
	 */
	public <T extends POType.WithUUID<T>> List<POSnapshotSummary<T>> findSummariesByProjectSnapshotAndPOType(List<ID<POType.Project>> projectIds, List<ID<POType.Snapshot>> snapshotIds, T poType)
			throws BusinessDelegateException;

	/**
	 * Returns nothing, so a failed check can reach the caller only as a thrown exception.
	 */
	public void loginCheck() throws AlraNoException;

	public void convertService(TWTreeNode node, TWProcess.ServiceType serviceType) throws AlraNoException;

	/**
	 * Looks up the event by branch ID and a long sequence number.
	 */
	public SnapshotCreatedEvent getSnapshotCreatedEvent(ID<POType.Branch> branchId, long sequence) throws AlraNoException;

	public void createFavorite(VersioningContext context, ID id) throws AlraNoException;

	/**
	 * The boolean decides whether dependencies are included. Project and snapshot IDs arrive as
	 * separate typed lists.
	 */
	public <T extends POType.WithUUID<T>> Set<POInfo<T>> getNamedIdsAcrossVersions(T poType, VersioningContext context, List<ID<POType.Project>> projectIds, List<ID<POType.Snapshot>> snapshotIds, boolean includeDependencies)
			throws AlraNoException;

	public List<BPDBusinessProcessDiagramImpl> getExposedBPDProcessPerformance() throws AlraNoException;

	public List<SLA> getExposedSLAs() throws AlraNoException;

	public Reference<POType.Participant> createCoachVisibilityParticipant(String name, VersioningContext context) throws AlraNoException;

	public String getExposedURL(ID<POType.Favorite> favoriteId) throws AlraNoException;

	/**
	 * Needs an HttpServletRequest, which ties this overload to the servlet API; the one above
	 * takes only a favorite ID.
	 */
	public String getExposedURL(Favorite favorite, HttpServletRequest request) throws AlraNoException;

	/**
	 * Identifies the item by three strings (project acronym, snapshot name, item name) rather than
	 * by typed IDs.
	 */
	public void setActive(String projectAcronym, String snapshotName, String itemName, boolean active) throws AlraNoException;

	/**
	 * Each bundle pairs Properties with a String. projectId and branchId are plain strings, while
	 * snapshotId is a typed ID.
	 */
	public void importResourceBundleGroups(List<Pair<Properties, String>> bundles, String projectId, String branchId, boolean overwrite, ID<POType.Snapshot> snapshotId, boolean validate)
			throws AlraNoException;

	/**
	 * Takes a raw ID, so any kind of object ID compiles here.
	 */
	public void removeFavoritesOfPO(ID poId, VersioningContext context) throws AlraNoException;

	/**
	 * Returns a boxed Boolean, so by type a null result is possible and callers should not unbox
	 * it blindly.
	 */
	public Boolean verifyWSRRConnection(String url, String userName, String password) throws AlraNoException;

	public Map<String, RegistryResource> performWSRRPropertyQuery(String url, String userName, String password, String propertyName, String propertyValue, String[] classifications, boolean exactMatch,
			String sslAlias) throws AlraNoException;

	/**
	 * Has exactly the same parameter list and result type as performWSRRPropertyQuery.
	 */
	public Map<String, RegistryResource> retrieveRegistryResource(String url, String userName, String password, String propertyName, String propertyValue, String[] classifications, boolean exactMatch, String sslAlias)
			throws AlraNoException;

	/**
	 * Takes a VersioningContext and returns one; triggerMonitoringLifecycle takes the same type.
	 */
	public VersioningContext updateMonitoringDefinitions(VersioningContext context) throws AlraNoException;

	public void triggerMonitoringLifecycle(VersioningContext context) throws AlraNoException;

	/**
	 * Takes the library objects as a list and returns a list of BackingArtifactsProcessor.
	 */
	public List<BackingArtifactsProcessor> generateAndUpdateForBackingArtifacts(VersioningContext context, List<AbstractLibraryPO> libraryPOs) throws AlraNoException;

	public List<ICMSolution> getICMSolutions(ICMConnection connection, String filter) throws AlraNoException;

	/**
	 * The ICMSolution parameter matches the element type returned by getICMSolutions, so by type
	 * the two chain.
	 */
	public List<ICMCaseType> getICMCaseTypes(ICMConnection connection, ICMSolution solution) throws AlraNoException;

	public ICMCaseType getICMCaseType(ICMConnection connection, String solutionName, String caseTypeName) throws AlraNoException;

	/**
	 * Takes an ICMCaseType as returned by the lookups above and returns a TWClass.
	 */
	public TWClass importICMCaseType(ICMCaseType caseType, VersioningContext context) throws AlraNoException;

	/**
	 * Port is a String, credentials are plain strings, and the boolean chooses HTTPS.
	 */
	public RepositoryInfo testECMConnection(String hostName, String port, String contextPath, String repositoryName, String userName, String password, boolean useHTTPS) throws AlraNoException;

	public ObjectTypeDefinition getTypeDefinitionFromECM(VersioningContext context, String serverName, String typeId) throws AlraNoException;

	/**
	 * depth and includeProperties are passed along with the starting type ID.
	 */
	public List<ObjectTypeDefinition> getTypeDescendantsFromECM(VersioningContext context, String serverName, String typeId, int depth, boolean includeProperties) throws AlraNoException;

	/**
	 * maxItems and skipCount are ints passed alongside the query and the all-versions flag.
	 */
	public SearchResult searchECM(VersioningContext context, String serverName, String query, boolean searchAllVersions, int maxItems, int skipCount) throws AlraNoException;

	/**
	 * Returns the supported EnumEcmEventType values for one EnumEcmEventClass on the named server.
	 */
	public Set<EnumEcmEventType> getSupportedEventTypesForECM(VersioningContext context, String serverName, EnumEcmEventClass eventClass) throws AlraNoException;

	public void testECMEventSubscription(VersioningContext context, ID<POType.EventSubscription> subscriptionId, String serverName) throws AlraNoException;

	/**
	 * Each pair holds a raw ID and a boxed Boolean.
	 */
	public List<Pair<ID, Boolean>> findAllBOSharedStatus(VersioningContext context) throws AlraNoException;

	public List<LinkAssetDescriptor> getAssetTypeMetadata(VersioningContext context, ID id) throws AlraNoException;

	/**
	 * Same as the overload above, minus the ID argument.
	 */
	public List<LinkAssetDescriptor> getAssetTypeMetadata(VersioningContext context) throws AlraNoException;

	public Map<String, String> getRelationshipTypes(VersioningContext context, ID id) throws AlraNoException;

	/**
	 * Same as the overload above, minus the ID argument.
	 */
	public Map<String, String> getRelationshipTypes(VersioningContext context) throws AlraNoException;

	public void updateLinksMetadata(VersioningContext context, List<String> links) throws AlraNoException;

	public void updateBusinessObjectReferences(VersioningContext context, String oldName, String newName, Set<ID> ids) throws AlraNoException;

	/**
	 * Like updateBusinessObjectReferences, this takes the set of IDs to update; here the change is
	 * given as class definition deltas instead of old and new names.
	 */
	public void updateBusinessObjectAttributeReferences(VersioningContext context, Collection<TWClassDefinitionDelta> deltas, Set<ID> ids) throws AlraNoException;

	public List<String> getPolicySets(String serverName, String policyType) throws AlraNoException;

	/**
	 * The boolean client flag is the only difference from getPolicySets' parameters.
	 */
	public List<String> getPolicyBindings(String serverName, String policyType, boolean client) throws AlraNoException;

	/**
	 * Both the arguments and the result are untyped Serializable arrays, so the caller must know
	 * the layout for each aparId.
	 */
	public Serializable[] doForAPAR(String aparId, Serializable[] args) throws AlraNoException;
}
