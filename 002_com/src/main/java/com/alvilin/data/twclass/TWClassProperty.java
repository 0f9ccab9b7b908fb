/*
 * Declares one property of a class definition: its name, description, referenced class type, array
 * flag and annotations, plus generic access by property name, XML export and overlay, and cloning.
 * The TAG_ constants are both the names accepted by getPropertyValue and the child element names
 * that the implementation writes in export and reads in overlay. Each property keeps a back link
 * to its TWClassDefinitionData, which performs the uniqueness checks.
 */
package com.alvilin.data.twclass;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.annotation.TWAnnotatable;
import com.alvilin.core.annotation.TWAnnotation;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.utility.richtext.RichTextFormatter;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

public interface TWClassProperty extends Serializable, Cloneable, UniqueNameContext, TWAnnotatable, TWModelObject {

  public static final String TAG_NAME = "name"; //$NON-NLS-1$

  public static final String TAG_DESCRIPTION = "description"; //$NON-NLS-1$

  public static final String TAG_CLASS_REF = "classRef"; //$NON-NLS-1$

  /**
   * The shown export and overlay code writes and reads TAG_CLASS_REF, not this tag.
   */
  @Deprecated
  public static final String TAG_CLASS_ID = "classId"; //$NON-NLS-1$

  public static final String TAG_ARRAY_PROPERTY = "arrayProperty"; //$NON-NLS-1$

  public static final String TAG_ANNOTATION = "annotation"; //$NON-NLS-1$

  /**
   * This gives the owning definition, which validation and uniqueness checks reach through the
   * property.
   */
  public TWClassDefinitionData getDefinitionData();
  public void setDefinitionData(TWClassDefinitionData definitionData);

  /**
   * These are the names accepted by getPropertyValue and getPropertyValidator in the
   * implementation.
   */
  public Collection<String> getPropertyNames();
  public Object getPropertyValue(String propertyName);
  public TWPropertyValidator getPropertyValidator(String propertyName);

  public String getName();
  public void setName(String name);
  
  public Reference<POType.TWClass> getClassRef();
  public void setClassRef(Reference<POType.TWClass> classRef);

  public String getDescription();
  /**
   * getRichDescription returns the stored text as is. The two getDescription forms pass that text
   * through a formatter.
   */
  public String getDescription(RichTextFormatter formatter);
  public String getRichDescription();
  public void setDescription(String description);

  public List<TWAnnotation> getAnnotations();
  public TWAnnotation getAnnotationByType(String annotationType);
  public void setAnnotations(List<TWAnnotation> annotations);
  public TWAnnotation addAnnotation(TWAnnotation annotation);
  public boolean removeAnnotation(TWAnnotation annotation);
  public void clearAnnotations();

  public void export(ExportImportContext exportImportContext, Element element) throws ExportImportException;
  public void overlay(ExportImportContext exportImportContext, Element element) throws ExportImportException;

  public boolean isArrayProperty();
  public void setArrayProperty(boolean arrayProperty);
  
  /**
   * clone is redeclared as public so callers can copy a property through this interface.
   */
  public Object clone();
  
  /**
   * This is an untyped list. The implementation clears it whenever the class reference changes.
   */
  public List getPropertyChildren();
  public void setPropertyChildren(List list);

  // implements UniqueNameContext method
  public boolean isUnique(String name, Object source, String propertyName);
}
