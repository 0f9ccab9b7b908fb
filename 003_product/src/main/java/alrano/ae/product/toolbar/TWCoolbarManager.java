/*
 * Lets tool bars be added at the right-hand end of the cool bar by widening the last left-hand
 * item to fill the room in between. add records right-aligned items. alignRightItems runs after
 * each resize of the control and after each update. The target width is the client width less the
 * other left items and all right items, but never below the item's minimum: with a client width of
 * 800, another left item of 100 and right items of 150, the last left item becomes 550.
 */
package alrano.ae.product.toolbar;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.CoolBarManager;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import alrano.ae.product.TWToolBarBackground;

/**
 * A cool bar whose tool bars can be added right-aligned: the last left-hand item is widened to
 * take up the room between the left and the right tool bars.
 */
public class TWCoolbarManager extends CoolBarManager {

	/**
	 * Each cool item's data holds its contribution item, so it is matched against this list.
	 */
	private final List<IContributionItem> rightItems = new ArrayList<IContributionItem>();

	public TWCoolbarManager(int style) {
		super(style);
	}

	/**
	 * Adds a tool bar, at the right-hand end of the cool bar when rightAligned is set.
	 */
	public void add(IToolBarManager toolBarManager, boolean rightAligned) {
		// Only a TWToolbarManager gives an id; any other manager is added with a null id.
		String id = toolBarManager instanceof TWToolbarManager ? ((TWToolbarManager) toolBarManager).getId() : null;
		ToolBarContributionItem item = new ToolBarContributionItem(toolBarManager, id);
		add(item);
		if (rightAligned)
			rightItems.add(item);
	}

	@Override
	public CoolBar createControl(org.eclipse.swt.widgets.Composite parent) {
		// The resize listener is added only when a new control is made, so it is never added twice
		// to one cool bar.
		CoolBar coolBar = getControl();
		if (coolBar == null || coolBar.isDisposed()) {
			coolBar = super.createControl(parent);
			TWToolBarBackground.add(coolBar);
			coolBar.addListener(SWT.Resize, new Listener() {
				public void handleEvent(Event event) {
					alignRightItems();
				}
			});
		}
		return coolBar;
	}

	@Override
	public void update(boolean force) {
		// The update may create or reorder cool items, so the widths are worked out again
		// afterwards.
		super.update(force);
		alignRightItems();
	}

	private void alignRightItems() {
		CoolBar coolBar = getControl();
		if (coolBar == null || coolBar.isDisposed() || rightItems.isEmpty())
			return;
		CoolItem[] items = coolBar.getItems();
		int rightWidth = 0;
		CoolItem lastLeft = null;
		// lastLeft ends as the last item in cool bar order that is not right-aligned.
		for (CoolItem coolItem : items) {
			if (rightItems.contains(coolItem.getData()))
				rightWidth += coolItem.getSize().x;
			else
				lastLeft = coolItem;
		}
		// When every item is right-aligned, none is widened.
		if (lastLeft == null)
			return;
		int used = 0;
		for (CoolItem coolItem : items) {
			if (coolItem != lastLeft && !rightItems.contains(coolItem.getData()))
				used += coolItem.getSize().x;
		}
		Point size = lastLeft.getSize();
		int width = Math.max(lastLeft.getMinimumSize().x, coolBar.getClientArea().width - used - rightWidth);
		if (width != size.x)
			lastLeft.setSize(width, size.y);
	}
}
