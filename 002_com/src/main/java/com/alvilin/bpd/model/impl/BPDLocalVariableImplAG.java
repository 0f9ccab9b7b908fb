package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.validators.BPDLocalVariableNameValidator;
import com.alvilin.bpd.model.impl.validators.BPDVariableHasDefaultValidator;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * The pool local variable.
 *
 */
public abstract class BPDLocalVariableImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable {

    /**
     * LocalVariable property.
     */
    protected String name = null;
    
    /**
     * LocalVariable property.
     */
    protected String description = null;
    
    /**
     * LocalVariable property.
     */
    protected Reference<POType.TWClass> classId = null;
    
    /**
     * LocalVariable property.
     */
    protected Boolean arrayOf = Boolean.FALSE;
    
    /**
     * LocalVariable property.
     */
    protected Boolean hasDefault = Boolean.FALSE;
    
    /**
     * LocalVariable property.
     */
    protected String defaultValue = null;
    
    /**
     * LocalVariable property.
     */
    protected Boolean visibleInSearch = Boolean.FALSE;
    
    /**
     * Constructor.
     * @param bpmnId the identifier.
     */
    BPDLocalVariableImplAG(BPDObjectIdImpl bpmnId) {
        super(bpmnId);
    }
        

    /**
     * The validator for property name of class BPDLocalVariable.
     */
    protected transient BPDLocalVariableNameValidator nameValidator;
    /**
     * The validator for property description of class BPDLocalVariable.
     */
    protected transient StringPropertyValidator descriptionValidator;
    /**
     * The validator for property arrayOf of class BPDLocalVariable.
     */
    protected transient BooleanPropertyValidator arrayOfValidator;
    /**
     * The validator for property hasDefault of class BPDLocalVariable.
     */
    protected transient BPDVariableHasDefaultValidator hasDefaultValidator;
    /**
     * The validator for property defaultValue of class BPDLocalVariable.
     */
    protected transient StringPropertyValidator defaultValueValidator;
    /**
     * The validator for property visibleInSearch of class BPDLocalVariable.
     */
    protected transient BooleanPropertyValidator visibleInSearchValidator;

    /**
     * Lazily creates and caches one validator per property. Names with no local validator,
     * including classId, fall through to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        TWPropertyValidator validator = null;
         if ("name".equals(propertyName))
         {
             if (nameValidator == null)
             {
                 nameValidator = new BPDLocalVariableNameValidator();
                 nameValidator.setModelObject(this);
                 nameValidator.setPropertyName("name");
                 // Names are limited to 64 characters. Uniqueness is checked through the
                 // UniqueNameContext of the model object.
                 nameValidator.setLength(64);
    
             }
             validator = nameValidator;
         }
         else if ("description".equals(propertyName))
         {
             if (descriptionValidator == null)
             {
                 descriptionValidator = new StringPropertyValidator();
                 descriptionValidator.setModelObject(this);
                 descriptionValidator.setPropertyName("description");
                 // Descriptions are limited to 4096 characters. The limit applies to the stored
                 // rich-text form.
                 descriptionValidator.setLength(4096);
    
             }
             validator = descriptionValidator;
         }
         else if ("arrayOf".equals(propertyName))
         {
             if (arrayOfValidator == null)
             {
                 arrayOfValidator = new BooleanPropertyValidator();
                 arrayOfValidator.setModelObject(this);
                 arrayOfValidator.setPropertyName("arrayOf");
             }
             validator = arrayOfValidator;
         }
         else if ("hasDefault".equals(propertyName))
         {
             if (hasDefaultValidator == null)
             {
                 hasDefaultValidator = new BPDVariableHasDefaultValidator();
                 hasDefaultValidator.setModelObject(this);
                 hasDefaultValidator.setPropertyName("hasDefault");
             }
             validator = hasDefaultValidator;
         }
         else if ("defaultValue".equals(propertyName))
         {
             if (defaultValueValidator == null)
             {
                 defaultValueValidator = new StringPropertyValidator();
                 defaultValueValidator.setModelObject(this);
                 defaultValueValidator.setPropertyName("defaultValue");
                 // Default values are limited to 999999 characters.
                 defaultValueValidator.setLength(999999);
    
             }
             validator = defaultValueValidator;
         }
         else if ("visibleInSearch".equals(propertyName))
         {
             if (visibleInSearchValidator == null)
             {
                 visibleInSearchValidator = new BooleanPropertyValidator();
                 visibleInSearchValidator.setModelObject(this);
                 visibleInSearchValidator.setPropertyName("visibleInSearch");
             }
             validator = visibleInSearchValidator;
         }
        if (validator == null) {
            validator = super.getPropertyValidator(propertyName);
        }
        return validator;
    }
    
    /**
     * Appends to the superclass collection, so the superclass must return a mutable collection.
     * Order: inherited names first, then these seven.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("name");
            result.add("description");
            result.add("classId");
            result.add("arrayOf");
            result.add("hasDefault");
            result.add("defaultValue");
            result.add("visibleInSearch");
            
        return result;
    }

    /**
     * Unknown names fall through to the superclass. The description is returned localized when a
     * translation exists, otherwise in rich form.
     */
    public Object getPropertyValue(String propertyName) {
        if ("name".equals(propertyName)) {
            return getName();
        }
        else if ("description".equals(propertyName)) {
            // Look for a localized version of the description
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null) {
                return descriptionNL;
            }
            else {
                return getRichDescription();
            }
        }
        else if ("classId".equals(propertyName)) {
            return getClassId();
        }
        else if ("arrayOf".equals(propertyName)) {
            return getArrayOf();
        }
        else if ("hasDefault".equals(propertyName)) {
            return getHasDefault();
        }
        else if ("defaultValue".equals(propertyName)) {
            return getDefaultValue();
        }
        else if ("visibleInSearch".equals(propertyName)) {
            return getVisibleInSearch();
        }
            
        return super.getPropertyValue(propertyName);
    }

    public String getPropertyValue(String propertyName, Locale locale) {
        if ("description".equals(propertyName)) {
            // Key example: for object id "abc" the key is "abc.description". Requires a non-null
            // bpmnId.
            return LibraryNLS.getString(getBpmnId().getObjectId()+".description", locale);
        }
        
        return super.getPropertyValue(propertyName, locale);
    }

    /**
     * Values are cast with no type check. A value of the wrong type throws ClassCastException;
     * null passes through to the setter.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("name".equals(propertyName)) {
            setName((String) propertyValue);
            return true;
        }
        if ("description".equals(propertyName)) {
            setDescription((String) propertyValue);
            return true;
        }
        if ("classId".equals(propertyName)) {
            // Raw Reference cast; the reference type is not verified.
            setClassId((Reference) propertyValue);
            return true;
        }
        if ("arrayOf".equals(propertyName)) {
            setArrayOf((Boolean) propertyValue);
            return true;
        }
        if ("hasDefault".equals(propertyName)) {
            setHasDefault((Boolean) propertyValue);
            return true;
        }
        if ("defaultValue".equals(propertyName)) {
            setDefaultValue((String) propertyValue);
            return true;
        }
        if ("visibleInSearch".equals(propertyName)) {
            setVisibleInSearch((Boolean) propertyValue);
            return true;
        }
            
        return super.setPropertyValue(propertyName, propertyValue);
    }
    
   /**
    * Get the value of name.
    * The local variables name must be unique in the scope of the process.
    * @return
    */
    public String getName() {
        return this.name;
    }

   /**
    * Set the value of name.
    * The local variables name must be unique in the scope of the process.
    * @param name
    */
    public void setName(String name) {
        // Every setter fires a property change with the old and new values, so the old value must
        // be read before the field is overwritten.
        String oldValue = getName();
        this.name = name;
        firePropertyChange("name", oldValue, name);
    }
    
   /**
    * Get the value of description.
    * @return
    */
    public String getDescription() {
        // Formatter mode 0 gives the plain description and mode 3 the rich one. Both read the same
        // stored text.
        return getDescription(RichTextFormatterFactory.getFormatter(0));
    }

   /**
    * Get the value of richDescription.
    * @return
    */
    public String getRichDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(3));
    }
    
    /**
     * Requires a non-null formatter. Null-description handling is left to the formatter.
     */
    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(this.description);
    }

   /**
    * Set the value of description.
    * @param description
    */
    public void setDescription(String description) {
        // Stored text is normalized by formatter mode 2. The event compares the old rich form with
        // the new normalized stored form.
        String oldValue = getRichDescription();
        this.description = RichTextFormatterFactory.getFormatter(2).format(description);
        firePropertyChange("description", oldValue, this.description);
    }
    
   /**
    * Get the value of classId.
    * This references instance of TWClass. If arrayOf is true, the property type is array of referenced type.
    * @return
    */
    public Reference<POType.TWClass> getClassId() {
        return this.classId;
    }

   /**
    * Set the value of classId.
    * This references instance of TWClass. If arrayOf is true, the property type is array of referenced type.
    * @param classId
    */
    public void setClassId(Reference<POType.TWClass> classId) {
        Reference oldValue = getClassId();
        this.classId = classId;
        firePropertyChange("classId", oldValue, classId);
    }
    
   /**
    * Get the value of arrayOf.
    * If this property is true, the property type is array of classId. If false, a single instance of classId.
    * @return
    */
    public Boolean getArrayOf() {
        return this.arrayOf;
    }

   /**
    * Set the value of arrayOf.
    * If this property is true, the property type is array of classId. If false, a single instance of classId.
    * @param arrayOf
    */
    public void setArrayOf(Boolean arrayOf) {
        Boolean oldValue = getArrayOf();
        this.arrayOf = arrayOf;
        firePropertyChange("arrayOf", oldValue, arrayOf);
    }
    
   /**
    * Get the value of hasDefault.
    * Whether this local variable is a new (i.e., has a default value).
    * @return
    */
    public Boolean getHasDefault() {
        return this.hasDefault;
    }

   /**
    * Set the value of hasDefault.
    * Whether this local variable is a new (i.e., has a default value).
    * @param hasDefault
    */
    public void setHasDefault(Boolean hasDefault) {
        Boolean oldValue = getHasDefault();
        this.hasDefault = hasDefault;
        firePropertyChange("hasDefault", oldValue, hasDefault);
    }
    
   /**
    * Get the value of defaultValue.
    * @return
    */
    public String getDefaultValue() {
        return this.defaultValue;
    }

   /**
    * Set the value of defaultValue.
    * @param defaultValue
    */
    public void setDefaultValue(String defaultValue) {
        String oldValue = getDefaultValue();
        this.defaultValue = defaultValue;
        firePropertyChange("defaultValue", oldValue, defaultValue);
    }
    
   /**
    * Get the value of visibleInSearch.
    * Whether this variable is visible in search.
    * @return
    */
    public Boolean getVisibleInSearch() {
        return this.visibleInSearch;
    }

   /**
    * Set the value of visibleInSearch.
    * Whether this variable is visible in search.
    * @param visibleInSearch
    */
    public void setVisibleInSearch(Boolean visibleInSearch) {
        Boolean oldValue = getVisibleInSearch();
        this.visibleInSearch = visibleInSearch;
        firePropertyChange("visibleInSearch", oldValue, visibleInSearch);
    }
    
   /**
    * Write the properties to the element.
    *
    * @param element the XML element.
    */
    public void propertiesToXML(Element element) {
        // The write order fixes the order of child elements: inherited properties first, then
        // name, description, classId, arrayOf, hasDefault, defaultValue, visibleInSearch.
        super.propertiesToXML(element);
        nameToXML(element);
        descriptionToXML(element);
        classIdToXML(element);
        arrayOfToXML(element);
        hasDefaultToXML(element);
        defaultValueToXML(element);
        visibleInSearchToXML(element);
    }

   /**
    * Is called by propertiesToXML to write the name to the specified element.
    *
    * @param element the XML element to write the name to.
    */
    protected void nameToXML(Element element)
    {
        // In each writer a null value produces no element at all. The reader then leaves or
        // defaults the field rather than setting it to null.
        String name = getName();
        if (name != null) {
            Element nameElement = new Element ("name");
            XMLHelper.toXML(nameElement, name);
            element.addContent(nameElement);
        }
    }

   /**
    * Is called by propertiesToXML to write the description to the specified element.
    *
    * @param element the XML element to write the description to.
    */
    protected void descriptionToXML(Element element)
    {
        // Writes the rich form, not the raw stored field.
        String description = getRichDescription();
        if (description != null) {
            Element descriptionElement = new Element ("description");
            XMLHelper.toXML(descriptionElement, description);
            element.addContent(descriptionElement);
        }
    }

   /**
    * Is called by propertiesToXML to write the classId to the specified element.
    *
    * @param element the XML element to write the classId to.
    */
    protected void classIdToXML(Element element)
    {
        Reference<POType.TWClass> classId = getClassId();
        if (classId != null) {
            Element classIdElement = new Element ("classId");
            XMLHelper.toXML(classIdElement, classId);
            element.addContent(classIdElement);
        }
    }

   /**
    * Is called by propertiesToXML to write the arrayOf to the specified element.
    *
    * @param element the XML element to write the arrayOf to.
    */
    protected void arrayOfToXML(Element element)
    {
        Boolean arrayOf = getArrayOf();
        if (arrayOf != null) {
            Element arrayOfElement = new Element ("arrayOf");
            XMLHelper.toXML(arrayOfElement, arrayOf);
            element.addContent(arrayOfElement);
        }
    }

   /**
    * Is called by propertiesToXML to write the hasDefault to the specified element.
    *
    * @param element the XML element to write the hasDefault to.
    */
    protected void hasDefaultToXML(Element element)
    {
        Boolean hasDefault = getHasDefault();
        if (hasDefault != null) {
            Element hasDefaultElement = new Element ("hasDefault");
            XMLHelper.toXML(hasDefaultElement, hasDefault);
            element.addContent(hasDefaultElement);
        }
    }

   /**
    * Is called by propertiesToXML to write the defaultValue to the specified element.
    *
    * @param element the XML element to write the defaultValue to.
    */
    protected void defaultValueToXML(Element element)
    {
        String defaultValue = getDefaultValue();
        if (defaultValue != null) {
            Element defaultValueElement = new Element ("defaultValue");
            XMLHelper.toXML(defaultValueElement, defaultValue);
            element.addContent(defaultValueElement);
        }
    }

   /**
    * Is called by propertiesToXML to write the visibleInSearch to the specified element.
    *
    * @param element the XML element to write the visibleInSearch to.
    */
    protected void visibleInSearchToXML(Element element)
    {
        Boolean visibleInSearch = getVisibleInSearch();
        if (visibleInSearch != null) {
            Element visibleInSearchElement = new Element ("visibleInSearch");
            XMLHelper.toXML(visibleInSearchElement, visibleInSearch);
            element.addContent(visibleInSearchElement);
        }
    }

    
    /**
     * Write the properties from the element.
     *
     * @param element the XML element.
     * @throws BpmnException if properties can not be read from the element.
     */
    public void propertiesFromXML(Element element) throws BpmnException {
        // The readers assign fields directly, bypassing the setters. Loading fires no property
        // change events and skips formatting.
        super.propertiesFromXML(element);
        nameFromXML(element);
        descriptionFromXML(element);
        classIdFromXML(element);
        arrayOfFromXML(element);
        hasDefaultFromXML(element);
        defaultValueFromXML(element);
        visibleInSearchFromXML(element);
    }

    /**
     * Called by propertiesFromXML to recreate the name to the defined setter in BPDLocalVariableImplAG.
     *
     * @param element the XML element the name is being read from.
     * @throws BpmnException if the attribute can not read from the element.
     */
    protected void nameFromXML(Element element) throws BpmnException {
        // An absent element keeps the current value, unlike the Boolean readers, which reset to
        // false.
        Element nameElement = element.getChild("name");
        if (nameElement != null) {
            this.name = XMLHelper.stringFromXML(nameElement);
        }
    }

    /**
     * Called by propertiesFromXML to recreate the description to the defined setter in BPDLocalVariableImplAG.
     *
     * @param element the XML element the description is being read from.
     * @throws BpmnException if the attribute can not read from the element.
     */
    protected void descriptionFromXML(Element element) throws BpmnException {
        Element descriptionElement = element.getChild("description");
        if (descriptionElement != null) {
            // Read back as stored. The text is not passed through formatter 2 as setDescription
            // would do.
            this.description = XMLHelper.stringFromXML(descriptionElement);
        }
    }

    /**
     * Called by propertiesFromXML to recreate the classId to the defined setter in BPDLocalVariableImplAG.
     *
     * @param element the XML element the classId is being read from.
     * @throws BpmnException if the attribute can not read from the element.
     */
    protected void classIdFromXML(Element element) throws BpmnException {
        Element classIdElement = element.getChild("classId");
        if (classIdElement != null) {
            this.classId = XMLHelper.referenceFromXML(POType.TWClass, classIdElement);
        }
    }

    /**
     * Called by propertiesFromXML to recreate the arrayOf to the defined setter in BPDLocalVariableImplAG.
     *
     * @param element the XML element the arrayOf is being read from.
     * @throws BpmnException if the attribute can not read from the element.
     */
    protected void arrayOfFromXML(Element element) throws BpmnException {
        // An absent element means false, so documents written without it load as a non-array type.
        Element arrayOfElement = element.getChild("arrayOf");
        if (arrayOfElement != null) {
            this.arrayOf = XMLHelper.BooleanFromXML(arrayOfElement);
        }
        else {
            // default to false.
            this.arrayOf = Boolean.FALSE;
        }
    }

    /**
     * Called by propertiesFromXML to recreate the hasDefault to the defined setter in BPDLocalVariableImplAG.
     *
     * @param element the XML element the hasDefault is being read from.
     * @throws BpmnException if the attribute can not read from the element.
     */
    protected void hasDefaultFromXML(Element element) throws BpmnException {
        // An absent element means no default value.
        Element hasDefaultElement = element.getChild("hasDefault");
        if (hasDefaultElement != null) {
            this.hasDefault = XMLHelper.BooleanFromXML(hasDefaultElement);
        }
        else {
            // default to false.
            this.hasDefault = Boolean.FALSE;
        }
    }

    /**
     * Called by propertiesFromXML to recreate the defaultValue to the defined setter in BPDLocalVariableImplAG.
     *
     * @param element the XML element the defaultValue is being read from.
     * @throws BpmnException if the attribute can not read from the element.
     */
    protected void defaultValueFromXML(Element element) throws BpmnException {
        Element defaultValueElement = element.getChild("defaultValue");
        if (defaultValueElement != null) {
            this.defaultValue = XMLHelper.stringFromXML(defaultValueElement);
        }
    }

    /**
     * Called by propertiesFromXML to recreate the visibleInSearch to the defined setter in BPDLocalVariableImplAG.
     *
     * @param element the XML element the visibleInSearch is being read from.
     * @throws BpmnException if the attribute can not read from the element.
     */
    protected void visibleInSearchFromXML(Element element) throws BpmnException {
        // BPDLocalVariableImpl overrides this method with the same behaviour.
        Element visibleInSearchElement = element.getChild("visibleInSearch");
        if (visibleInSearchElement != null) {
            this.visibleInSearch = XMLHelper.BooleanFromXML(visibleInSearchElement);
        } else {
            // default to false.
            this.visibleInSearch = Boolean.FALSE;
        }
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
    }
    
    public void visitChildren(Element container, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(container, visitor);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
            // Shallow copy: classId and the string fields are shared with the original. The
            // cached validators are dropped so that the clone builds its own on request.
            BPDLocalVariableImplAG clone = (BPDLocalVariableImplAG) super.clone();
            clone.nameValidator = null;
            clone.descriptionValidator = null;
            clone.arrayOfValidator = null;
            clone.hasDefaultValidator = null;
            clone.defaultValueValidator = null;
            clone.visibleInSearchValidator = null;
        
        return clone;
    }

   /**
    * Adds the dependencies of this variable to the given list.
    *
    * @param sourceId identifier for the PO that contains this reference.
    * @param location describes what property we are looking at on the source PO.
    * @param l the collection of dependencies to add to.
    */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        // Adds the classId dependency, then one dependency for each managed asset linked from the
        // description.
        classIdInternalDependency(sourceId, location, l);
        String temp = description;
        // For each reference to a file, add it as a dependency
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0) {
            for (ID<POType.ManagedAsset> assetId: attachments.keySet()) {
                AttachmentReference reference; 
                ID<POType.Branch> targetId = attachments.get(assetId);
                if (targetId != null) {
                    // Includes the branch when the resolver found one; otherwise the reference
                    // names only the asset.
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId); 
                }
                // Location example: for an asset whose external id is "X" the location is
                // "managedAsset:X/attachmentRef". This ignores the location argument passed in.
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                l.add(dependency);
            }
        }   
    }

    /**
     * Update any core descriptions in the POs with the new values in target.
     * (i.e. class.name changed from foo to bar, update all core descriptions with links to foo to link to bar)
     *
     * @return true if there are modifications have been made to po (i.e. the flow should save it)
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        // The class is remapped only when the map has an entry keyed by this exact reference; the
        // mapped value may be null.
        if (classId != null && dependencyUpdates.containsKey(classId)) {
            setClassId(dependencyUpdates.get(classId));
            rc = true;
        }
        String temp = description;
        String updatedDoc = temp;
        // Update any links to Managed Assets if they have been moved
        // Only try and update this on an asset move, and only if this item has files attached to it
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            // Keeps only managed-asset entries whose value is a different object from the key.
            // This is a reference comparison, not equals.
            if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference) thisKey).getType()) &&
                (thisKey != dependencyUpdates.get(thisKey))) {
                    managedFileDependencyUpdates.put(((Reference) thisKey), dependencyUpdates.get(thisKey));
            }
        }
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            // We have some managed assets, deal with them  
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()) {
                // This item has attached managed bits, so update it to reflect any
                // managed assets that have been moved
                BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) this.getDiagram();
                AbstractPO po = diagram.getBusinessProcessDiagramPo();
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, po);
            }
        }
        // The description is assigned directly, so no property change event fires for it.
        if (updatedDoc != null && !updatedDoc.equals(temp)) {
            description = updatedDoc;
            rc = true;
        }
        return rc;  
    }
    
    /**
     * internal dependency check for classId.
     */
    protected void classIdInternalDependency(ID sourceId, String location, List<PODependency> l) {
        if (classId != null) {
            // Location is the caller's prefix plus "classId", e.g. "vars/" gives "vars/classId".
            PODependency dependency = new PODependency(sourceId, location + "classId", classId);
            l.add(dependency);
        }
    }
}
