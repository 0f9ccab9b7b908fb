/*
 * Models one selected column of a CMIS query: a property name, a display label, a visibility flag
 * held as text, a sort direction and a sort position. It converts to and from a JDOM element named
 * selectParameter, with one child element per set property. Each setter fires a property change
 * through the override at the end of the class. Once setConfig has attached an
 * ACMConnectorConfiguration, that override also asks it to refresh its query, so edits flow back
 * into the query. Constructors assign fields directly and raise no events.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.icm.ICMMessages;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

public class CMISSelectParameter extends TWModelObjectImpl {
  
  private static final String EMPTY_PROPERTY_ERROR = ICMMessages.getMessage(
      "ICMSearchParameter.empty_property_error", LocaleUtils.getCurrentUserLocale());

  public static final String SELECT_PARAMETER = "selectParameter"; //$NON-NLS-1$
  public static final String PROP_NAME = "name"; //$NON-NLS-1$
  public static final String PROP_DISPLAY_NAME = "displayName"; //$NON-NLS-1$
  public static final String PROP_IS_VISIBLE = "isVisible"; //$NON-NLS-1$
  public static final String PROP_SORT = "sort"; //$NON-NLS-1$
  public static final String PROP_SORT_ORDER = "sortOrder"; //$NON-NLS-1$

  private String name;
  private String displayName;
  private String isVisible;
  private SortType sort;
  /**
   * Position among sorted parameters. toXML omits the value -1, which the two-argument constructor
   * and valueOf both start from.
   */
  private int sortOrder;
  private ACMConnectorConfiguration config;
  
  public static enum SortType {
    ASC, DESC;
  }

  /**
   * Leaves every field null and sortOrder at 0, whereas valueOf starts sortOrder at -1.
   */
  public CMISSelectParameter() {
    // do nothing
  }

  public CMISSelectParameter(String name, String displayName, String isVisible, SortType sort, int sortOrder) {
    super();
    this.name = name;
    this.displayName = displayName;
    this.isVisible = isVisible;
    this.sort = sort;
    this.sortOrder = sortOrder;
  }
  
  public CMISSelectParameter(String name, String displayName) {
    // Defaults to visible "true", ascending, and sortOrder -1, so toXML writes no sortOrder
    // element for such a parameter.
    this(name, displayName, "true", SortType.ASC, -1);
  }
  
  public void setConfig(ACMConnectorConfiguration config) {
    this.config = config;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    String old = this.name;
    this.name = name;
    firePropertyChange(PROP_NAME, old, this.name);
  }

  public String getDiplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    String old = this.displayName;
    this.displayName = displayName;
    firePropertyChange(PROP_DISPLAY_NAME, old, this.displayName);
  }

  public String getIsVisible() {
    return isVisible;
  }

  public void setIsVisible(String isVisible) {
    String old = this.isVisible;
    this.isVisible = isVisible;
    firePropertyChange(PROP_IS_VISIBLE, old, this.isVisible);
  }

  public SortType getSort() {
    return sort;
  }

  /**
   * The text must match a constant name exactly, for example "DESC". Enum.valueOf throws
   * IllegalArgumentException for other text such as "desc", and NullPointerException for null,
   * leaving the field unchanged.
   */
  public void setSort(String sort) {
    String old = this.sort != null ? this.sort.toString() : null;
    this.sort = SortType.valueOf(sort);
    firePropertyChange(PROP_SORT, old, this.sort);
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public void setSortOrder(int sortOrder) {
    int old = this.sortOrder;
    this.sortOrder = sortOrder;
    firePropertyChange(PROP_SORT_ORDER, old, this.sortOrder);
  }

  public static CMISSelectParameter valueOf(Element element) {
    CMISSelectParameter result = new CMISSelectParameter();
    // Set before parsing so that an element without a sortOrder child comes back as -1 rather than
    // the default 0.
    result.sortOrder = -1;
    // config is still null here, so the setters that fromXML calls fire change events without
    // refreshing any query.
    result.fromXML(element);
    return result;
  }

  /**
   * Children absent from the element leave the current values untouched, and each present child
   * goes through its setter, firing an event. Sort text other than ASC or DESC, or non-numeric
   * sortOrder text (Integer.valueOf throws NumberFormatException), stops parsing with the earlier
   * fields already set.
   */
  protected void fromXML(Element element) {
    Element tmp = null;
    if ((tmp = element.getChild(PROP_NAME)) != null) {
      setName(tmp.getText());
    }
    tmp = null;
    if ((tmp = element.getChild(PROP_DISPLAY_NAME)) != null) {
      setDisplayName(tmp.getText());
    }
    tmp = null;
    if ((tmp = element.getChild(PROP_IS_VISIBLE)) != null) {
      setIsVisible(tmp.getText());
    }
    tmp = null;
    if ((tmp = element.getChild(PROP_SORT)) != null) {
      setSort(tmp.getText());
    }
    tmp = null;
    if ((tmp = element.getChild(PROP_SORT_ORDER)) != null) {
      setSortOrder(Integer.valueOf(tmp.getText()));
    }

  }

  /**
   * Writes only non-null fields, in the order name, displayName, isVisible, sort, sortOrder, using
   * the same child names that fromXML reads.
   */
  public Element toXML() {
    Element result = new Element(SELECT_PARAMETER);
    if (name != null) {
      Element nameElement = new Element(PROP_NAME);
      nameElement.setText(this.name);
      result.addContent(nameElement);
    }
    if (displayName != null) {
      Element valueElement = new Element(PROP_DISPLAY_NAME);
      valueElement.setText(this.displayName);
      result.addContent(valueElement);
    }
    if (isVisible != null) {
      Element isVisibleElement = new Element(PROP_IS_VISIBLE);
      isVisibleElement.setText(this.isVisible);
      result.addContent(isVisibleElement);
    }
    if (sort != null) {
      Element sortElement = new Element(PROP_SORT);
      sortElement.setText(this.sort.toString());
      result.addContent(sortElement);

    }
    // An explicit sort order of -1 is never written; valueOf reads a missing element back as -1.
    if (sortOrder != -1) {
      Element sortOrderElement = new Element(PROP_SORT_ORDER);
      sortOrderElement.setText(String.valueOf(this.sortOrder));
      result.addContent(sortOrderElement);
    }
    return result;
  }

  @Override
  public String toString() {
    return "name = " + name +
        ", displayName = " + displayName + 
        ", isVisible = " + isVisible +
        ", sort = " + sort +
        ", sortOrder = " + sortOrder;
  }
  
  @Override
  public Collection<String> getPropertyNames() {
    // A new list is built on each call, so callers may modify it without affecting this object.
    List<String> propertyNames = new ArrayList<String>();
    propertyNames.add(PROP_NAME);
    propertyNames.add(PROP_DISPLAY_NAME);
    propertyNames.add(PROP_IS_VISIBLE);
    propertyNames.add(PROP_SORT);
    propertyNames.add(PROP_SORT_ORDER);
    return propertyNames;
  }
  
  @Override
  public Object getPropertyValue(String propertyName) {
    if (PROP_NAME.equals(propertyName)) {
      return getName();
    } else if (PROP_DISPLAY_NAME.equals(propertyName)) {
      return getDiplayName();
    } else if (PROP_IS_VISIBLE.equals(propertyName)) {
      return getIsVisible();
    } else if (PROP_SORT.equals(propertyName)) {
      return getSort();
    } else if (PROP_SORT_ORDER.equals(propertyName)) {
      return getSortOrder();
    }
    return super.getPropertyValue(propertyName);
  }
  
  @Override
  protected void firePropertyChange(String propName, Object oldValue,
      Object newValue) {
    super.firePropertyChange(propName, oldValue, newValue);
    if (config != null) {
      config.refreshQuery();
    }
  }
}
