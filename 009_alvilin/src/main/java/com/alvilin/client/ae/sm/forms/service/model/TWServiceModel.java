/*
 * Editor model that wraps one TWProcess and hands it out as the model object, as the property
 * source and, while it has an id, as the source of the editor's identity. Beside the process it
 * holds one mutable value, itemWithToken. Each change to that value is announced through a shared
 * PropertyChangeSupport. Listeners receive the event only if they were added with
 * addPropertyChangeListener before setItemWithToken is called.
 */
package com.alvilin.client.ae.sm.forms.service.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.log4j.Category;

public class TWServiceModel implements AEEditorModel<POType.TWProcess> {
  private static final Category logger = Category.getInstance(TWServiceModel.class);
  public static final String SERVICE_MODELER_MODEL_TYPE = "ServiceModeler";
  public static final String PROPERTY_ITEM_WITH_TOKEN = "itemWithToken";

  private TWProcess service;
  private ID<POType.ProcessItem> itemWithToken;
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  public TWServiceModel(TWProcess service) {
    this.service = service;
  }

  public TWModelObject getModelObject() {
    return service;
  }

  public Object getPropertySourceModel() {
    return service;
  }

  public String getModelType() {
    return SERVICE_MODELER_MODEL_TYPE;
  }

  /**
   * Falls back to the TWProcess instance itself while its id is null, so a process without an id
   * still has an identity; callers comparing ids must accept either type.
   */
  public Object getId() {
    if (service.getId() != null) {
      return service.getId();
    } else {
      return service;
    }
  }

  public TWProcess getService() {
    return service;
  }

  public String getName() {
    return service.getName();
  }

  public ID<POType.ProcessItem> getItemWithToken() {
    return itemWithToken;
  }

  /**
   * Throws ClassCastException for anything but a TWProcess, and replaces the wrapped process
   * without firing any property change.
   */
  public void setModelObject(TWModelObject model) {
    service = (TWProcess)model;
  }

  public void setItemWithToken(ID<POType.ProcessItem> itemWithToken) {
    ID<POType.ProcessItem> oldValue = this.itemWithToken;
    this.itemWithToken = itemWithToken;
    // PropertyChangeSupport skips the event when the old and new ids are both non-null and equal,
    // so setting the same id twice notifies only once; a change from null to null still fires.
    PropertyChangeEvent event = new PropertyChangeEvent(this, PROPERTY_ITEM_WITH_TOKEN, oldValue, this.itemWithToken);
    propertyChangeSupport.firePropertyChange(event);
  }

  /**
   * Registers listener to receive events
   * @param listener listener
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Removes listener
   * @param listener listener
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

}
