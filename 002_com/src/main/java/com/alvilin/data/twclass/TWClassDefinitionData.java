package com.alvilin.data.twclass;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.UniqueNameGenerator;
import com.alvilin.core.annotation.TWAnnotatable;
import com.alvilin.core.annotation.TWAnnotation;
import com.alvilin.core.annotation.TWAnnotationFactory;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

/**
 * The definition of a variable type: the properties of a complex type, the validator of a simple
 * type, and the annotations of the type. Property additions and removals are reported to the
 * structure listeners, other changes to the property listeners.
 */
public class TWClassDefinitionData extends TWModelObjectImpl implements Serializable, Cloneable, UniqueNameContext, TWAnnotatable {

  private static final long serialVersionUID = 1L;

  /** XML element and property names. */
  public static final String TAG_PROPERTY = "property"; //$NON-NLS-1$
  public static final String TAG_VALIDATOR = "validator"; //$NON-NLS-1$
  public static final String TAG_ANNOTATION = "annotation"; //$NON-NLS-1$
  public static final String PROPERTY_PROPERTIES = "properties"; //$NON-NLS-1$

  private TWClass twClass;
  private List<TWClassProperty> properties = new ArrayList<TWClassProperty>();
  private ValidatorData validator;
  private List<TWAnnotation> annotations;

  public TWClassDefinitionData(TWClass twClass) {
    this.twClass = twClass;
  }

  /** The variable type this definition belongs to. */
  public TWClass getTWClass() {
    return twClass;
  }

  public void setTWClass(TWClass twClass) {
    this.twClass = twClass;
  }

  /** The properties in order; null while they are detached with setProperties(null). */
  public List<TWClassProperty> getProperties() {
    return properties;
  }

  public void setProperties(List<TWClassProperty> properties) {
    List<TWClassProperty> old = this.properties;
    this.properties = properties;
    firePropertyChange(PROPERTY_PROPERTIES, old, properties);
  }

  /** Adds a new property at the end, named "Untitled1", "Untitled2", ... as no other property is. */
  public TWClassProperty addProperty() {
    return addProperty(UniqueNameGenerator.getInstance().generateUniqueName(this, null, "name"));
  }

  /** Adds a new property of the given name at the end. */
  public TWClassProperty addProperty(String name) {
    TWClassProperty property = new TWClassPropertyImpl(this);
    property.setName(name);
    return addProperty(property);
  }

  /** Adds the property at the end and makes this its definition. */
  public TWClassProperty addProperty(TWClassProperty property) {
    // Recreates the list detached by setProperties(null), so adding always works.
    if (properties == null) {
      properties = new ArrayList<TWClassProperty>();
    }
    properties.add(property);
    // The property is attached before the add event, so listeners already see it pointing at this
    // definition.
    property.setDefinitionData(this);
    fireObjectAdded(property);
    return property;
  }

  public void removeProperty(TWClassProperty property) {
    // Nothing is fired when the list is detached or the property was not in it.
    if (properties != null && properties.remove(property)) {
      fireObjectRemoved(property);
    }
  }

  /** The first property with the given name, or null. */
  public TWClassProperty getPropertyByName(String name) {
    // A null name matches nothing, not even a property without a name.
    if (properties != null && name != null) {
      for (TWClassProperty property : properties) {
        if (name.equals(property.getName())) {
          return property;
        }
      }
    }
    return null;
  }

  /** The validator of a simple type; created with string settings when there is none yet. */
  public ValidatorData getValidator() {
    // Creating the validator here means that after any read of it, export writes a validator
    // element. Creating it fires no property change.
    if (validator == null) {
      validator = new ValidatorData();
    }
    return validator;
  }

  public void setValidator(ValidatorData validator) {
    ValidatorData old = this.validator;
    this.validator = validator;
    firePropertyChange(TAG_VALIDATOR, old, validator);
  }

  /**
   * True when no property other than source has the given name.
   */
  public boolean isUnique(String name, Object source, String propertyName) {
    return isUnique(name, source, false);
  }

  /** Like isUnique, but names differing only in case count as the same. */
  public boolean isUniqueIgnoreCase(String name, Object source, String propertyName) {
    return isUnique(name, source, true);
  }

  private boolean isUnique(String name, Object source, boolean ignoreCase) {
    // A detached list or a null name counts as unique.
    if (properties == null || name == null) {
      return true;
    }
    for (TWClassProperty property : properties) {
      // Source is compared by identity, so a property being renamed never clashes with its own
      // current name. The propertyName argument is not consulted.
      if (property != source && (ignoreCase ? name.equalsIgnoreCase(property.getName()) : name.equals(property.getName()))) {
        return false;
      }
    }
    return true;
  }

  public List<TWAnnotation> getAnnotations() {
    if (annotations == null) {
      annotations = new ArrayList<TWAnnotation>();
    }
    return annotations;
  }

  /** The first annotation of the given type, or null. */
  public TWAnnotation getAnnotationByType(String annotationType) {
    // annotationType must not be null. Annotations whose type is null never match.
    for (TWAnnotation annotation : getAnnotations()) {
      if (annotationType.equals(annotation.getAnnotationType())) {
        return annotation;
      }
    }
    return null;
  }

  public void setAnnotations(List<TWAnnotation> annotations) {
    List<TWAnnotation> old = this.annotations;
    this.annotations = annotations;
    firePropertyChange("annotations", old, annotations); //$NON-NLS-1$
  }

  public TWAnnotation addAnnotation(TWAnnotation annotation) {
    getAnnotations().add(annotation);
    annotation.setAnnotatedObject(this);
    fireObjectAdded(annotation);
    return annotation;
  }

  public boolean removeAnnotation(TWAnnotation annotation) {
    boolean removed = getAnnotations().remove(annotation);
    fireObjectRemoved(annotation);
    return removed;
  }

  public void clearAnnotations() {
    // The field is set to null rather than emptied, so listeners keep the old contents. The next
    // getAnnotations call starts a fresh empty list.
    List<TWAnnotation> old = annotations;
    annotations = null;
    firePropertyChange("annotations", old, annotations); //$NON-NLS-1$
  }

  public Collection<String> getPropertyNames() {
    Collection<String> names = super.getPropertyNames();
    names.add(PROPERTY_PROPERTIES);
    return names;
  }

  public Object getPropertyValue(String propertyName) {
    if (PROPERTY_PROPERTIES.equals(propertyName)) {
      return getProperties();
    }
    return super.getPropertyValue(propertyName);
  }

  /**
   * Writes one "property" element per property, the validator (when there is one) and one
   * "annotation" element per annotation into root.
   */
  public void export(ExportImportContext exportImportContext, Element root) throws ExportImportException {
    // The order written is properties, validator, annotations. Overlay finds each kind by tag
    // name.
    if (properties != null) {
      for (TWClassProperty property : properties) {
        Element propertyElement = new Element(TAG_PROPERTY);
        property.export(exportImportContext, propertyElement);
        root.addContent(propertyElement);
      }
    }
    if (validator != null) {
      Element validatorElement = new Element(TAG_VALIDATOR);
      validator.export(validatorElement);
      root.addContent(validatorElement);
    }
    if (annotations != null) {
      for (TWAnnotation annotation : annotations) {
        Element annotationElement = new Element(TAG_ANNOTATION);
        annotation.export(exportImportContext, annotationElement);
        root.addContent(annotationElement);
      }
    }
  }

  /** Replaces properties, validator and annotations with what export wrote into root. */
  public void overlay(ExportImportContext exportImportContext, Element root) throws ExportImportException {
    // The list is replaced without a property change. The old properties get no removal events,
    // while each property read fires an add event through addProperty.
    properties = new ArrayList<TWClassProperty>();
    for (Object o : root.getChildren(TAG_PROPERTY)) {
      TWClassPropertyImpl property = new TWClassPropertyImpl(this);
      property.overlay(exportImportContext, (Element) o);
      addProperty(property);
    }
    Element validatorElement = root.getChild(TAG_VALIDATOR);
    if (validatorElement != null) {
      validator = new ValidatorData();
      validator.overlay(validatorElement);
    } else {
      // A missing validator element drops any existing validator, so a later getValidator starts
      // from default settings.
      validator = null;
    }
    // After an overlay the annotations list is never null, even when root held no annotation
    // elements.
    annotations = new ArrayList<TWAnnotation>();
    for (Object o : root.getChildren(TAG_ANNOTATION)) {
      addAnnotation(TWAnnotationFactory.getInstance().overlay(exportImportContext, (Element) o));
    }
  }

  /**
   * A copy with copies of the properties, validator and annotations, all pointing at the copy. The
   * copy still belongs to the same TWClass until setTWClass is called.
   */
  public Object clone() {
    try {
      // The shallow copy shares twClass. The lists are replaced below, so the clone and the
      // original never share a list.
      TWClassDefinitionData cloning = (TWClassDefinitionData) super.clone();
      if (properties != null) {
        cloning.properties = new ArrayList<TWClassProperty>();
        for (TWClassProperty property : properties) {
          // Each copy is pointed at the clone so that it does not refer back to the original
          // definition.
          TWClassProperty copy = (TWClassProperty) property.clone();
          copy.setDefinitionData(cloning);
          cloning.properties.add(copy);
        }
      }
      if (validator != null) {
        cloning.validator = (ValidatorData) validator.clone();
      }
      if (annotations != null) {
        cloning.annotations = new ArrayList<TWAnnotation>();
        for (TWAnnotation annotation : annotations) {
          TWAnnotation copy = (TWAnnotation) annotation.clone();
          copy.setAnnotatedObject(cloning);
          cloning.annotations.add(copy);
        }
      }
      return cloning;
    } catch (CloneNotSupportedException e) {
      // This class implements Cloneable, so this is reached only if a superclass clone refuses.
      throw new RuntimeException("Clone not supported. e=" + e.toString());
    }
  }
}
