package com.alvilin.client.ae.forms.report.helpers;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.Collection;

/**
 * One row of a datasource's parameters table: a parameter name and its value. The detail view
 * listens to each row and writes the whole table back to the datasource on every change.
 */
public class FilterDefinition extends TWModelObjectImpl
{
   public static final String PROPERTY_NAME = "name";
   public static final String PROPERTY_VALUE = "value";

   private String name;
   private String value;

   public FilterDefinition(String name, String value)
   {
      this.name = name;
      this.value = value;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      String oldName = this.name;
      this.name = name;
      firePropertyChange(PROPERTY_NAME, oldName, name);
   }

   public String getValue()
   {
      return value;
   }

   /**
    * The field is stored before the event fires, so a listener that reads getValue during the
    * event already sees the new value.
    */
   public void setValue(String value)
   {
      String oldValue = this.value;
      this.value = value;
      firePropertyChange(PROPERTY_VALUE, oldValue, value);
   }

   /**
    * This adds to the collection the superclass returns, so that collection must be one that
    * accepts new elements.
    */
   public Collection<String> getPropertyNames()
   {
      Collection<String> names = super.getPropertyNames();
      names.add(PROPERTY_NAME);
      names.add(PROPERTY_VALUE);
      return names;
   }

   /**
    * Only "name" and "value" are answered here; every other property name goes to the superclass.
    */
   public Object getPropertyValue(String propertyName)
   {
      if (PROPERTY_NAME.equals(propertyName))
         return getName();
      if (PROPERTY_VALUE.equals(propertyName))
         return getValue();
      return super.getPropertyValue(propertyName);
   }
}
