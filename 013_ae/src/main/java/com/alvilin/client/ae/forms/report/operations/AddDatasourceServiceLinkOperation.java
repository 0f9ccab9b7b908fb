/*
 * Adds a service link to a report datasource as an operation whose item to add is a library item
 * typed for a process. addItem creates the link through the datasource and stores the item's
 * reference from the root in it, readdItem restores an existing link, and removeItem detaches it.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceServiceLink;
import com.alvilin.client.persistence.common.POType;

/**
 * Operation to add a report datasource - service link
 */
public class AddDatasourceServiceLinkOperation extends AddSubobjectOperation<ReportDatasource, Object> {
  public AddDatasourceServiceLinkOperation(ReportDatasource datasource, TWLibraryItem<POType.TWProcess> selectedService) {
    super("Add service to Datasource", datasource, selectedService);
  }

  @Override
  protected Object addItem(ReportDatasource datasource,  Object itemToAdd) {
    ReportDatasourceServiceLink serviceLink = datasource.addReportDatasourceServiceLink();
    // itemToAdd is typed Object here, so this cast relies on the constructor having been given the
    // selected service.
    serviceLink.setServiceRef(((TWLibraryItem) itemToAdd).getReferenceFromRoot());
    return serviceLink;
  }

  @Override
  protected void readdItem(ReportDatasource datasource,  Object addedItem) {
    datasource.addReportDatasourceServiceLink((ReportDatasourceServiceLink) addedItem);
  }

  @Override
  protected void removeItem(ReportDatasource datasource,  Object addedItem) {
    datasource.removeReportDatasourceServiceLink((ReportDatasourceServiceLink) addedItem);
  }
}
