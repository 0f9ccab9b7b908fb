/*
 * Sets up the starting layout of the analyzer perspective around the editor area. The scenario and
 * visualization views stack on the left, and the smart start and recommendation views stack on the
 * right. A timeline sits above the editor, and a tabbed folder below it holds the live and
 * analysis report views. The view IDs are public so that other perspectives can reuse them.
 */
package com.alvilin.client.ae.analyzer;

import com.alvilin.client.ae.core.TWAbstractPerspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class NewOptimizerPerspective extends TWAbstractPerspective {
	public static final String PERSPECTIVE_ID = "alrano.ae.process-analyzer.new.perspective";

	public static final String ANALYSIS_SCENARIOS_VIEW = "alrano.ae.process-analyzer.new.scenarios";
	public static final String VISUALIZATION_SETTINGS_VIEW = "alrano.ae.process-analyzer.new.visualizations";
	public static final String TIMELINE_CONTROLLER_VIEW = "tw.analyzer.view.new.timeline";
	public static final String RECOMMENDATION_VIEW = "alrano.ae.analyzer.analysis.views.new.recommendations";
	public static final String LIVE_REPORT_VIEW = "alrano.ae.analyzer.analysis.views.new.liveReports";
	public static final String ANALYSIS_REPORT_VIEW = "alrano.ae.analyzer.analysis.views.AnalysisReportsView";
	public static final String SMART_START_VIEW = "alrano.ae.process-analyzer.new.smartStart";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();

		globalInit(layout);

		layout.getEditorArea();

		// top left boxes
		layout.addView(ANALYSIS_SCENARIOS_VIEW, IPageLayout.LEFT, 0.2f, editorArea);
		layout.addView(VISUALIZATION_SETTINGS_VIEW, IPageLayout.BOTTOM, 0.5f, ANALYSIS_SCENARIOS_VIEW);

		// The left part of a horizontal split gets the ratio, so the editor keeps 80% of its width
		// and this view takes the right 20%.
		layout.addView(SMART_START_VIEW, IPageLayout.RIGHT, 0.8f, editorArea);

		layout.addView(RECOMMENDATION_VIEW, IPageLayout.BOTTOM, 0.5f, SMART_START_VIEW);
		// the timeline above the editor area
		layout.addView(TIMELINE_CONTROLLER_VIEW, IPageLayout.TOP, 0.15f, editorArea);
		// These last splits divide only the space the editor still holds. The timeline takes the
		// top 15%, and the folder takes the bottom 40% of what remains.
		IFolderLayout analysis = layout.createFolder("analysis", IPageLayout.BOTTOM, 0.6f, editorArea);
		analysis.addView(LIVE_REPORT_VIEW);
		analysis.addView(ANALYSIS_REPORT_VIEW);
	}
}
