/*
 * Maps a user record to its user ID, which becomes the key stored for each user suggestion.
 * UserSuggestionContentProvider applies it over the same list as UserFullnameFunction, so the keys
 * and the display names line up by index.
 */
package com.alvilin.client.ae.widgets.propertyeditors.smartfolder;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserInfo;

class UserIdFunction
    implements UnaryFunction<UserInfo, ID<POType.User>, AlraNoRuntimeException> {
  final UserSuggestionContentProvider provider;

  UserIdFunction(final UserSuggestionContentProvider userSuggestionContentProvider) {
    provider = userSuggestionContentProvider;
  }

  public ID<POType.User> execute(final UserInfo userInfo) throws AlraNoRuntimeException {
    return userInfo.getUserId();
  }
}
