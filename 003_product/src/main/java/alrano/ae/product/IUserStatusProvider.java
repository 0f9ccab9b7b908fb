package alrano.ae.product;

import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;

/**
 * Provides user status information for editors.
 */
public interface IUserStatusProvider {

	/**
	 * Whether a warning should be shown for the editor.
	 */
	public boolean showWarning(
			IEditorPart activePart);

	/**
	 * Whether the content of the editor is read-only.
	 */
	public boolean isReadOnly(
			IEditorPart activePart);

	/**
	 * Get the figure to display the user status for the editor.
	 */
	public IFigure getUserStatusFigure(
			IEditorPart activePart,
			boolean hover);

	/**
	 * Provide tooltip text for the user status.
	 */
	public String getTooltipText(
			IEditorPart activeEditor);

	/**
	 * Add a listener to be called when the user status changes.
	 */
	public void addUserStatusChangeListener(
			Runnable listener);

	/**
	 * Removes the user status change listener introduced via addUserStatusChangeListener.
	 */
	public void removeUserStatusChangeListener();

	/**
	 * Current selection for the editor.
	 */
	public ISelection getSelection(
			IEditorPart activePart);

}
