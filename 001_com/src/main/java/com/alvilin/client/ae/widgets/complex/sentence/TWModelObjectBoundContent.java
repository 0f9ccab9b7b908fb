package com.alvilin.client.ae.widgets.complex.sentence;

import com.alvilin.client.persistence.common.TWModelObject;

/**
 * Holds a model object and, in generateContent, makes the builder refresh whenever that object
 * changes. While the object is null, including before setModelObject, nothing is attached.
 */
public abstract class TWModelObjectBoundContent implements ContentSource {
  private TWModelObject object;

  public void setModelObject(TWModelObject object) {
    this.object = object;
  }

  public void generateContent(ContentBuilder builder) {
    TWModelObjectContentHelper.attachPropertyChangeRefreshListener(builder, object);
  }
}
