/*
 * Abstract base for a case sub-folder: it holds a name, a label, an integer folder-management
 * value, five Boolean flags, three ECM strings and a list of nested sub-folders. Each property can
 * be reached through a typed getter and setter that fires a property-change event. It can also be
 * reached by name through getPropertyValue, setPropertyValue and getPropertyValidator, and names
 * not handled here fall through to the superclass. propertiesToXML and propertiesFromXML map each
 * property to one child element of the same name. The XML form of visitChildren reconciles the
 * nested sub-folders against caseSubFolder elements: it updates matches by id, creates new ones
 * and removes those no longer present. Cloning, validation and dependency handling all recurse
 * into the nested sub-folders.
 */
package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.extension.BPDCaseSubFolder;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Subclasses supply three hooks that the child-handling code here relies on: getCaseSubFolders for
 * the live child list, getCaseSubFolder for lookup by id, and createForRestoreCaseSubFolder for
 * building a child from XML.
 */
public abstract class BPDCaseSubFolderImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable {

	private static final long serialVersionUID=3915741050223058730l;
 
    /**
     * String and Integer properties start as null; their FromXML readers leave them unchanged when
     * the XML element is absent.
     */
    protected java.lang.String name = null;  
    protected java.lang.String label = null;  
    protected java.lang.Integer folderManagement = null;  
    /**
     * Boolean flags start as FALSE, and their FromXML readers reset them to FALSE when the element
     * is missing, so a read always leaves them non-null unless the XML helper returns null.
     */
    protected java.lang.Boolean allowLocalDoc = Boolean.FALSE;  
    protected java.lang.Boolean allowExternalDoc = Boolean.FALSE;  
    protected java.lang.Boolean allowSubfoldersCreation = Boolean.FALSE;  
    protected java.lang.Boolean allowExternalFolder = Boolean.FALSE;  
    protected java.lang.String ecmSystemServer = null;  
    protected java.lang.String ecmSystemFolderPath = null;  
    protected java.lang.String ecmSystemFolderType = null;  
    protected java.lang.Boolean autoCreate = Boolean.FALSE;  

    /**
     * Validators are transient and built lazily in getPropertyValidator, so after deserialization
     * or cloning they are null and get rebuilt on first request, each bound to the object that
     * asked for it.
     */
    protected transient StringPropertyValidator nameValidator;
    protected transient StringPropertyValidator labelValidator;
    protected transient IntegerPropertyValidator folderManagementValidator;
    protected transient BooleanPropertyValidator allowLocalDocValidator;
    protected transient BooleanPropertyValidator allowExternalDocValidator;
    protected transient BooleanPropertyValidator allowSubfoldersCreationValidator;
    protected transient BooleanPropertyValidator allowExternalFolderValidator;
    protected transient StringPropertyValidator ecmSystemServerValidator;
    protected transient StringPropertyValidator ecmSystemFolderPathValidator;
    protected transient StringPropertyValidator ecmSystemFolderTypeValidator;
    protected transient BooleanPropertyValidator autoCreateValidator;

//---------CHILDREN-------------//

    protected ArrayList caseSubFolders = new ArrayList();

    /**
     * Package-private, so only classes in this package can construct one, passing the object id on
     * to the superclass.
     */
    BPDCaseSubFolderImplAG(BPDObjectIdImpl objectId) {
        super(objectId);
    }

    /**
     * Returns a validator for the given property name, creating it on first use and caching it in
     * the matching transient field. Later calls for the same name return that same instance. Only
     * name and label get a length limit (256). The other properties get a validator with only the
     * model object and property name set. A null or unknown name matches no branch and is passed
     * to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        TWPropertyValidator validator = null;

		if("name".equals(propertyName)) {
			if(nameValidator == null) {
				nameValidator = new StringPropertyValidator();
		        nameValidator.setModelObject(this);
		        nameValidator.setPropertyName("name");
		        nameValidator.setLength(256);
			}
		    validator = nameValidator;
		} else if("label".equals(propertyName)) {
			if(labelValidator == null) {
				labelValidator = new StringPropertyValidator();
		        labelValidator.setModelObject(this);
		        labelValidator.setPropertyName("label");
		        labelValidator.setLength(256);
			}
		    validator = labelValidator;
		} else if("folderManagement".equals(propertyName)) {
			if(folderManagementValidator == null) {
				folderManagementValidator = new IntegerPropertyValidator();
		        folderManagementValidator.setModelObject(this);
		        folderManagementValidator.setPropertyName("folderManagement");
			}
		    validator = folderManagementValidator;
		} else if("allowLocalDoc".equals(propertyName)) {
			if(allowLocalDocValidator == null) {
				allowLocalDocValidator = new BooleanPropertyValidator();
		        allowLocalDocValidator.setModelObject(this);
		        allowLocalDocValidator.setPropertyName("allowLocalDoc");
			}
		    validator = allowLocalDocValidator;
		} else if("allowExternalDoc".equals(propertyName)) {
			if(allowExternalDocValidator == null) {
				allowExternalDocValidator = new BooleanPropertyValidator();
		        allowExternalDocValidator.setModelObject(this);
		        allowExternalDocValidator.setPropertyName("allowExternalDoc");
			}
		    validator = allowExternalDocValidator;
		} else if("allowSubfoldersCreation".equals(propertyName)) {
			if(allowSubfoldersCreationValidator == null) {
				allowSubfoldersCreationValidator = new BooleanPropertyValidator();
		        allowSubfoldersCreationValidator.setModelObject(this);
		        allowSubfoldersCreationValidator.setPropertyName("allowSubfoldersCreation");
			}
		    validator = allowSubfoldersCreationValidator;
		} else if("allowExternalFolder".equals(propertyName)) {
			if(allowExternalFolderValidator == null) {
				allowExternalFolderValidator = new BooleanPropertyValidator();
		        allowExternalFolderValidator.setModelObject(this);
		        allowExternalFolderValidator.setPropertyName("allowExternalFolder");
			}
		    validator = allowExternalFolderValidator;
		} else if("ecmSystemServer".equals(propertyName)) {
			if(ecmSystemServerValidator == null) {
				ecmSystemServerValidator = new StringPropertyValidator();
		        ecmSystemServerValidator.setModelObject(this);
		        ecmSystemServerValidator.setPropertyName("ecmSystemServer");
			}
		    validator = ecmSystemServerValidator;
		} else if("ecmSystemFolderPath".equals(propertyName)) {
			if(ecmSystemFolderPathValidator == null) {
				ecmSystemFolderPathValidator = new StringPropertyValidator();
		        ecmSystemFolderPathValidator.setModelObject(this);
		        ecmSystemFolderPathValidator.setPropertyName("ecmSystemFolderPath");
			}
		    validator = ecmSystemFolderPathValidator;
		} else if("ecmSystemFolderType".equals(propertyName)) {
			if(ecmSystemFolderTypeValidator == null) {
				ecmSystemFolderTypeValidator = new StringPropertyValidator();
		        ecmSystemFolderTypeValidator.setModelObject(this);
		        ecmSystemFolderTypeValidator.setPropertyName("ecmSystemFolderType");
			}
		    validator = ecmSystemFolderTypeValidator;
		} else if("autoCreate".equals(propertyName)) {
			if(autoCreateValidator == null) {
				autoCreateValidator = new BooleanPropertyValidator();
		        autoCreateValidator.setModelObject(this);
		        autoCreateValidator.setPropertyName("autoCreate");
			}
		    validator = autoCreateValidator;
		}

        // Reached for any name not declared in this class; whatever the superclass returns,
        // including null, is returned as is.
        if(validator == null) {
            validator = super.getPropertyValidator(propertyName);
        }

        return validator;
    }

     /**
      * Adds this class's eleven property names after the superclass names, so the superclass must
      * return a collection that accepts add; order is superclass names first, then the order
      * below.
      */
     public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();

        result.add("name");
        result.add("label");
        result.add("folderManagement");
        result.add("allowLocalDoc");
        result.add("allowExternalDoc");
        result.add("allowSubfoldersCreation");
        result.add("allowExternalFolder");
        result.add("ecmSystemServer");
        result.add("ecmSystemFolderPath");
        result.add("ecmSystemFolderType");
        result.add("autoCreate");

        return result;
    }

    /**
     * Dispatches by exact, case-sensitive name through the getters; a null name matches nothing
     * here because the literal's equals returns false for null, so it reaches the superclass.
     */
    public Object getPropertyValue(String propertyName) {
		if("name".equals(propertyName)) return this.getName();
		if("label".equals(propertyName)) return this.getLabel();
		if("folderManagement".equals(propertyName)) return this.getFolderManagement();
		if("allowLocalDoc".equals(propertyName)) return this.getAllowLocalDoc();
		if("allowExternalDoc".equals(propertyName)) return this.getAllowExternalDoc();
		if("allowSubfoldersCreation".equals(propertyName)) return this.getAllowSubfoldersCreation();
		if("allowExternalFolder".equals(propertyName)) return this.getAllowExternalFolder();
		if("ecmSystemServer".equals(propertyName)) return this.getEcmSystemServer();
		if("ecmSystemFolderPath".equals(propertyName)) return this.getEcmSystemFolderPath();
		if("ecmSystemFolderType".equals(propertyName)) return this.getEcmSystemFolderType();
		if("autoCreate".equals(propertyName)) return this.getAutoCreate();

        return super.getPropertyValue(propertyName);
    }

    /**
     * Routes through the setters, so a property-change event fires just as with a direct setter
     * call. The value is cast to the property's type: a wrong type throws ClassCastException, and
     * null is accepted and stored. Returns true once a name is handled here, otherwise the
     * superclass result.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if("name".equals(propertyName)) {
		   setName((java.lang.String)propertyValue);
		   return true;
		}
		if("label".equals(propertyName)) {
		   setLabel((java.lang.String)propertyValue);
		   return true;
		}
		if("folderManagement".equals(propertyName)) {
		   setFolderManagement((java.lang.Integer)propertyValue);
		   return true;
		}
		if("allowLocalDoc".equals(propertyName)) {
		   setAllowLocalDoc((java.lang.Boolean)propertyValue);
		   return true;
		}
		if("allowExternalDoc".equals(propertyName)) {
		   setAllowExternalDoc((java.lang.Boolean)propertyValue);
		   return true;
		}
		if("allowSubfoldersCreation".equals(propertyName)) {
		   setAllowSubfoldersCreation((java.lang.Boolean)propertyValue);
		   return true;
		}
		if("allowExternalFolder".equals(propertyName)) {
		   setAllowExternalFolder((java.lang.Boolean)propertyValue);
		   return true;
		}
		if("ecmSystemServer".equals(propertyName)) {
		   setEcmSystemServer((java.lang.String)propertyValue);
		   return true;
		}
		if("ecmSystemFolderPath".equals(propertyName)) {
		   setEcmSystemFolderPath((java.lang.String)propertyValue);
		   return true;
		}
		if("ecmSystemFolderType".equals(propertyName)) {
		   setEcmSystemFolderType((java.lang.String)propertyValue);
		   return true;
		}
		if("autoCreate".equals(propertyName)) {
		   setAutoCreate((java.lang.Boolean)propertyValue);
		   return true;
		}

        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Runs the superclass validation first, then validates every nested sub-folder into the same
     * error collection; this method makes no check of this class's own fields.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);

    //Validate children objects
		if (getCaseSubFolders() != null) {
		    Iterator iter = getCaseSubFolders().iterator();
		    while (iter.hasNext()) {
		        TWModelObject child = (TWModelObject) iter.next();
		        child.validate(validationErrors);
		    }
		}
	}

    /**
     * Live list of nested sub-folders; the visiting, dependency and validation code casts its
     * elements to BPDCaseSubFolderImpl or TWModelObject.
     */
    protected abstract List getCaseSubFolders();

    /**
     * Finds a nested sub-folder by id; visitCaseSubFolder treats a null result as "no such child"
     * and then creates or skips accordingly.
     */
    protected abstract BPDCaseSubFolder getCaseSubFolder(BpmnObjectId objectId);

    /**
     * Getter for property name.
     * @return Value of property name.
     */ 
     public java.lang.String getName() 
    {
        return name;
    }

    /**
     * Setter for property name.
     * @param name New value of property name.
     */ 
     public void setName(java.lang.String name) 
    {
        // Every setter follows the same order: read the old value through the getter, assign, then
        // fire the change event, so listeners see the new value already stored when they are
        // notified.
        java.lang.String oldValue = this.getName();
        this.name = name;
        this.firePropertyChange("name", oldValue, name);
    }

    /**
     * Getter for property label.
     * @return Value of property label.
     */ 
     public java.lang.String getLabel() 
    {
        return label;
    }

    /**
     * Setter for property label.
     * @param label New value of property label.
     */ 
     public void setLabel(java.lang.String label) 
    {
        java.lang.String oldValue = this.getLabel();
        this.label = label;
        this.firePropertyChange("label", oldValue, label);
    }

    /**
     * Getter for property folderManagement.
     * @return Value of property folderManagement.
     */ 
     public java.lang.Integer getFolderManagement() 
    {
        return folderManagement;
    }

    /**
     * Setter for property folderManagement.
     * @param folderManagement New value of property folderManagement.
     */ 
     public void setFolderManagement(java.lang.Integer folderManagement) 
    {
        java.lang.Integer oldValue = this.getFolderManagement();
        this.folderManagement = folderManagement;
        this.firePropertyChange("folderManagement", oldValue, folderManagement);
    }

    /**
     * Getter for property allowLocalDoc.
     * @return Value of property allowLocalDoc.
     */ 
     public java.lang.Boolean getAllowLocalDoc() 
    {
        return allowLocalDoc;
    }

    /**
     * Setter for property allowLocalDoc.
     * @param allowLocalDoc New value of property allowLocalDoc.
     */ 
     public void setAllowLocalDoc(java.lang.Boolean allowLocalDoc) 
    {
        java.lang.Boolean oldValue = this.getAllowLocalDoc();
        this.allowLocalDoc = allowLocalDoc;
        this.firePropertyChange("allowLocalDoc", oldValue, allowLocalDoc);
    }

    /**
     * Getter for property allowExternalDoc.
     * @return Value of property allowExternalDoc.
     */ 
     public java.lang.Boolean getAllowExternalDoc() 
    {
        return allowExternalDoc;
    }

    /**
     * Setter for property allowExternalDoc.
     * @param allowExternalDoc New value of property allowExternalDoc.
     */ 
     public void setAllowExternalDoc(java.lang.Boolean allowExternalDoc) 
    {
        java.lang.Boolean oldValue = this.getAllowExternalDoc();
        this.allowExternalDoc = allowExternalDoc;
        this.firePropertyChange("allowExternalDoc", oldValue, allowExternalDoc);
    }

    /**
     * Getter for property allowSubfoldersCreation.
     * @return Value of property allowSubfoldersCreation.
     */ 
     public java.lang.Boolean getAllowSubfoldersCreation() 
    {
        return allowSubfoldersCreation;
    }

    /**
     * Setter for property allowSubfoldersCreation.
     * @param allowSubfoldersCreation New value of property allowSubfoldersCreation.
     */ 
     public void setAllowSubfoldersCreation(java.lang.Boolean allowSubfoldersCreation) 
    {
        java.lang.Boolean oldValue = this.getAllowSubfoldersCreation();
        this.allowSubfoldersCreation = allowSubfoldersCreation;
        this.firePropertyChange("allowSubfoldersCreation", oldValue, allowSubfoldersCreation);
    }

    /**
     * Getter for property allowExternalFolder.
     * @return Value of property allowExternalFolder.
     */ 
     public java.lang.Boolean getAllowExternalFolder() 
    {
        return allowExternalFolder;
    }

    /**
     * Setter for property allowExternalFolder.
     * @param allowExternalFolder New value of property allowExternalFolder.
     */ 
     public void setAllowExternalFolder(java.lang.Boolean allowExternalFolder) 
    {
        java.lang.Boolean oldValue = this.getAllowExternalFolder();
        this.allowExternalFolder = allowExternalFolder;
        this.firePropertyChange("allowExternalFolder", oldValue, allowExternalFolder);
    }

    /**
     * Getter for property ecmSystemServer.
     * @return Value of property ecmSystemServer.
     */ 
     public java.lang.String getEcmSystemServer() 
    {
        return ecmSystemServer;
    }

    /**
     * Setter for property ecmSystemServer.
     * @param ecmSystemServer New value of property ecmSystemServer.
     */ 
     public void setEcmSystemServer(java.lang.String ecmSystemServer) 
    {
        java.lang.String oldValue = this.getEcmSystemServer();
        this.ecmSystemServer = ecmSystemServer;
        this.firePropertyChange("ecmSystemServer", oldValue, ecmSystemServer);
    }

    /**
     * Getter for property ecmSystemFolderPath.
     * @return Value of property ecmSystemFolderPath.
     */ 
     public java.lang.String getEcmSystemFolderPath() 
    {
        return ecmSystemFolderPath;
    }

    /**
     * Setter for property ecmSystemFolderPath.
     * @param ecmSystemFolderPath New value of property ecmSystemFolderPath.
     */ 
     public void setEcmSystemFolderPath(java.lang.String ecmSystemFolderPath) 
    {
        java.lang.String oldValue = this.getEcmSystemFolderPath();
        this.ecmSystemFolderPath = ecmSystemFolderPath;
        this.firePropertyChange("ecmSystemFolderPath", oldValue, ecmSystemFolderPath);
    }

    /**
     * Getter for property ecmSystemFolderType.
     * @return Value of property ecmSystemFolderType.
     */ 
     public java.lang.String getEcmSystemFolderType() 
    {
        return ecmSystemFolderType;
    }

    /**
     * Setter for property ecmSystemFolderType.
     * @param ecmSystemFolderType New value of property ecmSystemFolderType.
     */ 
     public void setEcmSystemFolderType(java.lang.String ecmSystemFolderType) 
    {
        java.lang.String oldValue = this.getEcmSystemFolderType();
        this.ecmSystemFolderType = ecmSystemFolderType;
        this.firePropertyChange("ecmSystemFolderType", oldValue, ecmSystemFolderType);
    }

    /**
     * Getter for property autoCreate.
     * @return Value of property autoCreate.
     */ 
     public java.lang.Boolean getAutoCreate() 
    {
        return autoCreate;
    }

    /**
     * Setter for property autoCreate.
     * @param autoCreate New value of property autoCreate.
     */ 
     public void setAutoCreate(java.lang.Boolean autoCreate) 
    {
        java.lang.Boolean oldValue = this.getAutoCreate();
        this.autoCreate = autoCreate;
        this.firePropertyChange("autoCreate", oldValue, autoCreate);
    }

    /**
     * Superclass properties are written first, then one child element per property in this fixed
     * order; properties whose value is null produce no element.
     */
    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        nameToXML(element);
        labelToXML(element);
        folderManagementToXML(element);
        allowLocalDocToXML(element);
        allowExternalDocToXML(element);
        allowSubfoldersCreationToXML(element);
        allowExternalFolderToXML(element);
        ecmSystemServerToXML(element);
        ecmSystemFolderPathToXML(element);
        ecmSystemFolderTypeToXML(element);
        autoCreateToXML(element);
    }

    /**
     * A null name writes nothing, so reading the XML back leaves the field as it was before the
     * read rather than setting it to null.
     */
    protected void nameToXML(Element parent) {
        java.lang.String value = this.getName();
        if(value != null) {
            Element element  = new Element("name");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void labelToXML(Element parent) {
        java.lang.String value = this.getLabel();
        if(value != null) {
            Element element  = new Element("label");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    /**
     * Written through the same XMLHelper.toXML call as the other properties, with the Integer
     * value passed directly.
     */
    protected void folderManagementToXML(Element parent) {
        java.lang.Integer value = this.getFolderManagement();
        if(value != null) {
            Element element  = new Element("folderManagement");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void allowLocalDocToXML(Element parent) {
        java.lang.Boolean value = this.getAllowLocalDoc();
        if(value != null) {
            Element element  = new Element("allowLocalDoc");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void allowExternalDocToXML(Element parent) {
        java.lang.Boolean value = this.getAllowExternalDoc();
        if(value != null) {
            Element element  = new Element("allowExternalDoc");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void allowSubfoldersCreationToXML(Element parent) {
        java.lang.Boolean value = this.getAllowSubfoldersCreation();
        if(value != null) {
            Element element  = new Element("allowSubfoldersCreation");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void allowExternalFolderToXML(Element parent) {
        java.lang.Boolean value = this.getAllowExternalFolder();
        if(value != null) {
            Element element  = new Element("allowExternalFolder");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void ecmSystemServerToXML(Element parent) {
        java.lang.String value = this.getEcmSystemServer();
        if(value != null) {
            Element element  = new Element("ecmSystemServer");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void ecmSystemFolderPathToXML(Element parent) {
        java.lang.String value = this.getEcmSystemFolderPath();
        if(value != null) {
            Element element  = new Element("ecmSystemFolderPath");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void ecmSystemFolderTypeToXML(Element parent) {
        java.lang.String value = this.getEcmSystemFolderType();
        if(value != null) {
            Element element  = new Element("ecmSystemFolderType");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void autoCreateToXML(Element parent) {
        java.lang.Boolean value = this.getAutoCreate();
        if(value != null) {
            Element element  = new Element("autoCreate");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    /**
     * Assigns the fields directly instead of calling the setters, so loading from XML fires no
     * property-change events, unlike setPropertyValue.
     */
    public void propertiesFromXML(Element element) throws BpmnException {
       super.propertiesFromXML(element);
        nameFromXML(element);
        labelFromXML(element);
        folderManagementFromXML(element);
        allowLocalDocFromXML(element);
        allowExternalDocFromXML(element);
        allowSubfoldersCreationFromXML(element);
        allowExternalFolderFromXML(element);
        ecmSystemServerFromXML(element);
        ecmSystemFolderPathFromXML(element);
        ecmSystemFolderTypeFromXML(element);
        autoCreateFromXML(element);
    }

    /**
     * When no name element exists the current name is kept, so reading into an already populated
     * object only overwrites the values present in the XML.
     */
    protected void nameFromXML(Element element)  throws BpmnException {
        Element child = element.getChild("name");
        if(child != null) {
            this.name = XMLHelper.stringFromXML(child);
        }
    }

    protected void labelFromXML(Element element)  throws BpmnException {
        Element child = element.getChild("label");
        if(child != null) {
            this.label = XMLHelper.stringFromXML(child);
        }
    }

    /**
     * Only an existing folderManagement element changes the field; parsing of its text is left to
     * XMLHelper.integerFromXML, and any BpmnException it throws propagates.
     */
    protected void folderManagementFromXML(Element element)  throws BpmnException {
        Element child = element.getChild("folderManagement");
        if(child != null) {
            this.folderManagement = XMLHelper.integerFromXML(child);
        }
    }

    /**
     * Unlike the string readers, absence is treated as false: reading an element with no
     * allowLocalDoc child sets the flag to FALSE even if it was TRUE before.
     */
    protected void allowLocalDocFromXML(Element element)  throws BpmnException {
        Element child = element.getChild("allowLocalDoc");
        if(child != null) {
            this.allowLocalDoc = XMLHelper.BooleanFromXML(child);
        }
        else{
            this.allowLocalDoc = Boolean.FALSE;
        }
    }

    protected void allowExternalDocFromXML(Element element)  throws BpmnException {
        Element child = element.getChild("allowExternalDoc");
        if(child != null) {
            this.allowExternalDoc = XMLHelper.BooleanFromXML(child);
        }
        else{
            this.allowExternalDoc = Boolean.FALSE;
        }
    }

    protected void allowSubfoldersCreationFromXML(Element element)  throws BpmnException {
        Element child = element.getChild("allowSubfoldersCreation");
        if(child != null) {
            this.allowSubfoldersCreation = XMLHelper.BooleanFromXML(child);
        }
        else{
            this.allowSubfoldersCreation = Boolean.FALSE;
        }
    }

    protected void allowExternalFolderFromXML(Element element)  throws BpmnException {
        Element child = element.getChild("allowExternalFolder");
        if(child != null) {
            this.allowExternalFolder = XMLHelper.BooleanFromXML(child);
        }
        else{
            this.allowExternalFolder = Boolean.FALSE;
        }
    }

    /**
     * The three ECM strings follow the string rule, so a missing element keeps the earlier value
     * instead of clearing it.
     */
    protected void ecmSystemServerFromXML(Element element)  throws BpmnException {
        Element child = element.getChild("ecmSystemServer");
        if(child != null) {
            this.ecmSystemServer = XMLHelper.stringFromXML(child);
        }
    }

    protected void ecmSystemFolderPathFromXML(Element element)  throws BpmnException {
        Element child = element.getChild("ecmSystemFolderPath");
        if(child != null) {
            this.ecmSystemFolderPath = XMLHelper.stringFromXML(child);
        }
    }

    protected void ecmSystemFolderTypeFromXML(Element element)  throws BpmnException {
        Element child = element.getChild("ecmSystemFolderType");
        if(child != null) {
            this.ecmSystemFolderType = XMLHelper.stringFromXML(child);
        }
    }

    /**
     * Same absent-means-FALSE rule as the other flags, so autoCreate ends as FALSE when the
     * element is omitted.
     */
    protected void autoCreateFromXML(Element element)  throws BpmnException {
        Element child = element.getChild("autoCreate");
        if(child != null) {
            this.autoCreate = XMLHelper.BooleanFromXML(child);
        }
        else{
            this.autoCreate = Boolean.FALSE;
        }
    }

//---------CHILDREN-------------//

    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        visitCaseSubFolder(visitor);
    }


    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);

        visitCaseSubFolder(element, visitor);
    }

    /**
     * Each nested sub-folder is passed to the visitor under the role name "caseSubFolder"; every
     * list element must be a BPDCaseSubFolderImpl or the cast fails.
     */
    protected void visitCaseSubFolder(BPDVisitor visitor) throws BpmnException {
		List hosts = getCaseSubFolders();
        for (int i=0; i<hosts.size(); i++)
        {
			BPDCaseSubFolderImpl host = (BPDCaseSubFolderImpl)hosts.get(i);
			host.accept("caseSubFolder",visitor);
		}
	}

    /**
     * Called for an XML caseSubFolder element whose id matches no existing child; the object it
     * returns is immediately visited with that element.
     */
    protected abstract BPDCaseSubFolderImpl createForRestoreCaseSubFolder(BPDObjectIdImpl objectId, Element element) throws BpmnException;

    /**
     * Reconciles the nested sub-folders with the caseSubFolder elements. For example, with
     * existing ids {A, B} and XML children A and C, A is visited and its id dropped from the set,
     * C is created through the factory and visited, and B is left in the set and removed in the
     * second loop.
     */
    protected void visitCaseSubFolder(Element element, BPDVisitor visitor) throws BpmnException
    {
		// Starts with the ids of all current children; each id matched by an XML element is taken
		// out, so what remains afterwards are the children with no element.
		Set existingIds = getIdsOfExistingObjects(getCaseSubFolders());

        List children = element.getChildren("caseSubFolder");
        for(int i=0; i<children.size(); i++)
        {
            Element child = (Element) children.get(i);
            // Points the visitor at the child element while that child is processed; the parent
            // element is restored at the end of the method.
            visitor.setParentElement(child);
            // Takes the id from the child element, or makes a new one when the element carries
            // none; a new id matches no existing child, so the factory branch runs.
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDCaseSubFolderImpl caseSubFolder = (BPDCaseSubFolderImpl)getCaseSubFolder(objectId);
            if(caseSubFolder != null) {
				existingIds.remove(caseSubFolder.getBpmnId());
                caseSubFolder.accept(child, visitor);
			} else
                createForRestoreCaseSubFolder(objectId, child).accept(child, visitor);
        }

		//Remove elements whose ids are in the remove list
		for(Iterator iterator = existingIds.iterator(); iterator.hasNext();)
		{
            // Removal runs only after every XML child has been handled, so the lookups in the
            // first loop still see all existing sub-folders.
            BpmnObjectId objectId = (BpmnObjectId) iterator.next();
            BPDCaseSubFolderImpl bpmnObjectImpl = (BPDCaseSubFolderImpl)getCaseSubFolder(objectId);
            // Skips ids that no longer resolve to a child at this point.
            if(bpmnObjectImpl != null) 
                bpmnObjectImpl.remove();
		}

		// Restores the visitor's parent element to this folder's element so later visiting at this
		// level is not tied to the last child.
		visitor.setParentElement(element);
    }

    /**
     * The superclass clone is shallow, so this method resets the parts that must not be shared
     * with the original.
     */
    public Object clone() throws CloneNotSupportedException {

		BPDCaseSubFolderImplAG clone = (BPDCaseSubFolderImplAG) super.clone();
		// Validators were bound to the original with setModelObject(this); clearing them makes the
		// copy build its own, bound to itself.
		clone.nameValidator = null;
		clone.labelValidator = null;
		clone.folderManagementValidator = null;
		clone.allowLocalDocValidator = null;
		clone.allowExternalDocValidator = null;
		clone.allowSubfoldersCreationValidator = null;
		clone.allowExternalFolderValidator = null;
		clone.ecmSystemServerValidator = null;
		clone.ecmSystemFolderPathValidator = null;
		clone.ecmSystemFolderTypeValidator = null;
		clone.autoCreateValidator = null;

		// Each nested sub-folder is cloned through its own clone, so the copy gets its own child
		// list and child objects. A CloneNotSupportedException from any child propagates and no
		// copy is returned.
		ArrayList clonedCaseSubFolder = new ArrayList();
		for(int i = 0; i < clone.caseSubFolders.size(); i ++)
            clonedCaseSubFolder.add(((BPDBeanPropertiesImpl)clone.caseSubFolders.get(i)).clone());

		clone.caseSubFolders = clonedCaseSubFolder;

		return clone;
	}
	

    /**
     * Records no dependencies of its own; it extends the location path and recurses into each
     * nested sub-folder. For location "root/" and a child whose object id is X, the child receives
     * "root/caseSubFolder:X/", and a grandchild Y would receive
     * "root/caseSubFolder:X/caseSubFolder:Y/".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
		 
		 Iterator iter;
		 iter = this.getCaseSubFolders().iterator();
		 while (iter.hasNext())
		 {
			 BPDCaseSubFolderImpl o = (BPDCaseSubFolderImpl)iter.next();
			 String newlocation = location+"caseSubFolder:"+o.getBpmnId().getObjectId()+"/";
			 o.internalFindDependencies(sourceId, newlocation, l);
		 }
	} 

    /**
     * Applies the reference mapping to every nested sub-folder and returns true if any of them
     * reported a change.
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
		boolean rc = false;
		 Iterator iter;

		 iter = this.getCaseSubFolders().iterator();
		 while (iter.hasNext())
		 {
			 BPDCaseSubFolderImpl o = (BPDCaseSubFolderImpl)iter.next();
			 // The non-short-circuit |= still calls each child after one has returned true, so
			 // every child gets the updates.
			 rc |= o.updateExternalDependencies(dependencyUpdates);
		 }
		 
		return rc;
	}
   
}
