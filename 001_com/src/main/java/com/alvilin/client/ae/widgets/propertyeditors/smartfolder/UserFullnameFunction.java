/*
 * Maps a user record to its full name, which becomes the display text of each user suggestion.
 * UserSuggestionContentProvider applies it across its whole user list to build the combo values.
 */
package com.alvilin.client.ae.widgets.propertyeditors.smartfolder;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserInfo;

class UserFullnameFunction
    implements UnaryFunction<UserInfo, String, AlraNoRuntimeException> {
  final UserSuggestionContentProvider provider;

  UserFullnameFunction(final UserSuggestionContentProvider userSuggestionContentProvider) {
    provider = userSuggestionContentProvider;
  }

  public String execute(final UserInfo userInfo) throws AlraNoRuntimeException {
    return userInfo.getFullname();
  }
}
