package com.alvilin.client.ae.forms.common.propertysheet;

public interface PropertyController extends PropertyTabController
{
    /**
     * Default name for the color section.
     */
    public final static String COLOR_SECTION_DEFAULT = "Color";

    /**
     * Return the object that is the current model of the property sheet 
     * @return currently set model object
     */
    Object getModel();

    /**
     * @return the id of the tab selected 
     */
    String getActiveTab();
    
    /**
     * Attempts to make the tab active if one is available
     * @param tabId the tab id to make active.
     */
    void setActiveTabIfExist(String tabId);
}
