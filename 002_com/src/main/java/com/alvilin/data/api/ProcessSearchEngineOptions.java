/*
 * Holds three search flags, all true by default, that a caller passes to the process search
 * engine. getDefaultOptions hands out one shared instance whose setters are overridden to do
 * nothing, so that shared object keeps its all-true flags no matter who holds it. Callers needing
 * other values must create their own instance and set it.
 */
package com.alvilin.data.api;

import java.io.Serializable;

/**
 * Options for searching the process search engine.
 */
public class ProcessSearchEngineOptions implements Serializable{

  public final static String COPYRIGHT = "(C) Copyright IBM Corporation 2012.";
  private static final long serialVersionUID = 1L;

  /**
   * Anonymous subclass whose setters ignore every call, so this shared instance cannot be changed
   * through its public methods.
   */
  private final static ProcessSearchEngineOptions defaultOptionsInstance = new ProcessSearchEngineOptions() {
    private static final long serialVersionUID = 1L;
    @Override public void setSelectingDefaultColumns(boolean selectingDefaultColumns) { }
    @Override public void setTieBreakerSorting(boolean tieBreakerSorting) { }
    @Override public void setTotalCountRequired(boolean totalCountRequired) { }
  };
  
  public static final ProcessSearchEngineOptions getDefaultOptions() {
    return defaultOptionsInstance;
  }

  boolean isTotalCountRequired = true;
  boolean isSelectingDefaultColumns = true;
  boolean isTieBreakerSorting = true;

  public void setTotalCountRequired(boolean totalCountRequired) {
    isTotalCountRequired = totalCountRequired;
  }

  public boolean isTotalCountRequired() {
    return isTotalCountRequired;
  }

  public void setSelectingDefaultColumns(boolean selectingDefaultColumns) {
    isSelectingDefaultColumns = selectingDefaultColumns;
  }

  public boolean isSelectingDefaultColumns() {
    return isSelectingDefaultColumns;
  }

  public void setTieBreakerSorting(boolean tieBreakerSorting) {
    isTieBreakerSorting = tieBreakerSorting;
  }

  public boolean isTieBreakerSorting() {
    return isTieBreakerSorting;
  }

  /**
   * getClass().getName() gives the anonymous subclass name for the default instance, so it prints
   * differently from a plain instance with the same flags.
   */
  @Override public String toString() {
    return getClass().getName() + "{isTotalCountRequired=" + isTotalCountRequired() +
            " isSelectingDefaultColumns=" + isSelectingDefaultColumns() +
            " isTieBreakerSorting=" + isTieBreakerSorting() +
            '}';
  }

  @Override
  public boolean equals(Object o) {
    // Compares only the three flags and accepts subclasses, so the shared default instance equals
    // a freshly built instance.
    return  o instanceof ProcessSearchEngineOptions
            && ((ProcessSearchEngineOptions)o).isTotalCountRequired == isTotalCountRequired
            && ((ProcessSearchEngineOptions)o).isSelectingDefaultColumns == isSelectingDefaultColumns
            && ((ProcessSearchEngineOptions)o).isTieBreakerSorting == isTieBreakerSorting;
  }
}
