/*
 * Lays out a diagram control, a 15-pixel marker strip and a 145-pixel palette from left to right
 * across this composite. A mouse release on the marker flips showPalette, runs the layout again
 * and queues a repaint of the marker. As a perspective listener, it hides the palette when any
 * perspective other than com.alvilin.client.AE becomes active, and restores the saved state when
 * that perspective returns. The diagram and palette are passed in through setDiagram and
 * setPalette, and the layout skips either one while it is null.
 */
package com.alvilin.client.ae.forms.editor;

import com.gartaro.annotation.UIThread;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.TWThemeResources.ThemeColor;

/**
 * Palette on the right of the editor with a marker between diagram and palette
 * to show/hide the palette
 */
public class TWDiagramViewWithPalette extends Composite implements
		IPerspectiveListener {

	Control palette;

	Control diagram;

	Composite paletteMarker;

	boolean showPalette = true;

	/**
	 * True while a non-AE perspective keeps the palette hidden, which stops later switches from
	 * overwriting oldValue.
	 */
	boolean hiddenByPerspective = false;

	/**
	 * Palette visibility saved on the first switch away from the AE perspective.
	 */
	boolean oldValue = false;

	public TWDiagramViewWithPalette(Composite parent) {
		super(parent, SWT.NONE);
		setBackground(ColorConstants.red);
		
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		window.addPerspectiveListener(this);

		paletteMarker = new Composite(this, SWT.NONE);
		// Disposing this composite also disposes the marker, which unregisters the perspective
		// listener.
		paletteMarker.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				window.removePerspectiveListener(TWDiagramViewWithPalette.this);
			}
		});

		paletteMarker.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				GC gc = e.gc;
				// This is the enclosing composite's height, which is also the marker's because the
				// marker spans the full height.
				int h = getBounds().height;

				gc.setForeground(TWThemeResources.getInstance().color(
						ThemeColor.PART_BACKGROUND));
				gc.setBackground(TWThemeResources.getInstance().color(
						ThemeColor.BACKGROUND));
				// Draws a 5-pixel horizontal gradient, then fills x=4 to 14 with a solid band to
				// complete the 15-pixel strip.
				gc.fillGradientRectangle(0, 0, 5, h, false);
				gc.fillRectangle(4, 0, 10, h);
			}
		});

		paletteMarker.setBackground(TWThemeResources.getInstance().color(
				ThemeColor.BACKGROUND));
		paletteMarker.setCursor(Display.getDefault().getSystemCursor(
				SWT.CURSOR_HAND));
		paletteMarker.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
			}

			public void mouseUp(MouseEvent e) {
				showPalette = !showPalette;
				layout();
				// The repaint runs later on the UI thread, after the new bounds have been applied.
				Display.getDefault().asyncExec(new Runnable() {
					@UIThread
					public void run() {
						paletteMarker.redraw();
					}
				});
			}
		});

		setLayout(new Layout() {

			protected Point computeSize(Composite composite, int hint, int hint2,
					boolean flushCache) {
				return new Point(200, hint2);
			}

			protected void layout(Composite composite, boolean flushCache) {

				Rectangle b = getBounds();

				int x = 0;
				if (diagram != null) {
					// For a width of 800, x is 640 when the palette is shown (marker at 640–655,
					// palette at 655–800) and 785 when it is hidden. With no diagram, x stays 0.
					x = showPalette ? b.width - 160 : b.width - 15;
					diagram.setBounds(0, 0, x, b.height);
				}

				if (paletteMarker != null) {
					paletteMarker.setBounds(x, 0, 15, b.height);
				}

				if (palette != null)
					if (showPalette) {
						palette.setVisible(true);
						palette.setBounds(x + 15, 0, 145, b.height);
					} else {
						palette.setVisible(false);
					}
			}
		});

		// The perspective the editor opens in decides the palette's first state, as a later
		// switch to it would.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (page != null && page.getPerspective() != null) {
			perspectiveActivated(page, page.getPerspective());
		}
	}
	@Override
	public Point computeSize(int hint, int hint2, boolean changed) {
		return super.computeSize(200, hint2, changed);
	}

	public void setPalette(Control palette) {
		this.palette = palette;
	}

	public void setDiagram(Control diagram) {
		this.diagram = diagram;
	}

	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {
		if (perspective.getId().equals("com.alvilin.client.AE")) {
			hiddenByPerspective = false;
			// The palette comes back only if it was visible when the AE perspective was left.
			if (!showPalette && oldValue) {
				showPalette = true;
			}
		} else {
			// Saves the state only on the first switch away, so moving between two other
			// perspectives keeps the saved value.
			if (!hiddenByPerspective) {
				hiddenByPerspective = true;
				oldValue = showPalette;
				showPalette = false;
			}
		}
		layout();
		Display.getDefault().asyncExec(new Runnable() {
			@UIThread
			public void run() {
				paletteMarker.redraw();
			}
		});
	}

	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {
	}

	public Control getDiagram() {
		return diagram;
	}
}
