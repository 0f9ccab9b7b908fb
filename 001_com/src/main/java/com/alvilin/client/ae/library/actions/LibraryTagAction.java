/*
 * Builds a drop-down menu for tagging the selected library items and applies the user's choice
 * straight to those items. Each selection change installs a new menu creator. Its menu lists the
 * tags already on some selected item, an "Add Tag" cascade with every known tag plus an entry that
 * opens a dialog for a new tag, and the recent tags not yet on every selected item. Each tag entry
 * is a check item that toggles the tag on all selected items together and then saves their tags
 * through the repository server node. The workbench part stored by setActivePart supplies the
 * parent shell for the new-tag dialog.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.preferences.RecentTagsRegistry;

import java.util.Collection;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;

public class LibraryTagAction extends AbstractLibraryActionDelegate
{
    /**
     * Null until setActivePart stores a part; while null, the new-tag dialog falls back to the
     * active workbench window's shell.
     */
    private IWorkbenchPart part;
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.library.messages");

    public void selectionChanged(final IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);
        action.setMenuCreator(new IMenuCreator()
        {
            // Both menus are kept in fields only so dispose can release them.
            private Menu m; // Root menu
            private Menu addTagAllMenu; // The "Add Tag" menu

            public void dispose()
            {
                if (m != null)
                    m.dispose();

                if (addTagAllMenu != null)
                    addTagAllMenu.dispose();
            }

            public Menu getMenu(Control parent)
            {
                // Returning null means this action supplies a menu only as a submenu of another
                // menu.
                return null;
            }

            public Menu getMenu(Menu parent)
            {
                //  1. Create the root menu
                m = new Menu(parent);

                // 2. Add all the tags that exist for the selected items to the top of the menu
                Collection<String> allTags = AlraNoLibraryModel.getRepositoryServerNode().getAllTags();
                // Keeps a tag if at least one selected item carries it; with no selection nothing
                // passes and the disabled "no tags" entry is shown instead.
                Collection<String> selectedTags = CollectionsFactory.filterCollection(allTags, new UnaryPredicate<String>()
                {
                    public boolean execute(String tag)
                    {
                            for (TWLibraryItem item : getSelectedItems())
                            {
                                if (item.hasTag(tag))
                                    return true;
                            }
                            return false;
                    }
                });
                if (selectedTags != null && selectedTags.size() > 0)
                {
                    addTagMenuItemsToMenu(selectedTags, m);
                }
                else
                {
                    MenuItem mi = new MenuItem(m, SWT.NONE);
                    mi.setText(messages.getString("FilterShell.newtag.noTags"));
                    mi.setEnabled(false);
                }

                // 3. Add separator
                MenuItem mi = new MenuItem(m, SWT.SEPARATOR);

                // 4. Add "Add Tag" menu which lists all tags
                mi = new MenuItem(m, SWT.CASCADE);
                mi.setText(messages.getString("FilterShell.newtag.addTag"));
                // The cascade lists every known tag, including those already shown at the top, so
                // a tag may appear in both places.
                addTagAllMenu = new Menu(m);
                mi.setMenu(addTagAllMenu);
                addTagMenuItemsToMenu(allTags, addTagAllMenu);

                // 5. Add sub menu items
                mi = new MenuItem(addTagAllMenu, SWT.SEPARATOR);
                mi = new MenuItem(addTagAllMenu, SWT.NONE);
                mi.setText(messages.getString("FilterShell.newtag.addTagOther"));
                mi.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent event)
                    {
                            // Builds a new dialog action each time the entry is chosen.
                            getNewTagAction().run();
                    }

                });

                // 6. Add recent tags at the bottom
                Collection<String> recentTags = CollectionsFactory.filterCollection(RecentTagsRegistry.getInstance().getSortedTagList(), new UnaryPredicate<String>()
                {
                    // Keeps a recent tag when any selected item lacks it, so a tag already on
                    // every selected item is left out; with item A tagged "x" and item B untagged,
                    // "x" is kept because B lacks it.
                    public boolean execute(String tag)
                    {
                            for (TWLibraryItem item : getSelectedItems())
                            {
                                if (!item.hasTag(tag))
                                    return true;
                            }
                            return false;
                    }
                });

                if (recentTags != null && recentTags.size() > 0)
                {
                    // Add separator
                    mi = new MenuItem(m, SWT.SEPARATOR);
                    addTagMenuItemsToMenu(recentTags, m);
                }

                return m;
            }
        });

        // Both checks cover the whole selection, not just its first item.
        action.setEnabled(areAllSelectedFullAccess(getSelectedItems()) && areAllSelectedRootItems(getSelectedItems()));
    }

    /**
     * Each entry is checked only when every selected item has the tag; with A tagged "x" and B
     * untagged, "x" shows unchecked, and clicking it adds "x" to both rather than toggling each
     * item on its own.
     */
    private void addTagMenuItemsToMenu(Collection<String> tags, Menu menu)
    {
        for (String tag : tags)
        {
            MenuItem mi = new MenuItem(menu, SWT.CHECK);
            mi.setText(tag);
            // Starts true, so with no selected items the entry shows checked; the click handler
            // then changes nothing and skips the save.
            boolean selected = true;
            for (TWLibraryItem item : getSelectedItems())
            {
                if (!item.hasTag(tag))
                {
                    selected = false;
                    break;
                }
            }
            mi.setSelection(selected);

            // The checked state is captured when the menu is built, and the handler acts on that
            // captured value: a checked entry removes the tag from every selected item, an
            // unchecked one adds it to every item.
            final boolean tagged = selected;

            mi.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    for (TWLibraryItem item : getSelectedItems())
                    {
                        if (tagged) // tag is being de-selected
                            item.removeTag(tag);
                        else // tag is being selected
                            item.addTag(tag);
                    }

                    // only save when there is something selected
                    if (!getSelectedItems().isEmpty())
                        AlraNoLibraryModel.getRepositoryServerNode().saveTags(getSelectedItems());
                }
            });
        }
    }

    /**
     * Returns a new action on each call; its dialog accepts names of 1 to 32 characters and
     * applies the entered tag to all selected items.
     */
    private IAction getNewTagAction()
    {
        return new Action()
        {
            public String getText()
            {
                return messages.getString("FilterShell.newtag.tags");
            }

            public void run()
            {
                Shell shell;

                if (part != null)
                    shell = part.getSite().getShell();
                else
                    shell = AEPlugin.getAEPlugin().getWorkbench().getActiveWorkbenchWindow().getShell();

                InputDialog inputDialog = new InputDialog(shell, messages.getString("FilterShell.newtag.title"),
                                        messages.getString("FilterShell.newtag.dialog"), messages.getString("FilterShell.newtag.default"),
                                        new IInputValidator()
                                        {
                                                public String isValid(String string)
                                                {
                                                        if (string.length() > 32)
                                                        {
                                                                return messages.getString("FilterShell.newtag.longNameError");
                                                        }
                                                        if (string.length() < 1)
                                                        {
                                                                return messages.getString("FilterShell.newtag.noNameError");
                                                        }
                                                        return null;
                                                }}) {
                    public void okPressed()
                    {
                            String newTag = getText().getText();
                            // The recent list gets the text as typed, before it is matched to the
                            // case of an existing tag below.
                            RecentTagsRegistry.getInstance().addTagToRecentList(newTag);
                            for (String oldTag : AlraNoLibraryModel.getRepositoryServerNode().getAllTags())
                            {
                                // avoid duplicate tags that differ by case
                                if (oldTag.equalsIgnoreCase(newTag))
                                {
                                    // Entering "Urgent" when "urgent" already exists uses
                                    // "urgent"; the first case-insensitive match wins.
                                    newTag = oldTag;
                                    break;
                                }
                            }
                            for (TWLibraryItem item : getSelectedItems())
                            {
                                // Adds the tag through the item's underlying element, whereas the
                                // menu entries call addTag on the TWLibraryItem itself.
                                item.getElement().addTag(newTag);
                            }

                            AlraNoLibraryModel.getRepositoryServerNode().saveTags(getSelectedItems());

                            // okPressed is replaced here, so the dialog closes only through this
                            // explicit call, after the tags are saved.
                            close();
                    }};
                inputDialog.open();
            }
        };
    }

    public void setActivePart(IAction iAction, IWorkbenchPart iWorkbenchPart)
    {
        // Stored for the shell lookup in getNewTagAction.
        this.part = iWorkbenchPart;
    }
}
