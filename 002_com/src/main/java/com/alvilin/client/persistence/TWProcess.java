/*
 * Models a service definition on the client: items that each carry a component, links between
 * items, labels, parameters and variables, and diagram extras (layout data, a start point and
 * start link, and an optional global exception handler with its link). Items and links are found
 * through lazily built id indexes. They are created by factory methods that fire object-added
 * events, and removed through overrides that clear the start item or tell the source component a
 * link is gone. export and overlay write and read an import/export element around the fields the
 * generated superclass handles, and toXML, saveXML and loadXML do the same for the diagram extras.
 * overlay and clonePO map old item ids to live items, then rebuild start items, error handlers and
 * links through that mapping. Static helpers read an external service's BPMN interface from its
 * XML data and keep each operation's signature in a weak map keyed by the operation.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.ibm.bpmsdk.model.bpmn20.TInterface;
import com.ibm.bpmsdk.model.bpmn20.TOperation;
import com.ibm.bpmsdk.model.bpmn20.ibmextauth.TParameter;
import com.ibm.bpmsdk.model.bpmn20.ibmextauth.TSignature;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.autogen.TWProcessAutoGen;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.POWithBackingArtifacts;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coachng.persistence.CoachNG;
import com.alvilin.component.coachng.persistence.CoachNGBoundaryEvent;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.component.ecmconnector.persistence.ECMConnector;
import com.alvilin.component.exception.persistence.ExceptionComponent;
import com.alvilin.component.exitpoint.persistence.ExitPoint;
import com.alvilin.component.icmconnector.persistence.ICMCaseConnector;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;
import com.alvilin.component.ilogrule.persistence.ILOGDecision;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.component.postpone.persistence.PostponeTaskAction;
import com.alvilin.component.scaconnector.persistence.SCAConnector;
import com.alvilin.component.stayonpage.persistence.StayOnPage;
import com.alvilin.component.step.persistence.Step;
import com.alvilin.component.subprocess.persistence.SubProcess;
import com.alvilin.component.taskaction.persistence.TaskAction;
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.expimp.PSExportImportContext;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.collections.CollectionBuilder;
import com.alvilin.utility.functions.BinaryFunction;
import com.alvilin.utility.functions.UnaryFunction;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Represents a process artifact together with its items, links and diagram elements.
 */
public class TWProcess extends TWProcessAutoGen implements TWProcessDetails, UniqueNameContext, POWithBackingArtifacts {

    /**
     * Ways a service can be exposed; each constant pairs the integer stored with the service with
     * the message key of its localized description.
     */
    public enum ExposedType {

        NOT_EXPOSED(0, "ExposedType.notExposed"),
        ADMINISTRATION_SERVICE(1, "ExposedType.administrationService"),
        STARTABLE_SERVICE(2, "ExposedType.startableService"),
        DASHBOARD(3, "ExposedType.dashboard"),
        URL(4, "ExposedType.URL");
        private Integer dbValue;
        private String messageKey;
        /**
         * Reverse index from stored integer to constant. It is declared before the static block,
         * so it exists when the block fills it, and enum constants are built before both, so
         * values() is complete there.
         */
        private static final Map<Integer, ExposedType> typesByDbValue = new HashMap();

        static {
            for (ExposedType t : ExposedType.values()) {
                typesByDbValue.put(t.getDbValue(), t);
            }
        }

        public Integer getDbValue() {
            return this.dbValue;
        }

        /**
         * The int is boxed into the Integer field, and the reverse map and fromDbValue both
         * compare with Integer.equals, so a code of 3 finds DASHBOARD whether it arrives boxed or
         * not.
         */
        ExposedType(int dbValue, String messageKey) {
            this.dbValue = dbValue;
            this.messageKey = messageKey;
        }

        /**
         * Resolves the key in the locale of the current user each time it is called, so the same
         * constant can describe itself differently for different users.
         */
        public String getDescription() {
            return UIMessages.getMessage(this.messageKey, LocaleUtils.getCurrentUserLocale(), new Object[0]);
        }

        /**
         * Turns a stored code back into its constant; both a null code and an unknown code such as
         * 7 give null, so callers must handle a missing type.
         */
        public static ExposedType fromDbValue(Integer code) {
            if (code == null) {
                return null;
            }
            return typesByDbValue.get(code);
        }
    }

    /**
     * Kinds of service, each keyed by a BigDecimal code stored with the service and given a fixed
     * English display name that is not localized.
     */
    public static enum ServiceType {

        REGULAR(BigDecimal.valueOf(0L), "Regular Service"),
        RULE(BigDecimal.valueOf(1L), "Rule Service"),
        AJAX(BigDecimal.valueOf(2L), "Ajax Service"),
        HUMAN(BigDecimal.valueOf(3L), "Human Service"),
        INTEGRATION(BigDecimal.valueOf(4L), "Integration Service"),
        INSTALLATION(BigDecimal.valueOf(5L), "Installation Service"),
        BACKGROUND(BigDecimal.valueOf(6L), "General System Service"),
        SCA(BigDecimal.valueOf(7L), "SCA Service"),
        ICM(BigDecimal.valueOf(8L), "Case Manager Integration Service"),
        UCA(BigDecimal.valueOf(9L), "Undercover Agent Passthrough Service"),
        EXTERNAL_SERVICE(BigDecimal.valueOf(10L), "External Service");
        private BigDecimal type;
        private String name;
        /**
         * Keyed by BigDecimal, whose equals compares scale as well as value: the constants use
         * valueOf with scale 0, so a code of 1 finds RULE while a code written as 1.0 does not.
         */
        private static final Map<BigDecimal, ServiceType> typesByDbValue = new HashMap();

        static {
            for (ServiceType st : ServiceType.values()) {
                typesByDbValue.put(st.getType(), st);
            }
        }

        /**
         * The code is kept as given; getType hands out this same BigDecimal, which setProcessType
         * and isNestableType compare with equals.
         */
        ServiceType(BigDecimal type, String name) {
            this.type = type;
            this.name = name;
        }

        public BigDecimal getType() {
            return this.type;
        }

        /**
         * Returns null for a null code and for any code outside the eleven constants, 0 through
         * 10.
         */
        public static ServiceType fromDbValue(BigDecimal code) {
            return code == null ? null : typesByDbValue.get(code);
        }

        public String getName() {
            return this.name;
        }
    }

	/**
	 * Class-wide logger opened with a resource bundle name; the FINE traces below are guarded by
	 * isLoggable, so their string concatenation only runs when that level is on.
	 */
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	/**
	 * Passed as the source class to every logp call in this class.
	 */
	private static final String CLASS_NAME = TWProcess.class.getName();

    /** The signatures of the operations read by getExternalServiceInterface, kept while the operations are in use. */
    private static final Map<TOperation, TSignature> operationSignatures = Collections.synchronizedMap(new WeakHashMap<TOperation, TSignature>());

    /**
     * Reads the interface that an external service implements from the BPMN definitions kept in its XML
     * data: the first interface, with its operations and their signatures (found in the extension
     * elements of each operation).
     *
     * @return the interface, or null if the service has no definitions or they have no interface
     */
    public static TInterface getExternalServiceInterface(TWProcess externalService) {
        // Null, empty or whitespace-only data means the service carries no definitions, so null is
        // returned instead of a parse error.
        String xml = externalService.getXmlData();
        if (xml == null || xml.trim().length() == 0)
            return null;
        Element definitions;
        try {
            // Parses the whole text into a JDOM document; the root element is treated as the
            // definitions element whose direct children include the interfaces.
            definitions = new SAXBuilder().build(new StringReader(xml)).getRootElement();
        } catch (JDOMException e) {
            throw new IllegalStateException("The definitions of the external service " + externalService.getName() + " cannot be read", e);
        } catch (IOException e) {
            throw new IllegalStateException("The definitions of the external service " + externalService.getName() + " cannot be read", e);
        }
        // Only direct children of the root are scanned, and JDOM's getName gives the local name
        // without prefix, so a namespaced interface element still matches and every other child is
        // skipped.
        for (Object child : definitions.getChildren()) {
            Element interfaceElement = (Element) child;
            if (!"interface".equals(interfaceElement.getName()))
                continue;
            // A fresh TInterface is built for each call, so two calls for the same service give
            // distinct operation objects, each with its own entry in the signature map.
            TInterface tInterface = new TInterface();
            tInterface.setId(interfaceElement.getAttributeValue("id"));
            tInterface.setName(interfaceElement.getAttributeValue("name"));
            // Direct children of the interface named operation each become a TOperation added in
            // document order; other children are ignored.
            for (Object grandChild : interfaceElement.getChildren()) {
                Element operationElement = (Element) grandChild;
                if (!"operation".equals(operationElement.getName()))
                    continue;
                TOperation operation = new TOperation();
                operation.setId(operationElement.getAttributeValue("id"));
                operation.setName(operationElement.getAttributeValue("name"));
                tInterface.getOperation().add(operation);
                // Each child of an operation is treated as an extension container, and every
                // grandchild named signature is parsed and stored against the new operation.
                for (Object extensions : operationElement.getChildren()) {
                    for (Object extension : ((Element) extensions).getChildren()) {
                        // put replaces any earlier entry, so if two containers of one operation
                        // hold a signature, the one read last is kept.
                        if ("signature".equals(((Element) extension).getName()))
                            operationSignatures.put(operation, readSignature((Element) extension));
                    }
                }
            }
            // Returns as soon as the first interface element is built; any later interface in the
            // definitions is never read.
            return tInterface;
        }
        // Reached only when no direct child of the root is named interface.
        return null;
    }

    /**
     * Every direct child becomes a parameter with name, type reference and collection flag, then
     * goes into the input, output or fault list by its element name; a child with any other name
     * is built and then dropped.
     */
    private static TSignature readSignature(Element signatureElement) {
        TSignature signature = new TSignature();
        for (Object child : signatureElement.getChildren()) {
            Element parameterElement = (Element) child;
            TParameter parameter = new TParameter();
            parameter.setName(parameterElement.getAttributeValue("name"));
            parameter.setTypeRefPO(parameterElement.getAttributeValue("typeRefPO"));
            // parseBoolean gives false for a missing attribute and for anything but a
            // case-insensitive true, so isCollection defaults to false.
            parameter.setIsCollection(Boolean.parseBoolean(parameterElement.getAttributeValue("isCollection")));
            if ("input".equals(parameterElement.getName()))
                signature.getInput().add(parameter);
            else if ("output".equals(parameterElement.getName()))
                signature.getOutput().add(parameter);
            else if ("fault".equals(parameterElement.getName()))
                signature.getFault().add(parameter);
        }
        return signature;
    }

    /** @return the operation of the interface with the name, or null if it has none */
    public static TOperation getSelectedOperation(TInterface tInterface, String operationName) {
        // Linear search in interface order; a null name matches nothing, and with duplicate names
        // the first operation wins.
        for (TOperation operation : tInterface.getOperation()) {
            if (operationName != null && operationName.equals(operation.getName()))
                return operation;
        }
        return null;
    }

    /** @return the signature of an operation read by getExternalServiceInterface, or null if it has none */
    public static TSignature getSignatureForOperation(TOperation operation) {
        // Only operations that went through getExternalServiceInterface have entries; an operation
        // whose definition held no signature element gives null.
        return operationSignatures.get(operation);
    }
	public static final String AFFECTED_PROCESSES_DURING_SAVE = "com.alvilin.client.persistence.TWProcess.AFFECTED_PROCESSES_DURING_SAVE";
    /**
     * Property names passed to firePropertyChange by the setters for layout data, start item,
     * global exception handler and error handler item.
     */
    public static final String PROPERTY_LAYOUT_DATA = "layoutData";
    public static final String PROPERTY_START_PROCESS_ITEM = "START_PROCESS_ITEM";
    public static final String PROPERTY_GLOBAL_EXCEPTION_HANDLER = "globalExceptionHandler";
    public static final String PROPERTY_ERROR_HANDLER_ITEM = "ERROR_HANDLER_ITEM";
    /**
     * Element names used when writing and reading the start item id, error handler item id and
     * global exception parts in export, overlay, toXML and loadXML.
     */
    public static final String TAG_STARTING_PROCESS_ITEM_ID = "startingProcessItemId";
    public static final String TAG_ERROR_HANDLER_ITEM_ID = "errorHandlerItemId";
    public static final String TAG_GLOBAL_EXCEPTION_LINK = "globalExceptionLink";
    public static final String TAG_GLOBAL_EXCEPTION_HANDLER = "globalExceptionHandler";
    /**
     * Cache length that overlay sets when the imported element has no cacheLength child.
     */
    public static final int DEFAULT_CACHE_LENGTH = 43200;
    /**
     * Lazy index of items by id, filled by createItemMap on first lookup and topped up on misses;
     * items with a null id never get an entry.
     */
    private Map<ID<POType.ProcessItem>, TWProcessItem> itemsMap;
    /**
     * Lazy index of links by id, built once by createLinksMap from the links present at that
     * moment and not rebuilt afterwards.
     */
    private Map linksMap;
    /**
     * Transient, so it is not serialized; the getter creates a new cache when it is null,
     * including after deserialization.
     */
    private transient ScriptCache parameterAndVariableExpressionsCache;
    /**
     * When true, overlay keeps this service's own GUID and gives new items fresh GUIDs, recording
     * each old-to-new pair in the import context.
     */
    private boolean generateNewGuids;
    private TWProcessLayoutData layoutData;
    /**
     * The item the start link points to; setting it through setStartProcessItem also replaces
     * startLink.
     */
    private TWProcessItem startProcessItem;
    private TWProcessStartLink startLink;
    private TWProcessGlobalExceptionLink globalExceptionLink;
    /**
     * The item the global exception link points to; setting it through setErrorHandlerItem may
     * create globalExceptionHandler and replaces globalExceptionLink.
     */
    private TWProcessItem errorHandlerItem;
    private TWProcessStartPoint startPoint;
    private TWProcessGlobalExceptionHandler globalExceptionHandler;
    /**
     * Only stored and read through the POWithBackingArtifacts accessors near the end of the class.
     */
    private boolean backingArtifactsObsolete = false;
    private Set affectedProcessesDuringLastSave;

    /**
     * Creates the cache under the instance lock, so concurrent first callers all get the same
     * cache object.
     */
    public ScriptCache getParameterAndVariableExpressionsCache() {
        synchronized (this) {
            if (this.parameterAndVariableExpressionsCache == null) {
                this.parameterAndVariableExpressionsCache = new ScriptCache();
            }
            return this.parameterAndVariableExpressionsCache;
        }
    }

    public Set getAffectedProcessesDuringLastSave() {
        return this.affectedProcessesDuringLastSave;
    }

    public void setAffectedProcessesDuringLastSave(Set affectedProcessesDuringLastSave) {
        this.affectedProcessesDuringLastSave = affectedProcessesDuringLastSave;
    }

    public void setGenerateNewGuids(boolean generateNewGuids) {
        this.generateNewGuids = generateNewGuids;
    }

    /**
     * Linear search by id in parameter order; returns null when the parameter list is null or no
     * id is equal.
     */
    public TWProcessParameter getParameterById(ID<POType.ProcessParameter> id) {
        if (getProcessParameters() != null) {
            for (TWProcessParameter param : getProcessParameters()) {
                if (param.getId().equals(id)) {
                    return param;
                }
            }
        }
        return null;
    }

    /**
     * On a miss the index is topped up from the current item list before a second lookup, so an
     * item added after the index was built is still found. Example: items with ids 1 and 2 are
     * indexed, item 3 is added, getItemById(3) misses, the rescan adds 3 and the second get
     * returns it.
     */
    public TWProcessItem getItemById(ID<POType.ProcessItem> id) {
        synchronized (this) {
            if (this.itemsMap == null) {
                createItemMap();
            }
            if (this.itemsMap.get(id) == null) {
                createItemMap();
            }
            return this.itemsMap.get(id);
        }
    }

    /**
     * Synchronized on the same instance as the callers' blocks, so nested entry is reentrant. The
     * first call builds the map from all items with a non-null id; later calls only add ids not
     * yet present and leave existing entries untouched.
     */
    private synchronized void createItemMap() {
        if (this.itemsMap == null) {
            this.itemsMap = CollectionsFactory.newTreeMap();
            Iterator<TWProcessItem> iterator = getProcessItems().iterator();
            while (iterator.hasNext()) {
                TWProcessItem item = iterator.next();
                if (item.getId() != null) {
                    this.itemsMap.put(item.getId(), item);
                }
            }
        } else {
            Iterator<TWProcessItem> iterator = getProcessItems().iterator();
            while (iterator.hasNext()) {
                TWProcessItem item = iterator.next();
                if (item.getId() != null && !this.itemsMap.containsKey(item.getId())) {
                    this.itemsMap.put(item.getId(), item);
                }
            }
        }
    }

    /**
     * Builds the index on first use under the instance lock, then looks up the link by its
     * BigDecimal id; an id with no link gives null.
     */
    public TWProcessLink getLinkById(BigDecimal id) {
        synchronized (this) {
            if (this.linksMap == null) {
                createLinksMap();
            }
        }
        return (TWProcessLink) this.linksMap.get(id);
    }

    private synchronized void createLinksMap() {
        if (this.linksMap == null) {
            // buildMap keys each link by the value the function returns, here the link's id.
            this.linksMap = CollectionBuilder.buildMap(getProcessLinks(), new UnaryFunction() {
                @Override
                public Object execute(Object in) {
                    return ((TWProcessLink) in).getId();
                }
            });
        }
    }

    /**
     * Returns the first item in list order whose name and component name both match ignoring case,
     * or null. Example: name approve and type coach match an item named Approve whose component
     * name is Coach.
     */
    public TWProcessItem getItemByNameAndType(String name, String type) {
        synchronized (this) {
            if (this.itemsMap == null) {
                createItemMap();
            }
        }
        TWProcessItem foundProcessItem = null;
        Collection c = getProcessItems();
        Iterator it = c.iterator();
        while (true) {
            if (it.hasNext()) {
                TWProcessItem processItem = (TWProcessItem) it.next();
                if (processItem.getName().equalsIgnoreCase(name) && processItem.getTWComponentName().equalsIgnoreCase(type)) {
                    foundProcessItem = processItem;
                    break;
                }
            } else {
                break;
            }
        }
        return foundProcessItem;
    }

    /**
     * Returns the first item whose name matches ignoring case, passing over items whose component
     * name is SubProcess, so a subprocess item of the same name is never the result.
     */
    public TWProcessItem getRealItemByName(String name) {
        Collection c = getProcessItems();
        Iterator it = c.iterator();
        while (it.hasNext()) {
            TWProcessItem processItem = (TWProcessItem) it.next();
            if (processItem.getName().equalsIgnoreCase(name) && !processItem.getTWComponentName().equalsIgnoreCase("SubProcess")) {
                return processItem;
            }
        }
        return null;
    }

    /**
     * Appends a bare item without firing an event; the caller fills in the item and announces it
     * only after its component exists.
     */
    private TWProcessItem addProcessItemDoNotFireEvent() {
        TWProcessItem result = new TWProcessItem(this);
        if (this.processItems == null) {
            this.processItems = new ArrayList<>();
        }
        this.processItems.add(result);
        return result;
    }

    /**
     * Same as the three-argument form with no setup callback.
     */
    public TWProcessItem createProcessItemForTWComponent(String componentName, String name) throws AlraNoException {
        return createProcessItemForTWComponent(componentName, name, null);
    }

    /**
     * Builds an item end to end: appends it silently, sets component name, name, a new GUID and
     * this service's versioning context, creates the component, then fires object-added. A failure
     * in component creation or in a listener takes the item back out of the list and rethrows.
     */
    public TWProcessItem createProcessItemForTWComponent(String componentName, String name, BinaryFunction componentSetup) throws AlraNoException {
        String METHOD_NAME = "createProcessItemForTWComponent";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createProcessItemForTWComponent(" + componentName + ") ");
        }
        // The item is already in the list when the component and its setup callback are created,
        // and removed again below if either fails.
        TWProcessItem processItem = addProcessItemDoNotFireEvent();
        processItem.setTWComponentName(componentName);
        processItem.setName(name);
        processItem.setGuid(GUID.generateGUID());
        // The item shares this service's versioning context, which createComponent then hands on
        // to the component.
        processItem.setVersioningContext(getVersioningContext());
        try {
            createComponent(componentName, processItem, componentSetup);
        } catch (BusinessDelegateException e) {
            // an item whose component failed to set up is not kept in the service
            this.processItems.remove(processItem);
            throw e;
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createProcessItemForTWComponent returning " + processItem);
        }
        try {
            // Fired only after the component is attached, so listeners see an item with its
            // component in place.
            fireObjectAdded(processItem);
        } catch (RuntimeException e) {
            // a listener that can't take the new item (the coach designer, for a coach) leaves it out of the service
            this.processItems.remove(processItem);
            // Listeners that already accepted the item are told it is gone, so they match the list
            // again before the exception propagates.
            fireObjectRemoved(processItem);
            throw e;
        }
        return processItem;
    }

    /**
     * Picks the component class from a fixed chain of names, matched case-sensitively; any other
     * name throws IllegalArgumentException, which the catch below logs and wraps like every other
     * failure.
     */
    private void createComponent(String componentName, TWProcessItem processItem, BinaryFunction componentSetup) throws BusinessDelegateException {
        try {
            TWComponentPO component;
            if ("Coach".equals(componentName)) {
                component = new Coach();
            } else if ("CoachNG".equals(componentName)) {
                component = new CoachNG();
            } else if ("Exception".equals(componentName)) {
                component = new ExceptionComponent();
            } else if ("ExitPoint".equals(componentName)) {
                component = new ExitPoint();
            } else if ("InvokeUca".equals(componentName)) {
                component = new InvokeUcaComponent();
            } else if ("Script".equals(componentName)) {
                component = new Script();
            } else if ("Step".equals(componentName)) {
                component = new Step();
            } else if ("SubProcess".equals(componentName)) {
                component = new SubProcess();
            } else if ("TaskAction".equals(componentName)) {
                component = new TaskAction();
            } else if ("PostponeAction".equals(componentName)) {
                component = new PostponeTaskAction();
            } else if ("TaskSender".equals(componentName)) {
                component = new TaskSender();
            } else if ("TrackingPoint".equals(componentName)) {
                component = new TrackingPoint();
            } else if ("Switch".equals(componentName)) {
                component = new TWSwitch();
            } else if ("JavaConnector".equals(componentName)) {
                component = new JavaConnector();
            } else if ("WSConnector".equals(componentName)) {
                component = new WSConnector();
            } else if ("ILOGConnector".equals(componentName)) {
                component = new ILOGConnector();
            } else if ("SCAConnector".equals(componentName)) {
                component = new SCAConnector();
            } else if ("ILOGDecision".equals(componentName)) {
                component = new ILOGDecision();
            } else if ("ICMCaseConnector".equals(componentName)) {
                component = new ICMCaseConnector();
            } else if ("ECMConnector".equals(componentName)) {
                component = new ECMConnector();
            } else if ("StayOnPage".equals(componentName)) {
                component = new StayOnPage();
            } else {
                throw new IllegalArgumentException("Unrecognized component name: " + componentName);
            }
            ((TWComponentPOImpl) component).setVersioningContext(processItem.getVersioningContext());
            // The component gets the item's versioning context and is attached to the item before
            // the optional callback sees either of them.
            processItem.setTWComponentPO(component);
            if (componentSetup != null) {
                // The callback receives the item and the component and may configure both; an
                // exception it throws is caught below as well.
                componentSetup.execute(processItem, component);
            }
        } catch (Exception e) {
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_CREATE_PROCESS_ITEM_FOR_TWCLIENT_FAIL", new Object[]{componentName, e}, e);
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Adopts an item by setting its parent and appending it, without firing an event and without
     * touching the id index.
     */
    public void registerClonedProcessItem(TWProcessItem processItem) {
        processItem.setParent(this);
        this.processItems.add(processItem);
    }

    /**
     * Appends only; setting the parent and any events are left to the caller.
     */
    public void addProcessItemDuringClone(TWProcessItem processItem) {
        this.processItems.add(processItem);
    }

    /**
     * Appends only, the link counterpart of addProcessItemDuringClone.
     */
    public void addProcessLinkDuringClone(TWProcessLink link) {
        this.processLinks.add(link);
    }

    @Override
    public TWProcessItem addProcessItem(TWProcessItem result) {
        if (this.processItems == null) {
            this.processItems = CollectionsFactory.newArrayList();
        }
        // remove returns true only if the item was in the removed list, so a brand-new item skips
        // this branch and keeps its state.
        if (this.removed_processItems != null && this.removed_processItems.remove(result)) {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_MODIFIED);
        }
        this.processItems.add(result);
        result.setParent(this);
        // Fired after the parent is set, so listeners see an item fully attached to this service.
        fireObjectAdded(result);
        return result;
    }

    @Override
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        super.export(element, exportImportContext);
        // A missing start item exports an element for a null id, which overlay maps to no start
        // item.
        element.addContent(ExportImportUtil.exportToElement("startingProcessItemId", this.startProcessItem == null ? null : this.startProcessItem.getId()));
        element.addContent(ExportImportUtil.exportToElement("errorHandlerItemId", this.errorHandlerItem == null ? null : this.errorHandlerItem.getId()));
        Element layoutDataElement = new Element("layoutData");
        element.addContent(layoutDataElement);
        // layoutData and startPoint are used without a null check; the constructor and overlay set
        // both.
        this.layoutData.toXML(layoutDataElement);
        Element startPointElement = new Element("startPoint");
        element.addContent(startPointElement);
        this.startPoint.toXML(startPointElement);
        if (this.startLink != null) {
            Element startLinkElement = new Element("startLink");
            element.addContent(startLinkElement);
            this.startLink.toXML(startLinkElement);
        }
        if (this.globalExceptionHandler != null) {
            Element globalExceptionHandlerElement = new Element("globalExceptionHandler");
            element.addContent(globalExceptionHandlerElement);
            this.globalExceptionHandler.toXML(globalExceptionHandlerElement);
        }
        if (this.globalExceptionLink != null) {
            Element globalExceptionLinkElement = new Element(TAG_GLOBAL_EXCEPTION_LINK);
            element.addContent(globalExceptionLinkElement);
            this.globalExceptionLink.toXML(globalExceptionLinkElement);
        }
        try {
            // Only links with a non-null end state id are exported. After each link writes itself,
            // the text of its endStateId child is set to the link's end state id.
            Iterator<TWProcessLink> iterator = getProcessLinks().iterator();
            while (iterator.hasNext()) {
                TWProcessLink current = iterator.next();
                String endStateImportExportId = current.getEndStateId();
                if (endStateImportExportId != null) {
                    Element newElement = new Element("link");
                    current.export(newElement, exportImportContext);
                    // getChild returns null when there is no such child, so this relies on the
                    // link's export always writing an endStateId element.
                    Element endState = newElement.getChild("endStateId");
                    endState.setText(endStateImportExportId);
                    element.addContent(newElement);
                }
            }
        } catch (Exception e) {
            // Any failure while exporting links, checked or not, is rethrown as an
            // ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public TWProcessItem getItemByGuid(String guid) {
        Iterator<TWProcessItem> iterator = getProcessItems().iterator();
        while (iterator.hasNext()) {
            TWProcessItem item = iterator.next();
            if (guid.equals(item.getGuid())) {
                return item;
            }
        }
        return null;
    }

    public TWProcessLink createProcessLink(TWProcessItem fromItem, TWProcessItem toItem) {
        TWProcessLink link = new TWProcessLink(this);
        link.setToItem(toItem);
        link.setFromItem(fromItem);
        link.setName(UIMessages.getMessage("com.alvilin.client.persistence.TWProcess.createProcessLink.link.name"));
        if (this.processLinks == null) {
            this.processLinks = new ArrayList<>();
        }
        this.processLinks.add(link);
        fireObjectAdded(link);
        return link;
    }

    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Saved before super.overlay, which may take a GUID from the element; with
        // generateNewGuids the saved value is restored so this service keeps its identity.
        String originalGuid = getGuid();
        super.overlay(element, exportImportContext);
        // Each optional setting falls back to a fixed value when its element is absent: not
        // transactional, a regular service, DEFAULT_CACHE_LENGTH and a caching type of false.
        if (element.getChild("isTransactional") != null) {
            setIsTransactional(ExportImportUtil.getBoolean(ExportImportUtil.getChildElement(element, "isTransactional")));
        } else {
            setIsTransactional(false);
        }
        if (element.getChild("processType") != null) {
            setProcessType(ExportImportUtil.getBigDecimal(ExportImportUtil.getChildElement(element, "processType")));
        } else {
            setProcessType(ServiceType.REGULAR.getType());
        }
        if (element.getChild("cacheLength") != null) {
            setCacheLength(ExportImportUtil.getBigDecimal(ExportImportUtil.getChildElement(element, "cacheLength")));
        } else {
            setCacheLength(new BigDecimal(DEFAULT_CACHE_LENGTH));
        }
        if (element.getChild("cachingType") != null) {
            setCachingType(ExportImportUtil.getBoolean(ExportImportUtil.getChildElement(element, "cachingType")));
        } else {
            setCachingType(false);
        }
        // Read now but resolved only after the items are overlaid, because the file id must first
        // be mapped to a live item.
        ID<POType.ProcessItem> startItemId = ExportImportUtil.getID(POType.ProcessItem, element, TAG_STARTING_PROCESS_ITEM_ID);
        if (this.generateNewGuids) {
            setGuid(originalGuid);
        }
        Element layoutDataElement = ExportImportUtil.getChildElement(element, "layoutData");
        // Layout data is replaced by a new object loaded from the element, so nothing from the
        // earlier layout object is kept.
        this.layoutData = new TWProcessLayoutData(this);
        this.layoutData.loadFromXML(layoutDataElement);
        try {
            // Maps file item ids to live items. It is seeded from each existing item's import
            // element, so items already present are found by the ids the file uses for them.
            Map<ID<POType.ProcessItem>, TWProcessItem> importFileItemIdToProcessItem = CollectionsFactory.newHashMap();
            Collection<TWProcessItem> itemsWithErrorHandlers = CollectionsFactory.newArrayList();
            for (TWProcessItem current : getProcessItems()) {
                Element itemElement = current.getElementForImport();
                importFileItemIdToProcessItem.put(ExportImportUtil.getID(POType.ProcessItem, itemElement, "processItemId"), current);
                setErrorHandlerItemId(itemElement, current, itemsWithErrorHandlers);
            }
            // Each item element except exit points is matched to a live item by GUID, or a new
            // item is created for its component type with a default name, and is then overlaid.
            // Exit points get no entry here, so links to them resolve only through the seeded
            // mappings.
            Iterator processItemsIterator = element.getChildren("item").iterator();
            while (processItemsIterator.hasNext()) {
                Element itemElement = (Element) processItemsIterator.next();
                String componentType = ExportImportUtil.getTrimmedTextOfChildElement(itemElement, "tWComponentName");
                String guidInXML = ExportImportUtil.getTrimmedTextOfChildElement(itemElement, "guid");
                if (!"ExitPoint".equals(componentType)) {
                    TWProcessItem current = getItemByGuid(guidInXML);
                    if (current == null) {
                        // Goes through the full factory, so the new item gets a component and
                        // fires object-added; an unknown component type fails the whole import.
                        current = createProcessItemForTWComponent(componentType, UIMessages.getMessage("com.alvilin.client.persistence.TWProcess.createProcessItemForTWComponent.name"));
                    }
                    current.overlay(itemElement, exportImportContext);
                    // Records the error-handler id from the file after the overlay, so the item's
                    // handler list already reflects the import when it is checked.
                    setErrorHandlerItemId(itemElement, current, itemsWithErrorHandlers);
                    importFileItemIdToProcessItem.put(ExportImportUtil.getID(POType.ProcessItem, itemElement, "processItemId"), current);
                }
            }
            // New items get fresh GUIDs and the context records each old-to-new pair, which the
            // link loop below uses for subprocess end states.
            if (this.generateNewGuids) {
                generateNewGUIDsForNewProcessItems((PSExportImportContext) exportImportContext);
            }
            // A file id with no live item gives null, which clears the start item and, through the
            // setter, the start link.
            setStartProcessItem(importFileItemIdToProcessItem.get(startItemId));
            ID<POType.ProcessItem> errorHandlerItemId = ExportImportUtil.getID(POType.ProcessItem, element, TAG_ERROR_HANDLER_ITEM_ID);
            // A non-null error handler item also creates the global exception handler if none
            // exists and gives a new global exception link.
            setErrorHandlerItem(importFileItemIdToProcessItem.get(errorHandlerItemId));
            // The first handler of each item takes the item-level temp id, and a handler is added
            // if the item has none; the others take their own temp ids. Example: an item with
            // handlers h0 and h1 and temp id 5 gets h0 pointed at the item for file id 5 and h1 at
            // the item for h1's temp id.
            for (TWProcessItem current : itemsWithErrorHandlers) {
                TWProcessItem errorHandlerItem = importFileItemIdToProcessItem.get(current.getTempErrorHandlerItemId());
                if (!current.getErrorHandlers().isEmpty()) {
                    current.getErrorHandlers().get(0).setErrorHandlerItem(errorHandlerItem);
                } else {
                    current.addErrorHandler().setErrorHandlerItem(errorHandlerItem);
                }
                if (current.getErrorHandlers().size() > 1) {
                    for (int i = 1; i < current.getErrorHandlers().size(); i++) {
                        TWProcessItemErrorHandler h = current.getErrorHandlers().get(i);
                        errorHandlerItem = importFileItemIdToProcessItem.get(h.getTempErrorHandlerItemId());
                        h.setErrorHandlerItem(errorHandlerItem);
                    }
                }
            }
            // Links are rebuilt from the file: both ends must map to live items, or an
            // ExportImportException names the missing id and this service.
            Iterator processLinksIterator = element.getChildren("link").iterator();
            while (processLinksIterator.hasNext()) {
                Element currentElement = (Element) processLinksIterator.next();
                ID<POType.ProcessItem> fromItemId = ExportImportUtil.getID(POType.ProcessItem, currentElement, "fromProcessItemId");
                TWProcessItem fromItem = importFileItemIdToProcessItem.get(fromItemId);
                if (fromItem == null) {
                    throw new ExportImportException(Messages.getMessage("client.persistence.TWProcessLink.no_such_item", LocaleUtils.getCurrentUserLocale(), new Object[]{fromItemId, getName()}));
                }
                String endStateName = ExportImportUtil.getChildElement(currentElement, "endStateId").getText();
                // For a subprocess source, the end state id in the file is looked up in the
                // context's GUID mapping, and the result is written back into the element before
                // the link overlays from it.
                if (fromItem.getTWComponentPO() instanceof SubProcess) {
                    endStateName = ((PSExportImportContext) exportImportContext).getNewGUIDFor(endStateName);
                }
                ExportImportUtil.getChildElement(currentElement, "endStateId").setText(endStateName);
                ID<POType.ProcessItem> toItemId = ExportImportUtil.getID(POType.ProcessItem, currentElement, "toProcessItemId");
                TWProcessItem toItem = importFileItemIdToProcessItem.get(toItemId);
                if (toItem == null) {
                    throw new ExportImportException(Messages.getMessage("client.persistence.TWProcessLink.no_such_item", LocaleUtils.getCurrentUserLocale(), new Object[]{toItemId, getName()}));
                }
                // createProcessLink fires object-added and gives the link a default name; the
                // overlay then applies the values from the file.
                TWProcessLink current = createProcessLink(fromItem, toItem);
                current.overlay(currentElement, exportImportContext);
            }
            // Drops from each CoachNG item any boundary event whose end state id no link leaving
            // that item carries. Example: links for end states a and b keep events a and b and
            // remove event c.
            List<TWProcessItem> items = getProcessItems("CoachNG");
            for (TWProcessItem item : items) {
                CoachNG coachNG = (CoachNG) item.getTWComponentPO();
                // Events are collected during the scan and removed afterwards, so the event list
                // is not changed while it is being iterated.
                List<CoachNGBoundaryEvent> eventsToRemove = new ArrayList<>();
                Set<String> endStateIds = new HashSet<>();
                List<TWProcessLink> links = getProcessLinksFrom(item);
                for (TWProcessLink link : links) {
                    endStateIds.add(link.getEndStateId());
                }
                for (CoachNGBoundaryEvent boundaryEvent : coachNG.getCoachNGBoundaryEvents()) {
                    if (!endStateIds.contains(boundaryEvent.getEndStateId())) {
                        eventsToRemove.add(boundaryEvent);
                    }
                }
                for (CoachNGBoundaryEvent event : eventsToRemove) {
                    coachNG.removeCoachNGBoundaryEvent(event);
                }
            }
            // The start point is always replaced. Start link and global exception parts are
            // replaced when present and set to null when absent, so an import without them clears
            // them.
            Element startPointElement = ExportImportUtil.getChildElement(element, "startPoint");
            this.startPoint = new TWProcessStartPoint(this);
            this.startPoint.loadFromXML(startPointElement);
            Element startLinkElement = element.getChild("startLink");
            if (startLinkElement != null) {
                this.startLink = new TWProcessStartLink(this);
                this.startLink.loadFromXML(startLinkElement);
            } else {
                this.startLink = null;
            }
            Element globalExceptionHandlerElement = element.getChild("globalExceptionHandler");
            if (globalExceptionHandlerElement != null) {
                this.globalExceptionHandler = new TWProcessGlobalExceptionHandler(this);
                this.globalExceptionHandler.loadFromXML(globalExceptionHandlerElement);
            } else {
                this.globalExceptionHandler = null;
            }
            Element globalExceptionLinkElement = element.getChild(TAG_GLOBAL_EXCEPTION_LINK);
            if (globalExceptionLinkElement != null) {
                this.globalExceptionLink = new TWProcessGlobalExceptionLink(this);
                this.globalExceptionLink.loadFromXML(globalExceptionLinkElement);
            } else {
                this.globalExceptionLink = null;
            }
        } catch (ExportImportException e) {
            throw e;
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Marks an item for error-handler wiring. An id in the file becomes the item's temp id. With
     * no id, an item that already has handlers is still listed so they get rewired, and contains
     * keeps this branch from listing it twice.
     */
    private void setErrorHandlerItemId(Element itemElement, TWProcessItem current, Collection itemsWithErrorHandlers) throws ExportImportException {
        ID<POType.ProcessItem> errorHandlerItemId = ExportImportUtil.getID(POType.ProcessItem, ExportImportUtil.getChildElement(itemElement, TAG_ERROR_HANDLER_ITEM_ID));
        if (errorHandlerItemId != null) {
            current.setTempErrorHandlerItemId(errorHandlerItemId);
            itemsWithErrorHandlers.add(current);
        } else if (!current.getErrorHandlers().isEmpty() && !itemsWithErrorHandlers.contains(current)) {
            itemsWithErrorHandlers.add(current);
        }
    }

    /**
     * A new service starts with fresh layout data, a start point, a start link with no start item,
     * the regular service type and tracking on; it has no global exception handler until an error
     * handler item is set or one is created.
     */
    public TWProcess() {
        this.backingArtifactsObsolete = false;
        this.layoutData = new TWProcessLayoutData(this);
        this.startPoint = new TWProcessStartPoint(this);
        this.startLink = new TWProcessStartLink(this);
        this.processType = ServiceType.REGULAR.getType();
        setIsTrackingEnabled(true);
    }

    /**
     * Deep copy in stages: diagram extras cloned, each item cloned with its original remembered
     * and handler targets turned into temp ids, new GUIDs for new items, start and error-handler
     * items mapped to copies, handlers rewired with new handler links, and finally links cloned
     * with both ends on the copies.
     */
    @Override
    public AbstractPO clonePO() throws AlraNoException {
        TWProcess cloning = (TWProcess) super.clonePO();
        String METHOD_NAME = "clonePO";
        try {
            if (this.startLink != null) {
                cloning.startLink = (TWProcessStartLink) this.startLink.clone();
            }
            if (this.startPoint != null) {
                cloning.startPoint = (TWProcessStartPoint) this.startPoint.clone();
            }
            if (this.globalExceptionHandler != null) {
                cloning.globalExceptionHandler = (TWProcessGlobalExceptionHandler) this.globalExceptionHandler.clone();
            }
            if (this.globalExceptionLink != null) {
                cloning.globalExceptionLink = (TWProcessGlobalExceptionLink) this.globalExceptionLink.clone();
            }
            // Maps each original item's id to its copy; the start item, error handlers and links
            // below are redirected through it.
            HashMap<ID<POType.ProcessItem>, TWProcessItem> clonedItems = new HashMap<>();
            Collection<TWProcessItem> clonedItemsWithErrorHandlers = new ArrayList<>();
            cloning.processItems = new ArrayList<>();
            for (TWProcessItem current : getProcessItems()) {
                TWProcessItem currentCloning = (TWProcessItem) current.clonePO();
                currentCloning.setOriginalProcessItemDuringCloning(current);
                clonedItems.put(current.getId(), currentCloning);
                if (!current.getErrorHandlers().isEmpty()) {
                    for (int i = 0; i < current.getErrorHandlers().size(); i++) {
                        TWProcessItemErrorHandler currentErrHandler = current.getErrorHandlers().get(i);
                        // Targets are kept as ids and cleared for now, because the copy of the
                        // target item may not exist yet; they are resolved once every item is
                        // cloned.
                        ID<POType.ProcessItem> id = currentErrHandler.getErrorHandlerItem() == null ? null : currentErrHandler.getErrorHandlerItem().getId();
                        currentCloning.getErrorHandlers().get(i).setTempErrorHandlerItemId(id);
                        currentCloning.getErrorHandlers().get(i).setErrorHandlerItem(null);
                    }
                    clonedItemsWithErrorHandlers.add(currentCloning);
                }
                currentCloning.setParent(cloning);
                cloning.processItems.add(currentCloning);
                // An exception component's fault parameter is matched by position: the copy gets
                // the cloned service's parameter at the same index, which relies on
                // processParameters being copied in the same order. A parameter not in the list
                // leaves the copy's value as cloned.
                if (current.getTWComponentPO() instanceof ExceptionComponent) {
                    TWProcessParameter cloneFaultParm = null;
                    ExceptionComponent origExeComp = (ExceptionComponent) current.getTWComponentPO();
                    TWProcessParameter origFaultParm = (TWProcessParameter) origExeComp.getFaultParameter();
                    int faultIndex = getProcessParameters().indexOf(origFaultParm);
                    if (faultIndex != -1) {
                        cloneFaultParm = cloning.processParameters.get(faultIndex);
                        ((ExceptionComponent) currentCloning.getTWComponentPO()).setFaultParameter(cloneFaultParm);
                    }
                }
            }
            // A null context replaces GUIDs of new items without recording any mapping.
            cloning.generateNewGUIDsForNewProcessItems(null);
            if (this.startProcessItem != null) {
                cloning.startProcessItem = clonedItems.get(this.startProcessItem.getId());
            }
            if (this.errorHandlerItem != null) {
                cloning.errorHandlerItem = clonedItems.get(this.errorHandlerItem.getId());
            }
            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "clonedItems = " + clonedItems);
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "clonedItemsWithErrorHandlers = " + clonedItemsWithErrorHandlers);
            }
            // For each copied handler, the handler at the same index on the original supplies the
            // target port. A new handler link is built only when the original had a link and the
            // target was copied; otherwise only the target is set, possibly to null.
            for (TWProcessItem clonedProcessItem : clonedItemsWithErrorHandlers) {
                for (TWProcessItemErrorHandler clonedErrHandler : clonedProcessItem.getErrorHandlers()) {
                    int index = clonedProcessItem.getErrorHandlers().indexOf(clonedErrHandler);
                    TWProcessItemErrorHandlerLink currentLink = clonedProcessItem.getOriginalProcessItemDuringCloning().getErrorHandlers().get(index).getErrorHandlerLink();
                    TWProcessItem errorHandlerItem = clonedItems.get(clonedErrHandler.getTempErrorHandlerItemId());
                    if (currentLink != null && errorHandlerItem != null) {
                        TWProcessItemErrorHandlerLink clonedLink = new TWProcessItemErrorHandlerLink(clonedProcessItem);
                        clonedLink.setToPortLocation(currentLink.getToItemPort().getLocationId());
                        clonedErrHandler.setErrorHandlerItem(errorHandlerItem, clonedLink);
                    } else {
                        clonedErrHandler.setErrorHandlerItem(errorHandlerItem);
                    }
                }
            }
            // Links are copied last, once each item has its copy in clonedItems; both ends and the
            // end state id are taken from the original link.
            cloning.processLinks = new ArrayList<>();
            for (TWProcessLink current : getProcessLinks()) {
                TWProcessLink currentCloning = (TWProcessLink) current.clonePO();
                currentCloning.setParent(cloning);
                cloning.processLinks.add(currentCloning);
                TWProcessItem fromItem = clonedItems.get(current.getFromItem().getId());
                currentCloning.setFromItem(fromItem, false);
                currentCloning.setEndStateId(current.getEndStateId());
                TWProcessItem toItem = clonedItems.get(current.getToItem().getId());
                currentCloning.setToItem(toItem, null, false);
            }
            return cloning;
        } catch (CloneNotSupportedException e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * Exact, case-sensitive match on the component name, unlike the case-insensitive name lookups
     * above; the result is a new list.
     */
    public List<TWProcessItem> getProcessItems(String twComponentName) {
        List<TWProcessItem> result = new ArrayList<>();
        for (TWProcessItem twProcessItem : getProcessItems()) {
            if (twProcessItem.getTWComponentName().equals(twComponentName)) {
                result.add(twProcessItem);
            }
        }
        return result;
    }

    /**
     * Compares by identity, so the exact item object held in this service must be passed.
     */
    public List<TWProcessLink> getProcessLinksFrom(TWProcessItem fromItem) {
        List<TWProcessLink> result = new ArrayList<>();
        for (TWProcessLink link : getProcessLinks()) {
            if (link.getFromItem() == fromItem) {
                result.add(link);
            }
        }
        return result;
    }

    /**
     * Runs syncWithServer against empty item, label and link lists and restores the originals in
     * finally, so only other details can change and anything the sync put into those lists is
     * discarded, even when it throws.
     */
    public void syncWithServerProcessDetailsOnly(Map updates) {
        List oldProcessItems = this.processItems;
        List oldProcessLabels = this.processLabels;
        List oldProcessLinks = this.processLinks;
        try {
            this.processItems = new ArrayList();
            this.processLabels = new ArrayList();
            this.processLinks = new ArrayList();
            syncWithServer(updates);
        } finally {
            this.processItems = oldProcessItems;
            this.processLabels = oldProcessLabels;
            this.processLinks = oldProcessLinks;
        }
    }

    /**
     * Only items reporting isNew get a fresh GUID. With a context, each such item must already
     * have a GUID, or a RuntimeException names it, and the old-to-new pair is registered so later
     * references can be translated.
     */
    public void generateNewGUIDsForNewProcessItems(PSExportImportContext exportImportContext) {
        for (TWProcessItem item : getProcessItems()) {
            if (item.isNew()) {
                String newGUID = GUID.generateGUID();
                if (exportImportContext != null) {
                    if (item.getGuid() == null) {
                        throw new RuntimeException("generateNewGUIDsForNewProcessItems() is invoked with item that doesn't have GUID, itemName = " + item.getName());
                    }
                    exportImportContext.registerGUIDMapping(item.getGuid(), newGUID);
                }
                item.setGuid(newGUID);
            }
        }
    }

    public TWProcessLayoutData getLayoutData() {
        return this.layoutData;
    }

    /**
     * Announces the replacement with the old and new layout data objects.
     */
    public void setLayoutData(TWProcessLayoutData layoutData) {
        TWProcessLayoutData oldValue = this.layoutData;
        this.layoutData = layoutData;
        firePropertyChange("layoutData", oldValue, layoutData);
    }

    @Override
    public void toXML(Element root) {
        super.toXML(root);
        Element layoutDataElement = new Element("layoutData");
        root.addContent(layoutDataElement);
        this.layoutData.toXML(layoutDataElement);
        Element startPointElement = new Element("startPoint");
        root.addContent(startPointElement);
        this.startPoint.toXML(startPointElement);
        if (this.startLink != null) {
            Element startLinkElement = new Element("startLink");
            root.addContent(startLinkElement);
            this.startLink.toXML(startLinkElement);
        }
        Element errorHandlerItemIdElement = new Element(TAG_ERROR_HANDLER_ITEM_ID);
        root.addContent(errorHandlerItemIdElement);
        if (this.errorHandlerItem != null && this.errorHandlerItem.getId() != null) {
            errorHandlerItemIdElement.setText(ID.toExternalString(this.errorHandlerItem.getId()));
        }
        if (this.globalExceptionHandler != null) {
            Element globalExceptionHandlerElement = new Element(TAG_GLOBAL_EXCEPTION_HANDLER);
            root.addContent(globalExceptionHandlerElement);
            this.globalExceptionHandler.toXML(globalExceptionHandlerElement);
        }
        if (this.globalExceptionLink != null) {
            Element globalExceptionLinkElement = new Element(TAG_GLOBAL_EXCEPTION_LINK);
            root.addContent(globalExceptionLinkElement);
            this.globalExceptionLink.toXML(globalExceptionLinkElement);
        }
    }

    @Override
    public boolean isLocallyModified() {
        if (super.isLocallyModified() || this.layoutData.isLocallyModified()) {
            return true;
        }
        if (this.startLink != null && this.startLink.isLocallyModified()) {
            return true;
        }
        if (this.startPoint != null && this.startPoint.isLocallyModified()) {
            return true;
        }
        if (this.globalExceptionHandler != null && this.globalExceptionHandler.isLocallyModified()) {
            return true;
        }
        if (this.globalExceptionLink != null && this.globalExceptionLink.isLocallyModified()) {
            return true;
        }
        return false;
    }

    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        this.layoutData.clearLocalModificationState();
        if (this.startLink != null) {
            this.startLink.clearLocalModificationState();
        }
        if (this.startPoint != null) {
            this.startPoint.clearLocalModificationState();
        }
        if (this.globalExceptionHandler != null) {
            this.globalExceptionHandler.clearLocalModificationState();
        }
        if (this.globalExceptionLink != null) {
            this.globalExceptionLink.clearLocalModificationState();
        }
    }

    /**
     * Returns requestedName if no item has it ignoring case; otherwise tries numbered copy names
     * until one is free. Example: with Task and Copy of Task taken, pos 1 gives Copy of Task,
     * which is taken, and pos 2 gives Copy (2) of Task, which is returned.
     */
    private String generateNewProcessItemName(String requestedName, boolean mustBeJSName) {
        Iterator<TWProcessItem> iterator = getProcessItems().iterator();
        HashSet existingNames = new HashSet();
        while (iterator.hasNext()) {
            TWProcessItem current = iterator.next();
            // Names are upper-cased on both sides, so the check ignores case.
            existingNames.add(current.getName().toUpperCase());
        }
        int pos = 1;
        String temp = requestedName;
        while (existingNames.contains(temp.toUpperCase())) {
            temp = nextName(requestedName, pos, mustBeJSName);
            pos++;
            // A candidate over 64 characters is cut: a script name to its first 64, any other name
            // to its first 61 plus three dots, so a 70-character name becomes 61 characters and an
            // ellipsis.
            if (temp.length() > 64) {
                if (mustBeJSName) {
                    temp = temp.substring(0, 64);
                } else {
                    temp = temp.substring(0, 64 - "...".length()) + "...";
                }
            }
        }
        return temp;
    }

    /**
     * Script names use CopyOfX and Copy_2_OfX, with no spaces or parentheses; others use Copy of X
     * and Copy (2) of X.
     */
    private String nextName(String requestedName, int pos, boolean mustBeJSName) {
        if (mustBeJSName) {
            if (pos == 1) {
                return "CopyOf" + requestedName;
            }
            return "Copy_" + pos + "_Of" + requestedName;
        } else if (pos == 1) {
            return "Copy of " + requestedName;
        } else {
            return "Copy (" + pos + ") of " + requestedName;
        }
    }

    @Override
    public void unlistProcessItem(TWProcessItem obj) {
        super.unlistProcessItem(obj);
        unsetStartItemIfNecessary(obj);
    }

    @Override
    public void removeProcessItem(TWProcessItem obj) {
        // Same clean-up as unlistProcessItem after the generated remove.
        super.removeProcessItem(obj);
        unsetStartItemIfNecessary(obj);
    }

    /**
     * Compares by identity with the current start item.
     */
    private void unsetStartItemIfNecessary(TWProcessItem obj) {
        if (obj == getStartProcessItem()) {
            setStartProcessItem(null);
        }
    }

    public TWProcessItem getStartProcessItem() {
        return this.startProcessItem;
    }

    /**
     * A non-null item gets a new start link; null also sets the start link to null.
     */
    public void setStartProcessItem(TWProcessItem startProcessItem) {
        setStartProcessItem(startProcessItem, startProcessItem == null ? null : new TWProcessStartLink(this));
    }

    /**
     * Only the start item change is announced; the replaced start link is not reported separately.
     */
    public void setStartProcessItem(TWProcessItem startProcessItem, TWProcessStartLink startLink) {
        TWProcessItem oldValue = this.startProcessItem;
        this.startProcessItem = startProcessItem;
        this.startLink = startLink;
        firePropertyChange("START_PROCESS_ITEM", oldValue, this.startProcessItem);
    }

    public TWProcessItem getErrorHandlerItem() {
        return this.errorHandlerItem;
    }

    /**
     * A non-null item gets a new global exception link; null also sets that link to null.
     */
    public void setErrorHandlerItem(TWProcessItem errorHandlerItem) {
        setErrorHandlerItem(errorHandlerItem, errorHandlerItem == null ? null : new TWProcessGlobalExceptionLink(this));
    }

    /**
     * Setting an item creates the global exception handler if none exists, which also turns the
     * error handler flag on; clearing the item keeps an existing handler and only drops the link.
     */
    public void setErrorHandlerItem(TWProcessItem errorHandlerItem, TWProcessGlobalExceptionLink globalExceptionLink) {
        TWProcessItem oldValue = this.errorHandlerItem;
        this.errorHandlerItem = errorHandlerItem;
        if (this.errorHandlerItem != null && this.globalExceptionHandler == null) {
            createGlobalExceptionHandler();
        }
        this.globalExceptionLink = globalExceptionLink;
        firePropertyChange("ERROR_HANDLER_ITEM", oldValue, this.errorHandlerItem);
    }

    /**
     * Names the server-side validator class as a string; nothing here loads it.
     */
    protected String getServerSideValidatorClassName() {
        return "com.alvilin.server.core.validator.TWProcessServerSideValidator";
    }

    public TWProcessStartPoint getStartPoint() {
        return this.startPoint;
    }

    public TWProcessStartLink getStartLink() {
        return this.startLink;
    }

    public TWProcessGlobalExceptionLink getGlobalExceptionLink() {
        return this.globalExceptionLink;
    }

    /**
     * Unlike addProcessItem, a link still flagged removed becomes new rather than modified, while
     * one taken back from removed_processLinks becomes modified.
     */
    public void addProcessLink(TWProcessLink result) {
        if (this.removed_processLinks != null && this.removed_processLinks.remove(result)) {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordState(RECORD_STATE_NEW);
        }
        if (this.processLinks == null) {
            this.processLinks = CollectionsFactory.newArrayList();
        }
        this.processLinks.add(result);
        result.setParent(this);
        fireObjectAdded(result);
    }

    public TWProcessGlobalExceptionHandler getGlobalExceptionHandler() {
        return this.globalExceptionHandler;
    }

    /**
     * The error handler flag follows the handler: true when one is set, false when it is null.
     */
    public void setGlobalExceptionHandler(TWProcessGlobalExceptionHandler globalExceptionHandler) {
        TWProcessGlobalExceptionHandler oldValue = this.globalExceptionHandler;
        this.globalExceptionHandler = globalExceptionHandler;
        if (globalExceptionHandler == null) {
            setIsErrorHandlerEnabled(false);
        } else {
            setIsErrorHandlerEnabled(true);
        }
        firePropertyChange("globalExceptionHandler", oldValue, this.globalExceptionHandler);
    }

    public void createGlobalExceptionHandler() {
        setGlobalExceptionHandler(new TWProcessGlobalExceptionHandler(this));
    }

    /**
     * Returns the first link leaving this exact item object with the given end state id, or null
     * when there are no links or none match.
     */
    public TWProcessLink findProcessLink(TWProcessItem fromItem, String endStateId) {
        List<TWProcessLink> processLinks = getProcessLinks();
        if (processLinks != null) {
            for (TWProcessLink current : processLinks) {
                if (current.getFromItem() == fromItem && current.getEndStateId().equals(endStateId)) {
                    return current;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public void unlistProcessLink(TWProcessLink obj) {
        super.unlistProcessLink(obj);
        doNotifyFromItem(obj);
    }

    /**
     * Matches on end state id alone, from any source item; the first link in list order wins.
     */
    public TWProcessLink findLinkFromEndState(EndState endState) {
        List links = getProcessLinks();
        for (int i = 0; i < links.size(); i++) {
            TWProcessLink link = (TWProcessLink) links.get(i);
            if (endState.getId().equals(link.getEndStateId())) {
                return link;
            }
        }
        return null;
    }

    /**
     * Removes the link only when its source item's component has the same id as from, so an end
     * state id that another component's link also carries does not remove that link.
     */
    public void removeProcessLink(EndState endState, TWComponentPO<?> from) {
        TWProcessLink link = findLinkFromEndState(endState);
        if (link != null && link.getFromItem().getTWComponentPO().getId().equals(from.getId())) {
            link.remove();
        }
    }

    @Override
    public void removeProcessLink(TWProcessLink obj) {
        super.removeProcessLink(obj);
        doNotifyFromItem(obj);
    }

    private void doNotifyFromItem(TWProcessLink link) {
        // Reaches the source component through the link's from item, so the link must still have
        // one when it is removed.
        link.getFromItem().getTWComponentPO().linkRemoved(link);
    }

    @Override
    public boolean isUnique(String name, Object source, String propertyName) {
        if (source instanceof TWProcessLocalVariable) {
            TWProcessLocalVariable localVariable = (TWProcessLocalVariable) source;
            ArrayList allVars = new ArrayList(getProcessVariables());
            allVars.addAll(getProcessParameters());
            Iterator iter = allVars.iterator();
            while (iter.hasNext()) {
                // A clash needs the same name and the same fault status; it is still allowed when
                // one is input and the other output with the same non-null class and the same
                // array flag. Example: input order and output order of one class, neither an
                // array, pass; input order and a private variable order clash.
                TWProcessLocalVariable var = (TWProcessLocalVariable) iter.next();
                // an input and an output parameter of the same type may share a name
                if (var != localVariable && var.getName() != null && name != null && var.getName().equals(name) && isFaultParameter(localVariable) == isFaultParameter(var) && ((!isInputParameter(localVariable) || !isOutputParameter(var)) && (!isOutputParameter(localVariable) || !isInputParameter(var)) || localVariable.getClassId() == null || !localVariable.getClassId().equals(var.getClassId()) || localVariable.getIsArrayOf() != var.getIsArrayOf())) {
                    return false;
                }
            }
            return true;
        } else if (!(source instanceof TWProcessItem) && source != TWProcessItem.class) {
            return true;
        } else {
            Iterator iter = getProcessItems().iterator();
            while (iter.hasNext()) {
                TWProcessItem item = (TWProcessItem) iter.next();
                // Exact, case-sensitive match, unlike the case-insensitive lookups used elsewhere
                // in this class.
                if (item != source && name.equals(item.getName())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Private variables are not parameters, so the three checks below count them as neither input,
     * output nor fault.
     */
    private boolean isProcessParameter(Object o) {
        return o instanceof TWProcessParameter;
    }

    private boolean isInputParameter(Object o) {
        if (isProcessParameter(o)) {
            TWProcessParameter param = (TWProcessParameter) o;
            return param.isInputParameter();
        }
        return false;
    }

    private boolean isOutputParameter(Object o) {
        if (isProcessParameter(o)) {
            TWProcessParameter param = (TWProcessParameter) o;
            return param.isOutputParameter();
        }
        return false;
    }

    private boolean isFaultParameter(Object o) {
        if (isProcessParameter(o)) {
            TWProcessParameter param = (TWProcessParameter) o;
            return param.isFaultParameter();
        }
        return false;
    }

    /**
     * Parameters in list order that report being input; a new list on each call.
     */
    public List getAllInputParameters() {
        List inputParameters = new ArrayList();
        for (TWProcessParameter pp : getProcessParameters()) {
            if (pp.isInputParameter()) {
                inputParameters.add(pp);
            }
        }
        return inputParameters;
    }

    public List getAllOutputParameters() {
        List outputParameters = new ArrayList();
        for (TWProcessParameter pp : getProcessParameters()) {
            if (pp.isOutputParameter()) {
                outputParameters.add(pp);
            }
        }
        return outputParameters;
    }

    public List getAllFaultParameters() {
        List faultParameters = new ArrayList();
        for (TWProcessParameter pp : getProcessParameters()) {
            if (pp.isFaultParameter()) {
                faultParameters.add(pp);
            }
        }
        return faultParameters;
    }

    /**
     * Items and labels, then the start point and global exception handler when present; links are
     * returned by getAllDiagramConnections instead.
     */
    public List getAllDiagramElements() {
        List elements = new ArrayList();
        elements.addAll(getProcessItems());
        elements.addAll(getProcessLabels());
        if (getStartPoint() != null) {
            elements.add(getStartPoint());
        }
        if (getGlobalExceptionHandler() != null) {
            elements.add(getGlobalExceptionHandler());
        }
        return elements;
    }

    /**
     * Process links, then the global exception link and start link when present, then each item's
     * error handler links.
     */
    public List getAllDiagramConnections() {
        List connections = new ArrayList();
        connections.addAll(getProcessLinks());
        if (getGlobalExceptionLink() != null) {
            connections.add(getGlobalExceptionLink());
        }
        if (getStartLink() != null) {
            connections.add(getStartLink());
        }
        Iterator<TWProcessItem> it = getProcessItems().iterator();
        while (it.hasNext()) {
            TWProcessItem item = it.next();
            for (TWProcessItemErrorHandler h : item.getErrorHandlers()) {
                if (h.getErrorHandlerLink() != null) {
                    connections.add(h.getErrorHandlerLink());
                }
            }
        }
        return connections;
    }

    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean result = super.updateExternalDependencies(dependencyUpdates);
        if (result) {
            List processLinks = getResourceProcessLinks();
            if (processLinks != null) {
                List linksToRemove = new ArrayList();
                Iterator iter = processLinks.iterator();
                while (iter.hasNext()) {
                    ResourceProcessLink child = (ResourceProcessLink) iter.next();
                    if (child.getResourceBundleGroupId() == null) {
                        linksToRemove.add(child);
                    }
                }
                Iterator removeIterator = linksToRemove.iterator();
                while (removeIterator.hasNext()) {
                    ResourceProcessLink child = (ResourceProcessLink) removeIterator.next();
                    removeResourceProcessLink(child);
                    child.remove();
                }
            }
        }
        return result;
    }

    /**
     * Reads the diagram extras into the existing objects and skips absent elements. A global
     * exception handler element always creates a new handler, while the global exception link is
     * loaded only if one already exists, so this call does not create that link.
     */
    public void loadXML(Element dataElement) throws AlraNoException {
        Element layoutDataElement = dataElement.getChild("layoutData");
        if (layoutDataElement != null) {
            getLayoutData().loadFromXML(layoutDataElement);
        }
        Element startPointElement = dataElement.getChild("startPoint");
        if (startPointElement != null) {
            getStartPoint().loadFromXML(startPointElement);
        }
        Element startLinkElement = dataElement.getChild("startLink");
        if (startLinkElement != null) {
            getStartLink().loadFromXML(startLinkElement);
        }
        Element globalExceptionHandlerElement = dataElement.getChild(TAG_GLOBAL_EXCEPTION_HANDLER);
        if (globalExceptionHandlerElement != null) {
            createGlobalExceptionHandler();
            getGlobalExceptionHandler().loadFromXML(globalExceptionHandlerElement);
        }
        Element globalExceptionLinkElement = dataElement.getChild(TAG_GLOBAL_EXCEPTION_LINK);
        if (globalExceptionLinkElement != null && getGlobalExceptionLink() != null) {
            getGlobalExceptionLink().loadFromXML(globalExceptionLinkElement);
        }
    }

    /**
     * Counterpart of loadXML; layout data and start point are always written, the other parts only
     * when present.
     */
    public void saveXML(Element dataElement) {
        Element layoutDataElement = new Element("layoutData");
        dataElement.addContent(layoutDataElement);
        getLayoutData().toXML(layoutDataElement);
        Element startPointElement = new Element("startPoint");
        dataElement.addContent(startPointElement);
        getStartPoint().toXML(startPointElement);
        if (getStartLink() != null) {
            Element startLinkElement = new Element("startLink");
            dataElement.addContent(startLinkElement);
            getStartLink().toXML(startLinkElement);
        }
        if (getGlobalExceptionHandler() != null) {
            Element globalExceptionHandlerElement = new Element(TAG_GLOBAL_EXCEPTION_HANDLER);
            dataElement.addContent(globalExceptionHandlerElement);
            getGlobalExceptionHandler().toXML(globalExceptionHandlerElement);
        }
        if (getGlobalExceptionLink() != null) {
            Element globalExceptionLinkElement = new Element(TAG_GLOBAL_EXCEPTION_LINK);
            dataElement.addContent(globalExceptionLinkElement);
            getGlobalExceptionLink().toXML(globalExceptionLinkElement);
        }
    }

    /**
     * Stores the constant's integer code through the generated integer setter;
     * ExposedType.fromDbValue turns it back into the constant.
     */
    public void setExposedType(ExposedType type) {
        setExposedType(type.getDbValue());
    }

    /**
     * HUMAN and REGULAR parents may nest RULE, INTEGRATION, BACKGROUND, SCA, ICM, REGULAR and
     * HUMAN services; any other parent, including null, allows only the first five. Example: HUMAN
     * inside REGULAR gives true, HUMAN inside INTEGRATION gives false.
     */
    public static boolean isNestableType(BigDecimal nestedType, BigDecimal parentType) {
        if (ServiceType.HUMAN.getType().equals(parentType) || ServiceType.REGULAR.getType().equals(parentType)) {
            return ServiceType.RULE.getType().equals(nestedType) || ServiceType.INTEGRATION.getType().equals(nestedType) || ServiceType.BACKGROUND.getType().equals(nestedType) || ServiceType.REGULAR.getType().equals(nestedType) || ServiceType.HUMAN.getType().equals(nestedType) || ServiceType.SCA.getType().equals(nestedType) || ServiceType.ICM.getType().equals(nestedType);
        }
        return ServiceType.RULE.getType().equals(nestedType) || ServiceType.INTEGRATION.getType().equals(nestedType) || ServiceType.BACKGROUND.getType().equals(nestedType) || ServiceType.SCA.getType().equals(nestedType) || ServiceType.ICM.getType().equals(nestedType);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        if (getVersioningContext() != null) {
            List<TWProcessItem> processItemList = getProcessItems();
            if (processItemList != null && processItemList.size() > 0) {
                TWProcessValidationVisitor validator = TWProcessValidationVisitor.getValidationVisitor(this);
                for (TWProcessItem processItem : processItemList) {
                    validator.visit(validationErrors, processItem);
                }
            }
        }
        if (getParticipantRef() != null) {
            List result = Participant.hasIncompleteRetrievalServiceMappings(getVersioningContext(), getParticipantRef());
            if (((Boolean) result.get(1)).booleanValue()) {
                ValidationError.addWarning(validationErrors, this, "participantRef", "participantRef", VEMessages.getMessage("com.alvilin.client.persistence.participant.incomplete.input.mapping", result.get(0)));
            }
        }
    }

    /**
     * Asks every item whose component is a TWCallableMapping to refresh its mappings; other
     * components are left alone.
     */
    public void refreshComponentParameterMappings() {
        List<TWProcessItem> processItemList = getProcessItems();
        if (processItemList != null && processItemList.size() > 0) {
            for (TWProcessItem processItem : processItemList) {
                TWComponentPO component = processItem.getTWComponentPO();
                if (component instanceof TWCallableMapping) {
                    TWCallableMapping<?, ?, ?> callableMapping = (TWCallableMapping) component;
                    callableMapping.refreshMappings();
                }
            }
        }
    }

    /**
     * Only stored and returned here; nothing in this class sets it to true.
     */
    public boolean areBackingArtifactsObsolete() {
        return this.backingArtifactsObsolete;
    }

    public void setBackingArtifactsObsolete(boolean obsolete) {
        this.backingArtifactsObsolete = obsolete;
    }

    public static final String PROPERTY_DEPENDENCY_SUMMARY = "dependencySummary";

    /** The summary, as XML, of what the item depends on (see DependencySummaryUtil). */
    private String dependencySummary;

    public String getDependencySummary() {
        return dependencySummary;
    }

    /**
     * Announces the change under PROPERTY_DEPENDENCY_SUMMARY with the old and new text.
     */
    public void setDependencySummary(String dependencySummary) {
        String oldValue = this.dependencySummary;
        this.dependencySummary = dependencySummary;
        firePropertyChange(PROPERTY_DEPENDENCY_SUMMARY, oldValue, dependencySummary);
    }

    /** @return the private variables and then the parameters of the service */
    public List<TWProcessLocalVariable> getAllLocalVariables() {
        // A new list on each call, so adding to or removing from it does not change the service.
        List<TWProcessLocalVariable> result = new ArrayList<TWProcessLocalVariable>();
        result.addAll(getProcessVariables());
        result.addAll(getProcessParameters());
        return result;
    }

    /** @return the type of each variable and parameter of the service by name */
    public Map<String, Reference<POType.TWClass>> getAllLocalVariablesAsParameterNameClassRefMap() {
        // Later entries overwrite earlier ones with the same name, so a parameter that shares a
        // name with a private variable wins, since parameters come second.
        Map<String, Reference<POType.TWClass>> result = new HashMap<String, Reference<POType.TWClass>>();
        for (TWProcessLocalVariable variable : getAllLocalVariables())
            result.put(variable.getName(), variable.getClassId());
        return result;
    }
}
