package com.alvilin.client.ae.forms.common.propertysheet;

/**
 * Callbacks for the add, remove and move buttons of a property list. Only add and the moves are
 * documented as firing after the event was not otherwise consumed.
 */
public interface PropertyListEventListener
{
    /**
     * This is issued when the 'add' button has been pressed and the event has 
     * not otherwise been consumed  
     * 
     *   @param event
     */
    void propertyMemberAddRequested(PropertyListEvent event);

    /**
     * This is issued when the remove button's been pressed
     * 
     *   @param event
     */
    void propertyMemberRemoveRequested(PropertyListEvent event);

    /**
     * This is issued when the move down button's been pressed and the event
     * has not otherwise been consumed.
     * 
     * @param event
     */
    void propertyMemberMoveDownRequested(PropertyListEvent event);
    
    /**
     * This is issued when the move up button's been pressed and the event
     * hasn't been otherwise consumed.
     * 
     * @param event
     */
    void propertyMemberMoveUpRequested(PropertyListEvent event);
}
