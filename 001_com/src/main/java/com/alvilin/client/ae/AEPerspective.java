/*
 * Builds the default page layout of the Authoring Environment. After the shared setup in
 * globalInit, it registers wizard and view shortcuts and docks the library view on the left of the
 * editors. It then places a folder below the editors holding the property, validation and
 * where-used views. A Sleak view is added to that folder only when a system property turns it on.
 */
package com.alvilin.client.ae;

import com.alvilin.client.ae.core.TWAbstractPerspective;
import com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective;
import com.alvilin.client.ae.library.views.help.BPDOnlineHelpView;
import com.alvilin.utility.ThunderdomeMarker;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

/**
 * The Authoring Environment perspective
 */
public class AEPerspective extends TWAbstractPerspective 
{
	public static String PERSPECTIVE_ID = "com.alvilin.client.AE";
	public static String PALETTE_VIEW = "org.eclipse.gef.ui.palette_view";
	public static String ALRANO_NAVIGATOR_VIEW = "alrano.ae.library.views.LibraryView";

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
	 */
	public void createInitialLayout(IPageLayout layout) 
	{
		// Shared layout setup runs before any shortcut or view is added here.
		this.globalInit(layout);
		layout.addNewWizardShortcut("org.eclipse.ui.wizards.new.folder");
		layout.addNewWizardShortcut("org.eclipse.ui.wizards.new.file");
		layout.addShowViewShortcut("org.eclipse.ui.views.ResourceNavigator");
		layout.addShowViewShortcut("org.eclipse.ui.views.BookmarkView");
		layout.addShowViewShortcut("org.eclipse.ui.views.ContentOutline");
		layout.addShowViewShortcut("org.eclipse.ui.views.PropertySheet");
		layout.addShowViewShortcut("org.eclipse.ui.views.TaskList");
		layout.addShowViewShortcut(PALETTE_VIEW);
		layout.addShowViewShortcut(BPDProcessInspectorPerspective.INSTANCE_LIST);
		layout.addShowViewShortcut(ALRANO_NAVIGATOR_VIEW);
		layout.addShowViewShortcut(BPDOnlineHelpView.VIEW_ID);
		layout.addShowViewShortcut("com.alvilin.client.ae.forms.validator.ValidatorView");

		// Both placements below are made relative to this editor area.
		String editorArea = layout.getEditorArea();
		// The library stands at the left of the editors and the views below them.
		layout.addView(ALRANO_NAVIGATOR_VIEW, IPageLayout.LEFT, 0.25f, editorArea);

		ThunderdomeMarker.todo("THU-2225");
		// A ratio of 0.75 keeps three quarters of the height for the editors and gives the bottom
		// quarter to this folder, matching the 0.25 width given to the library on the left.
		IFolderLayout bottomRight = layout.createFolder("bottomRight", 
				IPageLayout.BOTTOM, 
				(float) 0.75, 
				editorArea);
		bottomRight.addView("org.eclipse.ui.views.PropertySheet");
		bottomRight.addView("com.alvilin.client.ae.library.views.validation.ValidationErrorView");
		bottomRight.addView("com.alvilin.client.ae.forms.navigator.WhereUsed");

		// Boolean.getBoolean reads a JVM system property, so the view appears only when it is set
		// to "true" in any case, and an absent property means false.
		boolean sleakEnabled = Boolean.getBoolean("alrano.ae.sleak.enable");
		if (sleakEnabled){
			bottomRight.addView("org.eclipse.swt.sleak.views.SleakView");			
		}
	}
}
