/*
 * Wraps one jar file as an export/import package and hands out a reader or a writer on it. The
 * writer lays the package out as a descriptor, manifest and metadata under META-INF, one wrapped
 * XML document per object under objects/, attached files under files/<objectId>/, and each toolkit
 * as a nested jar stored in a toolkits/<id>.zip entry. The reader parses those same entries back.
 * It first checks the replacement descriptors and object elements held on the enclosing package,
 * so a transform step can swap them in memory without rewriting the file. Tags queued through a
 * reader are merged into the metadata it returns for the matching snapshot. Toolkit readers
 * extract their nested jar to a temporary file and are cached per snapshot.
 */
package com.alvilin.expimp.pack;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.schema.alrano.x700.xpackage.ArrayOfPackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageDocument;
import com.alvilin.server.ejb.persistence.MetadataUtils;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.io.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import javax.xml.transform.TransformerException;

import org.apache.xmlbeans.XmlOptions;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Models an export/import package.
 *
 */
public class ExportImportPackage implements Serializable {

    /**
     * Static, so it is shared by every reader and writer of every package; the second argument
     * names the resource bundle attached to the logger.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private final static String CLASS_NAME = ExportImportPackage.class.getName();
 
    /**
     * Entry names are jar paths relative to the package root. OBJECTS_DIR, FILES_DIR and
     * TOOLKITS_DIR end in a slash because callers append an external ID straight after them.
     */
    public static final String DESCRIPTOR_NAME = "META-INF/package.xml";
    public static final String OBJECTS_DIR = "objects/";
    public static final String FILES_DIR = "files/";
    public static final String TOOLKITS_DIR = "toolkits/";
    public static final String METADATA_NAME = "META-INF/metadata.xml";
    public static final String OBJECT_ROOT_ELEMENT_NAME = "alrano";
    /**
     * metadata.xml is a METADATA_ELEMENT_NAME root holding one METADATAOBJECT_ELEMENT_NAME child,
     * with an id attribute, per object. getMetadata and createMetadataDocument both depend on
     * these names, so any change here must be made on both the read side and the write side.
     */
    public static final String METADATAOBJECT_ELEMENT_NAME = "object";
    public static final String METADATA_ELEMENT_NAME = "metadata";
    public static final String TAGS_ELEMENT_NAME = "tags";
    public static final String TAG_ELEMENT_NAME = "tag";
    public static final String PRE70NAME_ELEMENT_NAME = "pre70Name";
    public static final String BLUEPRINT_ELEMENT_NAME = "blueprint";
    /**
     * getMetadata reads blueprint metadata from an ATTRIBUTES element with ATTRIBUTE children and
     * files it under the map key blueprint.
     */
    public static final String ATTRIBUTES = "attributes";
    public static final String ATTRIBUTE = "attribute";

    /**
     * The jar this package reads from or writes to; its parent folder also receives the temporary
     * files extracted for toolkit readers.
     */
    private File file;
    /**
     * Map of IDs to modified elements
     */
    private Map<ID<?>, Element> transformedElements = CollectionsFactory.newHashMap();
    /**
     * Per-toolkit counterpart of transformedElements, keyed by toolkit snapshot ID. Replacements
     * made through one toolkit reader therefore stay out of the root reader and out of other
     * toolkits. ToolkitReaderImpl.replaceObjectXml fills it lazily.
     */
    private Map<ID<POType.Snapshot>, Map<ID<?>, Element>> toolkitTransformedElements = CollectionsFactory.newHashMap();
    /**
     * Replacement descriptor
     */
    private PackageDescriptor transformedDescriptor;
    /**
     * Toolkit (ID,PackageDescriptor) map
     */
    private Map<ID<POType.Snapshot>, PackageDescriptor> toolkitTransformedDescriptors = CollectionsFactory.newHashMap();
    
     /**
      * Tags queued by generateNewTag, keyed first by the snapshot's external ID string and then by
      * object ID. getMetadata merges the list for its descriptor's target snapshot. Entries are
      * never removed, so repeated getMetadata calls return the same additions, and queuing the
      * same name twice lists it twice.
      */
     private Map<String,Map<ID<?>,List<String>>> addedTags = CollectionsFactory.newHashMap();

    /**
     * Only stores the file; nothing is opened until createReader or createWriter, so the file need
     * not exist yet when a writer is wanted.
     */
    public ExportImportPackage(File file) {
        this.file = file;
    }

    /**
     * Gets the input file for this capsule
     *
     * @return The file
     */
    public File getFile() {
        return file;
    }

    /**
     * Creates a reader on this capsule
     *
     * @throws com.alvilin.core.AlraNoException The reader is unable to be created
     */
    public ExportImportPackageReader createReader()
            throws AlraNoException {
        // Each call opens a new JarFile, so the caller owns the returned reader and must close it.
        // All readers from this package share the replacement maps and queued tags held on this
        // instance.
        return new ReaderImpl(getFile());
    }

    /**
     * Creates a writer on this capsule
     *
     * @throws AlraNoException The writer is unable to be created
     */
    public ExportImportPackageWriter createWriter()
            throws AlraNoException {
        // Opens a FileOutputStream on the file, which truncates any existing content. A manifest
        // containing only Manifest-Version 1.0 is written at once, and close must be called to
        // finish the jar.
        return new WriterImpl(getFile());
    }

    /**
     * Held on the package and exposed by readers through isCoachTransformRequired, so setting it
     * also affects readers that were created earlier.
     */
    private boolean coachTranformRequired;
    /*
      * Returns whether a coach transformation is required.
      */
    @Deprecated
    public boolean isCoachTranformRequired() {
        return coachTranformRequired;
    }

    @Deprecated
    public void setCoachTranformRequired(boolean tranformRequired) {
        this.coachTranformRequired = tranformRequired;
    }

    /**
     * Reads a Bundle from the provided file
     */
    class ReaderImpl implements ExportImportPackageReader {

        /**
         * Opened in the constructor and kept until close; every entry lookup and entry stream goes
         * through it.
         */
        private JarFile jarFile;
        private SAXBuilder documentBuilder;
        /**
         * Caches toolkit readers by snapshot ID so each nested toolkit jar is extracted at most
         * once per reader. A ToolkitReaderImpl inherits its own separate, empty cache.
         */
        private Map<ID<POType.Snapshot>, ExportImportPackageReader> toolkitReaders = CollectionsFactory.newHashMap();

        /**
         * Creates a new reader using the provided bundle file
         *
         * @param file The package file
         */
        public ReaderImpl(File file)
                throws AlraNoException {
            try {
                jarFile = new JarFile(file);
                documentBuilder = new SAXBuilder();
                // DTD validation is off, so documents are only checked for being well formed.
                documentBuilder.setValidation(false);
                // These standard SAX features turn off resolution of external general and
                // parameter entities, so parsing package XML does not read outside resources.
                documentBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (final Exception ex) {
                // Failures while opening, such as a missing file or a file that is not a zip,
                // surface as AlraNoException.
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Only this reader's jar is closed; each cached toolkit reader has its own close.
         */
        public void close() {
            try {
                if (jarFile != null) {
                    jarFile.close();
                }
            } catch (IOException ex) {
            	WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_UNEXP_IOEXC_CLOSING_JAR_FILE", new Object[]{file, ex.getMessage()}, ex);
            }
        }

        /**
         * Gets the package descriptor in the Bundle
         *
         * @return The package descriptor
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while attempting to read the package
         */
        public PackageDescriptor getDescriptor()
                throws AlraNoException {
            // A descriptor installed with replaceDescriptor takes precedence over the one in the
            // jar. It lives on the enclosing package, so it applies to every root reader of this
            // package.
            if (transformedDescriptor != null) {
                return transformedDescriptor;
            }

            return getDescriptorFromFile();
        }

        /**
         * Parses META-INF/package.xml with XmlBeans on every call without caching, so each
         * getDescriptor call that has no replacement reparses the entry.
         */
        protected PackageDescriptor getDescriptorFromFile()
                throws AlraNoException {
            try {
                // If the descriptor entry is absent, getInputStream fails and the error surfaces
                // as a AlraNoException.
                JarEntry entry = jarFile.getJarEntry(ExportImportPackage.DESCRIPTOR_NAME);
                InputStream inputStream = jarFile.getInputStream(entry);
                try {
                    PackageDocument packageDoc = PackageDocument.Factory.parse(inputStream);
                    return packageDoc.getPackage();
                } finally {
                    // Closes the entry stream whether or not parsing succeeded.
                    IoUtils.safeClose(inputStream);
                }
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Replaces the package descriptor with a new one
         *
         * @param transformedDescriptor The new descriptor
         */
        public void replaceDescriptor(PackageDescriptor transformedDescriptor) {
            // Writes to the package field, so later getDescriptor calls, and getMetadata, which
            // takes the target snapshot ID from the descriptor, both see the replacement.
            ExportImportPackage.this.transformedDescriptor = transformedDescriptor;
        }

        /*
          * Returns whether a coach transformation is required for the package.
          */
        public boolean isCoachTransformRequired() {
            return ExportImportPackage.this.isCoachTranformRequired();
        }

        /**
         * Returns the manifest of this package
         *
         * @return A manifest
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while reading the manifest
         */
        public Manifest getManifest()
                throws AlraNoException {
            try {
                // JarFile.getManifest returns null when the jar has no META-INF/MANIFEST.MF.
                return jarFile.getManifest();
            }
            catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Returns the metadata of this package
         *
         * @return A metadata map of string to string
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while reading the metadata
         */
        public Map<ID, Map<String, String>> getMetadata()
                throws AlraNoException {
            // Builds a map from object ID to a string map whose possible keys are tags, blueprint,
            // pre70Name, assetTypes, relationTypes and tagGroups. Each value is MetadataUtils'
            // string encoding of that child element. Apart from pre70Name, a key is present only
            // when its element exists and has at least one child of the expected name. An absent
            // metadata.xml gives an empty map before queued tags are merged.
            Map<ID, Map<String, String>> metadataMap = CollectionsFactory.newHashMap();
            try {
                JarEntry entry = jarFile.getJarEntry(METADATA_NAME);
                if (null != entry) {
                    Element metadata = getRootElement(entry);
                    for (Element metadataObject : getChildren(metadata, METADATAOBJECT_ELEMENT_NAME)) {
                        // The id attribute holds the external form written by
                        // createMetadataDocument. If an object appears twice, its second map
                        // replaces the first.
                        ID objectId = ID.fromExternalString(metadataObject.getAttributeValue("id"));
                        Map<String, String> metadatas = CollectionsFactory.newHashMap();
                        Element tags = metadataObject.getChild(TAGS_ELEMENT_NAME);
                        if (tags != null && tags.getChildren(TAG_ELEMENT_NAME).size() > 0) {
                            metadatas.put("tags", MetadataUtils.encodeTags(tags));
                        }
                        Element bpElement = metadataObject.getChild(ATTRIBUTES);
                        if (bpElement != null && bpElement.getChildren(ATTRIBUTE).size() > 0) {
                            metadatas.put("blueprint", MetadataUtils.encodeAttributes(bpElement));
                        }
                        Element pre70Element = metadataObject.getChild(PRE70NAME_ELEMENT_NAME);
                        // pre70Name is stored even when its text is empty, unlike the other keys.
                        if (pre70Element != null)
                        {
                            String pre70Name = pre70Element.getText();                        
                            metadatas.put("pre70Name", pre70Name);
                        }
                        Element links = metadataObject.getChild("assetTypes");
                        if (links != null && links.getChildren("assetType").size() > 0) {
                            metadatas.put("assetTypes", MetadataUtils.encodeLinks(links));
                        }
                        Element relationships = metadataObject.getChild("relationTypes");
                        if (relationships != null && relationships.getChildren("relationType").size() > 0) {
                            metadatas.put("relationTypes", MetadataUtils.encodeRelationship(relationships));
                        }
                        Element tagGroups = metadataObject.getChild("tagGroups");
                        if (tagGroups != null && tagGroups.getChildren("tagGroup").size() > 0) {
                            metadatas.put("tagGroups", MetadataUtils.encodeTagGroups(tagGroups));
                        }
                        metadataMap.put(objectId, metadatas);
                    }
                }
                // The descriptor, replaced or read from file, decides which snapshot's queued tags
                // apply. A descriptor lacking a target or snapshot fails here, and the failure is
                // rethrown as AlraNoException.
                String snapshotID = this.getDescriptor()
                                             .getTarget()
                                             .getSnapshot().getId();
                // addedTags is keyed by the snapshot's external ID string, so tags appear only if
                // generateNewTag was given exactly this string.
                Map<ID<?>, List<String>> contextTagData = addedTags.get(snapshotID);
                if (null != contextTagData)
                {
                    if (contextTagData.keySet().isEmpty() != true)
                    {
                        Set<ID<?>> ids = contextTagData.keySet();
                        for (ID<?> objectId : ids)
                        {
                            Map<String, String> metadatas = metadataMap.get(objectId);
                            if (null == metadatas)
                            {
                                metadatas = CollectionsFactory.newHashMap();
                                metadataMap.put(objectId, metadatas);
                            }
                            // Example: metadata.xml gives object A the encoded tags [x], and
                            // generateNewTag(A, "y", target) was called. The decoded list [x] gets
                            // y appended and is re-encoded, so A's tags hold x and y. Names are
                            // not deduplicated. An object with queued tags but no metadata entry
                            // gets a fresh map above.
                            String encodedTags = metadatas.get("tags");
                            if (null == encodedTags)
                            {
                                Element tags = new Element("tags");
                                metadatas.put("tags", MetadataUtils.encodeTags(getNewTags(objectId, contextTagData)));
                            }
                            else
                            {
                                List<String> decodeTags = MetadataUtils.decodeTags(encodedTags);
                                decodeTags.addAll(getNewTags(objectId, contextTagData));
                                metadatas.put("tags", MetadataUtils.encodeTags(decodeTags));
                            }
                        }
                    }
                }
                return metadataMap;
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }
        /**
         * Follows the same flow as getMetadata but reads only the tags and pre70Name children, so
         * blueprint, assetTypes, relationTypes and tagGroups never appear in its maps. Queued tags
         * are merged the same way.
         */
        public Map<ID, Map<String, String>> getMetadata_back() throws AlraNoException {
            Map<ID, Map<String, String>> metadataMap = CollectionsFactory.newHashMap();
            try {
                JarEntry entry = jarFile.getJarEntry(METADATA_NAME);
                if (null != entry) {
                    Element metadata = getRootElement(entry);
                    for (Element metadataObject : getChildren(metadata, METADATAOBJECT_ELEMENT_NAME)) {
                        ID objectId = ID.fromExternalString(metadataObject.getAttributeValue("id"));
                        Map<String, String> metadatas = CollectionsFactory.newHashMap();
                        Element tags = metadataObject.getChild(TAGS_ELEMENT_NAME);
                        if (tags != null && tags.getChildren(TAG_ELEMENT_NAME).size() > 0) {
                            metadatas.put("tags", MetadataUtils.encodeTags(tags));
                        }
                        Element pre70Element = metadataObject.getChild(PRE70NAME_ELEMENT_NAME);
                        if (pre70Element != null)
                        {
                            String pre70Name = pre70Element.getText();                        
                            metadatas.put("pre70Name", pre70Name);
                        }
                        metadataMap.put(objectId, metadatas);
                    }
                }
                String snapshotID = this.getDescriptor()
                                             .getTarget()
                                             .getSnapshot().getId();
                Map<ID<?>, List<String>> contextTagData = addedTags.get(snapshotID);
                if (null != contextTagData)
                {
                    if (contextTagData.keySet().isEmpty() != true)
                    {
                        Set<ID<?>> ids = contextTagData.keySet();
                        for (ID<?> objectId : ids)
                        {
                            Map<String, String> metadatas = metadataMap.get(objectId);
                            if (null == metadatas)
                            {
                                metadatas = CollectionsFactory.newHashMap();
                                metadataMap.put(objectId, metadatas);
                            }
                            String encodedTags = metadatas.get("tags");
                            if (null == encodedTags)
                            {
                                Element tags = new Element("tags");
                                metadatas.put("tags", MetadataUtils.encodeTags(getNewTags(objectId, contextTagData)));
                            }
                            else
                            {
                                List<String> decodeTags = MetadataUtils.decodeTags(encodedTags);
                                decodeTags.addAll(getNewTags(objectId, contextTagData));
                                metadatas.put("tags", MetadataUtils.encodeTags(decodeTags));
                            }
                        }
                    }
                }
                return metadataMap;
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

       
        /**
         * Returns the queued list itself when present, so encodeTags sees the list held in
         * addedTags. An object with nothing queued contributes the shared empty list.
         */
        private List<String> getNewTags(ID<?> id,Map<ID<?>,List<String>> contextTagData)
        {
            List<String> extraTags = contextTagData.get(id);
            
            return null != extraTags ? extraTags : Collections.EMPTY_LIST;
        }
        
        /**
         * Generate new tag, to be added to object
         *
         * @param objectId The ID of the object to which the tag will be added
         * @param tagName The name of the new tag
         * @param snapshotId The ID of the snapshot the tag belongs to
         */
        public void generateNewTag(ID<?> objectId, String tagName,String snapshotId) {
            // Creates both map levels on first use. The snapshotId is not checked against this
            // reader's descriptor; the tags show up only in getMetadata of a reader whose target
            // snapshot external ID equals it.
            Map<ID<?>,List<String>> tagMap = addedTags.get(snapshotId);
            if (null == tagMap)
            {
                tagMap = CollectionsFactory.newHashMap();
                addedTags.put(snapshotId, tagMap);
            }
            List<String> tags = tagMap.get(objectId);
            if (null == tags)
            {
                tags = CollectionsFactory.newArrayList();
                tagMap.put(objectId, tags);
            }            
            tags.add(tagName);
            
        }  
        /**
         * Narrows JDOM's untyped child list to List<Element> in one place so the for-each loops in
         * getMetadata need no casts.
         */
        private List<Element> getChildren(Element element, String name) {
            return element.getChildren(name);
        }

        /**
         * Gets the file contents of an object in the Bundle
         *
         * @param objectId The ID of the object
         * @param path     The path of the file
         * @return An input stream for the file contents
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while attempting to get the file
         */
        public InputStream getObjectFileInputStream(ID<?> objectId, String path)
                throws AlraNoException {
            try {
                // Example: path images/a.png for object X resolves to files/<external
                // X>/images/a.png, the same layout addExternalFile writes. The caller owns the
                // returned stream, which is usable only while this reader's jar is open.
                String entryPath = FILES_DIR + ID.toExternalString(objectId) + "/" + path;
                JarEntry entry = jarFile.getJarEntry(entryPath);
                if (entry == null) {
                    throw new AlraNoException("Entry under the path " + entryPath + " is not found");
                }
                return jarFile.getInputStream(entry);
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Uses the same entry path as getObjectFileInputStream.
         */
        public long getObjectFileSize(ID<?> objectId, String path)
                throws AlraNoException {
            try {
                JarEntry entry = jarFile.getJarEntry(FILES_DIR + ID.toExternalString(objectId) + "/" + path);
                // A missing entry makes entry null, and the resulting exception is wrapped as a
                // AlraNoException. JarEntry.getSize returns -1 when the size is unknown.
                return entry.getSize();
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Gets the xml for an object from a Bundle
         *
         * @param objectId The ID of the object to get
         * @return The xml element
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while attempting to read the xml
         */
        public Element getObjectXml(ID<?> objectId)
                throws AlraNoException {
            // Replacements from replaceObjectXml take precedence. Otherwise the element is parsed
            // anew from objects/<id>.xml on every call, so edits to a returned element are lost on
            // the next call unless they are handed back through replaceObjectXml.
            Element replaced = transformedElements.get(objectId);
            if (replaced != null) {
                return replaced;
            }
            return getObjectXmlFromFile(objectId);
        }

        /**
         * Gets the xml for an object from a Bundle
         *
         * @param objectId The external ID of the object to get
         * @return The xml element
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while attempting to read the xml
         */
        public Element getObjectXml(String objectId) throws AlraNoException {
           // Converts the string to an ID only for the replacement lookup. The file is read with
           // the string as given, so it must match the external form used in the entry name.
           Element replaced = transformedElements.get(ID.fromExternalString(objectId));
           if (replaced != null) {
               return replaced;
           }
           return getObjectXmlFromFile(objectId);
        }

        protected Element getObjectXmlFromFile(ID<?> objectId)
                throws AlraNoException {
            try {
                // The explicit throw for a missing entry is caught below and passed through
                // asAlraNoException like any other failure.
                String objectLocation = OBJECTS_DIR + ID.toExternalString(objectId) + ".xml";
                JarEntry entry = jarFile.getJarEntry(objectLocation);
                if (null == entry) {
                    throw new AlraNoException("Missing object: " + objectLocation);
                }
                return getElement(entry);
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        protected Element getObjectXmlFromFile(String objectId) throws AlraNoException {
            try {
                // objectId is used verbatim in the entry name.
                String objectLocation = OBJECTS_DIR + objectId + ".xml";
                JarEntry entry = jarFile.getJarEntry(objectLocation);
                if (null == entry) {
                    throw new AlraNoException("Missing object: " + objectLocation);
                }
                return getElement(entry);
            }
            catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Stored on the enclosing package, so the replacement is visible to every root reader of
         * this package and remains after this reader is closed.
         */
        public void replaceObjectXml(ID<?> objectId, Element transformed) {
            transformedElements.put(objectId, transformed);
        }

        
        /**
         * Copies toolkits/<id>.zip out of this jar into a temporary file and opens a
         * ToolkitReaderImpl on it, because JarFile can only open a file on disk, not a nested
         * stream. The temporary file goes next to the package file when that file has a parent
         * folder. The reader is cached by snapshot ID, so a second call returns it without copying
         * again.
         */
        public ExportImportPackageReader getToolkitReader(ID<POType.Snapshot> snapshotId)
                throws AlraNoException {
    		if (toolkitReaders.get(snapshotId)!=null) {
    			return toolkitReaders.get(snapshotId);
    		}
            try {
                String toolkitZipName = TOOLKITS_DIR + ID.toExternalString(snapshotId) + ".zip";
                byte[] buffer = new byte[8192];
                ZipEntry entry = jarFile.getEntry(toolkitZipName);
                if (null == entry) {
                    throw new AlraNoException("No entry for " + toolkitZipName);
                }
				InputStream is = jarFile.getInputStream(entry);
                try {
					File toolkitFile = null;
					File parentFolder = file.getParentFile();
					if (parentFolder != null) {
						toolkitFile = File.createTempFile(ID.toExternalString(snapshotId), ".zip", parentFolder);
					} else {
						toolkitFile = File.createTempFile(ID.toExternalString(snapshotId), ".zip");
					}
					BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(toolkitFile));
					try {
						// Copies until read returns -1, writing only the n bytes actually read on
						// each pass.
						for (int n; (n = is.read(buffer)) != -1;) {
							os.write(buffer, 0, n);
						}
					} finally {
						// Closing before the reader is built flushes every buffered byte to disk
						// before JarFile opens the temporary file.
						os.close();
					}
					ToolkitReaderImpl reader = new ToolkitReaderImpl(snapshotId, toolkitFile);
					toolkitReaders.put(snapshotId, reader);
					return reader;
                } finally {
                    // The entry stream is closed even if copying or opening the toolkit reader
                    // fails.
                    is.close();
                }
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Returns readers for every toolkit this import still needs, ordered so each comes after
         * the toolkits it depends on. The first phase walks the dependency graph breadth first
         * from this package, opening embedded toolkits only for snapshots not found in the
         * repository. The second phase orders the snapshots it collected.
         */
        public List<ExportImportPackageReader> getAllToolkitReaders() throws AlraNoException {
        	Map<ID<POType.Snapshot>, PackageDescriptor> unimportedSnapshots = CollectionsFactory.newHashMap();
            String idString = getDescriptor().getTarget().getSnapshot().getId();
            ID<POType.Snapshot> rootSnapshotId = POType.Snapshot.cast(ID.fromExternalString(idString));
            LinkedList<ExportImportPackageReader> zips = CollectionsFactory.newLinkedList();
            zips.add(this);
            // Each dequeued reader's descriptor is recorded unless it is the root. Each dependency
            // that is missing from the repository, is not the root and is not yet recorded gets
            // queued through getToolkitReader, which throws if the package does not embed it. A
            // toolkit queued twice before being dequeued comes back as the cached reader and just
            // overwrites its own map entry.
            while (zips.size() != 0) {
                ExportImportPackageReader currentZip = zips.remove(0);
                PackageDescriptor currentDescriptor = currentZip.getDescriptor();
                ID<POType.Snapshot> currentSnapshot = POType.Snapshot.cast(ID.fromExternalString(currentDescriptor.getTarget().getSnapshot().getId()));
                if (! currentSnapshot.equals(rootSnapshotId)) {
                    unimportedSnapshots.put(currentSnapshot, currentDescriptor);
                }
                ArrayOfPackageDependency dependencies = currentDescriptor.getDependencies();
                if (dependencies != null && dependencies.sizeOfDependencyArray() > 0) {
                    for (PackageDependency dependency: dependencies.getDependencyList()) {
                        ID<POType.Snapshot> toolkitSnapshotId = POType.Snapshot.cast(ID.fromExternalString(dependency.getSnapshot().getId()));
        				// A null result is taken to mean the toolkit is absent, which is the only
        				// case that needs the embedded copy.
        				Snapshot foundSnapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(toolkitSnapshotId);
						if (foundSnapshot == null
								&&
								(!toolkitSnapshotId.equals(rootSnapshotId))
								&&
								(!unimportedSnapshots.containsKey(toolkitSnapshotId))) {
                            zips.add(getToolkitReader(toolkitSnapshotId));
                        }
                    }
                }
            }
            // Insertion-ordered set that gives the import order. Each pass removes at most one
            // snapshot: the first, in map iteration order, whose dependencies are each in the
            // repository, already sorted, or the root. Example: toolkits A and B, where B depends
            // on A and neither is in the repository. Whichever is seen first, A is placed before
            // B, because B stays blocked until A is sorted.
            LinkedHashSet<ID<POType.Snapshot>> sortedSnaps = new LinkedHashSet<ID<POType.Snapshot>>();
            while (unimportedSnapshots.size() > 0) {
                int sizeBeforePass = unimportedSnapshots.size();
                for (Iterator<ID<POType.Snapshot>> it = unimportedSnapshots.keySet().iterator(); it.hasNext();) {
                    ID<POType.Snapshot> snapshotID = it.next();
                    PackageDescriptor descriptor = unimportedSnapshots.get(snapshotID);
                    ArrayOfPackageDependency dependencies = descriptor.getDependencies();
                    if (dependencies == null || dependencies.sizeOfDependencyArray() == 0) {
                        sortedSnaps.add(snapshotID);
                        it.remove();
                        // Breaking right after removal restarts iteration on the next pass, so the
                        // snapshot just placed can unblock others and the iterator never runs over
                        // a changed map.
                        break;
                    } else {
                        boolean hasDependency = false;
                        for (PackageDependency d : dependencies.getDependencyList()) {
                            ID<POType.Snapshot> toolkitSnapshotId = POType.Snapshot.cast(ID.fromExternalString(d.getSnapshot().getId()));
                            Snapshot foundSnapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(toolkitSnapshotId);
                            // A dependency blocks this snapshot only if it is missing from the
                            // repository, is not the root, and has not already been placed earlier in sortedSnaps.
                            if (foundSnapshot == null && ! sortedSnaps.contains(toolkitSnapshotId)
                                    && ! toolkitSnapshotId.equals(rootSnapshotId)) {
                                hasDependency = true;
                                break;
                            }
                        }
                        if (! hasDependency) {
                            sortedSnaps.add(snapshotID);
                            it.remove();
                            break;
                        }
                    }
                }
                // When every remaining snapshot is blocked by a cycle, the first one is placed next.
                if (unimportedSnapshots.size() == sizeBeforePass) {
                    // Example: A depends on B and B depends on A. A pass removes nothing, so the
                    // first key is placed, and that unblocks the other on the following pass.
                    ID<POType.Snapshot> next = unimportedSnapshots.keySet().iterator().next();
                    sortedSnaps.add(next);
                    unimportedSnapshots.remove(next);
                }
            }
    		// The readers come from the cache filled during the walk, so no toolkit is extracted
    		// twice. The root package itself is never in this list.
    		LinkedList<ExportImportPackageReader> dependencyIdList = CollectionsFactory.newLinkedList();
    		for (ID<POType.Snapshot> snapshotID : sortedSnaps) {
    			dependencyIdList.add(getToolkitReader(snapshotID));
    		}
    		return dependencyIdList;
        }

        private Element getElement(JarEntry entry)
                throws IOException, JDOMException {
            // Object entries wrap the object inside a alrano root, as written by
            // createDocument. The first child is the object itself, and an empty root throws
            // IndexOutOfBoundsException, which callers wrap as a AlraNoException.
            return (Element) getRootElement(entry).getChildren().get(0);
        }

        /**
         * Parses the whole entry into memory with the shared builder and closes the stream whether
         * or not parsing succeeds.
         */
        private Element getRootElement(JarEntry entry)
                throws IOException, JDOMException {
            InputStream inputStream = jarFile.getInputStream(entry);
            try {
                Document document = documentBuilder.build(inputStream);
                return document.getRootElement();
            } finally {
                IoUtils.safeClose(inputStream);
            }
        }

    }

    /**
     * Reader over an extracted toolkit jar. It keys its replacement descriptor and object elements
     * by its snapshot ID in the package's toolkit maps rather than the root fields, which keeps
     * toolkit and root transformations apart. Its inherited getMetadata merges queued tags by the
     * toolkit descriptor's target snapshot.
     */
    class ToolkitReaderImpl extends ReaderImpl {
        private ID<POType.Snapshot> snapshotId;

        public ToolkitReaderImpl(ID<POType.Snapshot> snapshotId, File file) throws AlraNoException {
            super(file);
            this.snapshotId = snapshotId;
        }

        /**
         * Gets the xml for an object from a Bundle
         *
         * @param objectId The ID of the object to get
         * @return The xml element
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while attempting to read the xml
         */
        public Element getObjectXml(ID<?> objectId)
                throws AlraNoException {
            Map<ID<?>, Element> myElements = toolkitTransformedElements.get(snapshotId);
            if (myElements != null) {
                Element replaced = myElements.get(objectId);
                if (replaced != null) {
                    return replaced;
                }
            }
            return getObjectXmlFromFile(objectId);
        }

        public Element getObjectXml(String objectId) throws AlraNoException {
            Map<ID<?>, Element> myElements = toolkitTransformedElements.get(snapshotId);
            if (myElements != null) {
                Element replaced = myElements.get(ID.fromExternalString(objectId));
                if (replaced != null) {
                    return replaced;
                }
            }
            return getObjectXmlFromFile(objectId);
        }

        /**
         * Creates this snapshot's map on the first replacement; a later replacement for the same
         * object overwrites the earlier one.
         */
        public void replaceObjectXml(ID<?> objectId, Element transformed) {
            Map<ID<?>, Element> myElements = toolkitTransformedElements.get(snapshotId);
            if (myElements == null) {
                myElements = CollectionsFactory.newHashMap();
                ExportImportPackage.this.toolkitTransformedElements.put(snapshotId, myElements);
            }
            myElements.put(objectId, transformed);
        }

        /**
         * The root reader's getAllToolkitReaders only reads descriptors from the toolkit readers
         * it opens, so that path never reaches this override.
         */
        public List<ExportImportPackageReader> getAllToolkitReaders() throws AlraNoException {
    		throw new IllegalStateException("Cannot get toolkit ExportImportPackageReaders from a ToolkitReaderImpl");
        }

        /**
         * Gets the package descriptor in the Bundle
         *
         * @return The package descriptor
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while attempting to read the package
         */
        public PackageDescriptor getDescriptor()
                throws AlraNoException {
            // A replacement for this snapshot takes precedence. It lives on the package, so it
            // also applies to any other reader of the same snapshot.
            PackageDescriptor packageDescriptor = toolkitTransformedDescriptors.get(snapshotId);
            if (packageDescriptor != null) {
                return packageDescriptor;
            }

            return getDescriptorFromFile();
        }

        /**
         * Replaces the package descriptor with a new one
         *
         * @param transformedDescriptor The new descriptor
         */
        public void replaceDescriptor(PackageDescriptor transformedDescriptor) {
            toolkitTransformedDescriptors.put(snapshotId, transformedDescriptor);
        }
    }

    /**
     * Writes entries one after another into a JarOutputStream, which allows only one open entry at
     * a time, so each setter opens, writes and closes its entry before returning. A root writer
     * owns a file stream. A toolkit writer wraps the root's stream while the root's
     * toolkits/<id>.zip entry is open, which makes the toolkit a jar nested inside that entry. The
     * toolkit writer must therefore be closed before the root writer starts its next entry.
     */
    class WriterImpl implements ExportImportPackageWriter
    {

        private JarOutputStream jarOutputStream;
        private XMLOutputter xmlOutputter;
        private JarOutputStream rootOutputStream;
        /**
         * Writers returned by getToolkitWriter, kept so that closing the root also closes their
         * streams.
         */
        private List<WriterImpl> toolkitWriters = CollectionsFactory.newArrayList();

        private WriterImpl() {
            // Pretty printing indents elements by four spaces, while TextMode.PRESERVE leaves text
            // content and its whitespace as is, so object text survives a round trip.
            Format format = Format.getPrettyFormat().setIndent("    ");
            format = format.setTextMode(Format.TextMode.PRESERVE);
            xmlOutputter = new XMLOutputter(format);
        }

        /**
         * Creates the writer using the provided file.
         *
         * @param file The destination file
         * @throws com.alvilin.core.AlraNoException
         *          Thrown if the writer cannot be created
         */
        public WriterImpl(File file) throws AlraNoException {
            this();
            try {
                Manifest manifest = new Manifest();
                manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
                // This JarOutputStream constructor writes the manifest as the jar's first entry
                // right away.
                jarOutputStream = new JarOutputStream(new FileOutputStream(file), manifest);
            } catch (final Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Nests a jar inside the root's current entry; the caller must open that entry first, as
         * getToolkitWriter does.
         */
        public WriterImpl(JarOutputStream rootOutputStream) throws AlraNoException {
            this();
            try {
                this.rootOutputStream = rootOutputStream;
                jarOutputStream = new JarOutputStream(rootOutputStream);
            } catch (final Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Closes the writer's streams
         */
        public void close() {
            // closeEntry ends any entry still open, and flush pushes the bytes down. A toolkit
            // writer then finishes its nested jar without closing the root stream and closes the
            // root's toolkit entry, so the root stays writable. A root writer instead closes its
            // toolkit writers' streams and then its own.
            try {
                jarOutputStream.closeEntry();
                jarOutputStream.flush();
            } catch (IOException e) {
            	WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_UNEXP_IOEXC_CLOSING_OUTPUT_STREAM", new Object[]{e.getMessage()}, e);
            }
            if (rootOutputStream != null) {
                try {
                    jarOutputStream.finish();
                    rootOutputStream.closeEntry();
                } catch (IOException e) {
                	WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_UNEXP_IOEXC_CLOSING_OUTPUT_STREAM", new Object[]{e.getMessage()}, e);
                }
            } else {
                for (WriterImpl toolkitWriter : toolkitWriters) {
                    IoUtils.safeClose(toolkitWriter.getOutputStream());
                }
                IoUtils.safeClose(jarOutputStream);
            }
        }

        private JarOutputStream getOutputStream() {
            return jarOutputStream;
        }

        /**
         * Adds an external file to the Bundle
         *
         * @param file         The file to add
         * @param objectId     The ID of the object file
         * @param relativePath The target path of the file
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while adding the file
         */
        public void addExternalFile(File file, ID<?> objectId, String relativePath) throws AlraNoException {
            try {
                // Example: relativePath docs/a.txt for object X lands at files/<external
                // X>/docs/a.txt, the path getObjectFileInputStream reads back.
                JarEntry entry = new JarEntry(FILES_DIR + ID.toExternalString(objectId) + "/" + relativePath);
                jarOutputStream.putNextEntry(entry);
                FileInputStream fis = new FileInputStream(file);
                try {
                    UtilityAllCore.copyStream(fis, jarOutputStream);
                } finally {
                    fis.close();
                }
                jarOutputStream.closeEntry();
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            } finally {
                // Files located in the temporary directory are deleted once added
                if (file.getAbsolutePath().startsWith(System.getProperty("java.io.tmpdir"))) {
                    // Because this sits in the finally block, the deletion also runs when copying
                    // failed; a failed delete is deferred to JVM exit. The temporary-directory
                    // test is a plain string prefix check on the absolute path.
                    boolean deleted = file.delete();
                    if (! deleted) {
                        file.deleteOnExit();
                    }
                }
            }
        }

        public ExportImportPackageWriter getToolkitWriter(VersioningContext toolkitContext) throws AlraNoException {
            // Only a snapshot context names a fixed snapshot ID for the entry name, and a toolkit
            // writer, recognised by its rootOutputStream, cannot nest further toolkits.
            if (! toolkitContext.getType().equals(VersioningContext.Type.Snapshot)) {
                throw new IllegalArgumentException("Only a specific snapshot can be added as a tookit: " + toolkitContext);
            }
            if (rootOutputStream != null) {
                throw new IllegalStateException("Attempting to add a toolkit to a toolkit package.  Toolkits can only be added to root-level export packages.");
            }

            try {
                // The entry is left open on return, and everything the toolkit writer writes goes
                // into it until the toolkit writer's close closes it.
                JarEntry entry = new JarEntry(TOOLKITS_DIR + ID.toExternalString(toolkitContext.getSnapshotId()) + ".zip");
                jarOutputStream.putNextEntry(entry);
                WriterImpl toolkitWriter = new WriterImpl(jarOutputStream);
                toolkitWriters.add(toolkitWriter);
                return toolkitWriter;
            } catch (IOException e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }

        /**
         * Sets the deployment descriptor of the Bundle
         *
         * @param deploymentDescriptor The package descriptor
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while writing to the Bundle
         */
        public void setDescriptor(PackageDescriptor deploymentDescriptor) throws AlraNoException {
            // XmlBeans saves the descriptor pretty printed with a four-space indent and suggests
            // the prefix p for the package schema namespace.
            try {
                JarEntry entry = new JarEntry(DESCRIPTOR_NAME);
                PackageDocument packageDoc = PackageDocument.Factory.newInstance();
                packageDoc.setPackage(deploymentDescriptor);
                jarOutputStream.putNextEntry(entry);
                Map<String, String> suggestedPrefixesMap = CollectionsFactory.buildMap(Arrays.asList(Pair.create("http://alvilin.com/schema/alrano/7.0.0/package.xsd","p")));
                packageDoc.save(jarOutputStream,
                                (new XmlOptions()).setSavePrettyPrint()
                                .setSavePrettyPrintIndent(4)
                                .setSaveSuggestedPrefixes(suggestedPrefixesMap));
                jarOutputStream.closeEntry();
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Sets the manifest in the Bundle
         *
         * @param manifest The manifest
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while writing to the Bundle
         */
        public void setManifest(Manifest manifest) throws AlraNoException {
            try {
                // The manifest is written as an ordinary entry named META-INF/MANIFEST.MF. A
                // toolkit writer's nested jar gets no manifest from its constructor, and this call
                // supplies one.
                JarEntry entry = new JarEntry("META-INF/MANIFEST.MF");
                jarOutputStream.putNextEntry(entry);
                manifest.write(jarOutputStream);
                jarOutputStream.closeEntry();
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Sets the metadata in the Bundle.
         * @param metadataMap The metadata
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while writing to the Bundle
         */
        public void setMetadata(Map<ID,Map<String,String>> metadataMap) throws AlraNoException {
            // Any failure building or writing the document is rethrown as AlraNoException.
            try {
                setDocument(METADATA_NAME, createMetadataDocument(metadataMap));
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Inverse of getMetadata: MetadataUtils turns each recognised key's encoded string back
         * into XML. The pieces are appended in the order tags, tagGroups, assetTypes,
         * relationTypes, blueprint, pre70Name, and any other key is ignored.
         */
        private Document createMetadataDocument(Map<ID,Map<String,String>> metadataMap) throws AlraNoException{
            Element metadata = new Element(METADATA_ELEMENT_NAME);
            for (Map.Entry<ID,Map<String,String>> entry : metadataMap.entrySet()) {                
               Element metadataObject = new Element (METADATAOBJECT_ELEMENT_NAME);
               metadataObject.setAttribute("id", ID.toExternalString(entry.getKey()));
               if (entry.getValue().containsKey("tags")) {
                   Element tags = MetadataUtils.tagsToXML(entry.getValue().get("tags"));
                   // The clone is detached from any parent, and JDOM rejects adding an element
                   // that already has one.
                   metadataObject.addContent((Element) tags.clone());
               }

               if (entry.getValue().containsKey("tagGroups")) {
                   Element tags = MetadataUtils.tagGroupsToXML(entry.getValue().get("tagGroups"));
                   metadataObject.addContent((Element) tags.clone());
               }

               if (entry.getValue().containsKey("assetTypes")) {
                   Element linkTypes = MetadataUtils.linksToXML(entry.getValue().get("assetTypes"));
                   metadataObject.addContent((Element) linkTypes.clone());
               }

               if (entry.getValue().containsKey("relationTypes")) {
                   Element relations = MetadataUtils.relationshipToXML(entry.getValue().get("relationTypes"));
                   metadataObject.addContent((Element) relations.clone());
               }

               if (entry.getValue().containsKey("blueprint")) {
                   Element bpElement = MetadataUtils.attributesToXML(entry.getValue().get("blueprint"));
                   metadataObject.addContent((Element) bpElement.clone());
               }

               String pre70Name = entry.getValue().get("pre70Name");
               if (pre70Name != null)
               {
                   Element pre70Element = new Element(PRE70NAME_ELEMENT_NAME);
                   pre70Element.addContent(pre70Name);
                   metadataObject.addContent(pre70Element);
               }

               /* Objects without any metadata are not added to the metadata.xml */
               if (null != metadataObject.getContent() && !metadataObject.getContent().isEmpty()) {
                   metadata.addContent(metadataObject);
               }
            }

            return new Document(metadata);
        }

        /**
         * Sets the xml of an object in the Bundle
         *
         * @param objectId  The ID of the object
         * @param objectXml The object xml
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while adding the xml to the Bundle
         */
        public void setObjectXml(ID<?> objectId, Element objectXml)
                throws AlraNoException {
            try {
                setDocument(OBJECTS_DIR + ID.toExternalString(objectId) + ".xml", createDocument(objectXml));
            } catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        /**
         * Sets the xml of an object in the Bundle
         *
         * @param objectId  The external ID of the object
         * @param objectXml The object xml
         * @throws com.alvilin.core.AlraNoException
         *          Thrown while adding the xml to the Bundle
         */
        public void setObjectXml(String objectId, Element objectXml) throws AlraNoException {
            try {
                // objectId is used verbatim in the entry name, matching the reader's string
                // lookup.
                setDocument(OBJECTS_DIR + objectId + ".xml", createDocument(objectXml));
            }
            catch (Exception ex) {
                throw AlraNoException.asAlraNoException(ex);
            }
        }

        private Document createDocument(Element objectXml) {
            // Wraps the object in a alrano root element. The reader's getElement unwraps it by
            // taking the first child.
            Document document = new Document(new Element(OBJECT_ROOT_ELEMENT_NAME));
            // JDOM's addContent rejects an element that already has a parent, so callers must pass
            // a detached element or a clone; after this call the element belongs to the new root.
            document.getRootElement().addContent(objectXml);
            return document;
        }

        /**
         * Opens, writes and closes one entry per call, so no entry is left open between writer
         * calls.
         */
        private void setDocument(String entryName, Document document) throws IOException, TransformerException {
            jarOutputStream.putNextEntry(new JarEntry(entryName));
            xmlOutputter.output(document, jarOutputStream);
            jarOutputStream.closeEntry();
        }

    }
}
