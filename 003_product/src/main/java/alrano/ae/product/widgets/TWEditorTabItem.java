package alrano.ae.product.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;

/**
 * A tab item for TWAbstractEditorTabFolder, modelled on
 * org.eclipse.swt.widgets.TabItem with only the needed API's.
 */
public class TWEditorTabItem extends Item {
    Control control;
    TWAbstractEditorTabFolder folder;
    boolean visible;
    Runnable preSelectAction;

    public TWEditorTabItem(TWAbstractEditorTabFolder folder, String label) {
        // Appends the tab at the end of the folder.
        this(folder, folder.tabs.size());
        setText(label);
    }

    public TWEditorTabItem(TWAbstractEditorTabFolder folder, int position) {
        super(folder, SWT.NONE);
        // Registers with the folder during construction, so this tab may be selected before its
        // text or control is set.
        folder.createItem(this, position);
    }

    /**
     * Sets the control of this tab. It is shown and laid out only if this tab is selected.
     * 
     * @param control
     */
    public void setControl(Control control) {
        // Throws NullPointerException for a null control. The folder is resized only when this tab
        // is already selected.
        this.control = control;
        if (folder.selectedTab == this) {
            control.setVisible(true);
            folder.doResize();
        } else
            control.setVisible(false);
    }

    @Override
    public void dispose() {
        if (isDisposed())
            return;
        // Runs while folder is still set, since destroyItem may select a neighbour tab and fire
        // Selection. The references are cleared afterwards.
        folder.destroyItem(this);
        // The tab's control is disposed along with the tab, after the folder has hidden it.
        if (control != null)
            control.dispose();
        super.dispose();
        control = null;
        folder = null;
    }

    public Control getControl() {
        return control;
    }

    public boolean isVisible() {
        // Only returns this flag. It does not tell whether the control is shown.
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Runnable getPreSelectAction() {
        return preSelectAction;
    }

    public void setPreSelectAction(Runnable preSelectAction) {
        this.preSelectAction = preSelectAction;
    }

}
