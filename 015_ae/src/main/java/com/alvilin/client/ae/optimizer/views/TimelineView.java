/*
 * Shows a single label reading "Timeline:" in the view's parent, and gives that label focus when
 * the view is activated.
 */
package com.alvilin.client.ae.optimizer.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

public class TimelineView extends ViewPart {

	private Composite parent;
	private Label title;
	
	public TimelineView() {
	}

	public void createPartControl(Composite parent) {
		this.parent = parent;
		
		title = new Label(parent, 16777472);
		title.setText("Timeline:");	
		
	}

	public void setFocus() {
		title.setFocus();
	}
}
