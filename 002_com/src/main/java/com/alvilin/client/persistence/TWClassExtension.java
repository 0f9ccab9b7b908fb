package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TWClassExtensionAutoGen;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.DocumentTypeValidator;

import java.util.Collection;

/**
 * Class extension whose validation also covers document-type settings of its parent class.
 */
public class TWClassExtension extends TWClassExtensionAutoGen {
	private static final long serialVersionUID = 5287616090154452641L; 

    public TWClassExtension() {
    }

    public TWClassExtension(TWClass parent) {
        super(parent);
        if (parent != null)
            parent.getTWClassExtensionReferences().add(this);
    }

    /**
     * Adds document type-specific validation to the ClassExtension's validation logic
     * 
     * @param validationErrors collection of validation errors
     */
    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        // Validates common fields in TWClassExtensionAutoGen
        super.validate(validationErrors);

        // getParent() must be non-null here, or this throws.
        if (getParent().isDocumentType())
        {
            // Additionally performs validation in regards to DocumentType settings
            DocumentTypeValidator docTypeValidator = new DocumentTypeValidator();
            // The validator receives the parent class, not this extension, and adds its errors to
            // the same collection.
            docTypeValidator.validate(getParent(), validationErrors);
        }
    }

	
}
