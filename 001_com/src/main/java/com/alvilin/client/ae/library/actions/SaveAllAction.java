/*
 * Saves every dirty editor in one server call. run builds a list of save items from the dirty
 * editors the registry reports. It takes all of the settings editor's items instead of a single
 * one and drops null items. The list goes to the repository server node only when it is non-empty.
 * The getters supply the id, labels and tooltip that the workbench action contract asks for.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.processapp.multipageeditor.ProcessAppSettingsMultipageEditor;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.widgets.TWEditor;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

public class SaveAllAction extends Action implements ActionFactory.IWorkbenchAction {
  public SaveAllAction() {
    super();
  }

  public void dispose() {
  }

  @Override
  public void run() {
    List<TWEditor> dirtyEditors = TWEditorsRegistry.getInstance().getAllDirtyAlraNoEditors();
    // Sized to the editor count as a starting capacity; the settings editor can contribute more
    // than one item.
    List<SaveItem> saveItems = CollectionsFactory.newArrayList(dirtyEditors.size());
    for (TWEditor dirtyEditor : dirtyEditors) {
      // The process app settings editor saves its settings and its environment variable set together.
      if (dirtyEditor instanceof ProcessAppSettingsMultipageEditor) {
        saveItems.addAll(((ProcessAppSettingsMultipageEditor) dirtyEditor).getSaveItems());
        continue;
      }
      SaveItem saveItem = dirtyEditor.getSaveItem();
      // Editors that return no save item are left out of the batch.
      if (saveItem != null) {
        saveItems.add(saveItem);
      }
    }
    // When there is nothing to save, the server is not called at all.
    if (saveItems.size() > 0) {
      AlraNoLibraryModel.getRepositoryServerNode().save(saveItems);
    }
  }

  // for ActionFactory.IWorkbenchAction
  public String getId() {
    return "saveall";
  }

  @Override
  public String getDescription() {
    return "Save all open items";
  }

  @Override
  public String getToolTipText() {
    return "Save all open items";
  }

  @Override
  public String getText() {
    return "Save All";
  }
}
