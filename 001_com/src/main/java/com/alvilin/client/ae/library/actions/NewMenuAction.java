/*
 * Builds the drop-down list of new-item wizards for a pulldown action. getMenu(Menu) returns an
 * empty menu whose listener disposes the old items and calls fillMenu each time the menu is shown,
 * so the contents follow the wizard registry and activity filters at that moment. fillMenu puts
 * the folder and project wizards first. handleCategory then adds the other wizards of one fixed
 * category, sorted by label, and handleChildCategories appends a submenu for each non-empty child
 * category, placing the designated other category last. selectionChanged installs this object as
 * the action's menu creator.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.core.OrgManagementSKU;

import java.util.Arrays;
import java.util.Comparator;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;
import org.eclipse.ui.activities.WorkbenchActivityHelper;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.actions.NewWizardShortcutAction;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;

public class NewMenuAction extends Action implements IMenuCreator, IWorkbenchWindowPulldownDelegate2 {

  /**
   * Ids of the two wizards pinned to the top of the menu; handleCategory skips them so they are
   * not listed a second time.
   */
  private static final String FOLDER_WIZARD_ID = "com.alvilin.client.ae.folder.wizards.createnewwizard";
  private static final String PROJECT_WIZARD_ID = "com.alvilin.client.ae.project.wizards.createnewwizard";

  // this is to make the "Other..." submenu always go to the bottom
  private static final String OTHER_WIZARD_CATEGORY_ID = "com.alvilin.client.ae.wizards.category.other";

  /**
   * Public so that NewSubMenuAction can apply the same org management check to this wizard id.
   */
  public static final String ORG_CHART_WIZARD_ID = "com.alvilin.orgchart.wizards.createnewwizard";

  private static final Logger logger = Logger.getLogger(NewMenuAction.class);

  // not needed, but disposable
  public void dispose() {
  }

  //
  // IMenuCreator
  // used for context sensitive menus
  //

  public Menu getMenu(Control parent) {
    if (logger.isDebugEnabled()) logger.debug("getMenu [control]: " + parent);
    // A Control parent gets no menu from this creator; only the Menu overload builds one.
    return null;
  }
  /**
   * Rebuilds a menu from scratch each time it opens. Every existing item is disposed first because
   * fillMenu only appends, so without this step the entries would pile up on every opening.
   */
  private class DisposeMenuListener extends MenuAdapter {

    public void menuShown(MenuEvent e) {
      Menu m = (Menu) e.widget;
      MenuItem[] items = m.getItems();
      for (MenuItem item : items) {
        item.dispose();
      }
      fillMenu(m);
    }
  }

  // invoked by toolbar popups
  public Menu getMenu(Menu parent) {
    // The menu starts empty; DisposeMenuListener creates its items each time it is shown.
    Menu menu = new Menu(parent);
    if (logger.isDebugEnabled()) logger.debug("getMenu: " + parent);
    menu.addMenuListener(new DisposeMenuListener());

    return menu;
  }

  @SuppressWarnings({"unchecked"})
  protected void fillMenu(Menu newMenu) {
    IWizardRegistry wizreg = WorkbenchPlugin.getDefault().getNewWizardRegistry();
    // Only this one category's wizards and child categories are listed below the pinned entries.
    IWizardCategory cat = wizreg.findCategory("com.alvilin.client.ae.wizards.category1");
    IWorkbenchWindow window = Workbench.getInstance().getActiveWorkbenchWindow();

    // Folder and project are placed ahead of everything else. handleCategory skips their ids so
    // they do not appear twice.
    // Either is left out when no plug-in registers it.
    IWizardDescriptor folderwiz = wizreg.findWizard(FOLDER_WIZARD_ID);
    if (folderwiz != null) {
      NewWizardShortcutAction act = new NewWizardShortcutAction(window, folderwiz);
      new ActionContributionItem(act).fill(newMenu, -1);
    }
    folderwiz = wizreg.findWizard(PROJECT_WIZARD_ID);
    if (folderwiz != null) {
      NewWizardShortcutAction act = new NewWizardShortcutAction(window, folderwiz);
      new ActionContributionItem(act).fill(newMenu, -1);
    }

    // The separator is added only when at least one pinned wizard was found, so no leading
    // separator appears when both are missing.
    if (newMenu.getItemCount() > 0) new Separator("items").fill(newMenu, -1);
    // Fill the menu with the actions of the appropriate wizards
    handleCategory(cat, window, newMenu);
  }

  private void handleCategory(IWizardCategory category, IWorkbenchWindow window, Menu menu) {
    // Add shortcut menu items for each wizard in the category
    IWizardDescriptor[] wizards = category.getWizards();
    // Sorts by label with String.compareTo, which is case-sensitive: "Zeta" sorts before "alpha"
    // because uppercase letters compare lower than lowercase ones.
    Arrays.sort(wizards, new Comparator() {

      public int compare(Object o1, Object o2) {
        String l1 = ((IWizardDescriptor) o1).getLabel();
        String l2 = ((IWizardDescriptor) o2).getLabel();
        return l1.compareTo(l2);
      }
    });
    for (int i = 0; i < wizards.length; i++) {
      IWizardDescriptor descriptor = wizards[i];
      if (descriptor.getId().equals(FOLDER_WIZARD_ID)) continue;
      if (descriptor.getId().equals(PROJECT_WIZARD_ID)) continue;
      // Wizards hidden by disabled activities are skipped.
      if (WorkbenchActivityHelper.filterItem(descriptor)) continue;
      // the org chart wizard is only offered when org management is enabled
      if (!descriptor.getId().equals(ORG_CHART_WIZARD_ID) || OrgManagementSKU.isEnabled()) {
        IAction action = new NewWizardShortcutAction(window, descriptor);
        new ActionContributionItem(action).fill(menu, -1);
      }

    }
    // setup the sub categories
    handleChildCategories(category, window, menu);
  }

  // don't create submenus for empty categories
  private void handleChildCategories(IWizardCategory parent, IWorkbenchWindow window, Menu menu) {
    // No separator and no submenus are added when the category has no children.
    IWizardCategory[] children = parent.getCategories();
    if (children == null || children.length == 0) return;
    IWizardCategory otherCategory = null;
    final Separator sep = new Separator("wizards");
    sep.fill(menu, -1);
    // The other category is held back during the loop so that it can be appended after all its
    // siblings, wherever it sits in the array.
    for (int i = 0; i < children.length; i++) {
      if (children[i].getId().equals(OTHER_WIZARD_CATEGORY_ID)) {
        otherCategory = children[i];
      } else {
        if (!isCategoryEmpty(children[i])) {
          IAction a = new NewSubMenuAction(children[i]);
          new ActionContributionItem(a).fill(menu, -1);
        }
      }
    }
    // The other submenu gets its own separator and is added only when it holds at least one wizard
    // that activity filtering keeps.
    if (otherCategory != null && !isCategoryEmpty(otherCategory)) {
      new Separator("otherwizards").fill(menu, -1);
      IAction a = new NewSubMenuAction(otherCategory);
      new ActionContributionItem(a).fill(menu, -1);
    }
  }

  /**
   * A category counts as empty when each of its direct wizards is filtered out by activities.
   * Subcategories are not examined, so a category that holds only nested wizards gets no submenu.
   */
  private boolean isCategoryEmpty(IWizardCategory category) {
    IWizardDescriptor[] wizards = category.getWizards();
    for (int i = 0; i < wizards.length; i++) {
      IWizardDescriptor descriptor = wizards[i];
      if (WorkbenchActivityHelper.filterItem(descriptor)) continue;
      return false;
    }
    return true;
  }

  //
  // IWorkbenchWindowPulldownDelegate
  //
  public void init(IWorkbenchWindow window) {
  }

  //
  // IWorkbenchWindowActionDelegate
  //
  public void run(IAction action) {
  }

  public void selectionChanged(IAction action, ISelection selection) {
    // Each selection change reinstalls this object as the action's menu creator, which is how the
    // pulldown gets its menu.
    action.setMenuCreator(this);
  }

}
