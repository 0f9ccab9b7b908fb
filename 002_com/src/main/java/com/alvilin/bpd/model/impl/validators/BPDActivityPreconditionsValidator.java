/*
 * Checks the preconditions attached to a BPD activity and adds any problems to a caller-supplied
 * error collection. The activity is fixed at construction, and the diagram's isLandryCase flag is
 * read once at that point. validate first runs the checks for the trigger type in
 * validatePreconditions, then its own completeness checks. Document triggers lead to an ECM server
 * check, which may find the server by searching the diagram's case folder tree, and to document
 * type lookups through the diagram's versioning context. Variable triggers are matched against
 * local variables of the diagram and of its chain of embedded parents.
 */
package com.alvilin.bpd.model.impl.validators;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.bpmsdk.model.bpmn20.ibmcaseext.TFolderManagement;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.extension.BPDCaseExtension;
import com.alvilin.bpd.extension.BPDCaseFolder;
import com.alvilin.bpd.extension.BPDCaseSubFolder;
import com.alvilin.bpd.model.BPDModelHelper;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDPreconditions;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableFactory;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BPDActivityPreconditionsValidator extends AbstractPropertyValidator {

    /**
     * Prefix for every message key below. Each key serves both as the error identifier and as the
     * lookup key for its localized text.
     */
    public static final String CLASS_NAME = BPDActivityPreconditionsValidator.class.getName();
    public final static String ACTIVITY_PRECONDITION_INCOMPLETE = CLASS_NAME + ".preconditionIncomplete";
    public final static String ACTIVITY_PRECONDITION_FOLDER_REF_ERROR_SERVER_NOT_EXIST = CLASS_NAME + ".ACTIVITY_PRECONDITION_FOLDER_REF_ERROR_SERVER_NOT_EXIST";
    public final static String ACTIVITY_PRECONDITION_FOLDER_REF_WARN_SERVER_NO_TEAM = CLASS_NAME + ".ACTIVITY_PRECONDITION_FOLDER_REF_WARN_SERVER_NO_TEAM";
    public final static String ACTIVITY_PRECONDITION_FOLDER_NOT_EXIST = CLASS_NAME + ".ACTIVITY_PRECONDITION_FOLDER_NOT_EXIST";
    public final static String ACTIVITY_PRECONDITION_TRIGGER_NOT_EXIST_VAR = CLASS_NAME + ".ACTIVITY_PRECONDITION_TRIGGER_NOT_EXIST_VAR";
    public final static String ACTIVITY_PRECONDITION_TRIGGER_NOT_EXIST_DOC = CLASS_NAME + ".ACTIVITY_PRECONDITION_TRIGGER_NOT_EXIST_DOC";

    /**
     * Switches validate between checking the triggers array and the external triggers collection,
     * and turns off the folder completeness checks when true.
     */
    private boolean isLandryCase = false;
    
    private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");

    static {
        // Adds the logger to the shared logger group when the class loads, before any instance can
        // log.
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }
                
    public BPDActivityPreconditionsValidator(BPDActivityImpl activity) {
        setModelObject(activity);
        
        try {
		// Read only once, so later changes to the diagram's case kind are not seen by this
		// instance.
		this.isLandryCase = BPDModelHelper.isLandryCase(activity.getDiagram());
        } catch (AlraNoException e) {
            // The failure is only logged at FINE, so the flag stays false and the validator goes
            // on as a non-Landry case.
            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, "BPDActivityPreconditionsValidator", "Exception when validating", e);
            }
        }
    }

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        // Values of any other type, and null, are ignored and add nothing.
        if (value != null && value instanceof BPDPreconditions) {
            BPDPreconditions bpdPreconditions = (BPDPreconditions) value;
            // The trigger-type checks run first, so their errors are added before the completeness
            // errors below.
            validatePreconditions(bpdPreconditions, validationErrors);
            // Set only by the folder checks below. Once set, the trigger-list check is skipped, so
            // validate itself adds at most one incomplete error.
            boolean errorAdded = false;
            if (bpdPreconditions.getTriggerType().intValue() == BPDPreconditions.ActivityPreconditionType.ANY_DOCUMENT_TYPE.getInt() ||
                    bpdPreconditions.getTriggerType().intValue() == BPDPreconditions.ActivityPreconditionType.SPECIFIC_DOCUMENT_TYPES.getInt()) {
                
                // Folder settings are checked only outside Landry cases and only when a reference
                // type is set. A null type skips both checks.
                if (!isLandryCase && bpdPreconditions.getSourceFolderReferenceType() != null) {
                    if (bpdPreconditions.getSourceFolderReferenceType().intValue() == BPDPreconditions.FolderReferenceType.FOLDER_ID.getInt()) {
                        // A folder id reference needs only the folder ref.
                        if (StringUtilities.isEmpty(bpdPreconditions.getSourceFolderRef())) {
                            addStandardError(validationErrors, ACTIVITY_PRECONDITION_INCOMPLETE, VEMessages.getMessage(ACTIVITY_PRECONDITION_INCOMPLETE, 
                                    new Object[]{getBPDActivity().getFlowObject().getName()}));
                            errorAdded = true;
                        }
                    } else if (bpdPreconditions.getSourceFolderReferenceType().intValue() == BPDPreconditions.FolderReferenceType.FOLDER_PATH.getInt()) {
                        // A folder path reference needs both server and ref. For example, an empty
                        // server with a ref set still gives one incomplete error.
                        if (StringUtilities.isEmpty(bpdPreconditions.getSourceFolderServer()) || StringUtilities.isEmpty(bpdPreconditions.getSourceFolderRef())) {
                            addStandardError(validationErrors, ACTIVITY_PRECONDITION_INCOMPLETE, VEMessages.getMessage(ACTIVITY_PRECONDITION_INCOMPLETE, 
                                    new Object[]{getBPDActivity().getFlowObject().getName()}));
                            errorAdded = true;
                        }
                    }
                }
            }
            // Specific document types also need a non-empty trigger list: the triggers array in
            // Landry cases and the external triggers collection otherwise. ANY_DOCUMENT_TYPE needs
            // no triggers.
            if (!errorAdded && (bpdPreconditions.getTriggerType().intValue() == BPDPreconditions.ActivityPreconditionType.SPECIFIC_DOCUMENT_TYPES.getInt())) {
            	if (isLandryCase) {
                    if (bpdPreconditions.getTriggers() == null || bpdPreconditions.getTriggers().length == 0) {
                        addStandardError(validationErrors, ACTIVITY_PRECONDITION_INCOMPLETE, VEMessages.getMessage(ACTIVITY_PRECONDITION_INCOMPLETE, 
                                new Object[]{getBPDActivity().getFlowObject().getName()}));
                    }
            	} else {
                    if (bpdPreconditions.getExternalTriggers() == null || bpdPreconditions.getExternalTriggers().isEmpty()) {
                        addStandardError(validationErrors, ACTIVITY_PRECONDITION_INCOMPLETE, VEMessages.getMessage(ACTIVITY_PRECONDITION_INCOMPLETE, 
                                new Object[]{getBPDActivity().getFlowObject().getName()}));
                    }
            	}
            }
        }
    }

    /**
     * Returns false for any value and never adds an error.
     */
    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors) {
        return false;
    }
    
    /**
     * Casts the model object back, and returns null when it is not a BPDActivityImpl.
     */
    private BPDActivityImpl getBPDActivity() {
        if (getModelObject() instanceof BPDActivityImpl){
            return (BPDActivityImpl)getModelObject();
        }
        return null;
    }

    private void validatePreconditions(BPDPreconditions bpdPreconditions, Collection<ValidationError> validationErrors) {
        // Unboxes the trigger type, so it must not be null.
        int triggerType = bpdPreconditions.getTriggerType();
        if (triggerType == BPDPreconditions.ActivityPreconditionType.ANY_DOCUMENT_TYPE.getInt() || triggerType == BPDPreconditions.ActivityPreconditionType.SPECIFIC_DOCUMENT_TYPES.getInt()) {
            // Both document trigger kinds check the server, and only specific types also look up
            // each document type. Trigger types other than these and variables get no check here.
            validateECMServer(bpdPreconditions, validationErrors);
            if (triggerType == BPDPreconditions.ActivityPreconditionType.SPECIFIC_DOCUMENT_TYPES.getInt()) {
                validateDocumentTypes(bpdPreconditions, validationErrors);
            }
        } else if (triggerType == BPDPreconditions.ActivityPreconditionType.SPECIFIC_VARIABLES.getInt()) {
            validatePreconditionsVariables(bpdPreconditions, validationErrors);
        }
    }

    /**
     * Both the source folder ref and the server must be non-null, even for folder id references,
     * or nothing is checked.
     */
    private void validateECMServer(BPDPreconditions bpdPreconditions, Collection<ValidationError> validationErrors) {
		if (bpdPreconditions == null || bpdPreconditions.getSourceFolderRef() == null || bpdPreconditions.getSourceFolderServer() == null) {
	        return;
		}

		BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) getBPDActivity().getDiagram();
		VersioningContext vc = diagram.getVersioningContext();
        // For a folder path, the server is taken as given. For any other or null reference type,
        // it is found from the folder id, and that lookup can also add a folder-not-found error.
        String serverName = bpdPreconditions.getSourceFolderReferenceType() != null && bpdPreconditions.getSourceFolderReferenceType().intValue() == BPDPreconditions.FolderReferenceType.FOLDER_PATH.getInt() ? bpdPreconditions.getSourceFolderServer()
        		: getECMServerByFolderRefAndValidateRef(bpdPreconditions, validationErrors);
		// An empty name, a null from the lookup, or the fixed content store name needs no
		// environment variable check.
		if (serverName == null || serverName.isEmpty() || "IBM_BPM_ContentStore".equals(serverName)) {
			return;
		}

		// Looks the server up as an ECM URL environment variable in the diagram's versioning
		// context.
		EnvironmentVariable enVar = EnvironmentVariableFactory.resolveServer(vc, serverName, EnvironmentVariableType.BasicType.ECM_URL.asBigDecimal());

		// A missing server is an error. A server whose default value lacks the participant
		// reference parameter gets only a warning.
		if (enVar == null) {
			addStandardError(validationErrors, ACTIVITY_PRECONDITION_FOLDER_REF_ERROR_SERVER_NOT_EXIST,
                    VEMessages.getMessage(ACTIVITY_PRECONDITION_FOLDER_REF_ERROR_SERVER_NOT_EXIST,
                    new Object[]{getBPDActivity().getFlowObject().getName()}));
		} else if (!enVar.getDefaultValue().contains("&participantRef=")) {
			addWarning(validationErrors, ACTIVITY_PRECONDITION_FOLDER_REF_WARN_SERVER_NO_TEAM,
                    VEMessages.getMessage(ACTIVITY_PRECONDITION_FOLDER_REF_WARN_SERVER_NO_TEAM,
                    new Object[]{getBPDActivity().getFlowObject().getName()}));
		}
	}

	/**
	 * Scans the diagram's extensions for case extensions. A case extension with no case folder, or
	 * a folder id equal to the root case folder, ends the search with null and no error. Otherwise
	 * the sub-folder tree is searched. A match returns its ECM server when the folder is managed
	 * by the ECM system, and null otherwise.
	 */
	private String getECMServerByFolderRefAndValidateRef(BPDPreconditions bpdPreconditions, Collection<ValidationError> validationErrors) {
		String folderId = bpdPreconditions.getSourceFolderRef();
		if (folderId == null) {
			return null;
		}
		
		BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) getBPDActivity().getDiagram();
		for (Object ext : diagram.getExtensions()) {
			if (ext instanceof BPDCaseExtension) {
				BPDCaseExtension bpdCaseExtension = (BPDCaseExtension) ext;
				if (bpdCaseExtension.getCaseFolder() == null) {
					return null;
				}

				BPDCaseFolder caseFolder = bpdCaseExtension.getCaseFolder();
				if (folderId.equals(caseFolder.getBpmnId().getObjectId())) {
					return null;
				}
				// Depth-first search through the case sub-folders
				Stack<BPDCaseSubFolder> folders = new Stack<>();
				// Seeded with the top-level sub-folders. Each pop pushes that folder's children,
				// so if ids repeat, the first match popped wins.
				folders.addAll(caseFolder.getCaseSubFolders());
				while (!folders.empty()) {
					BPDCaseSubFolder f = folders.pop();
					if (folderId.equals(f.getBpmnId().getObjectId())) {
						// The stored management code is compared with the enum constant's ordinal
						// position.
						if (f.getFolderManagement().intValue() == TFolderManagement.ECM_SYSTEM.ordinal()) {
							return f.getEcmSystemServer();
						} else {
							return null;
						}
					}
					for (BPDCaseSubFolder subfolder : f.getCaseSubFolders()) {
						folders.push(subfolder);
					}
				}
			}
		}

		// Reached only when no case extension holds the id, which includes a diagram with no case
		// extension at all.
		addStandardError(validationErrors, ACTIVITY_PRECONDITION_FOLDER_NOT_EXIST,
		VEMessages.getMessage(ACTIVITY_PRECONDITION_FOLDER_NOT_EXIST,
		new Object[]{getBPDActivity().getFlowObject().getName()}));
		return null;
	}

    private void validatePreconditionsVariables(BPDPreconditions bpdPreconditions, Collection<ValidationError> validationErrors) {
        // Collected once per call, from this diagram up through its embedded parents.
        List<BPDLocalVariable> variables = getSelfAndParentsLocalVariables();
        // Stops at the first unknown trigger id, so at most one missing-variable error is added
        // however many ids are unknown.
        for (String varId : bpdPreconditions.getTriggers()) {
            if (!variableExist(variables, varId)) {
                addStandardError(validationErrors, ACTIVITY_PRECONDITION_TRIGGER_NOT_EXIST_VAR, VEMessages.getMessage(ACTIVITY_PRECONDITION_TRIGGER_NOT_EXIST_VAR,
                        new Object[]{getBPDActivity().getFlowObject().getName()}));
                break;
            }
        }
    }
    
    /**
     * Starts from the activity's diagram when it is a BPDBusinessProcessDiagramImpl, and otherwise
     * returns an empty list. For example, an embedded diagram inside a top-level one gives the
     * embedded diagram's variables, then the parent's. The loop ends after the first non-embedded
     * diagram.
     */
    private List<BPDLocalVariable> getSelfAndParentsLocalVariables() {
        BPDBusinessProcessDiagramImpl bpdDiagram = null;
        if (getBPDActivity().getDiagram() instanceof BPDBusinessProcessDiagramImpl) {
            bpdDiagram = (BPDBusinessProcessDiagramImpl) getBPDActivity().getDiagram();
        }
        List<BPDLocalVariable> variables = new ArrayList<BPDLocalVariable>();
        if (bpdDiagram != null) {
            // The starting diagram's versioning context is used for every parent lookup.
            VersioningContext vc = bpdDiagram.getVersioningContext();
            while (bpdDiagram != null) {
                getLocalVariables(bpdDiagram, variables);
                bpdDiagram = getParentBPD(bpdDiagram, vc);
            }
        }
        return variables;
    }
    
    @SuppressWarnings("unchecked")
    private void getLocalVariables(BPDBusinessProcessDiagramImpl bpdDiagram, List<BPDLocalVariable> variables) {
        // Only BPDPool entries count. From each one, input parameters, output parameters and
        // private variables are added in that order. Each element is cast, so an entry of another
        // type throws ClassCastException.
        for (Object obj : bpdDiagram.getPools()) {
            if (obj instanceof BPDPool) {
                BPDPool pool = (BPDPool) obj;
                for (Object param : pool.getInputParameters()) {
                    BPDLocalVariable variable = (BPDLocalVariable) param;
                    variables.add(variable);
                }
                for (Object param : pool.getOutputParameters()) {
                    BPDLocalVariable variable = (BPDLocalVariable) param;
                    variables.add(variable);
                }
                for (Object param : pool.getPrivateVariables()) {
                    BPDLocalVariable variable = (BPDLocalVariable) param;
                    variables.add(variable);
                }               
            }
        }        
    }
    
    /**
     * Returns a parent only for an Embedded diagram that has a parent id and a context. A failed
     * lookup is logged at FINE and gives null, which ends the caller's walk.
     */
    private BPDBusinessProcessDiagramImpl getParentBPD(BPDBusinessProcessDiagramImpl child, VersioningContext vc) {
        if (child != null && child.getBPDType() == BPDType.Embedded && child.getParentBpdId() != null && vc != null) {
            BPDBusinessProcessDiagramImpl bpdDiagram = null; 
            try {
                bpdDiagram = BPDBusinessProcessDiagramFactory.getInstance().
                        findByPrimaryKey(vc, child.getParentBpdId());
            } catch (AlraNoException e) {
                if (logger.isLoggable(Level.FINE)) {
                    final String METHOD_NAME = "getParentBPD";
                    String errorMsg = e.toString();
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, errorMsg);
                }

            }
            return  bpdDiagram;
        } else {
            return null;
        }        
    }
    
    /**
     * Linear match on each variable's BPMN object id. A null varId never matches.
     */
    private boolean variableExist(List<BPDLocalVariable> variables, String varId) {
        for (BPDLocalVariable var : variables) {
            if (var.getBpmnId().getObjectId().equals(varId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only for a BPDBusinessProcessDiagramImpl and only when the trigger mode is unset or
     * legacy case. Other modes get no document type check.
     */
    private void validateDocumentTypes(BPDPreconditions bpdPreconditions, Collection<ValidationError> validationErrors) {
        if (getBPDActivity().getDiagram() instanceof BPDBusinessProcessDiagramImpl) {
            BPDBusinessProcessDiagramImpl bpdDiagram = (BPDBusinessProcessDiagramImpl) getBPDActivity().getDiagram();
            if (bpdPreconditions.getDocumentTriggerMode() == null || bpdPreconditions.getDocumentTriggerMode().intValue() == BPDPreconditions.DocumentTriggerMode.LEGACY_CASE.getInt()) {
                if (bpdDiagram != null) {
                    VersioningContext vc = bpdDiagram.getVersioningContext();
                    for (String documentType : bpdPreconditions.getTriggers()) {
                        ID<POType.TWClass> id;
                        try {
                            // Each trigger must parse as an external id of a class. A malformed
                            // trigger adds an error, and the loop goes on to the next trigger.
                            id = POType.TWClass.cast(ID.fromExternalString(documentType));
                        } catch (IllegalArgumentException ex) {
                            addStandardError(validationErrors, ACTIVITY_PRECONDITION_TRIGGER_NOT_EXIST_DOC,
                                    VEMessages.getMessage(ACTIVITY_PRECONDITION_TRIGGER_NOT_EXIST_DOC, 
                                    new Object[]{getBPDActivity().getFlowObject().getName()}));
                            continue;
                        }

                        // The first id that does not resolve adds an error and ends the loop. For
                        // example, triggers [malformed, unresolved, valid] give two errors, and
                        // the third trigger is never looked up.
                        Reference ref = (Reference) ReferenceHelper.breadthFirstIdSearchOneLevelDeep(vc, id);
                        if (ref == null) {
                            addStandardError(validationErrors, ACTIVITY_PRECONDITION_TRIGGER_NOT_EXIST_DOC, 
                                    VEMessages.getMessage(ACTIVITY_PRECONDITION_TRIGGER_NOT_EXIST_DOC, 
                                    new Object[]{getBPDActivity().getFlowObject().getName()}));
                            break;
                        }
                    }
                }
            }
        }
    }
}
