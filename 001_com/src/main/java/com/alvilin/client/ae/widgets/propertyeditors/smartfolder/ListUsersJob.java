/*
 * Fetches the users that match a typed text filter from the server and pushes them into a
 * suggestion editor's list. doServerOperation passes newValue to the server's filter call and
 * returns the matching list. doUpdateUI stores that list as the provider's users, replacing any
 * earlier set, and then rebuilds the editor's keys and values from it. Unlike GetUserJob, it
 * passes true as the last argument of updateDisplayValues.
 */
package com.alvilin.client.ae.widgets.propertyeditors.smartfolder;

import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.widgets.propertyeditors.common.SuggestionStringPropertyEditor;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.core.UserInfo;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

class ListUsersJob extends TWServerJob<List<UserInfo>> {
  final String newValue;
  final SuggestionStringPropertyEditor editor;
  final UserSuggestionContentProvider provider;

  ListUsersJob(
      final UserSuggestionContentProvider userSuggestionContentProvider,
      final String s, final String newValue,
      final SuggestionStringPropertyEditor editor) {
    super(s);
    provider = userSuggestionContentProvider;
    this.newValue = newValue;
    this.editor = editor;
  }

  protected List<UserInfo> doServerOperation(IProgressMonitor monitor) throws Exception {
    return SecurityDelegateFactory.getInstance().newInstance().listUsersWithFilter(newValue);
  }

  protected void doUpdateUI(final List<UserInfo> userList) {
    provider.users = userList;
    editor.updateDisplayValues(provider.getComboKeys(), provider.getComboValues(), true);
  }
}
