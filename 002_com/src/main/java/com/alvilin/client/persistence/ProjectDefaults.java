/*
 * Exposes the owning project's name, acronym and description as three extra properties of the
 * project defaults, next to the properties inherited from the generated base class. The project is
 * looked up from the versioning context on the first getPropertyValue call and kept in a field.
 * The typed getters and setters read and write that field directly, so it must first be filled,
 * either by that call or by setProject. Validation adds a participant mapping warning and hands
 * off to the environment variable set of the same context. Import overlay fills in a queue bypass
 * default.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.autogen.ProjectDefaultsAutoGen;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.util.Collection;
import java.util.List;

import org.jdom.Element;

public class ProjectDefaults extends ProjectDefaultsAutoGen {
     /**
      * getPropertyValue matches property names with equals, so these strings are exact and
      * case-sensitive.
      */
     private static final String PROPERTY_PROCESS_APP_NAME = "processAppName";
     private static final String PROPERTY_PROCESS_APP_ACRONYM = "processAppAcronym";
     private static final String PROPERTY_PROCESS_APP_DESCRIPTION = "processAppDescription";

     private Project project;

     @Override
     public Object getPropertyValue(String propertyName) {
          // Once the project is cached it is reused on every later call, even if the versioning
          // context changes.
          if( project == null ) {
               project = VersioningUtils.getProject(getVersioningContext());
          }

          if( propertyName.equals(PROPERTY_PROCESS_APP_NAME )) {
               return project.getPropertyValue("name");
          }

          if( propertyName.equals(PROPERTY_PROCESS_APP_ACRONYM) ) {
               // The acronym comes from getShortName, while name and description go through the
               // project's generic property lookup.
               return project.getShortName();
          }

          if( propertyName.equals(PROPERTY_PROCESS_APP_DESCRIPTION) ) {
               return project.getPropertyValue("description");
          }

        // Any other name falls through to the generated base class.
        return super.getPropertyValue(propertyName);
    }

     public String getProcessAppName() {
          return project.getName();
     }

     public String getProcessAppAcronym() {
          return project.getShortName();
     }

     public String getProcessAppDescription() {
          return project.getDescription();
     }

     public void setProcessAppName(String name) throws AlraNoException {
          project.setName(name);
     }

     public void setProcessAppAcronym(String acronym) throws AlraNoException {
          project.setShortName(acronym);
     }

     public void setProcessAppDescription(String description) throws AlraNoException {
          project.setDescription(description);
     }

     public Project getProject() {
          return project;
     }

     public void setProject(Project project) {
          this.project = project;
     }

     // Adds the process app name, acronym and description to the inherited property names
     @Override
     public Collection<String> getPropertyNames() {
         Collection<String> names = super.getPropertyNames();

         // The three names are added to the collection the superclass returned, so they come after
         // the inherited ones if that collection keeps order.
         names.add(PROPERTY_PROCESS_APP_NAME);
          names.add(PROPERTY_PROCESS_APP_ACRONYM);
          names.add(PROPERTY_PROCESS_APP_DESCRIPTION);

          return names;
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        if (getParticipantRef() != null) {
            // Index 0 of the result is the argument for the warning message, and index 1 is a
            // Boolean flag that decides whether the warning is added.
            List result = Participant.hasIncompleteRetrievalServiceMappings(getVersioningContext(), getParticipantRef());
            if ((Boolean) result.get(1)) {
                ValidationError.addWarning(validationErrors, this, "participantRef", "participantRef", VEMessages
                        .getMessage("com.alvilin.client.persistence.participant.incomplete.input.mapping",
                                result.get(0)));
            }
        }

       // Environment variables of the same versioning context are validated into the same error
       // collection; if none are found, nothing is added.
       EnvironmentVariableSet envVarSet = EnvironmentVariableSetFactory.getInstance().find(getVersioningContext());

       if( envVarSet != null ) {
            envVarSet.validate( validationErrors );
       }
    }

    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        super.overlay(element, exportImportContext);

        // The queue bypass is only set here when the imported element doesn't define it.
        if ( !propertyExists(element, "isQueueBypass") ) {
            setIsQueueBypass( 1 );
        }
    }

    /**
     * A property counts as present if the element has either a child element or an attribute with
     * that name.
     */
    private boolean propertyExists( Element element, String childName ) {
        return (element.getChild(childName) != null) ||
               (element.getAttributeValue(childName) != null);
    }
}
