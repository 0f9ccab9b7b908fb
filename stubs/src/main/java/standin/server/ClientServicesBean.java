// Stand-in for the repository server's ClientServices bean: sign-in check, build id, the library of a branch and what its item editors ask of it.
package standin.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.wsdl.WSDLException;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICFactory;
import com.alvilin.client.persistence.ICInputProperty;
import com.alvilin.client.persistence.ICOutputProperty;
import com.alvilin.client.persistence.ReflectionConnectorConfiguration;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.server.ejb.clientservices.TrackingPointDescriptor;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.POInfo;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.Classes;
import com.alvilin.core.TWConstants;
import com.alvilin.core.xml.util.XMLResourceResolver;
import com.alvilin.data.CreateManualReportData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.data.wsdl.TWWSDLDataOptions;
import com.alvilin.optimizer.scenario.SimulationScenarioContext;
import com.alvilin.server.eai.soap.wsdl.TWWSDLDataBuilder;
import com.alvilin.server.eai.soap.wsdl.TWWSDLLocator;
import com.alvilin.server.eai.soap.wsdl.WSDLHelper;
import com.alvilin.simulation.bpd.GPerfSimSettings;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;
import com.alvilin.core.xml.schema.imp.XSImporter;
import com.alvilin.core.xml.schema.imp.XSTypeImportResult;
import com.alvilin.server.eai.core.ConnectorConfiguration;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.core.Property;
import com.alvilin.core.IndexedMap;
import com.alvilin.utility.CipherHelper;
import com.alvilin.utility.SerializationDetector;
import com.alvilin.utility.net.NetUtils;
import com.gartaro.langutil.collections.Pair;

/** The ClientServices methods the designer calls; the others are not available. */
public class ClientServicesBean {

    private final StandinServer server;
    private final Library library;

    ClientServicesBean(StandinServer server) {
        this.server = server;
        this.library = new Library(server);
    }

    public void loginCheck() throws AlraNoException {
        if (server.currentUser() == null) {
            throw new AlraNoException("Nobody is signed in to the stand-in server");
        }
    }

    /** The server is built with the designer, so it reports the designer's build. */
    public String getBuildId() {
        return BuildIdentifier.getBuildId();
    }

    /** The stand-in has no performance servers. */
    public List getPerformanceServerNames() {
        return new ArrayList<String>();
    }

    public Date getServerTime() {
        return new Date();
    }

    /** The stand-in has no performance data warehouse, so a report's query answers no rows. */
    public CreateManualReportData createManualReportData(String sql) {
        return new CreateManualReportData();
    }

    public CreateManualReportData createManualReportData(String sql, List<Date> paramsAsUtilDates) {
        return createManualReportData(sql);
    }

    /** Generates historical data from the scenario for the absent performance server, kept or answered (see OptimizerData.generate). */
    public byte[] generatePerformanceServerSimulationData(SimulationScenarioContext scenarioContext, Object settings) throws AlraNoException, IOException {
        return OptimizerData.generate(server.store(), scenarioContext, (GPerfSimSettings) settings);
    }

    public Collection<TWTreeElement> getLibrary(VersioningContext context) throws AlraNoException {
        return library.elements(context, null);
    }

    public <T extends POType<T>> Collection<TWTreeElement<T>> getTWTreeElements(VersioningContext context, T type) throws AlraNoException {
        @SuppressWarnings({"rawtypes", "unchecked"})
        Collection<TWTreeElement<T>> elements = (Collection) library.elements(context, type);
        return elements;
    }

    @SuppressWarnings("unchecked")
    public <T extends POType<T>> TWTreeElement<T> getTWTreeElement(VersioningContext context, ID<T> id) throws AlraNoException {
        return library.element(context, id);
    }

    public <T extends POType<T>> Collection<Pair<DependencyPath, PODependency>> libraryGetDependencies(VersioningContext context, Reference<T> reference)
            throws AlraNoException {
        return library.dependencies(context, reference);
    }

    /** The references to the node's item from the items of its library, of any type (as a report asks before it removes a page). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Collection<PODependency> libraryGetDependencies(TWTreeNode node, int[] types) throws AlraNoException {
        List<PODependency> found = new ArrayList<PODependency>();
        for (Pair<DependencyPath, PODependency> pair : library.dependencies(node.getVersioningContext(), Reference.getLocalReference(node.getId()))) {
            found.add(pair.getSecond());
        }
        return found;
    }

    public EventSequence getLibrarySequence(VersioningContext context) throws AlraNoException {
        return library.sequence(context);
    }

    public SnapshotCreatedEvent getSnapshotCreatedEvent(ID<POType.Branch> branchId, long sequence) throws AlraNoException {
        SnapshotCreatedEvent event = library.event(branchId, sequence);
        if (event == null) {
            throw new AlraNoException("Branch " + branchId + " has no library event " + sequence);
        }
        return event;
    }

    public VersionedSaveResult saveLibraryObjects(String clientId, VersioningContext context, Collection<VersionedPO> objects,
            boolean overwrite, SerializationDetector detector) throws AlraNoException {
        return library.save(clientId, context, objects, overwrite);
    }

    public Collection libraryDelete(VersioningContext context, List<TWTreeNode> nodes, boolean removeDependencies) throws AlraNoException {
        library.delete(context, nodes);
        return new ArrayList<Object>();
    }

    public void libraryRename(TWTreeNode node, String newName) throws AlraNoException {
        library.rename(node, newName);
    }

    public <T extends Collection<? extends TWTreeNode>> void librarySaveTags(T nodes) throws AlraNoException {
        library.saveTags(nodes);
    }

    /** Pastes copies of the items as new items at the tip of the context's branch; no messages. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Collection libraryCopy(VersioningContext context, List<TWTreeNode> nodes) throws AlraNoException {
        for (TWTreeNode node : nodes) {
            library.copy(node.getVersioningContext(), Collections.<ID>singletonList(node.getId()), context, true);
        }
        return new ArrayList<Object>();
    }

    /**
     * A new integration definition of the connector, to be named and saved by the designer, with an input and an
     * output property (keyed by name) for each input and output parameter of the connector's configuration (none for
     * a list the configuration doesn't have yet, as a new Java connector's before Discover).
     */
    public IC createIC(VersioningContext context, Reference<POType.Connector> connectorRef) throws AlraNoException {
        AbstractPO<?> connector = library.resolve(context, connectorRef);
        if (!(connector instanceof ConnectorDef)) {
            throw new AlraNoException("No connector " + connectorRef + " in " + context);
        }
        IC ic = ICFactory.getInstance().createIC(true);
        ic.setConnectorRef(connectorRef);
        ConnectorConfiguration configuration = ((ConnectorDef) connector).getConnectorConfiguration();
        if (configuration != null && configuration.getInputParameters() != null) {
            for (ConnectorParameter parameter : configuration.getInputParameters()) {
                ICInputProperty input = ic.addInputProperty();
                input.setKey(parameter.getName());
                input.setName(parameter.getName());
                input.setClassType(parameter.getType());
                input.setDescription(label(parameter));
                input.setValue(parameter.getDefaultValue());
            }
        }
        if (configuration != null && configuration.getOutputParameters() != null) {
            for (ConnectorParameter parameter : configuration.getOutputParameters()) {
                ICOutputProperty output = ic.addOutputProperty();
                output.setKey(parameter.getName());
                output.setName(parameter.getName());
                output.setClassType(parameter.getType());
                output.setDescription(label(parameter));
            }
        }
        return ic;
    }

    /** A parameter's description, else its name. */
    private static String label(ConnectorParameter parameter) {
        return parameter.getDescription() != null && parameter.getDescription().length() > 0 ? parameter.getDescription() : parameter.getName();
    }

    public IndexedMap executeIC(VersioningContext context, Reference<POType.IC> icRef, IndexedMap inputs) throws AlraNoException {
        return executeIC(context, icRef, inputs, false);
    }

    /**
     * Runs the integration definition's Java connector on the inputs (Property values by the definition's input keys,
     * which are the names of the connector's parameters; see createIC): its method of its class (from the context's jar server files or
     * the class path), on a new instance unless it is static, each value read as the parameter's type (text, a
     * number, a boolean or a character). Gives the definition's outputs with the method's return value as text.
     * Other connectors (SOAP, ...) reach no outside system from the stand-in and are refused.
     */
    public IndexedMap executeIC(VersioningContext context, Reference<POType.IC> icRef, IndexedMap inputs, boolean flag) throws AlraNoException {
        AbstractPO<?> found = library.resolve(context, icRef);
        if (!(found instanceof IC)) {
            throw new AlraNoException("No integration definition " + icRef + " in " + context);
        }
        IC ic = (IC) found;
        AbstractPO<?> connector = library.resolve(library.contextOf(context, icRef), ic.getConnectorRef());
        ConnectorConfiguration configuration = connector instanceof ConnectorDef ? ((ConnectorDef) connector).getConnectorConfiguration() : null;
        if (!(configuration instanceof ReflectionConnectorConfiguration)) {
            throw new AlraNoException("The stand-in server runs only Java connectors; " + ic.getName() + " uses another connector");
        }
        ReflectionConnectorConfiguration java = (ReflectionConnectorConfiguration) configuration;
        Class<?> c = ((ReflectionServicesBean) server.service("ReflectionServices")).load(context, java.getJavaClassName());
        List<ConnectorParameter> parameters = java.getInputParameters();
        Method method = method(c, java.getMethodName(), parameters);
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object property = value(inputs, parameters.get(i).getName());
            args[i] = argument(types[i], property instanceof Property ? ((Property) property).getValue() : null);
        }
        Object result;
        try {
            result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : c.getDeclaredConstructor().newInstance(), args);
        } catch (InvocationTargetException e) {
            throw new AlraNoException(java.getJavaClassName() + "." + java.getMethodName() + " failed: " + e.getCause(), e.getCause());
        } catch (Exception e) {
            throw new AlraNoException(java.getJavaClassName() + "." + java.getMethodName() + " can't be called: " + e, e);
        }
        IndexedMap outputs = new IndexedMap();
        for (ICOutputProperty output : ic.getOutputProperties()) {
            outputs.put(output.getKey(), new Property(output.getKey(), output.getClassType(), output.getDescription(),
                result == null ? null : String.valueOf(result)));
        }
        return outputs;
    }

    private static Object value(IndexedMap map, Object key) {
        for (int i = 0; map != null && map.get(i) != null; i++) {
            if (map.get(i).getKey().equals(key)) {
                return map.get(i).getValue();
            }
        }
        return null;
    }

    /**
     * The public method of the name whose parameters are those of the connector: the same number, each of the
     * parameter's native type (as ReflectionServicesBean.typeName gives it) or, where the kept connector has none,
     * of its type (a primitive by its wrapper).
     */
    private static Method method(Class<?> c, String name, List<ConnectorParameter> parameters) throws AlraNoException {
        for (Method method : c.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            boolean matches = method.getName().equals(name) && types.length == parameters.size();
            for (int i = 0; matches && i < types.length; i++) {
                String type = ReflectionServicesBean.typeName(types[i]);
                ConnectorParameter parameter = parameters.get(i);
                matches = parameter.getNativeType() != null ? parameter.getNativeType().equals(type)
                    : Classes.getWrapperTypeForPrimitive(type).equals(parameter.getType());
            }
            if (matches) {
                return method;
            }
        }
        throw new AlraNoException(c.getName() + " has no method " + name + " of the connector's " + parameters.size() + " parameters");
    }

    /** The value of the text as the type: text, a number, a boolean or a character; no text is null (a primitive's default). */
    private static Object argument(Class<?> type, String text) throws AlraNoException {
        if (text == null) {
            return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
        if (type == String.class || type == Object.class) {
            return text;
        }
        if (type == char.class || type == Character.class) {
            return text.length() == 0 ? null : Character.valueOf(text.charAt(0));
        }
        Class<?> boxed = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
        try {
            return boxed.getMethod("valueOf", String.class).invoke(null, text.trim());
        } catch (InvocationTargetException e) {
            throw new AlraNoException("'" + text + "' is no " + type.getName(), e.getCause());
        } catch (Exception e) {
            throw new AlraNoException("The stand-in server can't pass a " + type.getName() + " to a Java connector", e);
        }
    }

    /**
     * Each bound with the names of the service or process its reference leads to and of its tracking point and group there;
     * a bound that has no reference yet (just added by its tracking point) gets the reference of the BPD or service of the
     * context's library or of its toolkits that holds its tracking point.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public TimingIntervalBound fillInTimingIntervalBoundData(VersioningContext context, TimingIntervalBound bound) throws AlraNoException {
        if (bound.getProcessRef() == null && bound.getBpdRef() == null) {
            for (Map.Entry<DependencyPath, VersioningContext> at : library.libraries(context).entrySet()) {
                for (AbstractPO<?> po : server.store().findAll(server.bucket(at.getValue()), null)) {
                    if (trackingPoint(po, bound.getTrackingPointEuid()) != null) {
                        Reference ref = new Reference(at.getKey(), po.getId());
                        if (po instanceof BPDTransferDataHelper) {
                            bound.setBpdRef(ref);
                        } else {
                            bound.setProcessRef(ref);
                        }
                    }
                }
            }
        }
        Reference<?> ref = bound.getProcessRef() != null ? bound.getProcessRef() : bound.getBpdRef();
        AbstractPO<?> target = ref == null ? null : library.resolve(context, ref);
        bound.setServiceName(target instanceof NamedPO ? ((NamedPO) target).getName() : null);
        // the tracking point of the bound's id in that service or process: its name and its group's name
        Pair<String, Reference<POType.TrackingGroup>> point = target == null ? null : trackingPoint(target, bound.getTrackingPointEuid());
        if (point != null) {
            bound.setTrackingPointName(point.getFirst());
            AbstractPO<?> group = point.getSecond() == null ? null : library.resolve(library.contextOf(context, ref), point.getSecond());
            bound.setTrackingGroupName(group instanceof NamedPO ? ((NamedPO) group).getName() : null);
        }
        return bound;
    }

    /**
     * The BPDs and services of the context's library and of its toolkits that have tracking points, each by its
     * library's context and id, with the id and name of each of its tracking points.
     */
    public Map<ResolvedID, List<TrackingPointDescriptor>> getTrackingPoints(VersioningContext context) throws AlraNoException {
        Map<ResolvedID, List<TrackingPointDescriptor>> found = new LinkedHashMap<ResolvedID, List<TrackingPointDescriptor>>();
        for (VersioningContext at : library.libraries(context).values()) {
            for (AbstractPO<?> po : server.store().findAll(server.bucket(at), null)) {
                List<TrackingPointDescriptor> points = new ArrayList<TrackingPointDescriptor>();
                for (Map.Entry<String, Pair<String, Reference<POType.TrackingGroup>>> point : trackingPoints(po).entrySet()) {
                    points.add(new TrackingPointDescriptor(point.getKey(), point.getValue().getFirst()));
                }
                if (!points.isEmpty()) {
                    @SuppressWarnings({"rawtypes", "unchecked"})
                    ResolvedID id = new ResolvedID(at, po.getId());
                    found.put(id, points);
                }
            }
        }
        return found;
    }

    /** The tracking point of the id in the BPD or service: its name and tracking group; null when it has none of the id. */
    private static Pair<String, Reference<POType.TrackingGroup>> trackingPoint(AbstractPO<?> po, String euid) {
        return euid == null ? null : trackingPoints(po).get(euid);
    }

    /**
     * The tracking points of a BPD (its tracking events, named after their event) or of a service (its tracking point
     * items), by their external ids, each with its name and tracking group.
     */
    private static Map<String, Pair<String, Reference<POType.TrackingGroup>>> trackingPoints(AbstractPO<?> po) {
        Map<String, Pair<String, Reference<POType.TrackingGroup>>> points = new LinkedHashMap<String, Pair<String, Reference<POType.TrackingGroup>>>();
        if (po instanceof BPDTransferDataHelper && ((BPDTransferDataHelper) po).getDiagram() instanceof BPDBusinessProcessDiagramImpl) {
            for (Object o : ((BPDBusinessProcessDiagramImpl) ((BPDTransferDataHelper) po).getDiagram()).getAllFlowObjects()) {
                BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) o;
                if (flowObject.getComponent() instanceof BPDEventImpl) {
                    for (Object action : ((BPDEventImpl) flowObject.getComponent()).getEventActions()) {
                        Object implementation = ((BPDEventActionImpl) action).getImplementation();
                        if (implementation instanceof BPDTrackingEventActionImpl
                                && ((BPDTrackingEventActionImpl) implementation).getExternalUniqueId() != null) {
                            BPDTrackingEventActionImpl tracking = (BPDTrackingEventActionImpl) implementation;
                            points.put(tracking.getExternalUniqueId(), Pair.create(flowObject.getName(), tracking.getTrackingGroupId()));
                        }
                    }
                }
            }
        } else if (po instanceof TWProcess) {
            for (AbstractPO<?> part : Store.parts(po)) {
                if (part instanceof TWProcessItem && ((TWProcessItem) part).getTWComponentPO() instanceof TrackingPoint) {
                    TrackingPoint point = (TrackingPoint) ((TWProcessItem) part).getTWComponentPO();
                    if (point.getExternalUniqueId() != null) {
                        points.put(point.getExternalUniqueId(), Pair.create(((TWProcessItem) part).getName(), point.getTrackingGroupRef()));
                    }
                }
            }
        }
        return points;
    }

    public List<TimingIntervalBound> fillInTimingIntervalBoundData(VersioningContext context, List<TimingIntervalBound> bounds) throws AlraNoException {
        for (TimingIntervalBound bound : bounds) {
            fillInTimingIntervalBoundData(context, bound);
        }
        return bounds;
    }

    /**
     * Records the context's tracking groups as the definitions sent under the synchronization id
     * (the stand-in's performance data is this record).
     */
    public LoadResult sendTrackingDefinitions(VersioningContext context, String synchronizationId) throws AlraNoException {
        StringBuilder sent = new StringBuilder();
        for (AbstractPO<?> po : server.store().findAll(server.bucket(context), POType.TrackingGroup)) {
            sent.append(sent.length() == 0 ? "" : ",").append(po.getId());
        }
        Map<String, String> properties = server.store().systemProperties();
        synchronized (properties) {
            properties.put("trackingDefinitions/" + synchronizationId, sent.toString());
        }
        server.store().changed();
        return new LoadResult(true);
    }

    /**
     * Whether the connector class keeps its definition as a connector configuration: the SOAP and reflection
     * connectors that ConnectorConfiguration reads, or a configuration class of the class path.
     */
    public boolean isClassConnector2(String connectorClassName) {
        if (TWConstants.SOAP_CONNECTOR_CLASSNAME.equals(connectorClassName) || TWConstants.REFLECTION_CONNECTOR_CLASSNAME.equals(connectorClassName)
                || TWConstants.REFLECTION_CONNECTOR2_CLASSNAME.equals(connectorClassName)) {
            return true;
        }
        try {
            return connectorClassName != null
                && ConnectorConfiguration.class.isAssignableFrom(Class.forName(connectorClassName, false, getClass().getClassLoader()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The data of the WSDL at the URL (a file: URL, or one this machine can reach) with the documents it
     * imports, read by the designer's own WSDL builder, with the user and the password the designer encrypted.
     */
    public TWWSDLData getWSDLData(String wsdlUrl, TWWSDLDataOptions options, String user, String encryptedPassword) throws AlraNoException {
        String password = CipherHelper.getAlranoInstance().decrypt(encryptedPassword);
        try {
            URL url = NetUtils.getAbsoluteURL(wsdlUrl);
            TWWSDLDataBuilder builder = new TWWSDLDataBuilder(new TWWSDLLocator(url, user, password).readWSDL(), options);
            builder.setEntityResolver(new XMLResourceResolver(url.toURI(), user, password));
            builder.setXSCRefEnabled(true);
            return builder.buildWSDLMetaDataContext().getWSDLMetaData();
        } catch (WSDLException | IOException | URISyntaxException e) {
            throw new AlraNoException("The WSDL at " + wsdlUrl + " can't be read", e);
        }
    }

    /**
     * Imports the types of the WSDL's schemas into the spec's library as the spec says, by the designer's own
     * schema importer over the schemas the WSDL holds and imports, with the user and the password the designer encrypted;
     * the classes it saved are one library change.
     */
    public XSImportResult importTypesFromWSDL(String wsdlUrl, String user, String encryptedPassword, XSImportSpec spec) throws AlraNoException {
        String password = CipherHelper.getAlranoInstance().decrypt(encryptedPassword);
        try {
            URL url = NetUtils.getAbsoluteURL(wsdlUrl);
            WSDLHelper wsdl = new WSDLHelper(new TWWSDLLocator(url, user, password).readWSDL(), new XMLResourceResolver(url.toURI(), user, password));
            XSImportResult result = new XSImporter(wsdl.loadSchema(), spec, server.currentUser()).importSchema(spec.getImportContext());
            if (!spec.isPreviewMode()) {
                Map<ID, ItemInfo.Type> saved = new LinkedHashMap<ID, ItemInfo.Type>();
                for (XSTypeImportResult type : result.getTypeImportResults()) {
                    if (type.getResolution() == XSTypeImportResult.Resolution.CREATE || type.getResolution() == XSTypeImportResult.Resolution.UPDATE) {
                        saved.put(type.getTWClass().getId(), type.getResolution() == XSTypeImportResult.Resolution.CREATE ? ItemInfo.Type.Add : ItemInfo.Type.Modify);
                    }
                }
                library.saved(spec.getImportContext(), saved);
            }
            return result;
        } catch (AlraNoException e) {
            throw e;
        } catch (Exception e) {
            throw new AlraNoException("The types of the WSDL at " + wsdlUrl + " can't be imported", e);
        }
    }

    /** The aliases of the private keys of the server's key store (javax.net.ssl.keyStore); none without one. */
    public List<String> getKnownKeyAliases() throws AlraNoException {
        List<String> aliases = new ArrayList<String>();
        KeyStore keys = keyStore("javax.net.ssl.keyStore", null);
        try {
            for (String alias : keys == null ? new ArrayList<String>() : Collections.list(keys.aliases())) {
                if (keys.isKeyEntry(alias)) {
                    aliases.add(alias);
                }
            }
        } catch (KeyStoreException e) {
            throw new AlraNoException("The server's key store can't be read", e);
        }
        return aliases;
    }

    /** The trusted certificates of the server's trust store (javax.net.ssl.trustStore, else the JVM's cacerts), by alias. */
    public Map<String, Certificate> getKnownCertificates() throws AlraNoException {
        Map<String, Certificate> certificates = new TreeMap<String, Certificate>();
        KeyStore trusted = keyStore("javax.net.ssl.trustStore",
            new File(System.getProperty("java.home"), "lib" + File.separator + "security" + File.separator + "cacerts"));
        try {
            for (String alias : trusted == null ? new ArrayList<String>() : Collections.list(trusted.aliases())) {
                if (trusted.isCertificateEntry(alias)) {
                    certificates.put(alias, trusted.getCertificate(alias));
                }
            }
        } catch (KeyStoreException e) {
            throw new AlraNoException("The server's trust store can't be read", e);
        }
        return certificates;
    }

    /** The key store of the file the system property names (with its password property), else of the file given; null for none. */
    private static KeyStore keyStore(String property, File otherwise) throws AlraNoException {
        File file = System.getProperty(property) != null ? new File(System.getProperty(property)) : otherwise;
        if (file == null || !file.isFile()) {
            return null;
        }
        String password = System.getProperty(property + "Password");
        try {
            KeyStore store = KeyStore.getInstance(System.getProperty(property + "Type", KeyStore.getDefaultType()));
            InputStream in = new FileInputStream(file);
            try {
                store.load(in, password == null ? null : password.toCharArray());
            } finally {
                in.close();
            }
            return store;
        } catch (Exception e) {
            throw new AlraNoException("The server can't read the key store " + file, e);
        }
    }

    /**
     * Runs the undercover agent now, as when it fires: its message starts each process of the context's library
     * whose message start event waits for this agent, on the stand-in's process engine. Returns once they started.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void testUCA(VersioningContext context, Reference<POType.UCA> ucaRef) throws AlraNoException {
        if (!(library.resolve(context, ucaRef) instanceof UnderCoverAgentDef)) {
            throw new AlraNoException("No undercover agent " + ucaRef + " in " + context);
        }
        ID<POType.UCA> ucaId = Reference.getTargetId(ucaRef);
        BPDEngineServicesBean engine = (BPDEngineServicesBean) server.service("BPDEngineServices");
        for (AbstractPO<?> po : server.store().findAll(server.bucket(context), POType.BPD)) {
            BPDTransferDataHelper bpd = (BPDTransferDataHelper) po;
            if (bpd.getDiagram() instanceof BPDBusinessProcessDiagramImpl && startsOn(bpd, context, ucaId)) {
                engine.startBPD(context, Reference.getLocalReference(bpd.getId()));
            }
        }
    }

    /** Whether a message start event of the BPD waits for the agent (its reference from the BPD's library leads to it). */
    private boolean startsOn(BPDTransferDataHelper bpd, VersioningContext context, ID<POType.UCA> ucaId) throws AlraNoException {
        for (Object o : ((BPDBusinessProcessDiagramImpl) bpd.getDiagram()).getAllFlowObjects()) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) o;
            if (flowObject.getComponent() instanceof BPDEventImpl && Integer.valueOf(1).equals(((BPDEventImpl) flowObject.getComponent()).getEventType())) {
                for (Object action : ((BPDEventImpl) flowObject.getComponent()).getEventActions()) {
                    Object message = ((BPDEventActionImpl) action).getImplementation();
                    if (message instanceof BPDMessageEventActionImpl && ((BPDMessageEventActionImpl) message).getBPDEventPO() != null) {
                        Reference<POType.UCA> waitsFor = ((BPDMessageEventActionImpl) message).getBPDEventPO().getUcaRef();
                        if (waitsFor != null && Reference.isLocal(waitsFor) && ucaId.equals(Reference.getTargetId(waitsFor))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The items of the type in the snapshots and in the unarchived branches of the process apps, and with
     * includeDependencies (the designer's recurseToolkits) in the toolkits they depend on, each once,
     * named as in the preferred context when it holds the item.
     */
    public <T extends POType.WithUUID<T>> Set<POInfo<T>> getNamedIdsAcrossVersions(T type, VersioningContext context,
            List<ID<POType.Project>> projectIds, List<ID<POType.Snapshot>> snapshotIds, boolean includeDependencies) throws AlraNoException {
        List<VersioningContext> contexts = new ArrayList<VersioningContext>();
        if (snapshotIds != null) {
            for (ID<POType.Snapshot> id : snapshotIds) {
                contexts.add(VersioningContext.forSnapshot(id));
            }
        }
        if (projectIds != null) {
            for (AbstractPO<?> po : server.store().findAll(Store.NONE, POType.Branch)) {
                Branch branch = (Branch) po;
                if (projectIds.contains(branch.getProjectId()) && !branch.getIsArchived()) {
                    contexts.add(VersioningContext.forTipOfBranch(branch.getId()));
                }
            }
        }
        List<String> buckets = new ArrayList<String>();
        for (VersioningContext at : contexts) {
            for (VersioningContext dependency : includeDependencies ? library.libraries(at).values() : Collections.singletonList(at)) {
                buckets.add(server.bucket(dependency));
            }
        }
        Map<ID<T>, String> names = new LinkedHashMap<ID<T>, String>();
        for (String bucket : buckets) {
            for (AbstractPO<?> po : server.store().findAll(bucket, type)) {
                @SuppressWarnings("unchecked")
                ID<T> id = (ID<T>) po.getId();
                if (!names.containsKey(id)) {
                    names.put(id, po instanceof NamedPO ? ((NamedPO) po).getName() : null);
                }
            }
        }
        Set<POInfo<T>> found = new LinkedHashSet<POInfo<T>>();
        for (Map.Entry<ID<T>, String> e : names.entrySet()) {
            AbstractPO<?> preferred = context == null ? null : server.store().find(server.bucket(context), e.getKey());
            found.add(new POInfo<T>(e.getKey(), preferred instanceof NamedPO ? ((NamedPO) preferred).getName() : e.getValue()));
        }
        return found;
    }
}
