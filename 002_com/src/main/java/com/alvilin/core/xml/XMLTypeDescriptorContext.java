/*
 * Builds and indexes XML type descriptors for a set of classes and, through their properties, for
 * every class they reach. Each constructor fixes the class set and options, then calls initialize.
 * initialize walks the property graph breadth-first, creates one descriptor per class version and
 * files it in several lookup maps. Only after every descriptor exists does each one get this
 * context to resolve its dependencies, and the built-in XML Schema type names are mapped last. The
 * find methods are plain map reads over that fixed state, and debug renders it for tracing.
 */
package com.alvilin.core.xml;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * A context which provides a set of type descriptors for a logical collection of classes.  This logical collection can be all
 * classes, all classes exactly corresponding to a namespace or anything in between.
 */
public class XMLTypeDescriptorContext {
    /**
     * Only the classes passed to initialize, not the property classes reached from them; exposed
     * read-only by getTWClasses.
     */
    private List<TWClass> twClasses = CollectionsFactory.newLinkedList();
    /**
     * Keyed by the lower-cased class name; when two described classes share a name apart from
     * case, the one described later replaces the earlier.
     */
    private Map<String, XMLTypeDescriptor> typeDescriptorsByClassName = CollectionsFactory.newHashMap();
    private Map<ID<POType.TWClass>, XMLTypeDescriptor> typeDescriptorsByClassId = CollectionsFactory.newHashMap();
    /**
     * Holds named types, anonymous types only when includeAnonymousTypes is set, and the built-in
     * XML Schema type names added at the end of initialize.
     */
    private Map<QName, XMLTypeDescriptor> typeDescriptorsByType = CollectionsFactory.newHashMap();
    private Map<QName, XMLTypeDescriptor> typeDescriptorsByElement = CollectionsFactory.newHashMap();
    /**
     * Every descriptor in creation order, one per distinct class version.
     */
    private List<XMLTypeDescriptor> typeDescriptors = CollectionsFactory.newArrayList();
    /**
     * Doubles as the set of versions already described, which is how initialize skips repeats and
     * stops on cyclic property references.
     */
    private Map<TWUUID, XMLTypeDescriptor> typeDescriptorsByVersion = CollectionsFactory.newHashMap();
    /**
     * Set only by the all-classes constructor; debug then skips dumping descriptors.
     */
    private boolean forAllClasses = false;
    private String forNamespace = null;
    private boolean includeAnonymousTypes = false;
    private boolean forceWrapArrays = false;
    private String preferNamespaceURI = null;
    private String preferArrayItemName = null;
    private boolean flattenMode;
	/**
	 * Passed to each descriptor; null unless given to the widest constructor.
	 */
	private XMLTypeDescriptorOverride override = null;

	/**
	 * Only for use by subclasses.
	 */
	protected XMLTypeDescriptorContext() throws AlraNoException {
	}
	
	/**
	 * Constructs the type descriptor context for all classes of the passed context.
	 */
	public XMLTypeDescriptorContext(VersioningContext context) throws AlraNoException {
		ThunderdomeMarker.todo("THU-1095");
		// The flag is set after initialize returns, so it still reads false while descriptors
		// resolve their dependencies against this context.
		this.initialize(context, getAllClasses(context)); 
		this.forAllClasses = true;
	}

	/**
	 * Constructs the type descriptor context, using the given namespace. Classes in the context which do not exactly
	 * match the given URI will be filtered out.
	 */
	public XMLTypeDescriptorContext(VersioningContext context, String namespace) throws AlraNoException {
		List<TWClass> allClasses = getAllClasses(context);
		List<TWClass> namespaceClasses = CollectionsFactory.newArrayList();
		
		// Recorded before filtering, so getNamespace reports it even when no class matches.
		this.forNamespace = namespace;
		for (TWClass current : allClasses) {
			// A class's namespace is resolved in rising precedence: the default URI, then a
			// non-empty project namespace, then the namespace of the class's type annotation. With
			// project namespace urn:p and a class annotated with urn:c, the class counts as urn:c;
			// without the annotation it counts as urn:p.
			String currentNamespace = Utils.getDefaultNamespaceUri();
			
			ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(context);
			String projectSpecifiedNamespace = (projectDefaults != null ? projectDefaults.getNamespace() : null);
			
            if (projectSpecifiedNamespace != null && projectSpecifiedNamespace.length() > 0) {
            	currentNamespace = projectSpecifiedNamespace;
            }
			
			XMLTypeAnnotation typeAnnotation = (XMLTypeAnnotation) current.getDefinition().getAnnotationByType(XMLTypeAnnotation.ANNOTATION_TYPE);
			
			if (typeAnnotation != null && typeAnnotation.getNamespace() != null) {
				currentNamespace = typeAnnotation.getNamespace();
			}
			
			// Exact string match only; a null namespace matches no class and gives an empty
			// context.
			if (namespace != null && namespace.equals(currentNamespace)) {
				namespaceClasses.add(current);
			}
		}
		// initialize still describes property classes of the kept classes, even when they lie in
		// other namespaces.
		this.initialize(context, namespaceClasses);
	}
	
	/**
	 * Resolves every class reference of the context with the non-quiet lookup, in the order the
	 * references are returned.
	 */
	private List<TWClass> getAllClasses(VersioningContext context) throws AlraNoException {
		Collection<Reference<POType.TWClass>> classRefs = ReferenceHelper.getReferencesByType(context, POType.TWClass);
		
		List<TWClass> allClasses = CollectionsFactory.newArrayList();
		
		for (Reference<POType.TWClass> classRef : classRefs) {
			allClasses.add(TWClassFactory.getInstance().findByPrimaryKey(context, classRef));
		}
		return allClasses;
	}

	public XMLTypeDescriptorContext(VersioningContext context, Collection<TWClass> twClasses) throws AlraNoException {
        // No preferred names or namespace, no flattening and no override.
        this(context, twClasses, false, false);
    }

    public XMLTypeDescriptorContext(VersioningContext context, Collection<TWClass> twClasses, boolean includeAnonymousTypes, boolean forceWrapArrays) throws AlraNoException {
		this.includeAnonymousTypes = includeAnonymousTypes;
		this.forceWrapArrays = forceWrapArrays;
		this.initialize(context, twClasses);
    }
    
	/**
	 * Provides type descriptors for the passed classes and the classes of their properties.  Options:
	 * 
	 * includeAnonymousTypes - Whether anonymous types are also registered by type name.
	 * 
	 * forceWrapArrays - Passed on to each type descriptor.
	 * 
	 * preferArrayItemName - A name passed on to each type descriptor for array items.
	 * 
	 * preferNamespaceURI - The namespace URI passed on to each type descriptor.  User defined types from another
	 * project than the one of the passed context do not get it.
	 * 
	 * flattenMode - Passed on to each type descriptor.
	 */
    public XMLTypeDescriptorContext(VersioningContext context, Collection<TWClass> twClasses, boolean includeAnonymousTypes, boolean forceWrapArrays, String preferArrayItemName, String preferNamespaceURI) throws AlraNoException {
    	this(context, twClasses, includeAnonymousTypes, forceWrapArrays, preferArrayItemName, preferNamespaceURI, false);
    }
    
    public XMLTypeDescriptorContext(VersioningContext context, Collection<TWClass> twClasses, boolean includeAnonymousTypes, boolean forceWrapArrays, String preferArrayItemName, String preferNamespaceURI, boolean flattenMode) throws AlraNoException {
    	this(context, twClasses, includeAnonymousTypes, forceWrapArrays, preferArrayItemName, preferNamespaceURI, flattenMode, null);
    }

    public XMLTypeDescriptorContext(VersioningContext context, Collection<TWClass> twClasses, boolean includeAnonymousTypes, boolean forceWrapArrays, String preferArrayItemName, String preferNamespaceURI, boolean flattenMode, XMLTypeDescriptorOverride override) throws AlraNoException {
		this.includeAnonymousTypes = includeAnonymousTypes;
		this.forceWrapArrays = forceWrapArrays;
		this.preferArrayItemName = preferArrayItemName;
		this.preferNamespaceURI = preferNamespaceURI;
		this.flattenMode = flattenMode;
		this.override = override;
		this.initialize(context, twClasses);
    }
    
    /**
     * Describes the passed classes and everything reachable through their properties, then wires
     * dependencies and built-in type names.
     */
    private void initialize(VersioningContext context, Collection<TWClass> twClasses) throws AlraNoException {
    	this.twClasses.addAll(twClasses);
        LinkedList<TWClass> classesToDescribe = CollectionsFactory.newLinkedList();
        classesToDescribe.addAll(twClasses);
		
        // With a null or none context there is no project, so every class gets the preferred
        // namespace URI below.
        Project project = (context == null || context.equals(VersioningContext.none()) ?
        		null : VersioningUtils.getProject(context));
        
        // Breadth-first: the queue starts with the passed classes, and property classes are
        // appended at its end.
        while (!classesToDescribe.isEmpty()) {
            TWClass twClass = classesToDescribe.removeFirst();
            // This version is already described; skipping it keeps shared or cyclic property types
            // from being described twice or looping forever.
            if (typeDescriptorsByVersion.containsKey(twClass.getVersionId()))
                continue;
			// && binds tighter than ||, so this means any complex type, or a simple type that is
			// not a system type.
			boolean userDefinedType = twClass.isComplexType() ||
				twClass.isSimpleType() && !twClass.getIsSystem();
        	// Only a user-defined type whose versioning context differs from the passed one, and
        	// whose project is another one or cannot be resolved, keeps null. Every other class
        	// gets preferNamespaceURI. For example, a complex type from another project keeps its
        	// own namespace, while a system simple type from there takes the preferred one.
        	String usePreferNamespaceURI = null;
			if (userDefinedType) { // user defined types of another project keep their own namespace
        		if (project != null && !twClass.getVersioningContext().equals(context)) {
        			Project classProject = VersioningUtils.getProject(twClass.getVersioningContext());
					if(classProject != null && classProject.getProjectId().equals(project.getProjectId()))
						usePreferNamespaceURI = preferNamespaceURI;
        		} else {
					usePreferNamespaceURI = preferNamespaceURI;
        		}
        	} else {
        		usePreferNamespaceURI = preferNamespaceURI;
        	}
            XMLTypeDescriptor typeDesc = new XMLTypeDescriptor(twClass, forceWrapArrays, preferArrayItemName, usePreferNamespaceURI, flattenMode, override);
            typeDescriptorsByClassName.put(twClass.getName().toLowerCase(), typeDesc);
            typeDescriptorsByClassId.put(twClass.getId(), typeDesc);
            typeDescriptorsByVersion.put(twClass.getVersionId(), typeDesc);
            // Anonymous types are filed by their unmangled type name, and only when
            // includeAnonymousTypes is set; named types always use getType.
            if (!typeDesc.isAnonymous() || includeAnonymousTypes) {
                QName qName = typeDesc.getType();
                if (typeDesc.isAnonymous())
                	qName = typeDesc.getUnmangledType();
                typeDescriptorsByType.put(qName, typeDesc);
            }
            // Filed by element name even when anonymous; a later descriptor with the same element
            // name replaces an earlier one.
            typeDescriptorsByElement.put(typeDesc.getElement(), typeDesc);
            typeDescriptors.add(typeDesc);

            // Property classes are looked up in the owning class's versioning context; ones that
            // cannot be found are skipped rather than failing the build.
            List<TWClassProperty> properties = twClass.getDefinition().getProperties();
            for (TWClassProperty property : properties) {
				TWClass propertyClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(twClass.getVersioningContext(), property.getClassRef());
				if (propertyClass != null) {
					classesToDescribe.add(propertyClass);
				}
			}
        }
        // Runs only after the loop, so every descriptor reachable from the input is already in the
        // maps when each one is handed this context.
        for (XMLTypeDescriptor typeDesc : typeDescriptors) {
            typeDesc.initializeDependencies(this);
        }

        // Each entry pairs a built-in schema type's local name with a class name. The name is
        // placed in the XML Schema namespace and bound to that class's descriptor, replacing any
        // earlier entry under the same name. If the class was not described, the stored value is
        // whatever the name lookup returns, possibly null.
        for (Object o : XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            QName typeName = new QName("http://www.w3.org/2001/XMLSchema", (String) entry.getKey());
            XMLTypeDescriptor typeDesc = findTypeDescriptorByClassName((String) entry.getValue());
            typeDescriptorsByType.put(typeName, typeDesc);
        }
     }

	public boolean holdsAllClasses() {
		return forAllClasses;
	}
	
	/**
	 * Returns the namespace used for filtering classes in this context, if any.
	 * @return namespace, or null if no filtering was used
	 */
	public String getNamespace() {
		return forNamespace;
	}
	
    public XMLTypeDescriptor findTypeDescriptorByType(QName type) {
        return typeDescriptorsByType.get(type);
    }

    public XMLTypeDescriptor findTypeDescriptorByElement(QName element) {
        return typeDescriptorsByElement.get(element);
    }

    public XMLTypeDescriptor findTypeDescriptorByClassName(String className) {
        // Case-insensitive because keys are stored lower-cased; a null name throws.
        return typeDescriptorsByClassName.get(className.toLowerCase());
    }

    public XMLTypeDescriptor findTypeDescriptorByClassId(ID<POType.TWClass> classId) {
		return typeDescriptorsByClassId.get(classId);
    }

    public XMLTypeDescriptor findTypeDescriptorByClassRef(VersioningContext versioningContext, Reference<POType.TWClass> classRef) throws AlraNoException {
    	// Resolves the reference in the given versioning context, then looks it up by version. A
    	// reference that resolves to a version this context did not describe yields null, as does
    	// one that cannot be found.
    	TWClass twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(versioningContext, classRef);
    	if (twClass == null) return null;
    	return typeDescriptorsByVersion.get(twClass.getVersionId());
    }
    
    public XMLTypeDescriptor findTypeDescriptorByVersion(TWUUID classVersionId) {
        return typeDescriptorsByVersion.get(classVersionId);
    }

    public List<XMLTypeDescriptor> getTypeDescriptors() {
        // The live internal list, not a copy; changes made by callers alter this context.
        return typeDescriptors;
    }
    
    public List<TWClass> getTWClasses() {
        // Read-only view over the classes passed in; property classes reached during initialize
        // are not included.
        return Collections.unmodifiableList(twClasses);
    }
    
    private static String NL = System.getProperty("line.separator");

    /**
     * Provides a method to get a string representation of the object.
     *
     * @return String representing the state of the object
     */
    public String debugString() {
        // Any exception during the dump becomes the returned text instead of propagating.
        try {
        	Set<TWClass> refTWClasses = new HashSet<TWClass>();
    		StringBuffer sb = new StringBuffer();
    		sb.append(NL);
    		this.debug(sb, "", refTWClasses);
            return sb.toString();
        }
        catch (Exception e) {
            return "Exception occurred during debug trace:" + e;
        }
    }
    
    
    /**
     * Internal method for gathering up XMLTypeDescriptorContext state for debugging purposes only.
     */
    public void debug(StringBuffer buffer, String indent, Set<TWClass> refTWClasses){
    	// refTWClasses is filled with this context's classes and passed on to each descriptor's
    	// debug, so one set can be shared across nested dumps. Errors are appended to the buffer
    	// rather than thrown.
    	try {
        	Set<XMLTypeDescriptor> refTypeDescriptors = new HashSet<XMLTypeDescriptor>();
          	Set<XMLTypeDescriptor> defTypeDescriptors = new HashSet<XMLTypeDescriptor>();
      		buffer.append(indent);
    	    buffer.append("-----Start:XMLTypeDescriptorContext Identity: " + this);  buffer.append(NL);
    	    buffer.append(indent);
    	    buffer.append("namespace: " + this.forNamespace); buffer.append(NL);
    	    buffer.append(indent);
    	    buffer.append("hasAllClasses (reusable):" + this.forAllClasses + " includeAnonymousTypes:" + this.includeAnonymousTypes);  buffer.append(NL);
    	    buffer.append(indent);
    	    buffer.append("preferNamespaceURI:" + this.preferNamespaceURI + " flattenMode:" + this.flattenMode + " forceWrapArrays:" + this.forceWrapArrays + " preferArrayItemName=" + this.preferArrayItemName);  buffer.append(NL);
    	    if(this.twClasses != null){
    	    	refTWClasses.addAll(this.twClasses);
        		buffer.append(indent);
    	    	buffer.append("Number of TWClasses: " + twClasses.size()); 	buffer.append(NL);
    	    } else {
        		buffer.append(indent);
    	    	buffer.append("Number of TWClasses: 0"); 	buffer.append(NL);
    	    }	    
    	    if(this.typeDescriptors != null){
        		buffer.append(indent);
    	    	buffer.append("Number of XMLTypeDescriptors: " + this.typeDescriptors.size());	    buffer.append(NL);
    	    	//Skip dumping typeDescriptors if this context holds all classes
    	    	if(!this.forAllClasses) {
    	    		Iterator<XMLTypeDescriptor> typeDescriptorIt = this.typeDescriptors.iterator();
    	    		while(typeDescriptorIt.hasNext()) {
    	    			XMLTypeDescriptor typeDescriptor = typeDescriptorIt.next();
    	    			// Each descriptor is handed both tracking sets, which the section below
    	    			// compares.
    	    			typeDescriptor.debug(buffer, indent+"  ", refTWClasses, refTypeDescriptors, defTypeDescriptors);
    	    		}
    	    	}
    	    } else {	    
        		buffer.append(indent);
    	    	buffer.append("Number of XMLTypeDescriptors: 0");	    buffer.append(NL);
    	    }
	    	// External descriptors are those in refTypeDescriptors but not in defTypeDescriptors.
	    	// For an all-classes context no descriptor was dumped, so this section is skipped too.
	    	if(!this.forAllClasses) {
				Set<XMLTypeDescriptor> externalTypeDescriptors = new HashSet<XMLTypeDescriptor>();
	    		Iterator<XMLTypeDescriptor> typeDescriptorIt = refTypeDescriptors.iterator();
	    		while(typeDescriptorIt.hasNext()) {
	    			XMLTypeDescriptor type = typeDescriptorIt.next();
	    			if(!defTypeDescriptors.contains(type)) {
						externalTypeDescriptors.add(type);
	    			}
	    		}
	    	    if(externalTypeDescriptors != null){
	        		buffer.append(indent);
	    	    	buffer.append("Number of external XMLTypeDescriptors: " + externalTypeDescriptors.size());	    buffer.append(NL);
	        		typeDescriptorIt = externalTypeDescriptors.iterator();
	        		while(typeDescriptorIt.hasNext()) {
	    	    		XMLTypeDescriptor typeDescriptor = typeDescriptorIt.next();
	        			typeDescriptor.debug(buffer, indent+"  ", refTWClasses, refTypeDescriptors, defTypeDescriptors);
	        		}
	    	    } else {
	        		buffer.append(indent);
	    	    	buffer.append("Number of external XMLTypeDescriptors: 0"); 	buffer.append(NL);
	    	    }	    
	    	}
    	    buffer.append(indent);
    	    buffer.append("-----End:XMLTypeDescriptorContext Identity: " + this); buffer.append(NL);
    	} catch(Exception e) {
    		buffer.append("Exception during debug" + e.toString());
    	}
    }
}
