/*
 * Looks up one user by ID on the server and shows that user as the only suggestion in a suggestion
 * editor. The constructor stores the shared content provider, the target editor and the ID.
 * doServerOperation returns the UserInfo, and doUpdateUI then receives it. doUpdateUI replaces the
 * provider's list with a one-element list before the editor reads keys and values from it, so any
 * earlier suggestions are dropped.
 */
package com.alvilin.client.ae.widgets.propertyeditors.smartfolder;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.widgets.propertyeditors.common.SuggestionStringPropertyEditor;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.UserInfo;

import org.eclipse.core.runtime.IProgressMonitor;

class GetUserJob extends TWServerJob<UserInfo> {
  final Object id;
  final SuggestionStringPropertyEditor editor;
  final UserSuggestionContentProvider provider;

  GetUserJob(
      final UserSuggestionContentProvider provider, final String s,
      final Object id, final SuggestionStringPropertyEditor editor) {
    super(s);
    this.provider = provider;
    this.id = id;
    this.editor = editor;
  }

  protected UserInfo doServerOperation(IProgressMonitor monitor) throws Exception {
    return SecurityDelegateFactory.getInstance().newInstance().getUserInformation((ID)id, null);
  }

  protected void doUpdateUI(final UserInfo user) {
    provider.users = CollectionsFactory.newArrayList(1);
    provider.users.add(user);
    editor.updateDisplayValues(provider.getComboKeys(), provider.getComboValues(), false);
  }
}
