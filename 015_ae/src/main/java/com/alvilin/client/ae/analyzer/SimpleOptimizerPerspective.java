/*
 * Builds a reduced version of the analyzer layout using the view IDs from NewOptimizerPerspective.
 * It keeps only the scenario and visualization views on the left and the report folder under the
 * editor, with no right column and no timeline.
 */
package com.alvilin.client.ae.analyzer;

import com.alvilin.client.ae.core.TWAbstractPerspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class SimpleOptimizerPerspective extends TWAbstractPerspective {
	public static final String PERSPECTIVE_ID = "alrano.ae.process-analyzer.simplePerspective";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();

		globalInit(layout);

		// top left boxes
		layout.addView(NewOptimizerPerspective.ANALYSIS_SCENARIOS_VIEW,
				IPageLayout.LEFT, 0.2f, editorArea);
		layout.addView(NewOptimizerPerspective.VISUALIZATION_SETTINGS_VIEW,
				IPageLayout.BOTTOM, 0.5f,
				NewOptimizerPerspective.ANALYSIS_SCENARIOS_VIEW);

		// The editor keeps the top 60% of its space, and this folder takes the bottom 40%.
		IFolderLayout analysis = layout.createFolder("analysis",
				IPageLayout.BOTTOM, 0.6f, editorArea);
		analysis.addView(NewOptimizerPerspective.LIVE_REPORT_VIEW);
		analysis.addView(NewOptimizerPerspective.ANALYSIS_REPORT_VIEW);
	}
}
