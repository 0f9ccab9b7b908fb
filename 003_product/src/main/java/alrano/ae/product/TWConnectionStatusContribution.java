/*
 * Shows the server connection in the status line as a coloured light followed by the connection's
 * name, with "name: description" as tool tip. fill builds a double-buffered canvas on the toolbar
 * background, looks up the provider through the extension registry, hooks a status listener that
 * the canvas's disposal removes, and calls update once. Each status change goes through the
 * listener to update on the display thread. update resets the tool tip, lays out the parent so the
 * canvas is measured again, and redraws it, which paints the light and the name. With no provider
 * the canvas measures 0 x 0 and paints nothing.
 */
package alrano.ae.product;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

import alrano.ae.product.IConnectionStatusProvider.ConnectionStatus;
import alrano.ae.product.util.EclipseExtensionProcessor;
import alrano.ae.product.util.EclipseExtensionsHelper;

/**
 * A status line item showing the state of the server connection told by the contributed
 * connection status provider: a coloured light with the connection's name, and the status
 * description as tool tip. Without a provider it shows nothing.
 */
public class TWConnectionStatusContribution extends ContributionItem implements PaintListener {

	private static final int LIGHT_SIZE = 10;
	private static final int GAP = 6;

	private Canvas canvas;
	private IConnectionStatusProvider provider;

	/**
	 * Skips when the canvas was never made or is disposed. Otherwise it runs update later on the
	 * display thread through asyncExec.
	 */
	private final Runnable statusListener = new Runnable() {
		public void run() {
			if (canvas == null || canvas.isDisposed())
				return;
			canvas.getDisplay().asyncExec(new Runnable() {
				public void run() {
					update();
				}
			});
		}
	};

	public TWConnectionStatusContribution() {
		super("alrano.ae.product.connectionStatus");
	}

	@Override
	public void fill(Composite parent) {
		// The status line holding the light has the toolbar's background, as the product's status
		// line has, which the light's white name is drawn on.
		TWToolBarBackground.add(parent);
		canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED) {
			@Override
			public Point computeSize(int wHint, int hHint, boolean changed) {
				// A null name, meaning there is no provider, gives a 0 x 0 size, which hides the
				// item.
				String name = getConnectionName();
				if (name == null)
					return new Point(0, 0);
				GC gc = new GC(this);
				try {
					gc.setFont(TWThemeResources.defaultFont);
					Point text = gc.textExtent(name);
					// Width is the light, a gap, the text and a trailing gap: a name 60 px wide
					// gives 10 + 6 + 60 + 6 = 82. Height is the larger of the light and the text.
					return new Point(LIGHT_SIZE + GAP + text.x + GAP, Math.max(LIGHT_SIZE, text.y));
				} finally {
					gc.dispose();
				}
			}
		};
		canvas.addPaintListener(this);
		provider = findProvider();
		if (provider != null) {
			provider.addConnectionStatusChangeListener(statusListener);
			// Without this the provider would keep a listener for a disposed canvas.
			canvas.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					provider.removeConnectionStatusChangeListener(statusListener);
				}
			});
		}
		// Sets the first tool tip and size before any status change arrives.
		update();
	}

	@Override
	public void update() {
		if (canvas == null || canvas.isDisposed())
			return;
		canvas.setToolTipText(provider == null ? null : provider.getConnectionName() + ": " + provider.getStatusDescription());
		// The parent's layout makes computeSize run again, so the width follows a changed name.
		canvas.getParent().layout();
		canvas.redraw();
	}

	private String getConnectionName() {
		return provider == null ? null : provider.getConnectionName();
	}

	public void paintControl(PaintEvent e) {
		if (provider == null)
			return;
		GC gc = e.gc;
		Point size = canvas.getSize();
		gc.setAntialias(SWT.ON);
		gc.setBackground(statusColor(provider.getStatus()));
		// Centred vertically: a canvas 16 px high puts the 10 px light at y = 3.
		gc.fillOval(0, (size.y - LIGHT_SIZE) / 2, LIGHT_SIZE, LIGHT_SIZE);
		gc.setForeground(ColorConstants.white);
		gc.setFont(TWThemeResources.defaultFont);
		String name = provider.getConnectionName();
		Point text = gc.textExtent(name);
		gc.drawText(name, LIGHT_SIZE + GAP, (size.y - text.y) / 2, true);
	}

	/**
	 * null is gray, ok green, slow yellow, degraded orange, and every other status red.
	 */
	private static Color statusColor(ConnectionStatus status) {
		if (status == null)
			return ColorConstants.gray;
		switch (status) {
		case ok:
			return ColorConstants.green;
		case slow:
			return ColorConstants.yellow;
		case degraded:
			return ColorConstants.orange;
		default:
			return ColorConstants.red;
		}
	}

	/**
	 * The first contributed connection status provider, or null when there is none.
	 */
	private static IConnectionStatusProvider findProvider() {
		// Every contributed element is instantiated, but only the first result is kept. A
		// CoreException prints its trace and leaves the item without a provider.
		try {
			List<IConnectionStatusProvider> providers = EclipseExtensionsHelper.process(Activator.EXTENSION_TW_CONNECTION_STATUS_PROVIDER,
					new EclipseExtensionProcessor<IConnectionStatusProvider>() {
						public IConnectionStatusProvider process(IExtension extension, IConfigurationElement member) throws CoreException {
							return (IConnectionStatusProvider) member.createExecutableExtension("class");
						}
					});
			return providers.isEmpty() ? null : providers.get(0);
		} catch (CoreException e) {
			e.printStackTrace();
			return null;
		}
	}
}
