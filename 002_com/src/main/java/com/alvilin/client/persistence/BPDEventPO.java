package com.alvilin.client.persistence;

import com.ibm.ffdc.Manager;
import com.alvilin.client.persistence.autogen.BPDEventPOAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.util.List;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Wraps the persistence object for a BPD event
 * 
 * 
 */

public class BPDEventPO extends BPDEventPOAutoGen implements
		ParameterMappingParent {
	private static Logger logger = Logger.getLogger(
			WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = BPDEventPO.class.getName();

	public static final Integer START_TYPE = Integer.valueOf(0);
	public static final Integer INTERMEDIATE_TYPE = Integer.valueOf(1);
	public static final Integer END_TYPE = Integer.valueOf(2);
	
	private Reference<POType.TWProcess> processId = null;

	public void setParameterMappings(
			List<ParameterMapping> newValue) {
		// The change event carries the event id as its old value rather than the previous mapping
		// list.
		ID oldValue = bpdEventId;
		parameterMappings = newValue;
		firePropertyChange("parameterMappings", oldValue, newValue);
	}

	/**
	 * Re-resolves the UCA each call; on a AlraNoException it logs and returns the last resolved
	 * reference, or null if none was ever resolved.
	 */
	public Reference<POType.TWProcess> getProcessRef() {
        try {
            UnderCoverAgentDef uca = UnderCoverAgentDefFactory.getInstance()
                    .findByPrimaryKey(getVersioningContext(), getUcaRef());
            // The UCA's dependency path is prepended so the process reference resolves from this
            // event's context.
            processId = Reference.prepend(getUcaRef().getDependencyPath(), uca.getProcessRef());
        } catch (AlraNoException e) {
            Manager.Ffdc.log(e, CLASS_NAME, "getProcessRef", "53", new Object[]{this});
        }

        return processId;
	}

	public void overlay(Element el2, ExportImportContext rc)
			throws ExportImportException {
	  //Clear the mappings so that the ParameterMappings can be overlayed
	  //after the superclass overlay
		this.parameterMappings = null;
		// Mappings are nulled first so that the superclass overlay does not carry the old list,
		// and the mappings from the element are then overlaid onto whatever list the getter
		// returns.
		super.overlay(el2, rc);

		ParameterMapping.overlayParameterMappings(el2
				.getChildren("parameterMapping"), this.getParameterMappings(),
				rc);

	}



	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.ParameterMappingParent#getParentType()
	 */
	public BigDecimal getParentType() {
		return ParameterMapping.TYPE_BPD_EVENT;
	}

	

}
