/*
 * Checks each property of a class definition that is used as a document type. It resolves the
 * property's type by class reference in the class's versioning context and adds a ValidationError
 * if the type is unresolved, not simple, a selection type, or has a name longer than 52
 * characters. Any exception stops the loop and is only logged as a warning, and errors already
 * added stay in the caller's collection.
 */
package com.alvilin.client.persistence.common.validator;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.util.Collection;
import java.util.logging.Logger;

public class DocumentTypeValidator {

	private static Logger LOGGER =
		Logger.getLogger(DocumentTypeValidator.class.getName(),"WLEPIIMessages");

	static {
		LoggerHelper.addLoggerToGroup(LOGGER, WLELoggerConstants.WLE_LOGGER);
	}
	
	/**
	 * These error codes are stored on each ValidationError; each is the class name plus the
	 * matching message key, for example
	 * "...DocumentTypeValidator.CASE_APP_DEPLOY_COMPLEX_DOCUMENT_PROPERTY".
	 */
	public static final String CASE_APP_DEPLOY_COMPLEX_DOCUMENT_PROPERTY = DocumentTypeValidator.class.getName() + ".CASE_APP_DEPLOY_COMPLEX_DOCUMENT_PROPERTY";
    public static final String CASE_APP_DEPLOY_SELECTION_DOCUMENT_PROPERTY = DocumentTypeValidator.class.getName() + ".CASE_APP_DEPLOY_SELECTION_DOCUMENT_PROPERTY";
    public static final String CASE_APP_DEPLOY_UNRESOLVED_DOCUMENT_PROPERTY = DocumentTypeValidator.class.getName() + ".CASE_APP_DEPLOY_UNRESOLVED_DOCUMENT_PROPERTY";
    public static final String CASE_APP_DEPLOY_DOCUMENT_PROPERTY_INVALID_SYMBOLIC_NAME = DocumentTypeValidator.class.getName() + ".CASE_APP_DEPLOY_DOCUMENT_PROPERTY_INVALID_SYMBOLIC_NAME";

    
    
	public void validate(TWClass twClass, Collection<ValidationError> validationErrors) {
		try {
			VersioningContext context = twClass.getVersioningContext();
			// The project name is used only as a message argument; if findBySnapshot returns null,
			// getName throws, the catch below logs it, and no property is checked.
			String directContainerName = ProjectFactory.getInstance().findBySnapshot(context.getSnapshotId()).getName();
			for (TWClassProperty prop : twClass.getDefinition().getProperties()) {
				// get the object that is the type of this property
				TWClass busObj = TWClassFactory.getInstance().findQuietlyByPrimaryKey(context, prop.getClassRef());
				// A null result means the property's type could not be resolved in this context,
				// so only the unresolved error is added and the name-length check below is
				// skipped.
				if (null == busObj) {
					String message = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_UNRESOLVED_DOCUMENT_PROPERTY",
							new Object[] { prop.getName(), twClass.getDisplayName(), directContainerName });
					ValidationError error =
						new ValidationError(ValidationError.STANDARD_ERROR, twClass, null, CASE_APP_DEPLOY_UNRESOLVED_DOCUMENT_PROPERTY, message);
					validationErrors.add(error);
				} else {
					// The complex and selection checks exclude each other: a non-simple type gets
					// only the complex error, and the selection check runs only for simple types.
					if (!busObj.isSimpleType()) {
							String message = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_COMPLEX_DOCUMENT_PROPERTY",
									new Object[] { prop.getName(), twClass.getDisplayName(), directContainerName, busObj.getName() });
							ValidationError error =
								new ValidationError(ValidationError.STANDARD_ERROR, twClass, null, CASE_APP_DEPLOY_COMPLEX_DOCUMENT_PROPERTY, message);
							validationErrors.add(error);
					} else if (busObj.isBaseTypeSelection()) {
						// Unlike the other two messages, this one passes the class name rather
						// than its display name.
						String message = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_SELECTION_DOCUMENT_PROPERTY", new Object[] { prop
								.getName(), twClass.getName(), directContainerName, busObj.getName() });
						ValidationError error =
							new ValidationError(ValidationError.STANDARD_ERROR, twClass, null, CASE_APP_DEPLOY_SELECTION_DOCUMENT_PROPERTY, message);
						validationErrors.add(error);
					}
				}
				
				//Check if the property type has a symbolic name that is too long
				if(busObj != null && busObj.getName().length() >52) {
					// This check is independent of the type checks above, so one property can add
					// two errors. For example, a complex type with a 60-character name gets the
					// complex error and then this one; 52 characters passes and 53 fails.
					String message = WLELoggerUtils.getMessage(LOGGER, "CASE_APP_DEPLOY_DOCUMENT_PROPERTY_INVALID_SYMBOLIC_NAME", 
							new Object[] { busObj.getName(), twClass.getName(), directContainerName });
					ValidationError error =
						new ValidationError(ValidationError.STANDARD_ERROR, twClass, null, CASE_APP_DEPLOY_DOCUMENT_PROPERTY_INVALID_SYMBOLIC_NAME, message);
					validationErrors.add(error);
				}
			}
		}
		catch (Exception e) {
			// Only the message is logged, so properties after the failing one are not checked.
			LOGGER.warning(e.getMessage());
		}
	}
}
