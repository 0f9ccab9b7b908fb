/*
 * Draws the bar for an editor presentation: a translucent rounded box that shows the current
 * editor's dirty mark, title, icon and optional warning, followed by a dropdown arrow and a close
 * cross, with a user status figure to the right of the box. The presentation's change events and
 * the current editor's property events trigger repaints, and the single registered user status
 * provider supplies the warning, tooltip text, status figure and context menu selection. Mouse
 * handling splits the bar by horizontal offset from bounds.x: pressing below 280 opens the editor
 * dropdown, releasing within 280–299 closes the editor, and double-clicking beyond 300 toggles
 * maximize.
 */
package alrano.ae.product.internal.figures;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.internal.ObjectActionContributorManager;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;

import alrano.ae.product.Activator;
import alrano.ae.product.IUserStatusProvider;
import alrano.ae.product.TWEditorPartPresentation;
import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.EclipseExtensionProcessor;
import alrano.ae.product.util.EclipseExtensionsHelper;
import alrano.ae.product.util.PaintUtils;

/**
 * Figure for the top level selection of editors
 */
public class EditorSelector extends Figure implements ChangeListener,
		MouseListener, IPropertyListener {

	/**
	 * The presentation being decorated with this figure
	 */
	TWEditorPartPresentation presentation;

	/**
	 * The editor currently selected
	 */
	private IPresentablePart currentEditor;
	/**
	 * SWT control that hosts this figure; it parents the context menu and converts figure
	 * coordinates to display coordinates for the dropdown.
	 */
	private Canvas canvas;

	/**
	 * Created once when the class loads and shared by every instance.
	 */
	private static final Image warningIcon = Activator.getImageDescriptor(
			"icons/yellow_alert_16x16.png").createImage();
	
	/**
	 * Set only by initUserStatusProvider, which the constructor runs, so the other methods call it
	 * without a null check.
	 */
	private IUserStatusProvider userStatusProvider;

	/**
	 * Width of the drawn box, which is less than the 500 returned by getPreferredSize; the mouse
	 * handlers measure their hit zones against it.
	 */
	private final int BOX_WIDTH = 300;
	
	/**
	 * Listens to the presentation's change events and to the current editor's properties; the
	 * property listener moves to another editor when handleStateChanged switches to it.
	 */
	public EditorSelector(TWEditorPartPresentation presentation, Canvas canvas) {
		this.presentation = presentation;
		this.canvas = canvas;
		presentation.addChangeListener(this);
		currentEditor = presentation.getCurrent();
		if (currentEditor != null)
			currentEditor.addPropertyListener(this);
		addMouseListener(this);
		
		// If the extension point does not yield exactly one provider, this throws and construction
		// fails.
		initUserStatusProvider();
	}

	@SuppressWarnings("unchecked")
	private void initUserStatusProvider() {
		if ( userStatusProvider != null )
			return;
		
		List<IUserStatusProvider> statusProviders;
		try {
			statusProviders = EclipseExtensionsHelper.process("alrano.ae.product.twUserStatusProvider",
				new EclipseExtensionProcessor<IUserStatusProvider>() {
					@Override
					public IUserStatusProvider process(IExtension extension, IConfigurationElement member) throws CoreException {
						Object userStatusProvider = member.createExecutableExtension("class");//$NON-NLS-1$
						return (IUserStatusProvider)userStatusProvider;
					}
				});
		} catch (CoreException e) {
			throw new RuntimeException(e);
		}
		// Zero or several contributions are both rejected, so exactly one plugin must contribute
		// the provider.
		if ( statusProviders.size() != 1 )
			throw new IllegalStateException("Expected one implementation of server/snapshot selector, found " + statusProviders.size());

		userStatusProvider = statusProviders.get(0);
		// Status changes from the provider only trigger a repaint, because paintFigure asks the
		// provider for fresh state each time.
		userStatusProvider.addUserStatusChangeListener(new Runnable() {
			@Override
			public void run() {
				repaint();
			}
		});
	}

	@Override
	public void removeNotify() {
		// Unregisters the listener added in initUserStatusProvider so that the provider stops
		// repainting a detached figure.
		userStatusProvider.removeUserStatusChangeListener();
		super.removeNotify();
	}
	
	@Override
	public Dimension getPreferredSize(int hint, int hint2) {
		// Fixed size that ignores both hints; the 23 pixel height matches the vertical text
		// centring at y + 11 in paintFigure.
		return new Dimension(500, 23);
	}

	public IFigure getToolTip() {
		if (this.currentEditor != null)
			{
			String text = currentEditor.getName();
			IEditorPart editorPart = getCurrentIEditorPart();
			// A null status leaves the tooltip as the editor name alone, without the extra line.
			String userStatus = userStatusProvider.getTooltipText(editorPart);
			if ( userStatus != null )
				text = text + "\n" + userStatus;
			return new Label(text);
			}
		else
			return null;
	}

	private IEditorPart getCurrentIEditorPart() {
		// Assumes the current editor is a PresentablePart; the result is null when the reference
		// yields something other than an editor.
		IWorkbenchPart workbenchPart = ((PresentablePart) currentEditor)
				.getPane().getPartReference().getPart(false);
		if (workbenchPart instanceof IEditorPart)
			return (IEditorPart) workbenchPart;
		else
			return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void paintFigure(Graphics graphics) {

		// Removes any child figures so that everything seen is what this method paints by hand.
		List children = this.getChildren();
		if ( children != null && children.size() > 0 )
			for (Object object : new ArrayList<Object>(children)) {
				remove((IFigure) object);
			}
		
		graphics.setAntialias(SWT.ON);

		Rectangle b = new Rectangle(bounds.x, bounds.y, BOX_WIDTH,
				this.bounds.height - 1);

		graphics.setAlpha(150);
		graphics.setBackgroundColor(ColorConstants.black);
		graphics.fillRoundRectangle(b, 6, 6);
		graphics.setForegroundColor(ColorConstants.white);
		graphics.drawRoundRectangle(b, 6, 6);

		String text;
		Image icon;
		if (this.currentEditor != null) {
			text = currentEditor.isDirty() ? "* " : "";
			text = text + this.currentEditor.getTitle();
			icon = currentEditor.getTitleImage();
		} else {
			text = "";
			icon = null;
		}
		graphics.setAlpha(255);
		if (icon != null) {
			graphics.setAlpha(200);
			graphics.setBackgroundColor(TWThemeResources.getInstance().color(
					TWThemeResources.ThemeColor.PART_BORDER1));
			graphics.fillRoundRectangle(new Rectangle(bounds.x + 4,
					bounds.y + 2, 20, 19), 3, 3);
			graphics.setAlpha(255);
			graphics.drawImage(icon, bounds.x + 6, bounds.y + 3);
		}
		
		// Horizontal layout inside the box: 29 pixels for the icon, with 21 more when the warning
		// icon is shown, then the text, then 20 each for the dropdown arrow and the close cross.
		int iconWidth = 29;
		int dropdownWidth = 20;
		int closeWidth = 20;
		if (this.currentEditor != null) {
			IEditorPart editorPart = getCurrentIEditorPart();
			if ( userStatusProvider.showWarning(editorPart) ) {
				graphics.drawImage(warningIcon,bounds.x + iconWidth, bounds.y + 4);
				iconWidth += 21;
			}
		}

		// Gives 300 − 29 − 20 − 20 = 231 pixels for text, or 210 with the warning; in both cases
		// the arrow starts at bounds.x + 260.
		int textWidth = BOX_WIDTH -  iconWidth - dropdownWidth - closeWidth;

		
		graphics.setFont(TWThemeResources.defaultFontBold);
		graphics.setForegroundColor(ColorConstants.white);
		// Measured before truncation; only its height is used, to centre the text.
		Dimension size = FigureUtilities.getTextExtents(text,
				TWThemeResources.defaultFontBold);
		// Truncates the title so that it ends before the dropdown arrow.
		text = PaintUtils.getLargestSubstringConfinedTo(text,
				TWThemeResources.defaultFontBold, textWidth);
		graphics.setTextAntialias(SWT.ON);
		graphics.drawText(text, bounds.x + iconWidth, bounds.y + 11
				- size.height / 2);

		if (this.currentEditor != null) {
			IEditorPart editorPart = getCurrentIEditorPart();
			IFigure userStatusFigure = userStatusProvider.getUserStatusFigure(editorPart,false);
			if ( userStatusFigure != null ) {
				// Paints the status figure 10 pixels to the right of the box, then reverses the
				// translation so that later drawing keeps its origin.
				graphics.translate(bounds.x+BOX_WIDTH+10, 8);
				userStatusFigure.paint(graphics);
				graphics.translate(-(bounds.x+BOX_WIDTH+10), -8);
			}
		}
		
		graphics.translate(bounds.x + textWidth + iconWidth, bounds.y + 3);
		// The arrow is greyed when there are no parts, matching mousePressed, which then does not
		// open the dropdown.
		if (this.presentation.getParts().size() > 0)
			graphics.setBackgroundColor(ColorConstants.white);
		else
			graphics.setBackgroundColor(ColorConstants.lightGray);
		// Triangle with corners (4,6), (12,6) and (8,11), relative to the arrow's origin.
		graphics.fillPolygon(new int[] { 4, 6, 12, 6, 8, 11 });
		// Moves the origin to the close slot, 20 pixels further right, so that the cross is drawn
		// in local coordinates.
		graphics.translate(dropdownWidth, 0);

		if (this.currentEditor != null)
			graphics.setForegroundColor(ColorConstants.white);
		else
			graphics.setForegroundColor(ColorConstants.lightGray);
		graphics.setLineWidth(2);
		graphics.drawLine(new Point(3, 3), new Point(13, 13));
		graphics.drawLine(new Point(3, 13), new Point(13, 3));
	}

	@Override
	public void handleStateChanged(ChangeEvent event) {
		IPresentablePart editor = presentation.getCurrent();
		// Moves the property listener to the new editor so that only the current editor's dirty
		// and title changes cause repaints; this also handles a null editor on either side.
		if (editor != this.currentEditor) {
			if (this.currentEditor != null)
				this.currentEditor.removePropertyListener(this);
			if (editor != null)
				editor.addPropertyListener(this);
			this.currentEditor = editor;
			this.repaint();
		}
	}

	@Override
	public void mouseDoubleClicked(MouseEvent me) {
		// Only the area right of the box, where the status figure is drawn, toggles maximize.
		if ( (me.x - bounds.x) > BOX_WIDTH )
			this.presentation.doToggleMaximize();
	}

	@Override
	public void mousePressed(MouseEvent me) {
		// Button 3 is the right mouse button; it shows the context menu and skips the dropdown.
		if (me.button == 3) {
			rightClickItem();
			return;
		}
		// Stops 20 pixels short of the box edge so that a press on the close cross does not open
		// the dropdown.
		if ((me.x - bounds.x) < BOX_WIDTH-20 && presentation.getParts().size() > 0) {
			// Anonymous subclass routes the dropdown's selectPart callback to the presentation.
			EditorSelectorDropdown ed = new EditorSelectorDropdown(
					presentation.getParts(), userStatusProvider) {
				public void selectPart(IPresentablePart part) {
					presentation.doSelectPart(part);
				}
			};
			Rectangle p;
			// Anchors the popup at the bottom-left corner of this figure, converted to display
			// coordinates.
			translateFromParent(p = getBounds().getCopy());
			ed.open(canvas
					.toDisplay(new org.eclipse.swt.graphics.Point(p.x, p.y
							+ p.height)));
		}
	}

	@SuppressWarnings("restriction")
	protected void rightClickItem() {
		MenuManager mgr = new MenuManager("dd");
		// Object contributions are computed from the provider's selection for the current editor;
		// the listener methods do nothing because the selection is read fresh once for each menu.
		ObjectActionContributorManager.getManager()
				.contributeObjectActions(null, mgr, new ISelectionProvider() {
					public ISelection getSelection() {
						return userStatusProvider.getSelection(getCurrentIEditorPart());
					}
					public void addSelectionChangedListener(ISelectionChangedListener listener) {
					}
					public void removeSelectionChangedListener(ISelectionChangedListener listener) {
					}
					public void setSelection(ISelection selection) {
					}
				}, new java.util.HashSet<>());
		Menu menu = mgr.createContextMenu(canvas);
		menu.setVisible(true);
	}

	@Override
	public void mouseReleased(MouseEvent me) {
		int clickX = (me.x - bounds.x);
		// Closes on release within the last 20 pixels of the box (280 to 299), which is the close
		// cross painted by paintFigure.
		if ( clickX >= BOX_WIDTH - 20 && clickX < BOX_WIDTH && this.currentEditor != null) {
			IWorkbenchPartReference partRef = ((PresentablePart)currentEditor).getPane().getPartReference();
			IEditorPart editorPart = getCurrentIEditorPart();
			if ( editorPart != null ) {
				// Passing true asks the workbench to prompt for saving if the editor is dirty.
				partRef.getPage()
						.closeEditor(editorPart,true);
			}
		}
	}

	@Override
	public void propertyChanged(Object source, int propId) {
		// Ignores events from editors other than the current one and any properties other than
		// dirty and title.
		if (source == this.currentEditor && (propId == IPresentablePart.PROP_DIRTY || propId == IPresentablePart.PROP_TITLE))
			this.repaint();
	}

}
