package com.alvilin.client.ae.library.model.qry;

/**
 * Callback for a LibraryQuery whose match set or one of its matched items changed.
 */
public abstract interface QueryChangeListener
{
  public abstract void onChange(LibraryQuery query, boolean itemChangeOnly);
}
