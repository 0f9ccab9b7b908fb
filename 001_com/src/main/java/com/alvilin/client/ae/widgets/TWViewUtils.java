package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.core.AlraNoRuntimeException;

import java.lang.reflect.Method;

public class TWViewUtils {

  /**
   * Retrieves an {@link TWPropertyEditor} for the specified property.
   *   
   * This method will look for a method named get<PropertyName> that takes no parameters and 
   * returns a class that implements an {@link TWPropertyEditor}.
   * 
   * @param view the editor implementing the view.
   * @param propertyName name of the property to get the property editor.
   * @return {@link TWPropertyEditor} for the view matching propertyName.
   */
  public static TWPropertyEditor getPropertyEditor(Object view, String propertyName) {
    //Capitalize the first letter to build the getter name.
    propertyName = Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
    // An empty propertyName fails at charAt(0) before any lookup, and that exception is not
    // wrapped.
    String methodName = "get" + propertyName;
    Class clazz = view.getClass();
    Method method;
    try {
      // getMethod finds only public no-arg methods, inherited ones included; a missing getter or a
      // result that is no TWPropertyEditor ends up rethrown as a AlraNoRuntimeException.
      method = clazz.getMethod(methodName);
      return (TWPropertyEditor)method.invoke(view);
    } catch (Exception e) {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
    }
  }

}
