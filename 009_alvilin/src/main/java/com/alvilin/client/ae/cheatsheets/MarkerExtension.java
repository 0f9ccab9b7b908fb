/*
 * Adds an alert-icon link to a cheat sheet item that briefly outlines a control in the active
 * variable type editor. handleAttribute stores the attribute value. When the link is clicked, that
 * value picks a property editor, and a red marker shell is drawn around its control. At most one
 * marker is held at a time: creating one disposes the previous one. A background thread waits one
 * second and then removes the marker on the UI thread.
 */
package com.alvilin.client.ae.cheatsheets;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.forms.variabletype.VariableTypeEditor;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.util.MarkerShell;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.cheatsheets.AbstractItemExtensionElement;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.internal.Workbench;

public class MarkerExtension extends AbstractItemExtensionElement {

	/**
	 * Key of the property editor whose control gets marked; stays empty until handleAttribute
	 * runs.
	 */
	String value = "";
	/**
	 * The marker currently on screen, or null. The shown callers read and write it only on the UI
	 * thread: the link listener and the asyncExec task.
	 */
	private MarkerShell hoverShell;

	protected ImageHyperlink createButton(Composite section, Image image, Color color, String toolTipText) {
		ImageHyperlink button = new ImageHyperlink(section, SWT.NONE);
		button.setImage(image);
		button.setBackground(color);
		button.setToolTipText(toolTipText);
		return button;
	}

	public void createControlMarker(Control ctrl){
		System.out.println("control -- "+ctrl+" , "+ctrl.isVisible()+", "+ctrl.getSize());
		
		// A hidden or zero-sized control has nothing visible to outline, so no marker is made.
		if(ctrl.isVisible() && !ctrl.getSize().equals(new Point(0,0)))
		{
			Rectangle rect = ctrl.getBounds();
			Display display = Display.getDefault();
			// getBounds is relative to the parent, so mapping to a null target gives display
			// coordinates, which the top-level marker shell needs.
			rect = display.map(ctrl.getParent(), null, rect);	
			createMarker(rect);
		}
	}

	private void createMarker(Rectangle rect) {

		// Disposing the old shell first keeps at most one marker on screen.
		if (hoverShell != null)
			removeControlMarker();

		hoverShell = new MarkerShell(4);

		hoverShell.showMarker(rect, Display.getDefault().getSystemColor(SWT.COLOR_RED));
		// The shell is captured so the delayed task can tell whether a newer marker has replaced
		// it.
		final MarkerShell shell = hoverShell;

		// Hide the marker again after one second
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupted sleep only prints the trace, so the marker is removed early.
					e.printStackTrace();
				}
				// Only the shell created here is removed; if a newer marker replaced it, the older
				// shell was already disposed when the newer one was created.
				// Disposal goes through asyncExec because SWT widgets may only be touched on the
				// UI thread.
				Display.getDefault().asyncExec(new Runnable(){
					@UIThread
					public void run() {
						if (hoverShell == shell)
							removeControlMarker();
					}
				});
			}

		}).start();
	}

	private void removeControlMarker() {
		if (hoverShell != null) {
			hoverShell.dispose();
			hoverShell = null;
		}
	}

	public MarkerExtension(String attributeName) {
		super(attributeName);
	}

	@Override
	public void handleAttribute(String attributeValue) {
		value = attributeValue;;
	}

	@Override
	public void createControl(Composite composite) {

		Image helpImage = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_ALERT_16x16);

		ImageHyperlink helpButton = createButton(composite, helpImage, composite.getBackground(), "Marker");

		helpButton.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				// Only a VariableTypeEditor is handled; a click while any other editor is active
				// does nothing.
				IEditorPart editor = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
				if(editor instanceof VariableTypeEditor)
				{
					VariableTypeEditor vte = (VariableTypeEditor) editor;
					// The stored attribute value selects the property editor whose control is
					// marked.
					Control ctrl = vte.getEditorView().getPropertyEditor(value).getControl();
					createControlMarker(ctrl);

				}
			}
		});
	}

	/**
	 * Nothing is released here; a marker still showing is removed by its own timer thread.
	 */
	@Override
	public void dispose() {

	}
}
