/*
 * Describes one connector parameter as seven string properties and converts it to and from a
 * "parameter" JDOM element. Each setter fires a property-change event with the old and new value.
 * valueOf builds an empty instance and fills it by calling the setters through fromXML, so loading
 * fires change events too. getPropertyValue exposes all seven properties by name. setPropertyValue
 * handles only argumentVariable and defaultValue and passes every other name to the superclass.
 */
package com.alvilin.server.eai.core;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;

import org.jdom.Element;

public class ConnectorParameter extends TWModelObjectImpl
{
  public static final String PROP_NAME = "name";
  public static final String PROP_TYPE = "type";
  public static final String PROP_NATIVE_TYPE = "nativeType";
  public static final String PROP_DESCRIPTION = "description";
  public static final String PROP_DEFAULT_VALUE = "defaultValue";
  public static final String PROP_ARGUMENT_VARIABLE = "argumentVariable";
  public static final String PROP_IS_ARRAY = "isArray";
  private String name;
  private String type;
  private String nativeType;
  private String description;
  private String defaultValue;
  /**
   * argumentVariable and isArray start as empty strings, not null, so toXML writes their elements
   * unless a caller sets them to null.
   */
  private String argumentVariable = "";
  private String isArray = "";

  public ConnectorParameter()
  {
  }

  /**
   * Sets fields directly, so no change events fire. value becomes defaultValue, nativeType stays
   * null, and argumentVariable and isArray keep their empty-string defaults.
   */
  public ConnectorParameter(String name, String type, String description, String value)
  {
    this.name = name;
    this.type = type;
    this.description = description;
    this.defaultValue = value;
  }

  /**
   * Argument order differs from field order: argumentVariable comes first and name fourth, so
   * swapping two String arguments still compiles. isArray keeps its empty default, and no events
   * fire.
   */
  public ConnectorParameter(String argumentVariable, String defaultValue, String description, String name, String nativeType, String type)
  {
    this.argumentVariable = argumentVariable;
    this.defaultValue = defaultValue;
    this.description = description;
    this.name = name;
    this.nativeType = nativeType;
    this.type = type;
  }

  public String getName()
  {
    return this.name;
  }

  /**
   * Every setter follows this pattern: keep the old value, assign, then fire the change with both,
   * so listeners already see the new value in the field.
   */
  public void setName(String name) {
    String old = this.name;
    this.name = name;
    firePropertyChange(PROP_NAME, old, this.name);
  }

  public String getType()
  {
    return this.type;
  }

  public void setType(String type) {
    String old = this.type;
    this.type = type;
    firePropertyChange(PROP_TYPE, old, this.type);
  }

  public String getNativeType()
  {
    return this.nativeType;
  }

  public void setNativeType(String nativeType) {
    String old = this.nativeType;
    this.nativeType = nativeType;
    firePropertyChange(PROP_NATIVE_TYPE, old, this.nativeType);
  }

  public String getDescription()
  {
    return this.description;
  }

  public void setDescription(String description) {
    String old = this.description;
    this.description = description;
    firePropertyChange(PROP_DESCRIPTION, old, this.description);
  }

  public String getArgumentVariable()
  {
    return this.argumentVariable;
  }

  public void setArgumentVariable(String argumentVariable) {
    String old = this.argumentVariable;
    this.argumentVariable = argumentVariable;
    firePropertyChange(PROP_ARGUMENT_VARIABLE, old, this.argumentVariable);
  }

  public String getIsArray()
  {
    return this.isArray;
  }

  public void setIsArray(String isArray) {
    String old = this.isArray;
    this.isArray = isArray;
    firePropertyChange(PROP_IS_ARRAY, old, this.isArray);
  }

  public static ConnectorParameter valueOf(Element element)
  {
    ConnectorParameter result = new ConnectorParameter();
    result.fromXML(element);
    return result;
  }

  /**
   * The name, type, description and defaultValue children are required: getChild returns null when
   * one is missing, and getText then throws NullPointerException. argumentVariable and isArray are
   * optional; when absent they keep the values they held before, which are empty strings on a new
   * instance.
   */
  protected void fromXML(Element element)
  {
    setName(element.getChild("name").getText());
    setType(element.getChild("type").getText());
    setDescription(element.getChild("description").getText());
    setDefaultValue(element.getChild("defaultValue").getText());
    if (element.getChild("argumentVariable") != null)
    {
      setArgumentVariable(element.getChild("argumentVariable").getText());
    }
    if (element.getChild("isArray") != null)
    {
      setIsArray(element.getChild("isArray").getText());
    }
  }

  /**
   * Writes children in the order name, type, description, defaultValue, then argumentVariable and
   * isArray only when non-null. This is the layout fromXML reads back.
   */
  public Element toXML()
  {
    Element result = new Element("parameter");
    Element nameElement = new Element("name");
    nameElement.setText(this.name);
    result.addContent(nameElement);
    Element typeElement = new Element("type");
    typeElement.setText(this.type);
    result.addContent(typeElement);
    Element descriptionElement = new Element("description");
    descriptionElement.setText(this.description);
    result.addContent(descriptionElement);
    Element defaultValueElement = new Element("defaultValue");
    defaultValueElement.setText(this.defaultValue);
    result.addContent(defaultValueElement);
    if (this.argumentVariable != null)
    {
      Element argumentVariableElement = new Element("argumentVariable");
      argumentVariableElement.setText(this.argumentVariable);
      result.addContent(argumentVariableElement);
    }
    if (this.isArray != null)
    {
      Element isArrayElement = new Element("isArray");
      isArrayElement.setText(this.isArray);
      result.addContent(isArrayElement);
    }
    return result;
  }

  public String toString() {
    return "name = " + this.name + ", " + "type = " + this.type + ", " + "nativeType = " + this.nativeType + ", " + "description" + this.description + ", " + "defaultValue = " + this.defaultValue;
  }

  public String getDefaultValue()
  {
    return this.defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    String old = this.defaultValue;
    this.defaultValue = defaultValue;
    firePropertyChange(PROP_DEFAULT_VALUE, old, this.defaultValue);
  }

  /**
   * The literal strings here equal the PROP_ constants; a new list is built on each call.
   */
  public Collection<String> getPropertyNames() {
    ArrayList propertyNames = new ArrayList();
    propertyNames.add("name");
    propertyNames.add("type");
    propertyNames.add("nativeType");
    propertyNames.add("description");
    propertyNames.add("defaultValue");
    propertyNames.add("argumentVariable");
    propertyNames.add("isArray");

    return propertyNames;
  }

  public Object getPropertyValue(String propertyName) {
    if ("name".equals(propertyName))
    {
      return getName();
    }

    if ("type".equals(propertyName))
    {
      return getType();
    }

    if ("nativeType".equals(propertyName))
    {
      return getNativeType();
    }

    if ("description".equals(propertyName))
    {
      return getDescription();
    }

    if ("defaultValue".equals(propertyName))
    {
      return getDefaultValue();
    }

    if ("argumentVariable".equals(propertyName))
    {
      return getArgumentVariable();
    }

    if ("isArray".equals(propertyName))
    {
      return getIsArray();
    }

    return super.getPropertyValue(propertyName);
  }

  /**
   * Only these two names are set here, each returning true. A value that isn't a String throws
   * ClassCastException. Every other name goes to the superclass, whose result is returned.
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue) {
    if ("argumentVariable".equals(propertyName))
    {
      setArgumentVariable((String)propertyValue);
      return true;
    }

    if ("defaultValue".equals(propertyName))
    {
      setDefaultValue((String)propertyValue);
      return true;
    }

    return super.setPropertyValue(propertyName, propertyValue);
  }
}
