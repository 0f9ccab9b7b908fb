/*
 * Wizard model for a new InfoPath form. On top of the base model it adds the published form URL
 * and the downloaded form file. The URL is exposed through the generic property API of names,
 * values and validators, so pages can look it up and check it by name. The name is checked with
 * the library naming rules for the InfoPath form type.
 */
package com.alvilin.client.ae.office.infopath.wizards;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.office.infopath.InfoPathFormFile;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;

public class CreateNewInfoPathFormModel extends CreateNewBasicWizardModel {

	public static final String PROPERTY_PUBLISHED_FORM_URL = "publishedFormURL";

	private String publishedFormURL = "http://";

	private InfoPathFormFile infoPathFormFile;

	public String getPublishedFormURL() {
		return publishedFormURL;
	}
	
	public void setPublishedFormURL(String publishedURL) {
		String oldPublishedURL = this.publishedFormURL;
		this.publishedFormURL = publishedURL;
		// The old value is captured before assignment so listeners receive both the old and the
		// new URL.
		firePropertyChange(PROPERTY_PUBLISHED_FORM_URL, oldPublishedURL, publishedURL);
	}
	
	public InfoPathFormFile getInfoPathFormFile() {
		return infoPathFormFile;
	}

	/**
	 * Unlike the URL setter, this fires no property change, so the page must update its completion
	 * state itself.
	 */
	public void setInfoPathFormFile(InfoPathFormFile infoPathFormFile) {
		this.infoPathFormFile = infoPathFormFile;
	}
	
	public boolean hasValidInfoPathFormFile() {
		// Requires both a file object and its existence, so a file that was downloaded and later
		// removed counts as invalid.
		return infoPathFormFile != null && infoPathFormFile.exists();
	}
	
   public Collection<String> getPropertyNames() {
       // Adds to the collection returned by the base model, so that collection must be modifiable.
       Collection<String> names = super.getPropertyNames();
       names.add(PROPERTY_PUBLISHED_FORM_URL);
       return names;
   }

   public Object getPropertyValue(String propertyName) {
   	if (PROPERTY_PUBLISHED_FORM_URL.equals(propertyName)) {
     		return getPublishedFormURL();
   	} else {
   		return super.getPropertyValue(propertyName);
   	}
   }

   public TWPropertyValidator getPropertyValidator(String propertyName) {
   	if (PROPERTY_PUBLISHED_FORM_URL.equals(propertyName)) {
   		// A new validator is built on each call. Partial validation always passes, so the URL is
   		// only checked in full. validate runs String.valueOf on the value, so null becomes "null",
   		// which has no protocol, and the malformed-URL error is added.
   		AbstractPropertyValidator validator = new AbstractPropertyValidator() {
   			protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors) {
   				return true;
   			}
   			public void validate(Object value, Collection<ValidationError> validationErrors) {
   				try {
   					new URL(String.valueOf(value));
   				} catch (MalformedURLException ex) {
   					addStandardError(validationErrors, ".malformedurl", "Malformed URL");
   				}
   			}
   		};
   		validator.setPropertyName(propertyName);
   		validator.setModelObject(this);
   		return validator;
   	} else {
   		return super.getPropertyValidator(propertyName);
   	}
   }
   
   /**
    * The name is validated with the library naming rules for the InfoPath form type, under the
    * property "name".
    */
   protected TWPropertyValidator createNamePropertyValidator() {
   	LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(POType.InfoPathForm);
   	validator.setPropertyName("name");
   	return validator;
   }

}
