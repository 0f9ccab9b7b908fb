package com.alvilin.data.twclass;

import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.ValidationErrorListener;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWValidator;
import com.alvilin.core.annotation.TWAnnotation;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.utility.richtext.RichTextFormatter;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

/**
 * Wraps a TWClassProperty so that its class reference is resolved relative to a parent dependency
 * path. Everything else is passed to the wrapped object. The resolved reference is computed once,
 * in the constructor, and both getClassRef and getPropertyValue("classRef") return it. All other
 * methods, including setters, listener registration and validation, forward directly, so state
 * changes land on the wrapped object. export and clone also forward, so the XML they produce and
 * the copy they return carry the wrapped object's own reference, not the resolved one.
 */
public class TWClassPropertyDependencyWrapper implements TWClassProperty {

  private static final long serialVersionUID = 2L;

  private TWClassProperty wrappedObject = null;
  private DependencyPath parentsDependencyPath = null;

  /**
   * This holds either a new reference that includes the parent path or the wrapped object's own
   * reference object. It is set only by the constructor.
   */
  Reference<POType.TWClass> resolvedClassRef = null;

  /**
   * objectToWrap must be non-null. When the parent path is non-empty, its class reference must
   * also be non-null, because the constructor reads that reference's dependency path.
   */
  public TWClassPropertyDependencyWrapper(TWClassProperty objectToWrap, DependencyPath parentalDependencyPath) {
    wrappedObject = objectToWrap;
    parentsDependencyPath = parentalDependencyPath;

    Reference<POType.TWClass> actualClassRef = wrappedObject.getClassRef();
    // A null or zero-length parent path keeps the original reference object. Otherwise a new
    // reference is built from DependencyPath.combine(parent path, the reference's own path) and
    // the same target id, so it names the same class but reached through the parent.
    if (null != parentsDependencyPath && parentsDependencyPath.length() > 0) {
      DependencyPath updatedPath = DependencyPath.combine(parentsDependencyPath, actualClassRef.getDependencyPath());
      resolvedClassRef = new Reference<POType.TWClass>(updatedPath,
              Reference.getTargetId(actualClassRef));
    } else {
      resolvedClassRef = actualClassRef;
    }
  }

  @Override
  public Reference<POType.TWClass> getClassRef() {
    return resolvedClassRef;
  }

  @Override
  public Object getPropertyValue(String name) {
    // The name must be non-null, because equals is called on it. Only "classRef" is answered by
    // the wrapper; every other name goes to the wrapped object.
    if (name.equals(TWClassProperty.TAG_CLASS_REF)) { // classRef
      return getClassRef();
    }
    return wrappedObject.getPropertyValue(name);
  }

  @Override
  public TWAnnotation addAnnotation(TWAnnotation annotation) {
    return wrappedObject.addAnnotation(annotation);
  }

  @Override
  public void clearAnnotations() {
    wrappedObject.clearAnnotations();
  }

  @Override
  public void export(ExportImportContext exportImportContext, Element root) throws ExportImportException {
    // The wrapped object writes its own fields, so the exported class reference is the unresolved
    // one.
    wrappedObject.export(exportImportContext, root);
  }

  @Override
  public TWAnnotation getAnnotationByType(String annotationType) {
    return wrappedObject.getAnnotationByType(annotationType);
  }

  @Override
  public List<TWAnnotation> getAnnotations() {
    return wrappedObject.getAnnotations();
  }

  @Override
  public TWClassDefinitionData getDefinitionData() {
    return wrappedObject.getDefinitionData();
  }

  @Override
  public String getDescription() {
    return wrappedObject.getDescription();
  }

  @Override
  public String getDescription(RichTextFormatter formatter) {
    return wrappedObject.getDescription(formatter);
  }

  @Override
  public String getRichDescription() {
    return wrappedObject.getRichDescription();
  }

  @Override
  public String getName() {
    return wrappedObject.getName();
  }

  @Override
  public List getPropertyChildren() {
    return wrappedObject.getPropertyChildren();
  }

  @Override
  public Collection<String> getPropertyNames() {
    return wrappedObject.getPropertyNames();
  }

  @Override
  public TWPropertyValidator getPropertyValidator(String propertyName) {
    return wrappedObject.getPropertyValidator(propertyName);
  }

  @Override
  public boolean isArrayProperty() {
    return wrappedObject.isArrayProperty();
  }

  @Override
  public boolean isUnique(String name, Object source, String propertyName) {
    // Uniqueness is decided entirely by the wrapped object and its definition data.
    return wrappedObject.isUnique(name, source, propertyName);
  }

  @Override
  public void overlay(ExportImportContext exportImportContext, Element root) throws ExportImportException {
    wrappedObject.overlay(exportImportContext, root);
  }

  @Override
  public boolean removeAnnotation(TWAnnotation annotation) {
    return wrappedObject.removeAnnotation(annotation);
  }

  @Override
  public void setAnnotations(List<TWAnnotation> annotations) {
    wrappedObject.setAnnotations(annotations);
  }

  @Override
  public void setArrayProperty(boolean arrayProperty) {
    wrappedObject.setArrayProperty(arrayProperty);
  }

  @Override
  public void setClassRef(Reference<POType.TWClass> classRef) {
    // Only the wrapped object changes. resolvedClassRef keeps the value computed at construction,
    // so getClassRef on this wrapper still returns the earlier reference.
    wrappedObject.setClassRef(classRef);
  }

  @Override
  public void setDefinitionData(TWClassDefinitionData definitionData) {
    wrappedObject.setDefinitionData(definitionData);
  }

  @Override
  public void setDescription(String description) {
    wrappedObject.setDescription(description);
  }

  @Override
  public void setName(String name) {
    wrappedObject.setName(name);
  }

  @Override
  public void setPropertyChildren(List list) {
    wrappedObject.setPropertyChildren(list);
  }

  @Override
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    // Listeners attach to the wrapped object, so they observe changes made through this wrapper or
    // directly on that object.
    wrappedObject.addPropertyChangeListener(listener);
  }

  @Override
  public void addStructureChangeListener(TWModelObjectStructureChangeListener listener) {
    wrappedObject.addStructureChangeListener(listener);
  }

  @Override
  public void addValidationErrorListener(ValidationErrorListener listener) {
    wrappedObject.addValidationErrorListener(listener);
  }

  @Override
  public TWValidator getServerSideValidator() {
    return wrappedObject.getServerSideValidator();
  }

  @Override
  public void registerValidationDependency(String property, RevalidateTWProperty revalidateProperty) {
    // Validation dependencies are also kept on the wrapped object, so revalidation is tied to it,
    // not to the wrapper.
    wrappedObject.registerValidationDependency(property, revalidateProperty);
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    wrappedObject.removePropertyChangeListener(listener);
  }

  @Override
  public void removeStructureChangeListener(TWModelObjectStructureChangeListener listener) {
    wrappedObject.removeStructureChangeListener(listener);
  }

  @Override
  public void removeValidationDependency(String property, RevalidateTWProperty revalidateProperty) {
    wrappedObject.removeValidationDependency(property, revalidateProperty);
  }

  @Override
  public void removeValidationErrorListener(ValidationErrorListener listener) {
    wrappedObject.removeValidationErrorListener(listener);
  }

  @Override
  public boolean setPropertyValue(String propertyName, Object propertyValue) {
    // This forwards setPropertyValue("classRef", ...) too, which leaves the cached resolved
    // reference unchanged.
    return wrappedObject.setPropertyValue(propertyName, propertyValue);
  }

  @Override
  public void validate(Collection<ValidationError> validationErrors) {
    wrappedObject.validate(validationErrors);
  }

  /**
   * This returns a copy of the wrapped object, not a new wrapper, so the copy has no parent path
   * applied.
   */
  public Object clone() {
    return wrappedObject.clone();
  }

}
