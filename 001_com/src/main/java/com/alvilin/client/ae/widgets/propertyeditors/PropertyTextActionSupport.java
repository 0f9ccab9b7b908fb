/*
 * Builds one set of JFace cut, copy, paste, delete, select-all, undo and redo actions and routes
 * each run to whichever text control is currently registered as the active field. Editors call
 * setActiveField as focus moves and updateEnablement to refresh the actions' state. On every run
 * or refresh, getFieldDelegate wraps the active field in a delegate chosen by its type: a Text, a
 * TextViewer, or nothing. When built with a MultiPageActionHelper, init registers five of the
 * actions as page targets for a tab, and enablement is pushed through the helper by workbench
 * action id instead of onto the actions themselves.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.util.MultiPageActionHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Category;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

/**
 *
 * A simple 'performer' class that will provide various actions to cut/copy/paste for a particular PropertyTextField editor.
 * Can be used to populate the IAction object returned via "getAdapter".
 */
public class PropertyTextActionSupport implements TWPropertyTextAction
{
    private static final Category logger = Category.getInstance(PropertyTextActionSupport.class);

    /**
     * Common face for operations on the active field, so actions need not know whether it is a
     * plain Text or a TextViewer; operation codes are ITextOperationTarget constants.
     */
    private interface ActiveFieldDelegate
    {
        boolean canDoOperation(int op);

        void doOperation(int op);
    }

    /**
     * Used when no field is active: every operation is reported as unavailable and running one
     * does nothing.
     */
    private class NullActiveFieldDelegate implements ActiveFieldDelegate
    {
        public boolean canDoOperation(int op)
        {
            return false;
        }

        public void doOperation(int op)
        {
        }
    };

    /**
     * Passes each operation code straight to the viewer, which decides enablement itself,
     * including for undo and redo.
     */
    private class TextViewerFieldDelegate implements ActiveFieldDelegate
    {
        TextViewer viewer;

        public TextViewerFieldDelegate(TextViewer viewer)
        {
            this.viewer = viewer;
        }

        public boolean canDoOperation(int op)
        {
            return viewer.canDoOperation(op);
        }

        public void doOperation(int op)
        {
            viewer.doOperation(op);
        }
    };

    /**
     * Maps operation codes onto the SWT Text widget's own methods; undo, redo and any other code
     * fall to the default branch and are reported as unavailable.
     */
    private class TextFieldDelegate implements ActiveFieldDelegate
    {
        Text text;

        public TextFieldDelegate(Text text)
        {
            this.text = text;
        }

        public boolean canDoOperation(int operation)
        {
            // Copy and select-all do not change the text, so they stay available on a disabled
            // field, while cut, paste and delete follow the field's enabled state.
            switch (operation)
            {
                case ITextOperationTarget.CUT:
                    return text.isEnabled();
                case ITextOperationTarget.COPY:
                    return true;
                case ITextOperationTarget.PASTE:
                    return text.isEnabled();
                case ITextOperationTarget.DELETE:
                    return text.isEnabled();
                case ITextOperationTarget.SELECT_ALL:
                    return true;
                default:
                    break;
            }
            return false;
        }

        public void doOperation(int operation)
        {
            switch (operation)
            {
                case ITextOperationTarget.CUT:
                    text.cut();
                    break;
                case ITextOperationTarget.COPY:
                    text.copy();
                    break;
                case ITextOperationTarget.PASTE:
                    text.paste();
                    break;
                case ITextOperationTarget.SELECT_ALL:
                    text.selectAll();
                    break;
                case ITextOperationTarget.DELETE:
                    String controlText = text.getText();
                    Point selection = text.getSelection();

                    // With no selection, delete removes the one character after the caret: caret
                    // at 1 in "abc" gives x=1, y=2 and leaves "ac".
                    if (selection.y == selection.x)
                        selection.y++;
                    // With the caret at the end, e.g. 3 in "abc", y becomes 4, which is past the
                    // text, so nothing is deleted.
                    if (selection.y > controlText.length())
                        return;

                    StringBuffer buf = new StringBuffer(controlText.substring(0, selection.x));
                    buf.append(controlText.substring(selection.y));
                    text.setText(buf.toString());
                    // Collapses the selection to where the removed range started.
                    text.setSelection(selection.x, selection.x);
                    break;
            }
        }
    };

    /**
     * Each action holds only its operation code and resolves the target field when it runs, so one
     * action instance serves whichever field is active at that moment.
     */
    private class PropertyTextAction extends Action
    {
        int operation;

        public PropertyTextAction(int op, String text)
        {
            operation = op;
            setText(text);
        }

        public void setEnabled(boolean enabled)
        {
            super.setEnabled(enabled);
            if (logger.isDebugEnabled())
                logger.debug("setEnabled: " + operation + " enabled=" + enabled);
        }

        public void run()
        {
            if (logger.isDebugEnabled())
                logger.debug("PropertyTextAction.run: " + operation + ", " + activeField);
            // With no active field this is the null delegate and the run does nothing; an
            // unsupported field type throws here.
            ActiveFieldDelegate delegate = getFieldDelegate();
            delegate.doOperation(operation);
        }
    };

    /**
     * Maps each operation code, as a boxed Integer, to its action; it is filled once by the
     * no-argument constructor and read by getAction and updateEnablement.
     */
    private HashMap actions = new HashMap();

    /**
     * The field the actions currently target: null, a Text or a TextViewer; anything else makes
     * getFieldDelegate throw.
     */
    private Object activeField;
    private MultiPageActionHelper mpactionHelper;
    private String tabId;

    public PropertyTextActionSupport(MultiPageActionHelper mpactionHelper, String tabId)
    {
        // Must run first so the actions map is filled before init looks actions up to register
        // them.
        this();
        this.mpactionHelper = mpactionHelper;
        this.tabId = tabId;
        init();
    }

    /**
     * Registers cut, copy, paste, delete and select-all with the helper for this tab under their
     * workbench ids; undo and redo are not registered. Without a tab id nothing is registered, and
     * with one the helper must be non-null.
     */
    public void init()
    {
        if (tabId != null)
        {
            mpactionHelper.setPageTargetAction(tabId, ActionFactory.CUT.getId(), getAction(ITextOperationTarget.CUT));
            mpactionHelper.setPageTargetAction(tabId, ActionFactory.COPY.getId(), getAction(ITextOperationTarget.COPY));
            mpactionHelper.setPageTargetAction(tabId, ActionFactory.PASTE.getId(), getAction(ITextOperationTarget.PASTE));
            mpactionHelper.setPageTargetAction(tabId, ActionFactory.DELETE.getId(), getAction(ITextOperationTarget.DELETE));
            mpactionHelper.setPageTargetAction(tabId, ActionFactory.SELECT_ALL.getId(), getAction(ITextOperationTarget.SELECT_ALL));
        }
    } // end method init

    /**
     * Creates all seven actions; select-all gets no images. Needs the plugin's workbench to fetch
     * the shared images. Used alone, this constructor leaves the helper null, so updateEnablement
     * sets enablement on the actions directly.
     */
    public PropertyTextActionSupport()
    {
        ISharedImages sharedImages = AEPlugin.getAEPlugin().getWorkbench().getSharedImages();
        Action act;

        act = new PropertyTextAction(ITextOperationTarget.COPY, "Copy");
        act.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
        act.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));
        actions.put(new Integer(ITextOperationTarget.COPY), act);

        act = new PropertyTextAction(ITextOperationTarget.CUT, "Cut");
        act.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_CUT));
        act.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_CUT_DISABLED));
        actions.put(new Integer(ITextOperationTarget.CUT), act);

        act = new PropertyTextAction(ITextOperationTarget.PASTE, "Paste");
        act.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
        act.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
        actions.put(new Integer(ITextOperationTarget.PASTE), act);

        act = new PropertyTextAction(ITextOperationTarget.SELECT_ALL, "Select All");
        actions.put(new Integer(ITextOperationTarget.SELECT_ALL), act);

        act = new PropertyTextAction(ITextOperationTarget.DELETE, "Delete");
        act.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
        act.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));
        actions.put(new Integer(ITextOperationTarget.DELETE), act);

        act = new PropertyTextAction(ITextOperationTarget.UNDO, "Undo");
        act.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_UNDO));
        act.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_UNDO_DISABLED));
        actions.put(new Integer(ITextOperationTarget.UNDO), act);

        act = new PropertyTextAction(ITextOperationTarget.REDO, "Redo");
        act.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_REDO));
        act.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_REDO_DISABLED));
        actions.put(new Integer(ITextOperationTarget.REDO), act);
    }

    /**
     * Translates a workbench action id into the matching action; an unknown id gives null and a
     * null id throws.
     */
    public IAction getAction(String id)
    {
      if (id.equals(ActionFactory.CUT.getId()))
        return getAction(ITextOperationTarget.CUT);
      if (id.equals(ActionFactory.COPY.getId()))
        return getAction(ITextOperationTarget.COPY);
      if (id.equals(ActionFactory.PASTE.getId()))
        return getAction(ITextOperationTarget.PASTE);
      if (id.equals(ActionFactory.SELECT_ALL.getId()))
        return getAction(ITextOperationTarget.SELECT_ALL);
      if (id.equals(ActionFactory.DELETE.getId()))
        return getAction(ITextOperationTarget.DELETE);
      if (id.equals(ActionFactory.UNDO.getId()))
        return getAction(ITextOperationTarget.UNDO);
      if (id.equals(ActionFactory.REDO.getId()))
        return getAction(ITextOperationTarget.REDO);
      return null;
    } // end method getAction

    public void setActiveField(Object field)
    {
        if (logger.isDebugEnabled())
            logger.debug("setActiveField: " + field);
        activeField = field;
    }

    public Object getActiveField()
    {
        return activeField;
    }

    /**
     * Builds a single delegate for the current field and asks it about every stored operation
     * code. Call this again whenever the field or its state changes.
     */
    public void updateEnablement()
    {
        ActiveFieldDelegate delegate = getFieldDelegate();

        Iterator iter = actions.keySet().iterator();
        while (iter.hasNext())
        {
            Integer key = (Integer) iter.next();
            // With a helper, enablement is set through it by workbench id instead of on the stored
            // action.
            if (mpactionHelper != null)
              mpactionHelper.setActionEnabled(getActionFactoryName(key.intValue()), delegate.canDoOperation(key.intValue()));
            else
            {
              IAction act = (IAction) actions.get(key);
              act.setEnabled(delegate.canDoOperation(key.intValue()));
            }
        }
    }

    public IAction getAction(int opCode)
    {
        // The int is boxed to an Integer, matching the map's keys; a code not in the map gives
        // null.
        return (IAction) actions.get(opCode);
    }

    /**
     * Builds a new delegate on every call, so it always matches the field set at that moment.
     */
    private ActiveFieldDelegate getFieldDelegate()
    {
        if (activeField instanceof Text)
            return new TextFieldDelegate((Text) activeField);

        if (activeField instanceof TextViewer)
            return new TextViewerFieldDelegate((TextViewer) activeField);

        if (activeField != null)
            throw new RuntimeException("activeField " + activeField + " not supported");

        return new NullActiveFieldDelegate();
    }

    /**
     * Inverse of getAction(String) for the seven codes the map holds; any other code gives null.
     */
    private String getActionFactoryName(int op)
    {
      switch (op)
      {
        case ITextOperationTarget.CUT: return ActionFactory.CUT.getId();
        case ITextOperationTarget.COPY: return ActionFactory.COPY.getId();
        case ITextOperationTarget.PASTE: return ActionFactory.PASTE.getId();
        case ITextOperationTarget.SELECT_ALL: return ActionFactory.SELECT_ALL.getId();
        case ITextOperationTarget.DELETE: return ActionFactory.DELETE.getId();
        case ITextOperationTarget.UNDO: return ActionFactory.UNDO.getId();
        case ITextOperationTarget.REDO: return ActionFactory.REDO.getId();
        default: return null;
      } // end switch
    } // end method getActionFactoryName
}
