package com.alvilin.client.ae.optimizer.reports;

import java.io.BufferedWriter;
import java.io.IOException;

import org.eclipse.swt.widgets.Composite;

/**
 * This interface should be implemented for each different type of report that
 * we support.
 * 
 */
public interface ReportProcessor
{

	/**
	 * Allows the ReportProcessor to clear its state, so that it can process
	 * multiple collections of report datasets, starting afresh each time.
	 */
	void clearOldState();

	/**
	 * Called after processing records for a report, the processor implementation
	 * should understand that a new set of records can come and the processor
	 * shouldn't be reused without calling clearOldState() previously 
	 *
	 */
	void processDatasets();

	/**
	 * Adds the UI of this report to the parent
	 * @param parent composite to add the report UI to
	 */
	void createPageContents( Composite parent );

	/**
	 * Signals the need to update the report UI to reflect
	 * a selection change.
	 */
	void updateSelectedItems();

	/**
	 * Signals that the highlighted time range has changed, so the processor
	 * should update itself to highlight the data in that range. Those classes
	 * not supporting highlighting can quietly ignore this request
	 */
	void updateTimeWindowHighlights();

	/**
	 * Callers should check canExportToExcel before exportToExcel; the abstract base writes nothing
	 * and reports false.
	 */
	boolean canExportToExcel();
	void exportToExcel( BufferedWriter out ) throws IOException;

}
