/*
 * Adds a layout link to a report datasource as an operation whose item to add is the selected
 * library item. addItem creates the link through the datasource and fills it from that item,
 * readdItem restores an existing link instance, and removeItem detaches it.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;

/**
 * Operation to add a report datasource - layout link
 */
public class AddDatasourceLayoutLinkOperation extends AddSubobjectOperation {
  public AddDatasourceLayoutLinkOperation(ReportDatasource datasource, TWLibraryItem selectedLayout) {
    super("Add filter to Datasource", datasource, selectedLayout);
  }

  @Override
  protected Object addItem(Object o,  Object itemToAdd) {
    ReportDatasource datasource = (ReportDatasource) o;
    ReportDatasourceLayoutLink layoutLink = datasource.addReportDatasourceLayoutLink();
    TWLibraryItem libraryItemToLink = (TWLibraryItem) itemToAdd;
    // The link stores the item's reference from the root rather than the item.
    layoutLink.setLayoutRef(libraryItemToLink.getReferenceFromRoot());
    // Name and label both start as the library item's name.
    layoutLink.setName(libraryItemToLink.getName());
    layoutLink.setLabel(libraryItemToLink.getName());
    return layoutLink;
  }

  @Override
  protected void readdItem(Object o,  Object addedItem) {
    ReportDatasource datasource = (ReportDatasource) o;
    datasource.addReportDatasourceLayoutLink((ReportDatasourceLayoutLink) addedItem);
  }

  @Override
  protected void removeItem(Object o,  Object addedItem) {
    ReportDatasource datasource = (ReportDatasource) o;
    datasource.removeReportDatasourceLayoutLink((ReportDatasourceLayoutLink) addedItem);
  }
}
