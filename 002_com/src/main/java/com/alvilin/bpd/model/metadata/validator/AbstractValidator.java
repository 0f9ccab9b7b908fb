/*
 * Base for SAP metadata validators. Callers use the final validate, which passes the diagram and
 * the shared error collection straight to the subclass's executeValidate. Subclass constructors
 * set runLevel and validateMetadataKey; SAPProcessModelValidator sets 1 and the EMF model string
 * key.
 */
package com.alvilin.bpd.model.metadata.validator;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Collection;
import java.util.logging.Logger;

public abstract class AbstractValidator extends AbstractPropertyValidator {
	public final void validate( final BPDBusinessProcessDiagramImpl bpdProcess, final Collection<ValidationError> validationErrors ) throws Exception {

		executeValidate( bpdProcess, validationErrors );
	}

	public abstract void executeValidate( BPDBusinessProcessDiagramImpl bpdProcess, Collection<ValidationError> validationErrors ) throws Exception;

	@Override
	protected boolean do_isPartiallyValid( final String value, final Collection<ValidationError> validationErrors ) {

		return false;
	}

	protected Logger logger = Logger.getLogger( WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages" );

	protected int runLevel;

	protected String validateMetadataKey;
}
