/*
 * Provides the single factory for capability types, treated as a read-only persisted object.
 * create, save and all three remove overloads throw UnsupportedOperationException. getPOType binds
 * the generic base factory to POType.CapabilityType.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

public class CapabilityTypeFactory extends AbstractUnversionedPOFactory<POType.CapabilityType, CapabilityType> {

  /**
   * Created eagerly when the class loads, so getInstance always returns this one object.
   */
  private static final CapabilityTypeFactory instance = new CapabilityTypeFactory();
  
  public static CapabilityTypeFactory getInstance() {
    return instance;
  }
  
  @Override
  public CapabilityType create() {
    throw new UnsupportedOperationException("Read only PO. Create new types through DB Load");
  }
  
  @Override
  public void save(CapabilityType po) throws AlraNoException {
    throw new UnsupportedOperationException("Read only PO.");
  }

  @Override
  public void remove(CapabilityType abstractPO) throws AlraNoException {
    throw new UnsupportedOperationException("Read only PO.");
  }
  
  @Override
  public void remove(List<ID<POType.CapabilityType>> ids) throws AlraNoException {
    throw new UnsupportedOperationException("Read only PO.");
  }

  @Override
  public void remove(ID<POType.CapabilityType> pk) throws AlraNoException {
    throw new UnsupportedOperationException("Read only PO.");    
  }

  @Override
  protected POType.CapabilityType getPOType() {
    return POType.CapabilityType;
  }
}
