/*
 * Builds the set of XSD schema documents needed to describe a group of business object classes and
 * the global elements asked for by generation descriptors. The constructor walks every type
 * descriptor from an XMLTypeDescriptorContext, giving each non-XSD, non-element class its own
 * schema DocumentEntry and linking entries by include when namespaces match or import when they
 * differ. Each generation descriptor then gets a global-element entry keyed by its usage UUID,
 * which includes or imports the schema of the type it refers to. The lookup maps filled here serve
 * the later getters for file names, imported namespaces, schemas and arrays, so every getter
 * reflects only what the constructor registered.
 */
package com.ibm.scaservice.generator;

import com.ibm.scaservice.generator.util.IFileNameProvider;
import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.ArtifactFactory;
import com.alvilin.client.persistence.ClassArtifactReference;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.xml.XmlSerializationConfig;
import com.alvilin.core.xml.XMLArrayDescriptor;
import com.alvilin.core.xml.XMLConstants;
import com.alvilin.core.xml.XMLFieldDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptorContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public class XSDGeneratorContext extends AbstractGeneratorContext {

	private final static Logger logger = Logger.getLogger(XSDGeneratorContext.class.getName());
	/**
	 * Type descriptors keyed by the external string of the class ID; filled before recursing into
	 * fields, so a cycle of class references stops on the second visit.
	 */
	private Map<String, XMLTypeDescriptor> uuid2Descriptors;
	/**
	 * Array descriptors keyed by the item type's class UUID; the first array registered for a type
	 * wins, and later users link to that array's document.
	 */
	private Map<String, XMLArrayDescriptor> uuid2Arrays;
	private XMLTypeDescriptorContext xmlTypeDescContext;
	/**
	 * Schema entries keyed either by a class UUID or by a generation descriptor's usage UUID;
	 * doc2uuid holds the reverse lookup from each entry's JDOM document.
	 */
	private Map<String, DocumentEntry> uuid2DocEntries;
	private Map<Document, String> doc2uuid;
	private Map<XSDGenerationDescriptor, DocumentEntry> genDescriptor2DocEntryMap;
	private List<DocumentEntry> unboundDocs;

	/**
	 * One schema document under construction: its root schema element, target namespace and
	 * project, plus the other entries it must include (same namespace) or import (other
	 * namespace).
	 */
	public static class DocumentEntry {
		/**
		 * Insertion-ordered so the generated prefixes and the namespace list returned by
		 * getImportedSchemaNS follow the order imports were added.
		 */
		public Map<DocumentEntry, Namespace> importSchemas = new LinkedHashMap<DocumentEntry, Namespace>();
		public List<DocumentEntry> includeSchemas = new ArrayList<DocumentEntry>();
		public Element schema = null;
		public String nsURI = null;
		public String type = null;
		public String projectName = null;

		public DocumentEntry(String projectName, Element schema, String nsURI) {
			this.schema = schema;
			this.nsURI = nsURI;
			this.projectName = projectName;
		}

		public void addImportSchema(DocumentEntry entry){
			// Prefixes come from the current map size, so the first import gets tns0 and the
			// second tns1; a repeated entry keeps its first prefix.
			if(!importSchemas.containsKey(entry)){
				// TODO: Can we do better and avoid using incremental number?
				Namespace ns = Namespace.getNamespace("tns"+importSchemas.size(),entry.nsURI);
				importSchemas.put(entry, ns);
			}
		}

		public void addIncludeSchema(DocumentEntry entry){
			if(!includeSchemas.contains(entry))
				includeSchemas.add(entry);
		}
	}

	private IFileNameProvider fileNameProvider = null;

	public XSDGeneratorContext(VersioningContext vc, List<TWClass> classes,List<XSDGenerationDescriptor> genDescriptors, IFileNameProvider fileNameProvider) throws AlraNoException {
		super(vc);
		// classes may be null; it is checked below
		int initialCapacity = classes != null ? classes.size() : 0;
		uuid2Descriptors = new LinkedHashMap<String, XMLTypeDescriptor>(
				initialCapacity);
		uuid2Arrays = new LinkedHashMap<String, XMLArrayDescriptor>(
				initialCapacity);
		uuid2DocEntries = new LinkedHashMap<String, DocumentEntry>(
				initialCapacity);
		doc2uuid = new HashMap<Document, String>(initialCapacity);
		genDescriptor2DocEntryMap = new LinkedHashMap<XSDGenerationDescriptor, DocumentEntry>();
		unboundDocs = new ArrayList<DocumentEntry>();

		this.fileNameProvider = fileNameProvider;

		// With no classes, xmlTypeDescContext stays null and no class schemas are created.
		if (classes != null && !classes.isEmpty()) {
			xmlTypeDescContext = new XMLTypeDescriptorContext(null, classes);
			for (XMLTypeDescriptor desc : xmlTypeDescContext.getTypeDescriptors()) {
				initialize(desc);
			}
		}

		if (genDescriptors == null) {
			return;
		}

		// For each descriptor this picks the type whose schema the global element depends on,
		// finds or creates the element's own schema, records the destination namespace on the
		// descriptor and links the two schemas.
		for (XSDGenerationDescriptor gd : genDescriptors) {
			XMLTypeDescriptor typeDescriptor = getTypeDescriptor(gd.getClassDef());
			String arrayTypeUuid = ID.toExternalString(gd.getClassDef().getId());
			XMLTypeDescriptor typeDescriptorToImport = null;

			// The first descriptor asking for an array of a class registers that class's array
			// descriptor and depends on its item type.
			if(gd.isGenerateArray() && !uuid2Arrays.containsKey(arrayTypeUuid)) {
				uuid2Arrays.put(arrayTypeUuid, typeDescriptor.getArrayDescriptor());
				typeDescriptorToImport = typeDescriptor.getArrayDescriptor().getItemTypeDescriptor();
			} else if (gd.isGenerateArray()) {
				// When the array is already known, the dependency is the type that declared the
				// array field if there is one, otherwise the array's item type.
				if (uuid2Arrays.get(arrayTypeUuid).getItemFieldDescriptor() != null) {
					typeDescriptorToImport = uuid2Arrays.get(arrayTypeUuid).getItemFieldDescriptor().getParentTypeDescriptor();
				} else {
					typeDescriptorToImport = uuid2Arrays.get(arrayTypeUuid).getItemTypeDescriptor();
				}
			} else {
				typeDescriptorToImport = typeDescriptor;
			}

			// Global-element schemas are keyed by usage UUID, so descriptors sharing a usage UUID
			// share one schema.
			DocumentEntry globalElementDocEntry = uuid2DocEntries.get(gd.getUsageUUID());
			String schemaNSURI = null;

			if(globalElementDocEntry==null) {
				VersioningContext vc2 = null;
				// The namespace comes from the project defaults of the element's versioning
				// context, or of the class's context, and falls back to the configured default
				// namespace URI when the project sets none.
				if(gd.getVersioningContextForElement()!=null) {
					vc2 = gd.getVersioningContextForElement();
				} else {
					vc2 = gd.getClassDef().getVersioningContext();
				}
				ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(vc2);
				schemaNSURI = projectDefaults.getNamespace();
				if (schemaNSURI==null) {
					XmlSerializationConfig xmlSerializationConfig = TWConfiguration.getInstance().getCommon().getXmlSerialization();
					schemaNSURI = xmlSerializationConfig.getDefaultNamespaceUri();
				}

				// The project short name is resolved through snapshot and then project, and is
				// passed to the new schema's root element.
				Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(vc2.getSnapshotId());
				String projectName = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId()).getShortName();

				globalElementDocEntry = getDocumentEntry(projectName, schemaNSURI, gd.getUsageUUID());
			}

			gd.setDestinationNS(globalElementDocEntry.nsURI);

			DocumentEntry docEntryToImport = uuid2DocEntries.get(ID.toExternalString(typeDescriptorToImport.getTWClass().getId()));
			// A type in the XSD namespace or an XML element has no entry, so no include or import
			// is added.
			if (docEntryToImport != null) {
				if (docEntryToImport.nsURI.equals(globalElementDocEntry.nsURI)) {
					globalElementDocEntry.addIncludeSchema(docEntryToImport);
				} else {
					globalElementDocEntry.addImportSchema(docEntryToImport);
				}
			}

			genDescriptor2DocEntryMap.put(gd, globalElementDocEntry);
		}

	}

	public XSDGeneratorContext(List<TWClass> classes) throws AlraNoException {
		this(null, classes, null, null);
	}

	/**
	 * Registers a type and, recursively, its field types, returning the type's schema entry or
	 * null for XSD-namespace and element types. A type seen before returns its stored entry
	 * without walking its fields again.
	 */
	private DocumentEntry initialize(XMLTypeDescriptor typeDescriptor)
	throws AlraNoException {
		TWClass clazz = typeDescriptor.getTWClass();
		String uuid = ID.toExternalString(clazz.getId());

		if (!uuid2Descriptors.containsKey(uuid)) {
			String nsURI = getNamespaceURIForType(typeDescriptor);
			uuid2Descriptors.put(uuid, typeDescriptor);

			// do not create a Document Entry for XSD types as they exist in the
			// xsd namespace
			if (GeneratorConstants.XML_SCHEMA_NAMESPACE.getURI().equals(nsURI)) {
				return null;
			}

			if (clazz.isXMLElement()) {
				return null; // don't create separate doc entry for imported
				// global element
			}

			DocumentEntry docEntry = getDocumentEntry(getProjectName(clazz),nsURI, uuid);
			if (typeDescriptor.getFieldDescriptors() == null) {
				return docEntry;
			}

			// Each non-XSD field type is initialized first, so its entry exists before it is
			// linked as an include or import of this schema.
			for (XMLFieldDescriptor f : typeDescriptor.getFieldDescriptors()) {
				XMLTypeDescriptor fType = f.getTypeDescriptor();
				String fTypeNS = getNamespaceURIForType(fType);
				if (!GeneratorConstants.XML_SCHEMA_NAMESPACE.getURI().equals(
						fTypeNS)) {
					DocumentEntry fDocEntry = initialize(fType);
					if (fDocEntry != null) {
						if (fDocEntry.nsURI.equals(nsURI)) {
							docEntry.addIncludeSchema(fDocEntry);
						} else {
							docEntry.addImportSchema(fDocEntry);
						}
					}

					// Field types the superclass reports as unbound have their entry remembered
					// for isUnboundDoc.
					if (isUnboundType(fType.getTWClass())) {
						unboundDocs.add(fDocEntry);
					}
				}
				String fuuid = ID.toExternalString(fType.getTWClass().getId());

				// A wrapped, named array field is registered under its item type's UUID only the
				// first time; anonymous arrays are never registered and stay local to the field.
				if (
						f.isArray() &&
						f.isWrapArray() &&
						!f.isArrayTypeAnonymous() &&
						!uuid2Arrays.containsKey(fuuid)
				) {
					uuid2Arrays.put(fuuid, f.getArrayDescriptor()); // New array
				} else if (uuid2Arrays.containsKey(fuuid)) {
					// if it contains an existing array, it could still be in a different document
					XMLArrayDescriptor adToImport = uuid2Arrays.get(fuuid);
					XMLTypeDescriptor parentTD = adToImport.getItemFieldDescriptor().getParentTypeDescriptor();
					DocumentEntry docEntryToImport = uuid2DocEntries.get(ID.toExternalString(parentTD.getTWClass().getId()));
					if (docEntryToImport != docEntry) {
						if (docEntryToImport.nsURI.equals(docEntry.nsURI)) {
							docEntry.addIncludeSchema(docEntryToImport);
						} else {
							docEntry.addImportSchema(docEntryToImport);
						}
					}
				}
			}

			return docEntry;
		}

		return uuid2DocEntries.get(uuid);

	}

	public Collection<XMLArrayDescriptor> getArrays() {
		return uuid2Arrays.values();
	}

	/**
	 * A schema built for a class is named after the class; a global-element schema has no class
	 * and is named after its usage UUID plus ".xsd".
	 */
	public String getFileName(Document document) {
		TWClass po = getPO(document);
		if (po != null) {
			return getFileName(po);
		} else {
			return doc2uuid.get(document) + ".xsd";
		}

	}

	@Override
	public String getFileName(AbstractLibraryPO po) {

		String fileName = poId2filenameCache.get(po.getId());
		if (fileName != null) {
			return fileName;
		}

		// Unless the PO is renamed, reuse the path of its existing artifact
		if (!renamedPoId.contains(po.getId())) {
			fileName = getArtifactPath(po);
			if (fileName != null) {
				poId2filenameCache.put(po.getId(), fileName);
				return fileName;
			}
		}

		String newName = null;
		if (this.fileNameProvider != null) {
			// A supplied provider takes priority; it also receives the cache so it can see names
			// already handed out.
			newName = this.fileNameProvider.generateNewFileName(po, poId2filenameCache);
		} else {
			newName = generateNewFileName(po, "xsd");
		}
		poId2filenameCache.put(po.getId(), newName);

		return newName;
	}

	@Override
	public List<Namespace> getImportedSchemaNS(Element schema) {
		if (schema != null) {
			Document document = schema.getDocument();
			AbstractLibraryPO po = getPO(document);
			DocumentEntry doc = null;

			if (po != null) {

				doc = uuid2DocEntries.get(ID.toExternalString(po.getId()));
			} else {
				String uuid = doc2uuid.get(document);
				if (uuid != null) {
					doc = uuid2DocEntries.get(uuid);
				}
			}

			if (doc != null) {
				if(doc.importSchemas == null) {
					return Collections.emptyList();
				} else {
					// Copies the values so callers cannot change the entry's import map through
					// the list.
					return new ArrayList<Namespace>(doc.importSchemas.values());
				}
			}
		}

		return Collections.emptyList();
	}

	public Map<String, DocumentEntry> getDocumentEntries() {
		return uuid2DocEntries;
	}

	public Element getSchema(XMLTypeDescriptor type) throws AlraNoException {
		String uuid = ID.toExternalString(type.getTWClass().getId());
		DocumentEntry entry = uuid2DocEntries.get(uuid);
		if (entry != null) {
			return entry.schema;
		}

		return null;
	}

	public XMLTypeDescriptor getTypeDescriptor(TWClass clazz) {
		return uuid2Descriptors.get(ID.toExternalString(clazz.getId()));
	}

	public Collection<XMLTypeDescriptor> getTypeDescriptors() {
		return uuid2Descriptors.values();
	}

	public Collection<XSDGenerationDescriptor> getGenerationDescriptors() {
		return genDescriptor2DocEntryMap.keySet();
	}

	public DocumentEntry getDocumentEntry(XSDGenerationDescriptor gd) {
		return genDescriptor2DocEntryMap.get(gd);
	}

	/**
	 * Returns the entry stored under the UUID or creates one whose root is a qualified xsd schema
	 * element with target namespace prefix tns; an existing entry keeps its original namespace
	 * even if a different nsURI is passed.
	 */
	public DocumentEntry getDocumentEntry(String projectName, String nsURI, String uuid) throws AlraNoException {
		DocumentEntry docEntry = uuid2DocEntries.get(uuid);

		if (docEntry == null) {
			Namespace targetNS = Namespace.getNamespace("tns", nsURI);

			Element schema = createRootElement(projectName, targetNS,"schema",
					XMLConstants.XML_SCHEMA_NAMESPACE,new String[][] {{"elementFormDefault", "qualified"}});
			docEntry = new DocumentEntry(projectName, schema, nsURI);
			uuid2DocEntries.put(uuid, docEntry);
			doc2uuid.put(schema.getDocument(), uuid);
		}

		return docEntry;
	}

	/**
	 * Linear scan in registration order returning the first descriptor for the class whose array
	 * flag equals arrayOnly, or null if none.
	 */
	public XSDGenerationDescriptor getGenerationDescriptorForClass(
			TWClass clazz, boolean arrayOnly) {
		Collection<XSDGenerationDescriptor> gds = getGenerationDescriptors();
		for (XSDGenerationDescriptor gd : gds) {
			if (gd.isGenerateArray() == arrayOnly && gd.getClassDef().equals(clazz)) {
				return gd;
			}
		}
		return null;
	}

	/**
	 * Only valid for descriptors passed to the constructor; others have no mapped entry.
	 */
	public Element getSchemaForGenDescriptor(XSDGenerationDescriptor gd)
			throws AlraNoException {
		return genDescriptor2DocEntryMap.get(gd).schema;
	}

	public String getArrayQualifiedNameForFieldType(Element parent,
			XMLTypeDescriptor type, QName qname) throws AlraNoException {
		// The parent and type are not used: a QName with local part ArrayOfFoo always becomes
		// tns:ArrayOfFoo, relying on arrays being written into a schema whose target namespace
		// carries the tns prefix.
		return "tns:" + qname.getLocalPart();
	}

	public String getNSURIForArray(XMLArrayDescriptor array) throws AlraNoException {
		String targetNSURI = null;

		String itemTypeUuid = ID.toExternalString(array.getItemTypeDescriptor().getTWClass().getId());
		// Uses the first array registered for the item type, so every array of that type resolves
		// to the same namespace.
		XMLArrayDescriptor firstAD = uuid2Arrays.containsKey(itemTypeUuid) ? uuid2Arrays.get(itemTypeUuid) : array;
		if (firstAD.getItemFieldDescriptor() != null) {
			targetNSURI = getNamespaceURIForType(firstAD.getItemFieldDescriptor().getParentTypeDescriptor());
		} else {
			TWClass clazz = array.getItemTypeDescriptor().getTWClass();
			// An array with no declaring field came from a generation descriptor, so its namespace
			// is the destination set on the array descriptor for that class.
			targetNSURI = getGenerationDescriptorForClass(clazz, true).getDestinationNS();
		}

		return targetNSURI;
	}

	@Override
	public TWClass getPO(String nsURI, String localPart) {
		// Looks up by qualified type name in the descriptor context built from the constructor's
		// classes.
		XMLTypeDescriptor descriptor = xmlTypeDescContext.findTypeDescriptorByType(new QName(nsURI,localPart));
		if (descriptor!=null)
			return descriptor.getTWClass();
		else
			return null;
	}

	@Override
	public TWClass getPO(Document document) {
		// Documents created for global elements are keyed by usage UUID, which matches no type
		// descriptor, so they give null.
		String uuid = doc2uuid.get(document);
		XMLTypeDescriptor descriptor = uuid2Descriptors.get(uuid);
		if (descriptor != null)
			return descriptor.getTWClass();
		else
			return null;
	}

	@Override
	protected Artifact getMainArtifact(AbstractLibraryPO po) {

		// The base versioning context is used only when present and on the same branch as the PO;
		// otherwise the PO's own context is used.
		VersioningContext vc = baseVC;
		if (vc == null) {
			vc = po.getVersioningContext();
		} else if (!vc.getBranchId().equals(po.getVersioningContext().getBranchId())) {
			// Only use the base copy if in the same branch
			vc = po.getVersioningContext();
		}

		if (vc != null && po instanceof TWClass) {
			TWClass twClass = (TWClass) po;

			List<ClassArtifactReference> references = twClass.getArtifactReferences();
			// The first referenced artifact whose full path ends in .xsd is returned; a reference
			// that cannot be loaded is logged and the scan continues with the next one.
			for (ClassArtifactReference classArtifactReference : references) {
				Reference<POType.Artifact> artRef = classArtifactReference.getArtifactRef();
				try {
					Artifact artifact = ArtifactFactory.getInstance().findByPrimaryKey(vc, artRef);
					String fileName = artifact.getFullPath();

					if (fileName != null && fileName.endsWith(".xsd")) {
						if (fileName.startsWith("/")) {
							fileName = fileName.substring(1);
						}
						return artifact;
					}
				} catch (AlraNoException te) {
					logger.log(Level.SEVERE,"Cannot find artifact for BO " + ID.toExternalString(po.getId()), te);
				}
			}
		}

		return null;
	}

	public boolean isUnboundDoc(DocumentEntry doc) {
		// Matches by the entry objects recorded during initialize.
		return unboundDocs.contains(doc);
	}
}
