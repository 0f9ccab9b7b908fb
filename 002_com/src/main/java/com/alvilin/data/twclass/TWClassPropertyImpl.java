/*
 * Stores the fields of one class property, and each setter fires a property change event through
 * TWModelObjectImpl. The generic getters dispatch on the TAG_ names and fall back to the
 * superclass. The description is looked up first in a locale-specific library text keyed by the
 * owning class's ID. export writes the fields as child elements of a JDOM element, and overlay
 * reads them back through the setters, so loading fires the same events as editing. Name
 * validation and uniqueness checks go through the owning TWClassDefinitionData.
 */
package com.alvilin.data.twclass;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.annotation.TWAnnotation;
import com.alvilin.core.annotation.TWAnnotationFactory;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.jdom.Element;

public class TWClassPropertyImpl extends TWModelObjectImpl implements TWClassProperty {

  private static final long serialVersionUID = 2L;
  
  private String name;
  private String description;
  private Reference<POType.TWClass> classRef;
  private boolean arrayProperty;
  /**
   * This is the owning definition. isUnique and the localized description lookup dereference it,
   * so it must be set before they are used.
   */
  private TWClassDefinitionData definitionData;
  private List<TWAnnotation> annotations;

  // Child properties of the referenced class; reset whenever classRef changes.
  private transient List propertyChildren;

  public TWClassPropertyImpl(TWClassDefinitionData data) {
    definitionData = data;
  }

  public TWClassDefinitionData getDefinitionData() {
    return definitionData;
  }

  public void setDefinitionData(TWClassDefinitionData definitionData) {
    this.definitionData = definitionData;
  }

  /**
   * This relies on the superclass returning a mutable collection, to which it appends the five
   * tags of this class.
   */
  public Collection<String> getPropertyNames() {
    Collection<String> l = super.getPropertyNames();
    l.add(TAG_NAME);
    l.add(TAG_DESCRIPTION);
    l.add(TAG_CLASS_REF);
    l.add(TAG_ARRAY_PROPERTY);
    l.add(TAG_ANNOTATION);
    return l;
  }

  public Object getPropertyValue(String propertyName) {
    if (TAG_NAME.equals(propertyName)) {
      return getName();
    }
    if (TAG_DESCRIPTION.equals(propertyName)) {
      // Localized text for the current user's locale comes first. The stored raw description is
      // used only when that lookup returns null.
      String description = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
      if (description == null) {
        description = getRichDescription();
      }
      return description;
    }
    if (TAG_CLASS_REF.equals(propertyName)) {
      return getClassRef();
    }
    if (TAG_ARRAY_PROPERTY.equals(propertyName)) {
      if (isArrayProperty()) {
        return Boolean.TRUE;
      } else {
        return Boolean.FALSE;
      }
    }
    // Both the tag "annotation" and "annotations", the property name that the annotation setters
    // fire, return the list.
    if (TAG_ANNOTATION.equals(propertyName) || "annotations".equals((propertyName))) { //$NON-NLS-1$
      return getAnnotations();
    }
    return super.getPropertyValue(propertyName);
  }

  /**
   * Returns the value of the named property.
   *
   * @param propertyName the name of the property to be returned
   * @param locale the locale for which the property is to be localized
   * @return the property value IN THE ROOT LOCALE if the property is not localizable
   */
  public String getPropertyValue(String propertyName, Locale locale) {
    // The key is the class's external ID string, then the property name, then "description",
    // joined by dots. For a property named amount the key ends in ".amount.description". The
    // definition data and its TWClass must be non-null.
    if (TAG_DESCRIPTION.equals(propertyName)) {
      return LibraryNLS.getString(ID.toExternalString(definitionData.getTWClass().getId())
          + "." + getName() + "." + TAG_DESCRIPTION, locale);
    }
    return super.getPropertyValue(propertyName, locale);
  }

  public TWPropertyValidator getPropertyValidator(String propertyName) {
    if (TAG_NAME.equals(propertyName)) {
      // Each call builds a new validator bound to this object and the name property, so listener
      // setup and teardown happen on that instance.
      TWClassParameterValidator val = new TWClassParameterValidator();
      val.setModelObject(this);
      val.setPropertyName(TAG_NAME);
      return val;
    }
    return super.getPropertyValidator(propertyName);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    String old = this.name;
    this.name = name;
    firePropertyChange(TAG_NAME, old, name);
  }

  public Reference<POType.TWClass> getClassRef() {
    return classRef;
  }

  public void setClassRef(Reference<POType.TWClass> classRef) {
    Reference<POType.TWClass> old = this.classRef;
    this.classRef = classRef;
    // The cached child properties describe the previous class, so they are cleared before
    // listeners hear of the change.
    propertyChildren = null;
    firePropertyChange(TAG_CLASS_REF, old, classRef);
  }

  public String getDescription() {
    return getDescription(RichTextFormatterFactory.getFormatter(0));
  }

  public String getDescription(RichTextFormatter formatter) {
    return formatter.format(description);
  }

  public String getRichDescription() {
    return description;
  }

  public void setDescription(String description) {
    String old = this.description;
    // The text is normalized by the factory's formatter 2 before it is stored. The event carries
    // the normalized value, not the raw argument.
    this.description = RichTextFormatterFactory.getFormatter(2).format(description);
    firePropertyChange(TAG_DESCRIPTION, old, this.description);
  }

  public List<TWAnnotation> getAnnotations() {
    // The list is created lazily, so callers always get a mutable list. clearAnnotations sets it
    // back to null.
    if(annotations == null) {
      annotations = new ArrayList<TWAnnotation>();
    }
    return annotations;
  }

  public TWAnnotation getAnnotationByType(String annotationType) {
    for (TWAnnotation annotation : getAnnotations()) {
      // annotationType must be non-null. The first annotation with a matching type is returned,
      // and null if none matches.
      if (annotationType.equals(annotation.getAnnotationType())) {
        return annotation;
      }
    }
    return null;
  }

  public void setAnnotations(List<TWAnnotation> annotations) {
    List<TWAnnotation> old = this.annotations;
    this.annotations = annotations;
    firePropertyChange("annotations", old, annotations);
  }

  public TWAnnotation addAnnotation(TWAnnotation annotation) {
    // This sets the annotation's back link and fires objectAdded. Structure listeners such as the
    // validator's react to that event.
    getAnnotations().add(annotation);
    annotation.setAnnotatedObject(this);
    fireObjectAdded(annotation);
    return annotation;
  }

  public boolean removeAnnotation(TWAnnotation annotation) {
    // objectRemoved is fired even when the annotation was not in the list, in which case the
    // result is false.
    boolean returnValue = getAnnotations().remove(annotation);
    fireObjectRemoved(annotation);
    return returnValue;
  }


  public void clearAnnotations() {
    // The event reports null as the new value. A later getAnnotations call then returns a new
    // empty list.
    List<TWAnnotation> old = annotations;
    annotations = null;
    firePropertyChange("annotations", old, annotations);
  }


  public void export(ExportImportContext exportImportContext, Element root) throws ExportImportException {
    // Each field becomes a child element of root. Annotations are added only when the list exists,
    // each in its own "annotation" element.
    root.addContent(ExportImportUtil.exportToElement(TAG_NAME, name));
    root.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, description));
    root.addContent(ExportImportUtil.exportToElement(TAG_CLASS_REF, classRef));
    root.addContent(ExportImportUtil.exportToElement(TAG_ARRAY_PROPERTY, arrayProperty));
    if (annotations != null) {
      for(TWAnnotation current : annotations) {
        Element newElement = new Element(TAG_ANNOTATION);
        current.export(exportImportContext, newElement);
        root.addContent(newElement);
      }
    }
  }

  public void overlay(ExportImportContext exportImportContext, Element root) throws ExportImportException {
    // The name and class reference are always read. Description and array flag are read only if
    // their elements exist; otherwise the current values stay.
    setName(ExportImportUtil.getString(ExportImportUtil.getChildElement(root, TAG_NAME)));
    if (root.getChild(TAG_DESCRIPTION) != null) {
      setDescription(ExportImportUtil.getString(ExportImportUtil.getChildElement(root, TAG_DESCRIPTION)));
    }
    Element element = ExportImportUtil.getChildElement(root, TAG_CLASS_REF);
    setClassRef((Reference<POType.TWClass>) ExportImportUtil.getReference((POType) POType.TWClass, element));
    if (root.getChild(TAG_ARRAY_PROPERTY) != null) {
      setArrayProperty(ExportImportUtil.getBoolean(ExportImportUtil.getChildElement(root, TAG_ARRAY_PROPERTY)));
    }
    // The annotation list is replaced without a change event. Each annotation read from XML then
    // goes through addAnnotation, which fires objectAdded.
    annotations = new ArrayList<TWAnnotation>();
    for (Object o : root.getChildren(TAG_ANNOTATION)) {
      Element currentElement = (Element) o;
      TWAnnotation annotation = TWAnnotationFactory.getInstance().overlay(exportImportContext, currentElement);
      addAnnotation(annotation);
    }
  }

  public boolean isArrayProperty() {
    return arrayProperty;
  }

  public void setArrayProperty(boolean arrayProperty) {   
    boolean old = this.arrayProperty;
    this.arrayProperty = arrayProperty;
    firePropertyChange(TAG_ARRAY_PROPERTY, old, arrayProperty);
  }

  public Object clone() {
    try {
      // The superclass clone copies fields as they are, so classRef, definitionData and
      // propertyChildren are shared with the original. Annotations are copied one by one, and each
      // copy's back link is set to the clone.
      TWClassPropertyImpl cloning = (TWClassPropertyImpl)super.clone();
      if (annotations != null) {
        cloning.annotations = new ArrayList<TWAnnotation>();
        for(TWAnnotation current : annotations) {
          TWAnnotation copy = (TWAnnotation)current.clone();
          cloning.annotations.add(copy);
          copy.setAnnotatedObject(cloning);
        }
      }
      return cloning;
    } catch (CloneNotSupportedException e) {
      // CloneNotSupportedException is checked, so it is rethrown as a RuntimeException.
      throw new RuntimeException("Clone not supported. e="+e.toString());
    }
  }

  public List getPropertyChildren() {
    return propertyChildren;
  }

  public void setPropertyChildren(List list) {
    propertyChildren=list;
  }

  public boolean isUnique(String name, Object source, String propertyName) {
    // This check is delegated to the definition and respects case, while the name validator uses
    // isUniqueIgnoreCase.
    return definitionData.isUnique(name, source, propertyName);
  }
}
