/*
 * Runs a report query as a server job: it builds SQL from the manual business data model and the
 * diagram, asks the client services delegate for report data, and returns it. In chart mode the
 * labels and data are written into the model and the job returns null. In raw mode the model is
 * left unchanged, and the labels and data are returned as a two-element array.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor.util;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel;
import com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataQueryGenerator;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.data.CreateManualReportData;

import org.eclipse.core.runtime.IProgressMonitor;

public class ManualReportExecuteQuery extends TWServerJob {

	ManualBusinessDataModel model;
	private BPDBusinessProcessDiagramImpl diagram;
	/**
	 * Defaults to false, so the two-argument constructor always runs in chart mode.
	 */
	private boolean raw = false;

	public ManualReportExecuteQuery(ManualBusinessDataModel model, BPDBusinessProcessDiagramImpl diagram) {
		super("Running Report Query");
		this.model = model;
		this.diagram = diagram;
	}
	
	public ManualReportExecuteQuery(ManualBusinessDataModel model, BPDBusinessProcessDiagramImpl diagram, boolean raw) {
		super("Running Report Query");
		this.model = model;
		this.diagram = diagram;
		this.raw = raw;
	}
	

	protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
		ManualBusinessDataQueryGenerator qg = new ManualBusinessDataQueryGenerator(model,diagram);
		// Raw mode uses getRawDataSQL(true); chart mode uses getChartDataSQL().
		String sql = raw ? qg.getRawDataSQL(true) : qg.getChartDataSQL();
		CreateManualReportData data;
		try {
			data = ClientServicesDelegateFactory.getInstance().newInstance().createManualReportData(sql);
		}
		catch( Exception e ) {
			// A failed query is passed to the plugin's exception handler and replaced by a freshly
			// constructed CreateManualReportData, so the code below still runs with whatever that
			// object's getters return.
			AEPlugin.getAEPlugin().handleException(e);
			data = new CreateManualReportData();
		}
		
		// Index 0 of the returned array holds the labels and index 1 holds the data, so callers in
		// raw mode must keep that order.
		if( !raw ){
			model.setLabelSerie(data.getLabels());
			model.setDataSerie(data.getData());
			return null;
		}else{
			return new Object[]{data.getLabels(),data.getData()};
		}
	}

	/**
	 * @see com.alvilin.client.ae.server.TWServerJob#doUpdateUI(java.lang.Object)
	 */
	@Override
	protected void doUpdateUI(Object serverOperationObject) {
	}
}
