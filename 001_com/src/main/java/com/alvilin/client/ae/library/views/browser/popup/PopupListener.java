/*
 * Callback that receives the item a user picks from a popup.
 */
package com.alvilin.client.ae.library.views.browser.popup;

public interface PopupListener<T> {

    void popupItemSelected(T item);
}
