/*
 * Collects the errors (faults) that a process or service and everything it depends on can raise,
 * grouped by the executable that declares them. getFaultsFromRoot resolves the root ID and walks
 * the dependency graph with getChildDependencies, which also records the operations each external
 * service is called with. For each BPD or service reached, it gathers declared fault parameters,
 * BPMN 2.0 thrown errors for STP-type BPDs, external-service operation faults and a synthetic
 * save-failed fault when a shared business object is used. One name-to-types map per call drops
 * faults already reported, and the constructor flag decides whether unnamed faults count.
 */
package com.alvilin.bpd.model.util;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.bpmsdk.model.bpmn20.TDefinitions;
import com.ibm.bpmsdk.model.bpmn20.TError;
import com.ibm.bpmsdk.model.bpmn20.TErrorEventDefinition;
import com.ibm.bpmsdk.model.bpmn20.TEventDefinition;
import com.ibm.bpmsdk.model.bpmn20.TFlowElement;
import com.ibm.bpmsdk.model.bpmn20.TInterface;
import com.ibm.bpmsdk.model.bpmn20.TOperation;
import com.ibm.bpmsdk.model.bpmn20.TProcess;
import com.ibm.bpmsdk.model.bpmn20.TRootElement;
import com.ibm.bpmsdk.model.bpmn20.TThrowEvent;
import com.ibm.bpmsdk.model.bpmn20.ibmextauth.TParameter;
import com.ibm.bpmsdk.model.bpmn20.ibmextauth.TSignature;
import com.ibm.bpmsdk.model.exception.ToolsModelException;
import com.ibm.bpmsdk.model.util.JAXBHelper;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnLocalVariable;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDDependencyArtifactRefImpl;
import com.alvilin.bpd.model.impl.BPDDependencyNameValuePairImpl;
import com.alvilin.bpd.model.impl.BPDDependencySummaryImpl;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.ParameterIface;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.DependencyHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.jdom.Document;
import org.jdom.transform.JDOMSource;

public class FindFaultHelper
{

	 private static String CLASS_NAME = FindFaultHelper.class.getName();
	 
	 /**
	  * Used as the synthetic fault's name and default value, and as the name looked up among
	  * system data classes for its type.
	  */
	 public static final String BO_SAVE_FAILED_ERROR_CODE = "BPMBOSaveFailedError";
	 private static Logger logger = Logger.getLogger(FindFaultHelper.class.getName());
	 static
	 {
	     // Runs once at class load, so every instance logs through the same grouped logger.
	     LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
	 }

	 /**
	  * When true, isUniqueError also accepts faults whose name is null or empty; when false those
	  * are always rejected.
	  */
	 private boolean focusOnErrorDataTypes = false;
	 
	 public FindFaultHelper(boolean focusOnErrorDataTypes){
		 this.focusOnErrorDataTypes = focusOnErrorDataTypes;
	 }
	/**
	 * Returns a Map<Reference, Collection> where the key is the reference to an executable.  The collection contains the faults found for that executable.
	 * @param poId
	 * @param vc
	 */
	public Map<Reference, Collection> getFaultsFromRoot(ID poId, VersioningContext vc)
	{
		// A null operationRef means operations for external services come only from references
		// gathered during the dependency walk, so a root that is itself an external service yields
		// no operation faults.
		return getFaultsFromRoot(poId, null, vc);
	}
	


	/**
	 * Builds a fault-type parameter with sequence 1, the error code as name and default value, and
	 * its class resolved by name among system data visible in vc.
	 */
	public static TWProcessParameter createBOSaveFailedFaultParam(VersioningContext vc)
	{
		TWProcessParameter param = new TWProcessParameter();
		param.setParameterType(ParameterIface.PARAMETER_TYPE_FAULT);
		param.setName(BO_SAVE_FAILED_ERROR_CODE);
		param.setSeq(BigDecimal.valueOf(1l));
		param.setHasDefault(false);
		param.setDefaultValue(BO_SAVE_FAILED_ERROR_CODE);
		Reference<POType.TWClass> errorRef = ReferenceHelper.findSystemDataByName(vc, POType.TWClass, BO_SAVE_FAILED_ERROR_CODE);
		param.setClassId(errorRef);		
		return param;
	}

	/**
	 * Merges the default pool's inputs, outputs and private variables and returns true at the
	 * first one whose class is marked shared. A lookup failure is printed and the scan moves on to
	 * the next variable.
	 */
	private boolean isSharedBOReferencePresentForBPD(BPDBusinessProcessDiagramImpl diagram, VersioningContext vc)
    {
      BPDPool pool = diagram.getDefaultPool();
      List<BpmnLocalVariable> varsAndParameters = new ArrayList<BpmnLocalVariable>();
      varsAndParameters.addAll( pool.getInputParameters() );
      varsAndParameters.addAll( pool.getOutputParameters() );
      varsAndParameters.addAll( pool.getPrivateVariables() );
      for ( BpmnLocalVariable var : varsAndParameters )
      {
        // Only parameter and local-variable implementations carry a class ID here; any other
        // variable kind keeps ref null.
        Reference ref = null;
        if (var instanceof BPDParameterImpl)
        {
          ref =  ((BPDParameterImpl)var).getClassId();
        }
        else if (var instanceof BPDLocalVariableImpl)
        {
          ref = ((BPDLocalVariableImpl)var).getClassId();
        }
        try
        {
          TWClass bo = TWClassFactory.getInstance().findQuietlyByPrimaryKey(vc, ref);
          // A quiet lookup that finds nothing returns null, which is treated as not shared.
          if(bo != null){
            if (bo.getShared())
            {
              return true;
            }
          }
        }
        catch (AlraNoException e)
        {
          e.printStackTrace();
        }
      }
      return false;
    }
	
	 /**
	  * Does the same check as the BPD variant, over the service's input parameters, output
	  * parameters and process variables.
	  */
	 private boolean isSharedBOReferencePresentForService(TWProcess process, VersioningContext vc)
	    {
      List<TWProcessLocalVariable> varsAndParameters = new ArrayList<TWProcessLocalVariable>();
      varsAndParameters.addAll( process.getAllInputParameters() );
      varsAndParameters.addAll( process.getAllOutputParameters());
      varsAndParameters.addAll( process.getProcessVariables() );
      for ( TWProcessLocalVariable var : varsAndParameters )
      {
      Reference ref =  var.getClassId();

        try
        {
          TWClass bo = TWClassFactory.getInstance().findQuietlyByPrimaryKey(vc, var.getClassId());
          if(bo != null){
            if (bo.getShared())
            {
              return true;
            }
          }
        }
        catch (AlraNoException e)
        {
          e.printStackTrace();
        }
      }
      return false;
    }

	 /**
	  * Returns null when vc is null or the root cannot be found. Otherwise it returns an
	  * insertion-ordered map with one entry per BPD or service processed. If an exception occurs,
	  * it is logged and whatever was gathered up to that point is returned.
	  */
	 public Map<Reference, Collection> getFaultsFromRoot(ID poId, String operationRef, VersioningContext vc)
	{
		// Shared by every executable in this call: fault name to the set of type strings already
		// reported under that name.
		HashMap<String, HashSet<String>> paramMap = new HashMap<String, HashSet<String>>();
		if (vc == null)
			return null;
		Reference ref = ReferenceHelper.breadthFirstIdSearch(vc, poId, false, false);
		if (ref == null){
			return null;
		}
		Map<Reference, Collection> results = new LinkedHashMap<Reference, Collection>();
		try
		{
			Reference executable = ref;
			// A set, so an executable reached by several dependency paths collapses to one
			// Reference and is processed once; iteration order is not defined.
			Collection<Reference> references = new HashSet<Reference>();
			references.add(executable);
			// Filled by getChildDependencies: a service's external ID string to the qualified
			// operation names its callers reference.
			Map<String,Set<String>> serviceToOpRefMap = new HashMap<String,Set<String>>(); 
			// get child dependencies and service operation references 
			references.addAll(getChildDependencies(vc, executable, new ArrayList<ID<?>>(), serviceToOpRefMap));
						
			// for each dependency, get the error parameters
			for (Reference rootRef :  references){
				if (rootRef.getType().equals(POType.BPD)){
					TWTreeBPDElement bpdElement = (TWTreeBPDElement)getTreeElementLookup().lookup(vc, rootRef);
					if (bpdElement != null) {
						if (logger.isLoggable(Level.FINEST))
							logger.finest("Retrieving errors for bpd: " + bpdElement.getName());
						
						// The entry is created before any fault is found, so every BPD the lookup
						// resolves appears, possibly with an empty list.
						results.put(rootRef, new ArrayList());
						
						// process parameters
						for (TWTreeBPDElement.BPDParameterElement param : bpdElement.getParameters()){
							// The uniqueness key is the parameter name plus the external string of
							// its class ID.
							if (param.isFault() && isUniqueError(paramMap, param.getName(), ID.toExternalString(param.getClassRef().getTargetId() ))){
								results.get(rootRef).add(param);
							}
						}
						
						// process BPMN2 ThrowErrorEventDefinitions
						if (bpdElement.getBPDType() == BPDType.STP){
							
							if (logger.isLoggable(Level.FINEST))
								logger.finest("Retrieving bpmn2 throw errors for STP: " + bpdElement.getName());
							
							// Resolved to a plain BPD ID because the BPMN 2.0 model is loaded from
							// the transfer data by ID.
							ResolvedID<POType.BPD> resolvedId = (ResolvedID<POType.BPD>) Reference.resolve(vc, rootRef);
							ID<POType.BPD> bpdId = resolvedId.getId(); 
							List<TError> throwErrors = getBpmn2ThrowErrors(vc, bpdId);
							if(throwErrors != null && throwErrors.size() > 0){
								for (TError error : throwErrors){
									QName structureRef = error.getStructureRef();
									// For BPMN errors the key is the error code plus the
									// structureRef QName string, or null when the error has none.
									if (isUniqueError(paramMap, error.getErrorCode(), (structureRef != null)?structureRef.toString():null )) {
										results.get(rootRef).add(error);
									}
								}
							}
						}						
					
				
						//Check if there is a reference to a shared business object.
						BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(bpdElement.getVersioningContext(), rootRef);
						// The diagram and its variables are read in the element's own versioning
						// context, not the caller's.
						if ( diagram != null && isSharedBOReferencePresentForBPD(diagram, bpdElement.getVersioningContext()) )
						{
							// Deduplicated like any other fault, so it is listed only under the
							// first executable processed that uses a shared business object.
							TWTreeProcessElement.TWTreeProcessParameter page = createBOSaveFailedFaultProcessParam(diagram.getVersioningContext());
							if (isUniqueError(paramMap, page.getName(), ID.toExternalString(page.getClassRef().getTargetId() ))){
								results.get(rootRef).add(page);
							}

						}
					
					}
				}else if (rootRef.getType().equals(POType.TWProcess)){
					TWTreeProcessElement service = (TWTreeProcessElement)getTreeElementLookup().lookup(vc, rootRef);
					
					if (service != null){
						if (logger.isLoggable(Level.FINEST))
							logger.finest("Retrieving errors for service: " + service.getName());
						results.put(rootRef, new ArrayList());
						
						// External services declare faults on their interface operations rather
						// than as process parameters.
						if (service.getProcessType().equals(TWProcess.ServiceType.EXTERNAL_SERVICE.getType())){
							Set<String> opRefs = null;
							// An explicit operationRef applies to every external service met in
							// the walk, not only to the root.
							if(operationRef != null && !"".equals(operationRef)){
								opRefs = new HashSet<String>();
								opRefs.add(operationRef);
							}else if (!rootRef.equals(ref)){
								String key = ID.toExternalString(rootRef.getTargetId());
								opRefs = serviceToOpRefMap.get(key);
							}
							if (opRefs != null){
								TWProcess externalService = TWProcessFactory.getInstance().findByPrimaryKey(vc, rootRef);
								TInterface tInterface = TWProcess.getExternalServiceInterface(externalService);
								if(tInterface != null){
									for(String operationReference : opRefs){//opRef  =  qualified name
										// QName.valueOf parses the "{ns}local" form, and only the
										// local part selects the operation; "{ns}getOrder" looks
										// up "getOrder".
										QName qName = QName.valueOf(operationReference);
										TOperation selectedOperation = TWProcess.getSelectedOperation(tInterface, qName.getLocalPart());
										if(selectedOperation != null){
											TSignature signature = TWProcess.getSignatureForOperation(selectedOperation);
											if(signature != null){
												List<TParameter> tFaultParameters = signature.getFault();
												if(!tFaultParameters.isEmpty()){
													for(TParameter tParameter : tFaultParameters){
														String name = tParameter.getName();
														String typeRefPO = tParameter.getTypeRefPO();
														// The four-character "itm." prefix is removed so the
														// remainder can be parsed as an external ID.
														if(typeRefPO.startsWith("itm.")){
															typeRefPO = typeRefPO.substring(4);
														}
														ID<POType.TWClass> twClassId = POType.TWClass.cast(ID.fromExternalString(typeRefPO));
														Reference<POType.TWClass> classRef = ReferenceHelper.breadthFirstIdSearch(vc, twClassId, false, true);
														// Wraps the signature fault in the same
														// tree-parameter form as declared faults, taking the
														// collection flag from the signature.
														TWTreeProcessElement.TWTreeProcessParameter param  = new TWTreeProcessElement.TWTreeProcessParameter(vc, name, null, ParameterIface.PARAMETER_TYPE_FAULT, null, classRef, false, tParameter.isIsCollection(), null);
														if(isUniqueError(paramMap, param.getName(), ID.toExternalString(param.getClassRef().getTargetId() ))){
															results.get(rootRef).add(param);
														}
													}
												}
											}
										}
									}
								}
							}
							// continue processing the remaining services and bpds
							continue;
						}else{
							// Non-external services report their declared parameters that are
							// flagged as faults.
							for (TWTreeProcessElement.TWTreeProcessParameter param : service.getParameters()){
								if (param.isFault() && isUniqueError(paramMap, param.getName(), ID.toExternalString(param.getClassRef().getTargetId() ))){
									results.get(rootRef).add(param);
								}
							}
						}
						//Check if there is a reference to a shared business object.
						TWProcess twprocess = TWProcessFactory.getInstance().findQuietlyByPrimaryKey(service.getVersioningContext(), rootRef);
						if ( twprocess != null && isSharedBOReferencePresentForService(twprocess, service.getVersioningContext()) )
						{
							TWTreeProcessElement.TWTreeProcessParameter param = createBOSaveFailedFaultProcessParam(vc);
							if (isUniqueError(paramMap, param.getName(), ID.toExternalString(param.getClassRef().getTargetId() ))){
								results.get(rootRef).add(param);
							}
						}	
						
						
					}
				}else{
					// Other reference types are logged at FINE and get no entry in the results.
					if (logger.isLoggable(Level.FINE))
						logger.fine("unrecognized dependency type [" + rootRef + "] not checked for thrown errors");
						
				}
			}

        } catch (Exception twe) {
			// Logged without the stack trace; the partial results below are still returned.
			logger.severe("Failed to get error dependencies for element " + ref);
        }
	    
	    return results;
	}	
	
	/**
	 * Adapts the persistence parameter into the tree-parameter form stored in results, copying
	 * name, description, type, ID, class reference, default flag, list flag and default value.
	 */
	private TWTreeProcessElement.TWTreeProcessParameter createBOSaveFailedFaultProcessParam(VersioningContext vc)
    {
      TWProcessParameter p = createBOSaveFailedFaultParam(vc);
      return new TWTreeProcessElement.TWTreeProcessParameter(vc, p.getName(), p.getDescription(), p.getParameterType(), p.getId(), p.getClassRef(), p.isHasDefault(), p.isList(), p.getDefaultValue());
    }
	
	
	/**
	 * Depth-first walk that returns every BPD, service and UCA reachable from sourceRef, plus
	 * embedded and event sub-process BPDs. containers holds the target IDs already visited and is
	 * shared across the recursion, which stops cycles and repeat visits. As a side effect it adds
	 * operation references to serviceToOpRefMap.
	 */
	protected Collection<Reference> getChildDependencies(VersioningContext vc, Reference sourceRef, List<ID<?>> containers, Map<String,Set<String>> serviceToOpRefMap)
	{
		Collection<Reference> childDeps = new HashSet<Reference>();
		try {
			// don't search if already done
			if (containers.contains(sourceRef.getTargetId())) return childDeps;
			// Marked before recursing, so a cycle back to this ID returns an empty set.
			containers.add(sourceRef.getTargetId());
			Collection<PODependency> dependsOn = DependencyHelper.getDependsOn(vc, sourceRef.getTargetId());
			for (PODependency curDep : dependsOn) {
				// Dependencies of any other type are skipped, and their own dependencies are never
				// walked.
				if ((!curDep.getReferenceType().equals(POType.BPD)) &&
					(!curDep.getReferenceType().equals(POType.TWProcess)) &&
					(!curDep.getReferenceType().equals(POType.UCA)))
					// we have no reference to any parameters for these items
					continue;

				// process may be an embedded BPD.  Need to pre-pend the dependency path
				Reference childRef = curDep.getTargetReference();
				// Local targets, and targets on a different dependency path, get the source's path
				// prepended so they resolve from within the source's context.
				if (Reference.isLocal(childRef) || !childRef.getDependencyPath().equals(sourceRef.getDependencyPath()))
					childRef = Reference.prepend(sourceRef.getDependencyPath(), childRef);
				
				// For a service dependency, reads the dependency summary of the artifact that
				// depends on it, a BPD or a service, to learn which operations it invokes.
				if(curDep.getReferenceType().equals(POType.TWProcess)){
                    ID id = curDep.getSourceId();
                    try {
                        BPDDependencySummaryImpl summaryData = null;
                        // Source types other than BPD and service leave summaryData null, so no
                        // operations are recorded.
                        if(id.getType().equals(POType.BPD)){
                            BPDTransferDataHelper bpd = BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(vc, id);
                            summaryData = DependencySummaryUtil.getDependencySummaryData(bpd);
                        }else if(id.getType().equals(POType.TWProcess)){
                            TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(vc, id);
                            summaryData = DependencySummaryUtil.getDependencySummaryDataGeneric(process);
                        }
						if (summaryData != null) {
							List references = summaryData.getArtifactReferences();
							for (Object object : references) {
								if(object instanceof BPDDependencyArtifactRefImpl){
									BPDDependencyArtifactRefImpl ref = (BPDDependencyArtifactRefImpl) object;
									//check if source Id matches opId
									String typeRefPO = ref.getRefId();//externalForm of the ID
									// Keeps only BPMN-type artifact references to this child. Each
									// non-null name-value is stored under the child's ID string,
									// the same key getFaultsFromRoot builds from rootRef.
									if(ID.toExternalString(childRef.getTargetId()).equals(typeRefPO) && ref.getRefType().equals(BPDDependencyArtifactRefImpl.REF_TYPE_BPMN_REF)){
										List nameValuePairs = ref.getNameValuePairs();
										for (Object object2 : nameValuePairs) {
											if(object2 instanceof BPDDependencyNameValuePairImpl){
												BPDDependencyNameValuePairImpl nvp = (BPDDependencyNameValuePairImpl) object2;
												if (nvp.getValue()!=null){
													Set<String> opRefSet = serviceToOpRefMap.get(typeRefPO);
													if (opRefSet == null){
														opRefSet = new HashSet<String>();
														serviceToOpRefMap.put(typeRefPO, opRefSet);
													}
													opRefSet.add( nvp.getValue() );//the external form  of the id and qualified name is stored in serviceToOpRefMap
												}
											}
										}
									}
								}
							}
						}
                    } catch (BpmnException exc){
                        //do nothing - entity is not there
                    }
                }
				// Added even when the child was already visited; the recursion then returns
				// nothing and the set collapses the duplicate.
				childDeps.add(childRef);
				
				// get the dependencies for the child reference
				Collection<Reference> moreDeps = getChildDependencies(vc, childRef, containers, serviceToOpRefMap);
				childDeps.addAll(moreDeps);

			}

			// are there nested child BPDs we need to look at?
            Collection<Reference<POType.BPD>> nestedRefs = getNestedProcessesFromBPD(vc, sourceRef);
            // Embedded and event sub-process BPDs are not dependencies, so they are added and
            // walked separately here.
            for (Reference<POType.BPD> nestedRef : nestedRefs) 
            {
                childDeps.add( nestedRef  );

                // get the dependencies for the child reference
                Collection<Reference> moreDeps = getChildDependencies(vc, nestedRef, containers, serviceToOpRefMap);
                childDeps.addAll(moreDeps);
            }

        } catch (AlraNoException twe) {
			// Only AlraNoException is caught; the dependencies gathered so far are still returned,
			// and other exceptions propagate.
			logger.severe("Error getting child dependencies for " + sourceRef);
            twe.printStackTrace();
        }

		return childDeps;
	}

    /**
     * Non-BPD sources give an empty set. For a BPD, builds a reference under the source's
     * dependency path for each embedded process and each event sub-process, casting each component
     * to an activity and its matching implementation type.
     */
    protected Collection<Reference<POType.BPD>> getNestedProcessesFromBPD(VersioningContext vc, Reference sourceRef) throws AlraNoException
    {
        Collection<Reference<POType.BPD>> containedBPDRefs = new HashSet<Reference<POType.BPD>>();
        if(sourceRef.getType().equals( POType.BPD )){
          BPDBusinessProcessDiagramImpl sourceDiagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(vc, sourceRef);
          for (BPDFlowObject flowObject : sourceDiagram.findEmbeddedProcesses())
          {
            BPDActivity activity = (BPDActivity) flowObject.getComponent();
            BPDEmbeddedBpdActivity activityImpl = (BPDEmbeddedBpdActivity) activity.getImplementation();
            containedBPDRefs.add( new Reference( sourceRef.getDependencyPath(), activityImpl.getEmbeddedProcessId() ) );
          }
          for (BPDFlowObject flowObject : sourceDiagram.findEventSubProcesses())
          {
            BPDActivity activity = (BPDActivity) flowObject.getComponent();
            BPDEventEmbeddedBpdActivity activityImpl = (BPDEventEmbeddedBpdActivity) activity.getImplementation();
            containedBPDRefs.add( new Reference( sourceRef.getDependencyPath(), activityImpl.getEventEmbeddedProcessId() ) );
          }
        }
        return containedBPDRefs;
    }

	/**
	 * Records the (name, type) pair and returns true only when the pair was not seen before in
	 * this map. For example, ("E1","a") returns true, then ("E1","a") returns false, then
	 * ("E1","b") returns true. When focusOnErrorDataTypes is false, a null or empty name returns
	 * false and is not recorded.
	 */
	protected boolean isUniqueError(HashMap<String, HashSet<String>> paramMap,
	    String paramName, String paramType) {
	  boolean addFault = false;
	  if(focusOnErrorDataTypes || (paramName != null && !paramName.isEmpty())){
  		if (paramMap.containsKey(paramName)){
  			// HashSet.add returns false for a type already present under this name, which marks
  			// the fault as a duplicate.
  			if ( paramMap.get(paramName).add(paramType) ) {
  				addFault = true;
  			}
  		}else{
  			HashSet<String> types = new HashSet<String>();
  			types.add(paramType);
  			paramMap.put(paramName, types);
  			addFault = true;
  		}
  	}
    return addFault;
  }
	
	private ContextAndTypeTreeElementsLookup getTreeElementLookup(){
		// Fetched from the registry on every call and cast to the lookup type.
		return (ContextAndTypeTreeElementsLookup)Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
	}	
	
	/**
	 * Returns the defined errors referenced by error throw events of the model's first process,
	 * once per matching event, so the same error can appear more than once. getFaultsFromRoot
	 * filters those repeats with isUniqueError.
	 */
	private List<TError> getBpmn2ThrowErrors(VersioningContext vc, ID<POType.BPD> bpdId) throws AlraNoException, ToolsModelException {
		List<TError> throwErrors = new ArrayList<TError>(); 
		
		// load the bpmn2 model
		BPDTransferDataHelper bpd = BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(vc, bpdId);
		TDefinitions definitions = loadBpmn2Definitions(bpd);
		List<TError> errors = getBpmn2Errors(definitions);
		
		// are there any defined errors?
		if(errors != null && errors.size() > 0){
			
			// get the throwing error event definitions, see if their errorRef is resolved to a defined error 
			List<TErrorEventDefinition> errorThrowEventDefs = getBpmn2ErrorThrowEventDefinitions(definitions);
			for (TErrorEventDefinition errorThrowEventDef: errorThrowEventDefs) {
				QName errorRef = errorThrowEventDef.getErrorRef();
				if(errorRef != null){
					for (TError error: errors) {
						// Compares the QName's toString form, which is just the local part when
						// there is no namespace, with the error's id; the first error that matches
						// is taken.
						if (errorRef.toString().equals(error.getId())) {
							throwErrors.add(error);
							break;
						}
					}
				}
			}
		}
		return throwErrors;
	}
	
	
	/**
	 * Returns null for a null helper, a missing model or an unmarshalled root that is not
	 * TDefinitions. Any other exception is logged and rethrown as a ToolsModelException.
	 */
	private TDefinitions loadBpmn2Definitions(BPDTransferDataHelper bpdTransferDataHelper) throws ToolsModelException{
		try {
			if (bpdTransferDataHelper == null){
				return null;
			}
			org.jdom.Document document = bpdTransferDataHelper.getBpmn2Model();
			if (document == null){
				return null;
			}
			JDOMSource src = new JDOMSource(document);
			
			// The colon-separated context path lists the base model packages and their extension
			// packages, so extension elements in the document can also be bound.
			Object result = JAXBHelper.getInstance().getUnmarshaller("com.ibm.bpmsdk.model.bpmn20:com.ibm.bpmsdk.model.uitheme:com.ibm.bpmsdk.model.bpmn20.ibmextservice:com.ibm.bpmsdk.model.bpmn20.ibmext:com.ibm.bpmsdk.model.bpmn20.ibmextauth:com.ibm.bpmsdk.model.bpmn20.ibmwleext:com.ibm.bpmsdk.model.bpmn20.ibmcaseext:com.ibm.bpmsdk.model.bpmn20.vocabularyext:com.ibm.bpmsdk.model.bpmn20.bwlextensions:com.ibm.bpmsdk.model.links:com.ibm.bpmsdk.model.tagging").unmarshal(src);
			
			if (result instanceof JAXBElement ){
				// The unmarshaller may return the root wrapped in a JAXBElement, so it is
				// unwrapped before the type check.
				result = ((JAXBElement)result).getValue();
			}
			if (!(result instanceof TDefinitions)){
				return null;
			}
			return (TDefinitions)result;
		} catch (Exception ex) {
			logger.severe("Error loading bpmn model for " + bpdTransferDataHelper.getName());
			throw ToolsModelException.asToolsModelException(ex);
		} 
	}
	
	
	/**
	 * Collects the top-level TError root elements in document order, or returns an empty list when
	 * definitions is null.
	 */
	private List<TError> getBpmn2Errors(TDefinitions definitions){
		List<TError> errors = new ArrayList<TError>();  
		if (definitions != null){
			//find all TError objects in the definitions
			for (JAXBElement<? extends TRootElement> jaxbElement : definitions.getRootElement()){
				TRootElement rootElement = jaxbElement.getValue();
				if (rootElement instanceof TError){
					errors.add((TError)rootElement);
				}
			}
		}
		return errors;
	}
	
	
	/**
	 * Searches only the first TProcess among the root elements, and within it only top-level flow
	 * elements that are throw events. Only the first event definition of each throw event is
	 * examined.
	 */
	private List<TErrorEventDefinition> getBpmn2ErrorThrowEventDefinitions(TDefinitions definitions){
		List<TErrorEventDefinition> errorThrowEventDefs = new ArrayList<TErrorEventDefinition>();  
		if (definitions != null){
			TProcess process = null;
			//find the first process
			for (JAXBElement<? extends TRootElement> jaxbElement : definitions.getRootElement()){
				TRootElement rootElement = jaxbElement.getValue();
				if (rootElement instanceof TProcess){
					process = (TProcess)rootElement;
					break;
				}
			}
			if (process != null) {
				// get the error event definitions at the TThrowEvent level.
				for(JAXBElement<? extends TFlowElement> jaxbFlowElement : process.getFlowElement()){
					TFlowElement flowElement = jaxbFlowElement.getValue();
					List<?> jaxbList = null;
					if (flowElement instanceof TThrowEvent) {
						jaxbList = ((TThrowEvent)flowElement).getEventDefinition();
					}
					if (jaxbList != null && jaxbList.size() > 0){
						Object jaxbElement = jaxbList.get(0);
						if (jaxbElement != null) {
							TEventDefinition eventDefinition = null;
							// Entries in the event definition list are JAXBElement wrappers, so
							// the definition is taken from the wrapper's value before the type
							// check.
							eventDefinition = ((JAXBElement<TEventDefinition>)jaxbElement).getValue();
							if (eventDefinition instanceof TErrorEventDefinition) {
								errorThrowEventDefs.add((TErrorEventDefinition)eventDefinition);
							}
						}
					}
				}
			}
		}
		return errorThrowEventDefs;
	}
		
	
}
