package com.alvilin.component.scaconnector.persistence;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.scaconnector.persistence.autogen.SCAConnectorAutoGen;
import com.alvilin.core.GUID;
import com.alvilin.core.TWConstants;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.wsdl.OperationType;

import org.jdom.Element;

/**
 * Connector component with a single "Out" end state; its lastSynchronized value is rebuilt on
 * export from the parent process's validation errors and on overlay from the snapshot being
 * imported.
 */
public class SCAConnector extends SCAConnectorAutoGen {
	public static final String END_STATE_ID = "Out";

	private static final String CAN_BE_USED_IN_SERVICE = "canBeUsedInService";
	
	private static final String EMULATE_SERVICE = "emulateService";

	public static final String VALIDATION_MESSAGE_ID_OUT_OF_SYNC_WITH_IMPLEMENTATION = SCAConnector.class.getName() + ".OUT_OF_SYNC_WITH_IMPLEMENTATION";
	
	public static final String VALUE_OUT_OF_SYNC = "outOfSync";

	public static final String VALUE_PERSIST_LAST_SYNCHRONIZED = "persistLastSynchronized";
	
	private static final String CLASS_NAME = SCAConnector.class.getName();

	private static final Logger LOG = Logger.getLogger(CLASS_NAME);

	/**
	 * This connector never reports its required fields as filled, so this
	 * always returns false.
	 * 
	 * @return <code>false</code>
	 */

	public boolean requiredFieldsFilled() {
		return false;
	}

	/**
	 * Returns a copy of this connector.
	 * 
	 * @return A duplicate of this connector's TWComponentPO
	 */

	public TWComponentPO cloneTWComponentPO() throws AlraNoException {

		SCAConnector cloneModule = new SCAConnector();

		cloneModule.setVersioningContext(getVersioningContext());

		cloneModule.setExportName(exportName);
        cloneModule.setModuleName(moduleName);
        cloneModule.setOperationName(operationName);
        cloneModule.setIsAsyncInvocation(isAsyncInvocation);
        cloneModule.setOperationStyle(operationStyle);

        cloneModule.setModuleVersion(moduleVersion);
        
		// Every other field is copied, but the clone gets a fresh GUID so it is a distinct
		// component.
		cloneModule.setGuid(GUID.generateGUID());
		cloneModule.setVersionId(versionId);
		cloneModule.setLastModified(lastModified);
		cloneModule.setLastModifiedByUserId(lastModifiedByUserId);
		
		cloneModule.setLastSynchronized(lastSynchronized);
				
		cloneModule.setRecordState(RECORD_STATE_NEW);

		return cloneModule;
	}

	
	/**
	 * Return only one end state Out
	 * 
	 * @return the end states of this connector
	 */
	public List<EndState> getEndStates() throws AlraNoException {
		return Arrays.asList(new EndState(END_STATE_ID, END_STATE_ID));
	}

	/**
	 * Whether an AIS can be called in a service flow: all but an implemented asynchronous call of
	 * an operation that is not one way, which must run as a task.
	 */
	public static boolean isSCAUsableInServiceFlow(boolean isImplemented, boolean isAsync, String operationType) {
		return !(isImplemented && isAsync && !OperationType.ONE_WAY.toString().equals(operationType));
	}

	public Object getPropertyValue(String propertyName) {

		if (CAN_BE_USED_IN_SERVICE.equals(propertyName)) {
			String response = UIMessages.getMessage("SCAConnectorTest_canBeUsedInService_unknown", LocaleUtils.getCurrentUserLocale());
			
			// if the AIS couldn't be found then leave the answer as unknown 
			if(getParent() != null) {
				TWProcess process = getParent().getParent();
				if(process != null) {
					// Only an async call to a non one-way operation answers "no"; sync calls and
					// async one-way calls answer "yes", and a missing parent or process keeps
					// "unknown".
					response = (getIsAsyncInvocation() && !OperationType.ONE_WAY.toString().equals(getOperationStyleAsString()))? 
						UIMessages.getMessage("SCAConnectorTest_canBeUsedInService_no", LocaleUtils.getCurrentUserLocale()): 
						UIMessages.getMessage("SCAConnectorTest_canBeUsedInService_yes", LocaleUtils.getCurrentUserLocale());
				}
			}
			
			return response;				
		}
		
		if(EMULATE_SERVICE.equals(propertyName)) {
			if(getParent() != null) {
				Boolean emulateService = true;
				TWProcess process = getParent().getParent();
				if(process != null ) {
					for(TWProcessVariable variable: process.getProcessVariables()) {
						if(TWConstants.LOCAL_NAMESPACE_ID.equals(variable.getNamespace()) &&
								"isImplemented".equals(variable.getName())) {
							// Emulation is the inverse of the local isImplemented default; without
							// that variable it stays true. With no parent the lookup falls through
							// to the superclass.
							emulateService = !Boolean.valueOf(variable.getDefaultValue());
							break;
						}
					}
				}
				return emulateService;
			}
		}
		return super.getPropertyValue(propertyName);

	}

	
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if(EMULATE_SERVICE.equals(propertyName)) {
			// propertyValue must be a non-null Boolean; unboxing null throws NullPointerException.
			setEmulateService((Boolean)propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}

	

	public void setEmulateService(boolean newValue) {
		if(getParent() != null) {
			TWProcess process = getParent().getParent();
			if(process != null) {
				// Unlike the getter this does not stop at the first match, so every matching
				// variable is updated and fires its own change event.
				for(TWProcessVariable variable: process.getProcessVariables()) {
					if(TWConstants.LOCAL_NAMESPACE_ID.equals(variable.getNamespace()) &&
							"isImplemented".equals(variable.getName())) {
						boolean oldValue = !Boolean.parseBoolean(variable.getDefaultValue());
						// Stores the inverse, e.g. emulate true writes isImplemented "false".
						variable.setDefaultValue(Boolean.toString(! Boolean.valueOf(newValue)));
						firePropertyChange(EMULATE_SERVICE, oldValue, newValue);
					}
				}
			}
		}		
	}
	
	public String getOperationStyleAsString() {
		String operationStyleString = null;
		if(null != getOperationStyle()) {
			// Codes 0 to 3 must stay aligned with setOperationStyleAsString; any other code, or a
			// null style, yields null.
			switch(getOperationStyle().intValue()) {
				case 0:
					operationStyleString = OperationType.REQUEST_RESPONSE.toString();
					break;
	
				case 1:
					operationStyleString = OperationType.ONE_WAY.toString();
					break;
					
				case 2:
					operationStyleString = OperationType.NOTIFICATION.toString();
					break;
	
				case 3:
					operationStyleString = OperationType.SOLICIT_RESPONSE.toString();
					break;
			}
		}
		
		return operationStyleString;
	}

	public void setOperationStyleAsString(String operationStyle) {
		// A null or unrecognised name leaves the current style unchanged.
		if(OperationType.REQUEST_RESPONSE.toString().equals(operationStyle)) {
			setOperationStyle(BigDecimal.valueOf(0));
		} else if (OperationType.ONE_WAY.toString().equals(operationStyle)) {
			setOperationStyle(BigDecimal.valueOf(1));
		} else if (OperationType.NOTIFICATION.toString().equals(operationStyle)) {
			setOperationStyle(BigDecimal.valueOf(2));
		} else if (OperationType.SOLICIT_RESPONSE.toString().equals(operationStyle)) {
			setOperationStyle(BigDecimal.valueOf(3));
		}
		
	}

	public void export(Element element,
			ExportImportContext exportImportContext)
			throws ExportImportException {
		
		// first export everything, including the lastSynchronized.
		super.export(element, exportImportContext);			
		
		// overwrite the last synch data because this should be derived and should not be retrieved from
		// what was previously in the repo.

		// get the element that has to be removed. If we added another element for 'lastSynchronized'
		// without removing this one, it would create duplicate entries.
		
		List children = element.getChildren();
		// Only the first lastSynchronized child is removed, so exactly one is written back below.
		Element lastSynchronizedElement = null;
		for(int i=0; i < children.size(); i++) {
			Object nextObject = children.get(i);
			if(nextObject instanceof Element && "lastSynchronized".equals(((Element) nextObject).getName())) {
				lastSynchronizedElement = (Element) nextObject;
				break;
			}
		}

		if(lastSynchronizedElement != null) {
			element.removeContent(lastSynchronizedElement);
		}

			
		// now determine whether the AIS is out of sync (indirectly), then base the lastSynchronized value
		// on that sync state.
		
		boolean isOutOfSync = false;
		
		try {
			// Looks up the grandparent process by id in the export's versioning context; a
			// AlraNoException is only logged, leaving isOutOfSync false, so the export then
			// carries an empty value.
			TWTreeElement tw =  ClientServicesDelegateFactory.getInstance().newInstance().getTWTreeElement(exportImportContext.getVersioningContext(), getParent().getParent().getId());
			if(tw != null) {
				Set<ValidationError> errors = tw.getValidationErrors();
				
				for(ValidationError error:errors) {
					if(VALIDATION_MESSAGE_ID_OUT_OF_SYNC_WITH_IMPLEMENTATION.equals(error.getMessageId())) {
						isOutOfSync = true;
						break;							
					}
				}
			}
			
		} catch (AlraNoException e) {
			if(LOG.isLoggable(Level.FINE)) {
				LOG.logp(Level.FINE, CLASS_NAME, "export", "Unable to detect if the AIS is out of sync: " + getParent().getParent().getName(), e);
			}			
		}

		if(isOutOfSync) {
			element.addContent(ExportImportUtil.exportToElement("lastSynchronized", VALUE_OUT_OF_SYNC));
		} else { // in sync, so export an empty value
			element.addContent(ExportImportUtil.exportToElement("lastSynchronized", (String)null));
		}
		
	}

	public void overlay(Element element,
			ExportImportContext exportImportContext)
			throws ExportImportException {
		super.overlay(element, exportImportContext);
		
		// we will not use the overlayed data for lastSynchronized because it won't help us.  Rather,
		// we will ONLY persist if it was *NOT* out of sync.
		if(!VALUE_OUT_OF_SYNC.equals(getLastSynchronized())) {
			VersioningContext vc = exportImportContext.getVersioningContext();
			setLastSynchronized(ID.toExternalString(vc.getSnapshotId()));
		}
	}

}
