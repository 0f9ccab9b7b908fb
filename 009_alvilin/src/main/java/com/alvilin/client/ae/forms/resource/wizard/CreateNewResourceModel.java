/*
 * Wizard model for a new layout resource. It holds a document type key such as "coach" or
 * "scoreboard" and translates it through a fixed static table into the storage type the wizard
 * writes onto the created layout. The key can change after construction through setDocumentType,
 * and getPropertyValue also exposes it as the "documentType" property alongside the inherited
 * properties. Names are validated as Layout library names.
 */
package com.alvilin.client.ae.forms.resource.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.util.HashMap;
import java.util.Map;

public class CreateNewResourceModel extends CreateNewBasicWizardModel {
   private String documentType;
   /**
    * Shared by all instances, filled once by the static block and only read afterwards;
    * "scoreboard" and "filter" both map to the same HTML type.
    */
   private static Map typeMapping = new HashMap(11);

   private static final String TYPE_JSP = "JSP";
   private static final String TYPE_PROPS = "PROPS";
   private static final String TYPE_HTML = "HTML";
   private static final String TYPE_SCRIPT = "SCRIPT";

   static {
      typeMapping.put("coach", TYPE_JSP);
      typeMapping.put("scoreboard", TYPE_HTML);
      typeMapping.put("chart", TYPE_PROPS);
      typeMapping.put("filter", TYPE_HTML);
      typeMapping.put("datasource", TYPE_SCRIPT);
   }

   public CreateNewResourceModel(String documentType) {
      this.documentType = documentType;
   }

   public Object getPropertyValue(String propertyName) {
      if (propertyName.equals("documentType")) {
         return getDocumentType();
      } else {
         return super.getPropertyValue(propertyName);
      }
   }

   protected TWPropertyValidator createNamePropertyValidator() {
      // The validator checks names against the Layout library type and reports on the "name"
      // property.
      LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(POType.Layout);
      validator.setPropertyName("name");
      return validator;
   }

   public String getDocumentType() {
      return documentType;
   }

   public void setDocumentType(String documentType) {
      this.documentType = documentType;
   }

   public String getType() {
      // Lookup is exact and case-sensitive, e.g. "chart" gives "PROPS". Any other key, including
      // null, finds no entry and throws, so the document type must be one of the five keys before
      // getType is called.
      String rc = (String) typeMapping.get(getDocumentType());
      if (rc == null) {
         throw new IllegalStateException("unknown type " + getDocumentType());
      }
      return rc;
   }
}
