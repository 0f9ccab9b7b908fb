/*
 * Adds a link from a report datasource to a library item as an operation, with the datasource as
 * the target and the selected library item as the item to add. addItem creates the link through
 * the datasource and points it at the item, readdItem restores an existing link object, and
 * removeItem detaches it.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceICLink;

/**
 * Operation to add a report datasource - ic link
 */
public class AddDatasourceIcLinkOperation extends AddSubobjectOperation {
  public AddDatasourceIcLinkOperation(ReportDatasource datasource, TWLibraryItem selectedIc) {
    super("Add IC to Datasource", datasource, selectedIc);
  }

  @Override
  protected Object addItem(Object o,  Object itemToAdd) {
    ReportDatasource datasource = (ReportDatasource) o;
    ReportDatasourceICLink icLink = datasource.addReportDatasourceICLink();
    // Only the item's reference from the root goes into the link, not the library item itself, so
    // readdItem can restore the configured link without the item.
    icLink.setIcRef(((TWLibraryItem) itemToAdd).getReferenceFromRoot());
    return icLink;
  }

  @Override
  protected void readdItem(Object o,  Object addedItem) {
    ReportDatasource datasource = (ReportDatasource) o;
    datasource.addReportDatasourceICLink((ReportDatasourceICLink) addedItem);
  }

  @Override
  protected void removeItem(Object o,  Object addedItem) {
    ReportDatasource datasource = (ReportDatasource) o;
    datasource.removeReportDatasourceICLink((ReportDatasourceICLink) addedItem);
  }
}
