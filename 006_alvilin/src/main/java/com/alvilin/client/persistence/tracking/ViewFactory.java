/*
 * Singleton factory for views that only creates empty View instances and reports the view
 * persistence type.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

public class ViewFactory extends AbstractUnversionedPOFactory< POType.Perf.View, View > {

  private static final ViewFactory instance = new ViewFactory();

  public static ViewFactory getInstance() {
    return instance;
  }

  public View create() {
    return new View();
  }

  protected POType.Perf.View getPOType() {
    return POType.Perf.View;
  }
}
