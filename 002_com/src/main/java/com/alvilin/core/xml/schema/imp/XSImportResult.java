package com.alvilin.core.xml.schema.imp;

import com.alvilin.client.persistence.TWClass;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The outcome of a schema import: what became of each type, the warnings, the classes still to
 * be saved, and, when asked for, the schema component references with their namespace bindings and
 * the state for later imports of related schemas (kept on the server side only).
 */
public class XSImportResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The two lists start as immutable empty lists; adding to one throws until a mutable list is
     * set.
     */
    private List<XSTypeImportResult> typeImportResults = Collections.emptyList();
    private List<XSImportWarning> warnings = Collections.emptyList();
    /**
     * The maps and the class list stay null unless set.
     */
    private Map<String, String> namespaceContext;
    private Map<String, TWClass> xscRefTypeMap;
    private List<TWClass> twClassesToBeSaved;
    /**
     * Transient, so it is not serialized and is null in a deserialized result.
     */
    private transient XSImporter.ContextForRepeatedImports contextForRepeatedImports;
    private Map<String, List<TWClass>> mapOfArrayWrapperTypes;

    public List<XSTypeImportResult> getTypeImportResults() {
        return typeImportResults;
    }

    /**
     * Stored as given, not copied.
     */
    public void setTypeImportResults(List<XSTypeImportResult> typeImportResults) {
        this.typeImportResults = typeImportResults;
    }

    public List<XSImportWarning> getWarnings() {
        return warnings;
    }

    public void setWarnings(List<XSImportWarning> warnings) {
        this.warnings = warnings;
    }

    /**
     * The namespace bindings (prefix to URI) the component references use.
     */
    public Map<String, String> getNamespaceContext() {
        return namespaceContext;
    }

    public void setNamespaceContext(Map<String, String> namespaceContext) {
        this.namespaceContext = namespaceContext;
    }

    /**
     * The classes by the reference of the schema component they came from.
     */
    public Map<String, TWClass> getXSCRefTypeMap() {
        return xscRefTypeMap;
    }

    public void setXSCRefTypeMap(Map<String, TWClass> xscRefTypeMap) {
        this.xscRefTypeMap = xscRefTypeMap;
    }

    public List<TWClass> getTWClassesToBeSaved() {
        return twClassesToBeSaved;
    }

    public void setTWClassesToBeSaved(List<TWClass> twClassesToBeSaved) {
        this.twClassesToBeSaved = twClassesToBeSaved;
    }

    public XSImporter.ContextForRepeatedImports getContextForRepeatedImports() {
        return contextForRepeatedImports;
    }

    public void setContextForRepeatedImports(XSImporter.ContextForRepeatedImports contextForRepeatedImports) {
        this.contextForRepeatedImports = contextForRepeatedImports;
    }

    /**
     * The array wrapper types by the component reference of the wrapper, each with the classes
     * using it.
     */
    public Map<String, List<TWClass>> getMapOfArrayWrapperTypes() {
        return mapOfArrayWrapperTypes;
    }

    public void setMapOfArrayWrapperTypes(Map<String, List<TWClass>> mapOfArrayWrapperTypes) {
        this.mapOfArrayWrapperTypes = mapOfArrayWrapperTypes;
    }
}
