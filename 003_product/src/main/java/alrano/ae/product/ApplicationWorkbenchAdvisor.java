/*
 * Gives the workbench a window advisor for each window it opens and names the perspective the
 * first window starts in. It also enables saving and restoring workbench state between sessions.
 */
package alrano.ae.product;

import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The {@link ApplicationWorkbenchAdvisor} describes how to create the {@code WorkbenchWindow} and
 * which perspective it opens with.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	private static final String PERSPECTIVE_ID = "alrano.perspective.repository";

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#createWorkbenchWindowAdvisor(org.eclipse.ui.application.IWorkbenchWindowConfigurer)
	 */
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		// Each window gets a fresh advisor, so each window builds its own action bars.
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#getInitialWindowPerspectiveId()
	 */
	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}

	@Override
	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		// super.initialize runs first. With save-and-restore on, the previous session's layout is
		// reopened, so the initial perspective applies mainly when no saved state exists.
		configurer.setSaveAndRestore(true);
	}
}
