package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A job that refreshes the instance list from the server.
 */
public class RefreshInstanceListJob extends TWServerJob<List<BPDInstanceSearchResult>> {
	private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.jobs.messages");
	/**
	 * Page size. One extra row is requested to find out whether another page exists.
	 */
	public static final int LIMIT = 100;
	private BPDInstanceSearchFilter filter;
	private final int pageIndex;
	/**
	 * Stays false unless the server returned more than LIMIT rows for this page.
	 */
	private boolean hasMorePages;

	/**
	 * Creates the job.
	 * 
	 * @param filter
	 *            the instance search filter.
	 * @param pageIndex
	 *            the page number that should be loaded. Used to offset the results that are returned from the server.
	 */
	public RefreshInstanceListJob(BPDInstanceSearchFilter filter, int pageIndex) {
		super(messages.getString("RefreshInstanceListJob_jobName"));
		this.filter = filter;
		this.pageIndex = pageIndex;
	}

	@Override
	protected List<BPDInstanceSearchResult> doServerOperation(IProgressMonitor monitor) throws Exception {
		BPDEngineServicesDelegate delegate = AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices();
		// The offset is counted in rows: page 2 skips 200 rows and asks for 101, rows 200 to 300.
		List<BPDInstanceSearchResult> result = delegate.findBPDInstances(filter, LIMIT + 1, pageIndex * LIMIT);
		// A null result, or one with LIMIT rows or fewer, is returned unchanged and hasMorePages
		// stays false.
		if (result != null && result.size() > LIMIT) {
			// Delete the footer result, known as the sentinel value. This value indicates that there are more results.
			List<BPDInstanceSearchResult> newList = new ArrayList<BPDInstanceSearchResult>(LIMIT);
			// Copies only the first LIMIT rows, dropping the extra one.
			for (int i = 0; i < LIMIT; i++) {
				newList.add(result.get(i));
			}
			result = newList;
			hasMorePages = true;
		}
		return result;
	}

	@Override
	protected void doUpdateUI(List<BPDInstanceSearchResult> serverOperationObject) {
	}

	/**
	 * Returns whether there are more pages after this one.
	 * 
	 * @return true if the server reported more results than fit on this page
	 */
	public boolean getHasMorePages() {
		// Only meaningful after doServerOperation has run.
		return hasMorePages;
	}
}
