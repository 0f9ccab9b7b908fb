package com.alvilin.bpd.migration;

import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 * Writes an XML Document conforming to the orphan-token-policy schema, using the orphan tokens specified.
 *
 */
public class BPDOrphanTokenPolicyWriter {

    private static final String ATTRIBUTE_ACRONYM = "acronym";
    private static final String ATTRIBUTE_BPD_ID = "bpdId";
    private static final String ATTRIBUTE_ID = "id";
    private static final String ATTRIBUTE_NAME = "name";
    private static final String ATTRIBUTE_SUSPEND_PROCESS = "suspendProcess";
    private static final String ATTRIBUTE_TARGET_ID = "targetStepId";
    private static final String ATTRIBUTE_TYPE = "type";
    private static final String ATTRIBUTE_PARENT_BPD_ID = "parentBpdId";
    private static final String ELEMENT_DELETE = "delete";
    private static final String ELEMENT_EVENT_SUBPROCESS = "eventSubprocess";
    private static final String ELEMENT_MOVE = "move";
    private static final String ELEMENT_PROCESS = "process";
    private static final String ELEMENT_PROCESS_APP = "processApplication";
    private static final String ELEMENT_ROOT = "orphanTokenPolicy";
    private static final String ELEMENT_SOURCE_SNAPSHOT = "sourceSnapshot";
    private static final String ELEMENT_STEP = "step";
    private static final String ELEMENT_SUBPROCESS = "subprocess";
    private static final String ELEMENT_TARGET_SNAPSHOT = "targetSnapshot";
    public static final String ORPHAN_TOKEN_POLICY_ROOT_ELEMENT_NAME = "orphanTokenPolicies";
    public static final String ORPHAN_TOKEN_POLICY_CHILD_ELEMENT_NAME = "orphanTokenPolicy";

    public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2011, 2014.\n\n";

    private List<BPDOrphanTokenCollection> orphanTokenCollections = null;

    private Project project = null;
    private Snapshot sourceSnapshot = null;
    private Snapshot targetSnapshot = null;

    private Map<String, List<BPDOrphanTokenCollection>> snapshotToOrpahanCollectionsMap;

    /**
     * The map of source snapshot ID to source snapshot objects.
     */
    private Map<String, Snapshot> sourceSnapshotIdToSnapshotMap;

    /**
     * Constructor.
     *
     * @param project The project.
     * @param sourceSnapshotIdToSnapshotMap The map of source snapshot ID to source snapshot.
     * @param targetSnapshot The target snapshot.
     * @param snapshotToOrpahanCollectionsMap The orphan token collections for each source snapshot ID.
     */
    public BPDOrphanTokenPolicyWriter(Project project,
            Map<String, Snapshot> sourceSnapshotIdToSnapshotMap, Snapshot targetSnapshot, Map<String, List<BPDOrphanTokenCollection>> snapshotToOrpahanCollectionsMap) {

        // Use this form with write(). writeExport() reads sourceSnapshot and
        // orphanTokenCollections, which this constructor leaves null.
        this.project = project;
        this.targetSnapshot = targetSnapshot;
        this.sourceSnapshotIdToSnapshotMap = sourceSnapshotIdToSnapshotMap;
        this.snapshotToOrpahanCollectionsMap = snapshotToOrpahanCollectionsMap;
    }


    /**
     * Constructor.
     *
     * @param project The project.
     * @param sourceSnapshot The source snapshot.
     * @param targetSnapshot The target snapshot.
     * @param orphanTokenLocations containing all of the orpahan tokens for this process application.
     */
    public BPDOrphanTokenPolicyWriter(Project project,
            Snapshot sourceSnapshot, Snapshot targetSnapshot, List<BPDOrphanTokenCollection> orphanTokenLocations) {

        // Use this form with writeExport(). write() reads the two maps, which this constructor
        // leaves null.
        this.project = project;
        this.sourceSnapshot = sourceSnapshot;
        this.targetSnapshot = targetSnapshot;
        orphanTokenCollections = orphanTokenLocations;
    }


    /**
     * Builds the specified XML Document.
     *
     * @param document The document to initialize and populate.
     */
    private void buildDocument(Document document) {

        Element rootElement = createRootElement(document);
        document.appendChild(rootElement);

        // With no source snapshots, the output is just an empty orphanTokenPolicies root.
        if (snapshotToOrpahanCollectionsMap.isEmpty()) {
            return;
        }

        /*
         * Iterate over each source process application snapshot ID and write data
         * to its own orphanTokenPolicy element.
         */
        for (Map.Entry<String, List<BPDOrphanTokenCollection>> mapEntry : snapshotToOrpahanCollectionsMap.entrySet()) {

            // Get this map entry's source snapshot ID and its collection of orphan token collections.
            String sourceSnapshotId = mapEntry.getKey();
            List<BPDOrphanTokenCollection> collectionList = mapEntry.getValue();

            // Retrieve the source snapshot for this source snapshot ID.
            Snapshot sourceSnapshot = sourceSnapshotIdToSnapshotMap.get(sourceSnapshotId);

            // Create a new orphanTokenPolicy element, and add it to the root element.
            Element orphanTokenPolicyElement = createOrphanTokenPolicyElement(document);
            // The process application element already carries its sourceSnapshot and
            // targetSnapshot children, so process elements follow them.
            Element processAppElement = createProcessApplicationElement(document, sourceSnapshot);
            orphanTokenPolicyElement.appendChild(processAppElement);

            for (BPDOrphanTokenCollection collection : collectionList) {
                processOrphanTokenCollection(collection, document, processAppElement);
            }

            // Policy elements appear in the entry-set iteration order of the collections map.
            rootElement.appendChild(orphanTokenPolicyElement);
        }

        // Normalizing merges adjacent text nodes, including those inside imported action
        // fragments.
        document.getDocumentElement().normalize();
    }

    /**
     * Export form: a single orphanTokenPolicy is the document root, with no orphanTokenPolicies
     * wrapper. The snapshot children are appended before any process element.
     */
    private void buildExportDocument(Document document) {
        Element rootElement = createOrphanTokenPolicyElement(document);
        document.appendChild(rootElement);

        Element processAppElement = createProcessApplicationElement(document, project);
        rootElement.appendChild(processAppElement);

        Element sourceSnapshotElement = createSnapshotElement(document, ELEMENT_SOURCE_SNAPSHOT, sourceSnapshot);
        processAppElement.appendChild(sourceSnapshotElement);

        Element targetSnapshotElement = createSnapshotElement(document, ELEMENT_TARGET_SNAPSHOT, targetSnapshot);
        processAppElement.appendChild(targetSnapshotElement);

        for (BPDOrphanTokenCollection collection : orphanTokenCollections) {
            processOrphanTokenCollection(collection, document, processAppElement);
        }
    }

    /**
     * Creates a new XML element to represent a delete.
     *
     * @param document The owning document for the element.
     * @return Returns the <tt>Element</tt> representing a delete.
     */
    private Element createDeleteElement(Document document) {
        Element deleteElement = document.createElement(ELEMENT_DELETE);
        // The default delete always has suspendProcess set to "false".
        deleteElement.setAttribute(ATTRIBUTE_SUSPEND_PROCESS, "false");
        return deleteElement;
    }

    /**
     * Creates the specified orphanTokenPolicy element.
     *
     * @param document The owning document for the element.
     * @return the new orphanTokenPolicy element.
     */
    private Element createOrphanTokenPolicyElement(Document document) {
        return document.createElement(ELEMENT_ROOT);
    }

    /**
     * Creates the specified XML processApplication element.
     *
     * @param document The owning document for the element.
     * @return Returns the new XML processApplication element.
     */
    private Element createProcessApplicationElement(Document document, Project project) {
        Element processAppElement = document.createElement(ELEMENT_PROCESS_APP);
        processAppElement.setAttribute(ATTRIBUTE_ID, ID.toExternalString(project.getId()));
        processAppElement.setAttribute(ATTRIBUTE_NAME, project.getName());
        processAppElement.setAttribute(ATTRIBUTE_ACRONYM, project.getShortName());

        return processAppElement;
    }

    /**
     * Creates the specified XML processApplication element.
     *
     * @param document The owning document for the element.
     * @param sourceSnapshot The source snapshot.
     * @return Returns the new XML processApplication element.
     */
    private Element createProcessApplicationElement(Document document, Snapshot sourceSnapshot) {
        Element processAppElement = document.createElement(ELEMENT_PROCESS_APP);
        // The identity attributes come from the writer's project. The snapshot argument only
        // supplies the sourceSnapshot child.
        processAppElement.setAttribute(ATTRIBUTE_ID, ID.toExternalString(project.getId()));
        processAppElement.setAttribute(ATTRIBUTE_NAME, project.getName());
        processAppElement.setAttribute(ATTRIBUTE_ACRONYM, project.getShortName());
        Element sourceSnapshotElement = createSnapshotElement(document, ELEMENT_SOURCE_SNAPSHOT, sourceSnapshot);
        Element targetSnapshotElement = createSnapshotElement(document, ELEMENT_TARGET_SNAPSHOT, targetSnapshot);
        processAppElement.appendChild(sourceSnapshotElement);
        processAppElement.appendChild(targetSnapshotElement);

        return processAppElement;
    }

    /**
     * Creates a new XML process/subprocess/event-based process element.
     *
     * @param document The owning document for the element.
     * @param diagram The BPD process corresponding to this element.
     * @return Returns the new XML process element.
     */
    private Element createProcessElement(Document document, BPDBusinessProcessDiagram diagram) {
        String elementName = ELEMENT_PROCESS;
        // Top-level and case diagrams keep the element name "process". Only Embedded and Event
        // diagrams are written as subprocess and eventSubprocess.
        if (BPDType.Embedded.equals(diagram.getBPDType())) {
            elementName = ELEMENT_SUBPROCESS;
        } else if (BPDType.Event.equals(diagram.getBPDType())) {
            elementName = ELEMENT_EVENT_SUBPROCESS;
        }

        Element processElement = document.createElement(elementName);
        processElement.setAttribute(ATTRIBUTE_BPD_ID, ID.toExternalString(diagram.getId()));

        // A diagram of any other type gets no name attribute.
        if (BPDType.TopLevel.equals(diagram.getBPDType()) || BPDType.Case.equals(diagram.getBPDType())) {
            processElement.setAttribute(ATTRIBUTE_NAME, diagram.getName());
        }
        if (BPDType.Embedded.equals(diagram.getBPDType()) || BPDType.Event.equals(diagram.getBPDType())) {
            // Embedded and event subprocesses are named after the flow object that contains them.
            // If that cannot be resolved, the name attribute is omitted.
            String parentName = getParentFlowObjectName((BPDBusinessProcessDiagramImpl) diagram);
            if (null != parentName) {
                processElement.setAttribute(ATTRIBUTE_NAME, parentName);
            }
        }

        // This cast and the one above require the diagram to be a BPDBusinessProcessDiagramImpl.
        // parentBpdId is written only when the diagram has one set.
        ID<POType.BPD> parentBpdId = ((BPDBusinessProcessDiagramImpl) diagram).getParentBpdId();
        if (null != parentBpdId) {
            processElement.setAttribute(ATTRIBUTE_PARENT_BPD_ID, ID.toExternalString(parentBpdId));
        }

        return processElement;
    }

    /**
     * Creates the specified root element.
     *
     * @param document The owning document for the element.
     * @return The new XML root element.
     */
    private Element createRootElement(Document document) {
        return document.createElement(ORPHAN_TOKEN_POLICY_ROOT_ELEMENT_NAME);
    }

    /**
     * Creates the specified snapshot element.
     *
     * @param document The owning document for the element.
     * @param elementName The name to give the snapshot element.
     * @param snapshot The snapshot represented by the element.
     * @return Returns the new snapshot element.
     */
    private Element createSnapshotElement(Document document, String elementName, Snapshot snapshot) {
        Element snapshotElement = document.createElement(elementName);
        snapshotElement.setAttribute(ATTRIBUTE_ID, ID.toExternalString(snapshot.getId()));
        snapshotElement.setAttribute(ATTRIBUTE_NAME, snapshot.getName());
        snapshotElement.setAttribute(ATTRIBUTE_ACRONYM, snapshot.getAcronym());

        return snapshotElement;
    }

    /**
     * Creates a new XML element to represent the specified flow object.
     *
     * @param document The owning document for the element.
     * @param flowObject The BPD flow object for which the orphan token exists.
     * @return Returns the new orphan-token element.
     */
    private Element createStepElement(Document document, BPDFlowObject flowObject) {

        Element orphanTokenElement = document.createElement(ELEMENT_STEP);

        orphanTokenElement.setAttribute(ATTRIBUTE_ID, flowObject.getBpmnId().getObjectId());
        orphanTokenElement.setAttribute(ATTRIBUTE_NAME, flowObject.getName());

        return orphanTokenElement;
    }

    /**
     * Returns the name of the given embedded BPD's parent flow object, used as the name of
     * embedded and event-based BPDs.
     *
     * @param diagram The embedded BPD to obtain parent name for.
     * @return The name of the given embedded BPD's parent flow object, or null if it cannot be found.
     */
    private String getParentFlowObjectName(BPDBusinessProcessDiagramImpl diagram) {

        VersioningContext versionContext = diagram.getVersioningContext();
        ID<POType.BPD> parentBpdId = diagram.getParentBpdId();
        String parentFlowObjectId = diagram.getParentFlowObjectId();

        // A lookup failure reported as AlraNoException is treated like a missing parent. It yields
        // null, so one unresolved name does not stop the document from being built.
        try {
            BPDBusinessProcessDiagramImpl parentDiagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(
                    versionContext, parentBpdId);
            if (null == parentDiagram) {
                return null;
            }
            BpmnObject parentFlowObject = parentDiagram.findFlowObjectById(new BPDObjectIdImpl(parentFlowObjectId));
            if (null == parentFlowObject) {
                return null;
            }
            return parentFlowObject.getName();
        } catch (AlraNoException e) {
            return null;
        }
    }

    private void processOrphanTokenCollection(BPDOrphanTokenCollection collection, Document document, Element parentElement) {

        // A collection without a diagram produces no output at all, including its nested
        // collections.
        if (collection.hasDiagram()) {
            Element processElement = createProcessElement(document, collection.getDiagram());
            parentElement.appendChild(processElement);
            // An empty collection still writes its process element. Its steps and its embedded and
            // event-embedded collections are only visited inside this branch, so none of them are
            // written.
            if (!collection.isEmpty()) {
                // build out any associated orphan tokens for this process element
                List<BPDFlowObject> flowObjects = collection.getSteps();
                // Keyed by flow object, so the attached-event pass below can find the element
                // already written for a step. This depends on BPDFlowObject equality.
                Map<BPDFlowObject, Element> stepElementsMap = new HashMap<BPDFlowObject, Element>();
                for (BPDFlowObject flowObject : flowObjects) {
                    Element stepElement = createStepElement(document, flowObject);
                    stepElementsMap.put(flowObject, stepElement);
                    boolean isNodeAdded = false;
                    // see if the step element was flagged for deletion or move
                    String stepElementId = stepElement.getAttribute(ATTRIBUTE_ID);
                    // This id is the BPMN object id set in createStepElement, which is the key the
                    // collection uses for stored step actions.
                    if (stepElementId != null) {
                        String elementAction = collection.getStepElementAsString(stepElementId);
                        if (elementAction != null) {
                            // The stored action is parsed as a standalone XML fragment and then
                            // imported, since a node from another Document cannot be appended
                            // directly. Because of the feature set below, a fragment with a
                            // DOCTYPE declaration fails to parse. Any parse failure only prints
                            // the stack trace, so the default delete child gets added instead.
                            try {
                                DocumentBuilderFactory actionFactory = DocumentBuilderFactory.newInstance();
                                actionFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                Element parsedElement = actionFactory.newDocumentBuilder()
                                        .parse(new ByteArrayInputStream(elementAction.getBytes())).getDocumentElement();
                                Node importedNode = document.importNode(parsedElement, true);
                                stepElement.appendChild(importedNode);
                                isNodeAdded = true;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    // Every written step ends up with exactly one action child: either the
                    // imported fragment or a default delete.
                    if (!isNodeAdded) {
                        // by default the step element is included with a delete child
                        stepElement.appendChild(createDeleteElement(document));
                    }

                    processElement.appendChild(stepElement);

                }

                Set<BPDFlowObject> stepsSet = collection.getStepsWithAttachedEvents();
                for (BPDFlowObject step : stepsSet) {
                    Element containerStepElement = null;
                    if (!stepElementsMap.containsKey(step)) {
                        containerStepElement = createStepElement(document, step);
                        processElement.appendChild(containerStepElement);
                        stepElementsMap.put(step, containerStepElement);
                    }

                    // If the step was written by the loop above, this is that same element.
                    // Replacing it below therefore also drops the step's own delete or move entry
                    // from the output.
                    containerStepElement = stepElementsMap.get(step);

                    List<BPDFlowObject> attachedEvents = collection.getAttachedEvents(step);
                    for (BPDFlowObject attachedEvent : attachedEvents) {
                        BPDFlowComponentModel componentModel = attachedEvent.getComponent();
                        if (BPDConstants.COMPONENT_TYPE_EVENT.equals(componentModel.getComponentType())) {
                            BPDEventImpl event = (BPDEventImpl) componentModel;
                            if (event.hasTrackingEventAction()) {
                                // events with a tracking action are skipped and their container step omitted
                                if (processElement.isSameNode(containerStepElement.getParentNode())) {
                                    processElement.removeChild(containerStepElement);
                                }
                                continue;
                            }
                        }

                        Element stepElement = createStepElement(document, attachedEvent);
                        boolean isNodeAdded = false;
                        // see if the step element was flagged for deletion or move
                        String stepElementId = stepElement.getAttribute(ATTRIBUTE_ID);
                        if (stepElementId != null) {
                            String elementAction = collection.getStepElementAsString(stepElementId);
                            if (elementAction != null) {
                                try {
                                    DocumentBuilderFactory actionFactory = DocumentBuilderFactory.newInstance();
                                    actionFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                    Element parsedElement = actionFactory.newDocumentBuilder()
                                            .parse(new ByteArrayInputStream(elementAction.getBytes())).getDocumentElement();
                                    Node importedNode = document.importNode(parsedElement, true);
                                    stepElement.appendChild(importedNode);
                                    isNodeAdded = true;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        if (!isNodeAdded) {
                            // by default the step element is included with a delete child
                            stepElement.appendChild(createDeleteElement(document));
                        }

                        // remove the parent step element
                        if (processElement.isSameNode(containerStepElement.getParentNode())) {
                            processElement.removeChild(containerStepElement);
                        }
                        processElement.appendChild(stepElement);
                    }
                }

                // Nested collections are written after the steps, as children of this process
                // element, with embedded subprocesses before event subprocesses. The recursion
                // depth follows the nesting of the collections.
                List<BPDOrphanTokenCollection> embeddedCollections = collection.getEmbeddedBpdCollections();
                for (BPDOrphanTokenCollection embeddedCollection : embeddedCollections) {
                    processOrphanTokenCollection(embeddedCollection, document, processElement);
                }

                List<BPDOrphanTokenCollection> eventEmbeddedCollections = collection.getEventEmbeddedBpdCollections();
                for (BPDOrphanTokenCollection eventEmbeddedCollection : eventEmbeddedCollections) {
                    processOrphanTokenCollection(eventEmbeddedCollection, document, processElement);
                }
            }
        }
    }

    /**
     * Serializes the orphan token policy document to the given output stream.
     *
     * @param out The output stream which will contain the result of this serialization.
     *
     * @throws ParserConfigurationException if a DocumentBuilder cannot be created according to
     *             the configuration of this factory.
     * @throws IOException If any IO errors occur.
     */
    public void write(OutputStream out) throws ParserConfigurationException, IOException {

        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        Document document = docBuilder.newDocument();
        buildDocument(document);

        // write the given content to the output stream
        document.getDocumentElement().normalize();
        OutputFormat outputFormat = new OutputFormat();
        outputFormat.setIndent(2);
        // A line width of 0 turns off line wrapping in the Xerces serializer, so long attribute
        // values stay on one line. An indent of 2 indents each nesting level by two spaces.
        outputFormat.setLineWidth(0);
        XMLSerializer serializer = new XMLSerializer(out, outputFormat);
        serializer.serialize(document);
    }

    public void writeExport(OutputStream out) throws ParserConfigurationException, IOException {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        Document document = docBuilder.newDocument();
        buildExportDocument(document);

        // write the given content to the output stream
        document.getDocumentElement().normalize();
        // Uses the same settings as write(), so both document forms serialize alike.
        OutputFormat outputFormat = new OutputFormat();
        outputFormat.setIndent(2);
        outputFormat.setLineWidth(0);
        XMLSerializer serializer = new XMLSerializer(out, outputFormat);
        serializer.serialize(document);
    }
}
