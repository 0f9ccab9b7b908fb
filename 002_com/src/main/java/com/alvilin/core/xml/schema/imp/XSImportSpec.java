/*
 * Mutable, serializable bag of options that an import run reads: boolean switches, namespace
 * bindings, per-type import specs, and three exclusion collections for namespaces, element names
 * and type names. Callers fill it through setters. Element and type exclusions have no setters, so
 * callers put entries into the maps the getters return. The is-methods answer membership questions
 * against those collections, and recognizeArrayWrapperPattern gives a per-property answer.
 */
package com.alvilin.core.xml.schema.imp;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.xml.schema.mapping.SchemaProperty;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Specifies various parameters for XSImporter.
 */
public class XSImportSpec implements Serializable {
    /**
     * All boolean switches start false; previewMode, delaySaving and the fail-on flags are only
     * stored and returned here.
     */
    private boolean previewMode;
    private boolean delaySaving;
    private boolean generateAdvancedContentXSDs;
    /**
     * Explicit false matches the boolean default, so tolerant mode is off until setTolerant(true)
     * is called.
     */
    private boolean tolerant = false;
    private boolean xscRefEnabled;
    /**
     * Namespace bindings used during import.
     */
    private Map<String, String> namespaceContext;
    private Collection<XSTypeImportSpec> typeImportSpecs;
    private Set<String> excludedNamespaces;
    /**
     * Created eagerly, unlike excludedNamespaces, so isExcludableElement and isExcludableType
     * never see a null map; the only way in is the live map returned by getExcludableElements.
     */
    private Map<QName, ExclusionRule> excludedElements = new HashMap<QName, ExclusionRule>();
    private Map<QName, ExclusionRule> excludedTypes = new HashMap<QName, ExclusionRule>();
    private XSImporter.ContextForRepeatedImports contextForRepeatedImports;
    /**
     * Determines whether mixed content types should be imported as "just types", or as "any types"
     */
    private boolean mixedContentIgnored;
    private boolean failOnAnyType;
    private boolean failOnXMLElement;
    private VersioningContext importContext;

    public VersioningContext getImportContext() {
        return this.importContext;
    }

    public void setImportContext(final VersioningContext importContext) {
        this.importContext = importContext;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    /**
     * Returns the stored set itself, which may be null.
     */
    public Set<String> getExcludedNamespaces() {
        return excludedNamespaces;
    }

    public void setExcludedNamespaces(Set<String> excludedNamespaces) {
        this.excludedNamespaces = excludedNamespaces;
    }

    /**
     * A null set means no namespace is excluded, and null is the state until setExcludedNamespaces
     * is called.
     */
    public boolean isExcludedNamespace(String namespaceURI) {
        if (excludedNamespaces != null) {
            return excludedNamespaces.contains(namespaceURI);
        }
        return false;
    }

    public Map<String, String> getNamespaceContext() {
        return namespaceContext;
    }

    /**
     * The map is stored by reference, not copied, so later changes the caller makes to it are seen
     * by this spec.
     */
    public void setNamespaceContext(Map<String, String> namespaceBindings) {
        this.namespaceContext = namespaceBindings;
    }

    public boolean isXSCRefEnabled() {
        return xscRefEnabled;
    }

    public void setXSCRefEnabled(boolean xscRefEnabled) {
        this.xscRefEnabled = xscRefEnabled;
    }

    public Collection<XSTypeImportSpec> getTypeImportSpecs() {
        return typeImportSpecs;
    }

    public void setTypeImportSpecs(Collection<XSTypeImportSpec> typeImportSpecs) {
        this.typeImportSpecs = typeImportSpecs;
    }

    /**
     * Returns the live map rather than a copy, so callers exclude types by adding
     * QName-to-ExclusionRule entries here.
     */
    public Map<QName, ExclusionRule> getExcludableTypes() {
        return excludedTypes;
    }

    public Map<QName, ExclusionRule> getExcludableElements() {
        return this.excludedElements;
    }

    /**
     * Checks only that the name has an entry; the ExclusionRule stored with it is not consulted,
     * so COMPLETELY and DECLARING_TYPE give the same answer here.
     */
    public boolean isExcludableElement(QName name) {
        return excludedElements.containsKey(name);
    }

    public boolean isExcludableType(QName name) {
        return excludedTypes.containsKey(name);
    }

    public boolean isMixedContentIgnored() {
        return mixedContentIgnored;
    }

    public void setMixedContentIgnored(boolean mixedContentIgnored) {
        this.mixedContentIgnored = mixedContentIgnored;
    }

    /**
     * Property exclusion rule
     */
    public enum ExclusionRule implements Serializable {
        /**
         * Property is completely excluded, in both property and type composition
         */
        COMPLETELY,
        /**
         * Property is excluded only if it is redeclared in declaring type, or one of the type's base types
         */
        DECLARING_TYPE
    }


    public void setDelaySaving(boolean value) {
        this.delaySaving = value;
    }

    public boolean isDelaySaving() {
        return delaySaving;
    }

    public XSImporter.ContextForRepeatedImports getContextForRepeatedImports() {
        return contextForRepeatedImports;
    }

    public void setContextForRepeatedImports(XSImporter.ContextForRepeatedImports contextForRepeatedImports) {
        this.contextForRepeatedImports = contextForRepeatedImports;
    }

    public boolean isTolerant() {
        return tolerant;
    }

    public void setTolerant(boolean tolerant) {
        this.tolerant = tolerant;
    }

    // Whether a property of the referencing type may be recognized as an array wrapper
    public boolean recognizeArrayWrapperPattern(QName referencingType, SchemaProperty property) {
        return true;
    }

    public void setGenerateAdvancedContentXSDs(boolean value) {
        this.generateAdvancedContentXSDs = value;
    }

    public boolean isGenerateAdvancedContentXSDs() {
        return generateAdvancedContentXSDs;
    }


    public void setFailOnAnyType(boolean failOnAnyType) {
        this.failOnAnyType = failOnAnyType;
    }

    public boolean isFailOnAnyType() {
        return failOnAnyType;
    }

    public void setFailOnXMLElement(boolean failOnXMLElement) {
        this.failOnXMLElement = failOnXMLElement;
    }

    public boolean isFailOnXMLElement() {
        return failOnXMLElement;
    }

    /**
     * The schema types, by name, that this import is limited to (a type derived from one of them
     * cannot be flattened into it); null when the import takes every type that is not excluded.
     */
    private Set<QName> includedTypes;

    public Set<QName> getIncludedTypes() {
        return includedTypes;
    }

    public void setIncludedTypes(Set<QName> includedTypes) {
        this.includedTypes = includedTypes;
    }
}
