/*
 * Wizard model for a new SLA that adds an integer item-types property beside the base name
 * property and checks names with a library-name validator for the SLA item type.
 */
package com.alvilin.client.ae.wizards.sla;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.util.Collection;

public class CreateNewSLAModel extends CreateNewBasicWizardModel {
  
  public final static String PROPERTY_ITEM_TYPES = "itemTypes"; //$NON-NLS-1$

  /**
   * Defaults to 4 (2 + 2), the same value as the page's only combo key.
   */
  private int itemTypes = 2 + 2;

  @Override
  protected TWPropertyValidator createNamePropertyValidator() {
    LibraryNamePropertyValidator v = new LibraryNamePropertyValidator(POType.SLA);
    v.setPropertyName("name"); //$NON-NLS-1$
    return v;
  }
  
  public int getItemTypes() {
    return itemTypes;
  }
  public void setItemTypes(int itemTypes) {
    this.itemTypes = itemTypes;
  }
  
  /**
   * Adds to the collection returned by the base model in place, so that collection must be
   * mutable.
   */
  @Override
  public Collection<String> getPropertyNames() {
    Collection<String> rc = super.getPropertyNames();
    rc.add(PROPERTY_ITEM_TYPES);
    return rc;
  }

  @Override
  public Object getPropertyValue(String propertyName) {
    // Returns itemTypes boxed as an Integer; every other name falls through to the base model.
    if (PROPERTY_ITEM_TYPES.equals(propertyName)) {
      return itemTypes;
    }
    return super.getPropertyValue(propertyName);
  }
}
