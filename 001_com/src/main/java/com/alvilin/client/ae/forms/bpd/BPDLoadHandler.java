/*
 * Load step for business process diagrams. It takes the diagram from the transfer helper, casts it
 * to BPDBusinessProcessDiagramImpl, adds the stock data filters read from StockDataFiltersRegistry
 * and wraps the result in a TWBPDAEModel. The filters are read again on every load.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.analysis.StockDataFiltersRegistry;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.POType;

import java.util.List;

public class BPDLoadHandler extends LoadHandler<POType.BPD, BPDTransferDataHelper, TWBPDAEModel> {
    @Override
    protected TWBPDAEModel getModel(BPDTransferDataHelper po) {
        BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) po.getDiagram();
        addDefaultDataFilters(diagram);
        return new TWBPDAEModel(diagram);
    }

    private void addDefaultDataFilters(BPDBusinessProcessDiagramImpl bpd) {
        List filters = StockDataFiltersRegistry.readStockDataFilters();
        bpd.addDataFilters(filters);
    }

}
