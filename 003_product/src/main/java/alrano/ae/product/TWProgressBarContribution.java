package alrano.ae.product;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * A status line item showing a moving progress bar while any job that is not a system job runs.
 */
public class TWProgressBarContribution extends ContributionItem {

	private ProgressBar progressBar;
	/**
	 * Non-system jobs running now; changed only under this object's lock.
	 */
	private int running;

	private final JobChangeAdapter jobListener = new JobChangeAdapter() {
		@Override
		public void running(IJobChangeEvent event) {
			if (!event.getJob().isSystem())
				changeRunning(1);
		}

		@Override
		public void done(IJobChangeEvent event) {
			if (!event.getJob().isSystem())
				changeRunning(-1);
		}
	};

	public TWProgressBarContribution() {
		super("alrano.ae.product.progressBar");
	}

	@Override
	public void fill(Composite parent) {
		progressBar = new ProgressBar(parent, SWT.HORIZONTAL | SWT.INDETERMINATE);
		progressBar.setVisible(false);
		// Jobs that started before this point are not counted, which the floor at zero below
		// allows for.
		Job.getJobManager().addJobChangeListener(jobListener);
	}

	private synchronized void changeRunning(int delta) {
		// A job that was already running when the listener was added ends without a start.
		running = Math.max(0, running + delta);
		final boolean busy = running > 0;
		// The bar is captured now, because the runnable runs later.
		final ProgressBar bar = progressBar;
		if (bar == null || bar.isDisposed())
			return;
		// Job events arrive on any thread; the bar is changed only on its display's thread, and
		// may be disposed by then.
		bar.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (!bar.isDisposed())
					bar.setVisible(busy);
			}
		});
	}

	@Override
	public void dispose() {
		// Stops the counting, so no runnables are queued for a disposed bar.
		Job.getJobManager().removeJobChangeListener(jobListener);
		super.dispose();
	}
}
