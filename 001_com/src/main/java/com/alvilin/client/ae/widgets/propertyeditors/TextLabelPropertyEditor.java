/*
 * Adds to label-based property editors an auto-commit for typed text and wiring to the shared text
 * actions. Each call to fireEditingStarted stamps the edit time. A single background thread polls
 * until the field has been idle long enough, then posts fireEditingEnded to the UI thread. The
 * helper methods look up the TWPropertyTextAction adapter and either make it target a field or
 * build a context menu from its actions. Each helper does nothing when no adapter is available.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import com.gartaro.annotation.UIThread;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.widgets.Control;

/**
 * Base text property editor. Handle the fact that we do an autocommit after a timeout
 */
public abstract class TextLabelPropertyEditor extends LabelPropertyEditor
{
    /**
     * Idle time after the last edit before committing. Because the poller checks only every
     * THREAD_SLEEP_DELAY, the commit lands between 1200 and about 1600 ms after the last
     * keystroke. For example, with the poller started at a single edit at 0, it checks at 400,
     * 800, 1200 and 1600, and 1600 is the first check past 1200.
     */
    private static final int COMMIT_DELAY = 1200; //milliseconds
    private static final int THREAD_SLEEP_DELAY = 400; //milliseconds

    private static final Logger logger = Logger.getLogger(TextLabelPropertyEditor.class);

    private Thread updateThread = null;
    /**
     * Written by the UI thread on each edit and read by the polling thread.
     */
    protected long lastEdited = -1;
    protected boolean typing = false;

    private MenuManager menuManager;

    public void fireEditingStarted()
    {
        super.fireEditingStarted();
        typing = true;
        lastEdited = System.currentTimeMillis();
        // Validation error display is disabled while typing.
        if (validationErrorModifier != null)
            validationErrorModifier.setEnabled(false);
        // Only one poller runs at a time; later edits just push lastEdited forward, which keeps it
        // waiting.
        if (updateThread == null)
        {
            updateThread = new Thread()
            {
                public void run()
                {
                    boolean ended = false;
                    while (!ended)
                    {
                        try
                        {
                            Thread.sleep(THREAD_SLEEP_DELAY);
                            if (logger.isDebugEnabled())
                                logger.debug("Should commit textfield ? " + (System.currentTimeMillis() - lastEdited) + " " + this);
                            if (System.currentTimeMillis() - lastEdited > COMMIT_DELAY)
                            {
                                ended = true;
                                // Cleared before posting the commit, so the next edit starts a new
                                // poller.
                                updateThread = null;
                                if (logger.isDebugEnabled())
                                    logger.debug("autocommiting .. " + this);
                                // If the widget is disposed, no commit is posted, but the loop
                                // still ends.
                                if (!editorWidget.isDisposed())
                                {
                                    // Listeners are notified on the UI thread, not on the poller.
                                    editorWidget.getDisplay().asyncExec(new Runnable()
                                    {
                                        @UIThread
                                        public void run()
                                        {
                                            fireEditingEnded();
                                        }
                                    });
                                }

                            }
                        }
                        catch (Throwable t)
                        {
                            t.printStackTrace();//swallow exceptions
                        }
                    }
                }
            };
            updateThread.start();
        }
    }

    /**
     * With no data bound, the end of editing is ignored and typing stays true.
     */
    public void fireEditingEnded()
    {
        // only notify listeners while data is bound
        if (getData() != null)
        {
            super.fireEditingEnded();
            typing = false;
        }
    }

    /**
     * Makes the field the target of the shared edit actions and refreshes their enablement; a null
     * field just clears the target.
     */
    protected void registerActiveTextField(Object field)
    {
        TWPropertyTextAction act = (TWPropertyTextAction) getAdapterFor(TWPropertyTextAction.class);
        if (act != null)
        {
            act.setActiveField(field);
            if (field != null)
                act.updateEnablement();
        } // end if
    } // end method registerActiveTextField

    /**
     * Clears the target without refreshing enablement, so the actions keep their last state until
     * updateEnablement runs.
     */
    protected void unregisterActiveTextField()
    {
        TWPropertyTextAction act = (TWPropertyTextAction) getAdapterFor(TWPropertyTextAction.class);
        if (act != null)
            act.setActiveField(null);
    } // end method unregisterActiveTextField

    protected void updateTextActions()
    {
        TWPropertyTextAction act = (TWPropertyTextAction) getAdapterFor(TWPropertyTextAction.class);
        if (act != null)
            act.updateEnablement();
    } // end method updateTextActions

    /**
     * Plain controls get cut, copy, paste, delete and select-all, but no undo or redo. Each call
     * replaces the stored menuManager.
     */
    protected void addTextContextMenu(Control ctrl)
    {
        TWPropertyTextAction act = (TWPropertyTextAction) getAdapterFor(TWPropertyTextAction.class);
        if (act != null)
        {
            menuManager = new MenuManager();
            ctrl.setMenu(menuManager.createContextMenu(ctrl));
            initMenuManager(act);
        } // end if
    } // end method addTextContextMenu

    /**
     * Viewers also get undo and redo at the top of the menu, above a separator.
     */
    protected void addTextContextMenu(TextViewer viewer)
    {
        TWPropertyTextAction act = (TWPropertyTextAction) getAdapterFor(TWPropertyTextAction.class);
        if (act != null)
        {
            menuManager = new MenuManager();
            initUndo(act);
            initMenuManager(act);
            viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
        } // end if
    } // end method addTextContextMenu

    private void initUndo(TWPropertyTextAction act)
    {
      menuManager.add(act.getAction(ITextOperationTarget.UNDO));
      menuManager.add(act.getAction(ITextOperationTarget.REDO));
      menuManager.add(new Separator());
    } // end method initUndo

    private void initMenuManager(TWPropertyTextAction act)
    {
        menuManager.add(act.getAction(ITextOperationTarget.CUT));
        menuManager.add(act.getAction(ITextOperationTarget.COPY));
        menuManager.add(act.getAction(ITextOperationTarget.PASTE));

        menuManager.add(new Separator());

        menuManager.add(act.getAction(ITextOperationTarget.DELETE));
        menuManager.add(act.getAction(ITextOperationTarget.SELECT_ALL));
    } // end method initMenuManager
}
