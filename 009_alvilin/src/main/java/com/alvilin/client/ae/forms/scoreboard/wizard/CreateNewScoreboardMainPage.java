/*
 * Builds the first page of the new-scoreboard wizard. After the base widgets, it adds a layout
 * selector limited to scoreboard layouts and an image preview of the chosen layout. Both are bound
 * to the wizard's model through the layoutRef property. A listener on the model updates the page's
 * completeness and lays out the parent again on every property change. isPageComplete also
 * requires a layout. The casts at the start of addWizardWidgets need a CreateNewScoreboardWizard
 * whose model is a CreateNewScoreboardModel.
 */
package com.alvilin.client.ae.forms.scoreboard.wizard;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.scoreboard.helpers.ScoreboardLayoutImageDisplayEditor;
import com.alvilin.client.ae.forms.scoreboard.helpers.ScoreboardLayoutViewerFilter;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Main page of the new scoreboard wizard. Adds a layout selector and, below it,
 * a ScoreboardLayoutImageDisplayEditor that previews the selected layout.
 *
 * @see com.alvilin.client.ae.forms.scoreboard.helpers.ScoreboardLayoutImageDisplayEditor#setData
 */
public class CreateNewScoreboardMainPage extends CreateNewBasicWizardPage
{
	private final static Logger logger = Logger.getLogger(CreateNewScoreboardMainPage.class);

	private ScoreboardLayoutImageDisplayEditor layoutPreview;
	/**
	 * Selector editor for the layout property.
	 */
	private LibraryElementSelectorEditor processSelectorEditor;

	public CreateNewScoreboardMainPage()
	{
		super(AEPlugin.getAEPlugin().getAEResources().getNewText(POType.Scoreboard),
				AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.Scoreboard),
		        ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(
		        		SMConstants.IMAGE_WIZARD_NEW_SCOREBOARD));

	}

	protected void addWizardWidgets(final Composite parent, TWToolkit toolkit)
	{
		super.addWizardWidgets(parent, toolkit);

		// This cast runs outside the try block, so a wrong wizard or model type is thrown rather
		// than logged.
		final CreateNewScoreboardModel model = (CreateNewScoreboardModel) ((CreateNewScoreboardWizard) getWizard()).getModel();

		try
		{
			model.addPropertyChangeListener(new PropertyChangeListener()
			{
				// Fires for any model property, not just the layout. A null new value marks the
				// page incomplete, and isPageComplete checks the layout again on its own.
				public void propertyChange(final PropertyChangeEvent evt)
				{
					// Page is complete if the changed property has a value
					setPageComplete(evt.getNewValue() != null);

					// The layout pass is queued to the display thread, so it runs after the
					// current event, on the UI thread.
					Display.getDefault().asyncExec(new Runnable()
					{
						@UIThread
						public void run()
						{
							parent.layout(true);
						}
					});
				}
			});

			// Create the layout selection property editor
			processSelectorEditor = new LibraryElementSelectorEditor();

			// Keys read by the selector's createControl; "libraryType" limits it to Layout items.
			Map settings = new HashMap();
			settings.put("name", CreateNewScoreboardModel.PROPERTY_LAYOUT);
			settings.put("propertyName", CreateNewScoreboardModel.PROPERTY_LAYOUT);
			settings.put("display", "Layout");
			settings.put("libraryType", POType.Layout);
			// Tweak this layout selector so only scoreboard layouts may be
			// displayed in the tree
			settings.put("additionalFilter", new ScoreboardLayoutViewerFilter());
			// Remove the New link for layout selector
			settings.put("hideNew", "true");

			processSelectorEditor.setName(CreateNewScoreboardModel.PROPERTY_LAYOUT);
			processSelectorEditor.setPropertyName(CreateNewScoreboardModel.PROPERTY_LAYOUT);
			processSelectorEditor.createControl(parent, toolkit, settings);
			processSelectorEditor.addPropertyChangeListener(redispatcher);
			// Bound to the model only after its control exists.
			processSelectorEditor.setData(model);

			// Display the layout preview
			layoutPreview = new ScoreboardLayoutImageDisplayEditor();

			// A fresh map, so the selector's "additionalFilter", "libraryType" and "hideNew"
			// entries are not passed to the preview.
			settings = new TreeMap();
			settings.put("name", "layoutPreview");
			settings.put("propertyName", CreateNewScoreboardModel.PROPERTY_LAYOUT);
			settings.put("display", "Layout Preview");
			settings.put("labelVerticalAlign", "center");

			// Create the widgets
			layoutPreview.createControl(parent, toolkit, settings);

			layoutPreview.setName("layoutPreview");
			layoutPreview.setPropertyName(CreateNewScoreboardModel.PROPERTY_LAYOUT);
			layoutPreview.setData(model);

			Control layoutPreviewControl = layoutPreview.getControl();

            GridData gridData = new GridData();

			// Set the number of columns spanned
            gridData.minimumHeight = 110;
			gridData.horizontalSpan = 1;
			gridData.horizontalAlignment = GridData.BEGINNING;
            layoutPreviewControl.setLayoutData(gridData);
		} catch( Exception e )
		{
			logger.error("Exception adding widgets to new scoreboard wizard page", e);
		}
	}

    @Override
    public boolean isPageComplete()
    {
        // Both the base checks and a non-null layout are required.
        if(!super.isPageComplete())
        {
            return false;
        }

        // Reads the page's own model, which must be a CreateNewScoreboardModel.
        CreateNewScoreboardModel model = (CreateNewScoreboardModel)getModel();

        return model.getLayoutRef() != null;
    }
}
