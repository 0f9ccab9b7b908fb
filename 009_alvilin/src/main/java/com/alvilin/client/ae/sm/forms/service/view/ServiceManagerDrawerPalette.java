package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.coachDesigner.views.TWCoachFormTransfer;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.views.palette.PaletteViewerPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;

/**
 * This is the actual palette viewer page for the form. It uses a white background
 * and registers a drag source listener for transfers from the palette.
 */
public class ServiceManagerDrawerPalette extends PaletteViewerPage
{
	private static final Logger log = Logger.getLogger(ServiceManagerDrawerPalette.class);

	/**
	 * Creates the page with the given palette viewer provider
	 */
	public ServiceManagerDrawerPalette(PaletteViewerProvider pvProvider) {
        super(pvProvider);
	}

	/**
	 *
	 * @see org.eclipse.ui.part.IPage#createControl(Composite)
	 */
    @Override
    public void createControl(Composite parent)
    {
        super.createControl(parent);
        // White is set on the parent, the viewer control and the contents viewer control, so no
        // area keeps the default background.
        parent.setBackground(ColorConstants.white);
        viewer.getControl().setBackground(ColorConstants.white);
        viewer.getContents().getViewer().getControl().setBackground(ColorConstants.white);
        // The drag listener is added after super.createControl, because viewer is only available
        // from that point.
        viewer.addDragSourceListener(new CoachTransfer(viewer));
    }

	/**
	 * @see org.eclipse.gef.ui.views.palette.PaletteViewerPage#dispose()
	 */
	@Override
	public void dispose()
	{
		super.dispose();
	}

	public PaletteViewer getPaletteViewer()
	{
		return this.viewer;
	}


	/*
	 * Internal use only.
	 */
    public static final TWCoachFormTransfer twxfer = TWCoachFormTransfer.getInstance();


    protected static final ImageDescriptor inputIcon = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16);
    protected static final ImageDescriptor outputIcon = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16);
    protected static final ImageDescriptor variableIcon = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);   
}
