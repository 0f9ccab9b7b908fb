/*
 * Holds the state shared by every synchronization context of one run: the versioning context, the
 * list of registered SynchronizationContext objects, five request maps keyed by the class, process
 * or BPD being synchronized, and several helpers. The constructor eagerly loads all TWClass
 * objects of the versioning context into an XMLTypeDescriptorContext. The other helpers (resource
 * set, namespace bindings, repeated-import context, array wrapper map and the two CMT maps) are
 * created on the first getter call and then reused. Getters return the live fields, so every
 * caller reads and writes the same collections. Each add*Request method builds one
 * SynchronizationRequest and puts it under its object, replacing any earlier request for that key.
 */
package com.ibm.scaservice.synchronization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.BPDArtifactReference;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.ClassArtifactReference;
import com.alvilin.client.persistence.ProcessArtifactReference;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.xml.XMLTypeDescriptorContext;
import com.alvilin.core.xml.schema.imp.XSImporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class GlobalSynchronizationContext
{
    /**
     * Set once in the constructor, where it is also used to find and load the classes for the type
     * descriptor context.
     */
    protected VersioningContext _versioningContext;

    /**
     * Filled only by addSynchronizationContext and emptied by RemoveSynchronizationContexts; being
     * an ArrayList, it keeps registration order and allows the same context twice.
     */
    protected List<SynchronizationContext> _synchronizationContexts;

    /**
     * Update requests for classes, one per TWClass key; a second addClassRequest for the same
     * class overwrites the first.
     */
    protected Map<TWClass, SynchronizationRequest<TWClass, ClassArtifactReference>> _classRequests;

    protected Map<TWProcess, SynchronizationRequest<TWProcess, ProcessArtifactReference>> _processRequests;

    /**
     * Keyed by the BPDTransferDataHelper instance, so two requests count as the same BPD only if
     * that type's equals and hashCode say so.
     */
    protected Map<BPDTransferDataHelper, SynchronizationRequest<BPDTransferDataHelper, BPDArtifactReference>> _BPDRequests;

    /**
     * Delete requests live apart from the update maps, so one process can hold an update request
     * and a delete request at the same time.
     */
    protected Map<TWProcess, SynchronizationRequest<TWProcess, ProcessArtifactReference>> _processDeleteRequests;

    protected Map<TWClass, SynchronizationRequest<TWClass, ClassArtifactReference>> _classDeleteRequests;

    /**
     * Built once in the constructor from the full list of loaded classes and never replaced
     * afterwards.
     */
    protected XMLTypeDescriptorContext _typeDescriptorContext;

    /**
     * Null until getMapOfArrayWrapperClasses first runs; code reading the protected field directly
     * must allow for that, which is also true of the lazily created fields below.
     */
    protected Map<TWClass, ArrayWrapperInfo> mapOfArrayWrapperClasses;

    /**
     * Keyed by CMT file name; created empty on the first getter call.
     */
    protected Map<String, Artifact> mapOfCMTFileNameToCMTArtifact;

    protected Map<String, CMTRegenerationInformation> mapOfCMTRegenerationInformation;

    /**
     * Created on demand by getResourceSet with the XSD, WSDL, CMT and previous-CMT factories
     * already registered.
     */
    protected ResourceSet _resourceSet;

    /**
     * Stays null until the getter supplies the XSImporter default or the setter stores a value.
     */
    protected XSImporter.ContextForRepeatedImports contextForRepeatedImports;

    protected Map<String, String> namespaceBindings;

    /**
     * Bundles three maps from EObject to class or hosting type; the constructor keeps the given
     * map references as they are, so changes made through a getter are seen by every holder of the
     * same maps.
     */
    public static class CMTRegenerationInformation
    {
        private Map<EObject, TWClass> classForXsdNamedComponent;
        private Map<EObject, TWClass> classForEObject;
        private Map<EObject, EObject> hiddenArrayAndTheirHostingTypes;

        public CMTRegenerationInformation(Map<EObject, TWClass> classForXsdNamedComponent, Map<EObject, TWClass> classForEObject,
                Map<EObject, EObject> hiddenArrayAndTheirHostingTypes)
        {
            this.classForXsdNamedComponent = classForXsdNamedComponent;
            this.classForEObject = classForEObject;
            this.hiddenArrayAndTheirHostingTypes = hiddenArrayAndTheirHostingTypes;
        }

        public Map<EObject, TWClass> getClassForXsdNamedComponent()
        {
            return classForXsdNamedComponent;
        }

        public Map<EObject, TWClass> getClassForEObject()
        {
            return classForEObject;
        }

        public Map<EObject, EObject> getHiddenArrayAndTheirHostingTypes()
        {
            return hiddenArrayAndTheirHostingTypes;
        }

    }

    /**
     * Per-class record holding a CMT file name that is fixed at construction and a reclassified
     * flag that starts false and changes only through setReclassified.
     */
    public static class ArrayWrapperInfo
    {
        private boolean reclassified;
        private String cmtFileName;

        public ArrayWrapperInfo(String cmtFileName)
        {
            this.cmtFileName = cmtFileName;
            this.reclassified = false;
        }

        public boolean isReclassified()
        {
            return reclassified;
        }

        public void setReclassified(boolean reclassified)
        {
            this.reclassified = reclassified;
        }

        public String getCmtFileName()
        {
            return cmtFileName;
        }

    }
    /**
     * Loads every TWClass reachable from the versioning context before building the type
     * descriptor context, so construction costs one lookup per class reference. A
     * AlraNoException during loading is rethrown unchecked, so no half-built instance is
     * returned.
     */
    public GlobalSynchronizationContext(VersioningContext versioningContext)
    {
        _versioningContext = versioningContext;

        _synchronizationContexts = new ArrayList<SynchronizationContext>();

        _classRequests = new HashMap<TWClass, SynchronizationRequest<TWClass, ClassArtifactReference>>();
        _processRequests = new HashMap<TWProcess, SynchronizationRequest<TWProcess, ProcessArtifactReference>>();
        _BPDRequests = new HashMap<BPDTransferDataHelper, SynchronizationRequest<BPDTransferDataHelper, BPDArtifactReference>>();
        _processDeleteRequests = new HashMap<TWProcess, SynchronizationRequest<TWProcess, ProcessArtifactReference>>();
        _classDeleteRequests = new HashMap<TWClass, SynchronizationRequest<TWClass, ClassArtifactReference>>();

        try
        {
            // With no class references the loop adds nothing and an empty list is passed to the
            // descriptor context.
            Collection<Reference<POType.TWClass>> classRefs = ReferenceHelper.getReferencesByType(versioningContext, POType.TWClass);
            List<TWClass> allClasses = CollectionsFactory.newArrayList();
            for (Reference<POType.TWClass> classRef : classRefs)
            {
                // One lookup per reference, added in the iteration order of classRefs, so the list
                // order follows that collection.
                allClasses.add(TWClassFactory.getInstance().findByPrimaryKey(versioningContext, classRef, false));
            }
            _typeDescriptorContext = new XMLTypeDescriptorContext(versioningContext, allClasses, true, false);
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    public XMLTypeDescriptorContext getTypeDescriptorContext()
    {
        return _typeDescriptorContext;
    }

    public VersioningContext getVersioningContext()
    {
        return _versioningContext;
    }

    public List<SynchronizationContext> getSynchronizationContexts()
    {
        return _synchronizationContexts;
    }

    /**
     * Uses List.remove(Object), which drops only the first equal entry and does nothing if the
     * context is absent.
     */
    public void RemoveSynchronizationContexts(SynchronizationContext synchronizationContext)
    {
        _synchronizationContexts.remove(synchronizationContext);
    }

    public Map<TWClass, SynchronizationRequest<TWClass, ClassArtifactReference>> getClassRequests()
    {
        return _classRequests;
    }

    public Map<TWProcess, SynchronizationRequest<TWProcess, ProcessArtifactReference>> getProcessRequests()
    {
        return _processRequests;
    }

    public Map<BPDTransferDataHelper, SynchronizationRequest<BPDTransferDataHelper, BPDArtifactReference>> getBPDRequests()
    {
        return _BPDRequests;
    }

    public Map<TWProcess, SynchronizationRequest<TWProcess, ProcessArtifactReference>> getProcessDeleteRequests()
    {
        return _processDeleteRequests;
    }

    public Map<TWClass, SynchronizationRequest<TWClass, ClassArtifactReference>> getClassDeleteRequests()
    {
        return _classDeleteRequests;
    }

    /**
     * Package-private, so contexts can be registered only from within this package.
     */
    void addSynchronizationContext(SynchronizationContext synchronizationContext)
    {
        _synchronizationContexts.add(synchronizationContext);
    }

    /**
     * The five arguments are wrapped unchanged in a new request stored under clazz;
     * addProcessRequest and addBPDRequest follow the same pattern for their own maps.
     */
    public void addClassRequest(TWClass clazz, ClassArtifactReference primaryArtifactReference, ClassArtifactReference cmtArtifactReference, Artifact cmtArtifact, EObject correspondingWIDObject)
    {
        SynchronizationRequest<TWClass, ClassArtifactReference> newReferences = new SynchronizationRequest<TWClass, ClassArtifactReference>(clazz,
            primaryArtifactReference, cmtArtifactReference, cmtArtifact,correspondingWIDObject);
        _classRequests.put(clazz, newReferences);
    }

    public void addProcessRequest(TWProcess process, ProcessArtifactReference primaryArtifactReference, ProcessArtifactReference cmtArtifactReference, Artifact cmtArtifact, EObject correspondingWIDObject)
    {
        SynchronizationRequest<TWProcess, ProcessArtifactReference> newReferences = new SynchronizationRequest<TWProcess, ProcessArtifactReference>(
            process, primaryArtifactReference, cmtArtifactReference, cmtArtifact, correspondingWIDObject);
        _processRequests.put(process, newReferences);
    }

    public void addBPDRequest(BPDTransferDataHelper bpd, BPDArtifactReference primaryArtifactReference, BPDArtifactReference cmtArtifactReference, Artifact cmtArtifact, EObject correspondingWIDObject)
    {
        SynchronizationRequest<BPDTransferDataHelper, BPDArtifactReference> newReferences = new SynchronizationRequest<BPDTransferDataHelper, BPDArtifactReference>(
            bpd, primaryArtifactReference, cmtArtifactReference, cmtArtifact, correspondingWIDObject);
        _BPDRequests.put(bpd, newReferences);
    }

    /**
     * Stores into the delete map, leaving any update request for the same process in
     * _processRequests untouched.
     */
    public void addProcessDeleteRequest(TWProcess process, ProcessArtifactReference primaryArtifactReference, ProcessArtifactReference cmtArtifactReference, Artifact cmtArtifact, EObject correspondingWIDObject)
    {
        SynchronizationRequest<TWProcess, ProcessArtifactReference> newReferences = new SynchronizationRequest<TWProcess, ProcessArtifactReference>(
            process, primaryArtifactReference, cmtArtifactReference, cmtArtifact, correspondingWIDObject);
        _processDeleteRequests.put(process, newReferences);
    }

    public void addClassDeleteRequest(TWClass clazz, ClassArtifactReference primaryArtifactReference, ClassArtifactReference cmtArtifactReference, Artifact cmtArtifact, EObject correspondingWIDObject)
    {
        SynchronizationRequest<TWClass, ClassArtifactReference> newReferences = new SynchronizationRequest<TWClass, ClassArtifactReference>(clazz,
            primaryArtifactReference, cmtArtifactReference, cmtArtifact, correspondingWIDObject);
        _classDeleteRequests.put(clazz, newReferences);
    }

    public XSImporter.ContextForRepeatedImports getContextForRepeatedImports()
    {
        // A null field, whether never set or set to null, falls back to the XSImporter default,
        // which is then cached.
        if (contextForRepeatedImports == null)
        {
            contextForRepeatedImports = XSImporter.getDefaultContextForRepeatedImports();
        }
        return contextForRepeatedImports;
    }

    /**
     * Setting null makes the next getter call fetch the default again.
     */
    public void setContextForRepeatedImports(XSImporter.ContextForRepeatedImports contextForRepeatedImport)
    {
        this.contextForRepeatedImports = contextForRepeatedImport;
    }

    public Map<String, String> getNamespaceBindings()
    {
        if (namespaceBindings == null)
        {
            // Created empty on first use so callers can put bindings without a null check.
            namespaceBindings = new HashMap<String, String>();
        }
        return namespaceBindings;
    }

    /**
     * The given map is kept as is; passing null makes the next getter call create a new empty map.
     */
    public void setNamespaceBindings(Map<String, String> namespaceBindings)
    {
        this.namespaceBindings = namespaceBindings;
    }

    public ResourceSet getResourceSet()
    {
        if (_resourceSet == null)
        {
            // Factories are registered before the set is first returned, so every load through it
            // can resolve XSD, WSDL, CMT and cmt2PREV files; the previous-CMT step maps cmt2PREV
            // only when no factory is registered for it yet.
            _resourceSet = new ResourceSetImpl();
            XSDSynchronizationContext.setupResourceSetForXSD(_resourceSet);
            WSDLSynchronizationContext.setupResourceSetForWSDL(_resourceSet);
            CMTSynchronizationContext.setUpResourceSet(_resourceSet);
            PreviousCMTSynchronizationContext.setUpResourceSet(_resourceSet);
        }
        return _resourceSet;
    }

    public Map<TWClass, ArrayWrapperInfo> getMapOfArrayWrapperClasses()
    {
        if (mapOfArrayWrapperClasses == null)
        {
            // Created on first access and then shared, so entries added by one caller are visible
            // to all others.
            mapOfArrayWrapperClasses = new HashMap<TWClass, ArrayWrapperInfo>();
        }
        return mapOfArrayWrapperClasses;
    }

    public Map<String, Artifact> getMapOfCMTFileNameToCMTArtifact()
    {
        if (mapOfCMTFileNameToCMTArtifact == null)
        {
            mapOfCMTFileNameToCMTArtifact = new HashMap<String, Artifact>();
        }
        return mapOfCMTFileNameToCMTArtifact;
    }

    public Map<String, CMTRegenerationInformation> getMapOfCMTRegenerationInformation()
    {
        if (mapOfCMTRegenerationInformation == null)
        {
            // Keyed by string; created empty on first access, like the other lazy maps.
            mapOfCMTRegenerationInformation = new HashMap<String, CMTRegenerationInformation>();
        }
        return mapOfCMTRegenerationInformation;
    }
}
