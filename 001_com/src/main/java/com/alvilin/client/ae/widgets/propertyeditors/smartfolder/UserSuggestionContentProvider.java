/*
 * Supplies user suggestions for an ID filter field and holds the current users in a list that
 * background jobs replace. updateValues starts a ListUsersJob for the typed text, and setDefault
 * starts a GetUserJob for a known ID. Each job swaps in its result and asks the editor to redraw
 * from getComboKeys and getComboValues.
 */
package com.alvilin.client.ae.widgets.propertyeditors.smartfolder;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorSuggestionContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.SuggestionStringPropertyEditor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.UserInfo;

import java.util.List;

class UserSuggestionContentProvider
    implements ComboEditorSuggestionContentProvider {
  /**
   * The jobs replace this list rather than editing it in place; it starts empty, so the combo
   * lists are empty until a job finishes.
   */
  List<UserInfo> users;
  final SmartFolderFilterValueEditor filterEditor;

  UserSuggestionContentProvider(SmartFolderFilterValueEditor filterValueEditor) {
    this.filterEditor = filterValueEditor;
    users = CollectionsFactory.newArrayList();
  }

  public List getComboKeys() {
    return CollectionsFactory.transformCollection(users, new UserIdFunction(this));
  }

  public List getComboValues() {
    return CollectionsFactory.transformCollection(users, new UserFullnameFunction(this));
  }

  public int getDefaultValue() {
    return 0;
  }

  public void updateValues(String newValue, final SuggestionStringPropertyEditor editor) {
    new ListUsersJob(this, "Updating user list", newValue, editor).schedule();
  }

  public void setDefault(final Object o, final SuggestionStringPropertyEditor editor) {
    // Anything other than an ID, including null, starts no lookup.
    if (!(o instanceof ID)) {
      return;
    }
    new GetUserJob(this, "Updating user list", o, editor).schedule();
  }
}
