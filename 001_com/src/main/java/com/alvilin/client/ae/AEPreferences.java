/*
 * Keeps per-user passwords in an Eclipse Preferences store, each under a key made of a fixed
 * prefix plus the username, with the value passed through one shared CipherHelper on every write
 * and read. Usernames are found again by scanning property names for that prefix, and forgetting a
 * password resets that key to its default.
 */
package com.alvilin.client.ae;

import com.alvilin.utility.CipherHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Preferences;

public class AEPreferences
{
    private static final String             USER_PASSWORD_PREFERENCE_PREFIX =
        "tw.runtaskjob.password.";

    private static final CipherHelper      cipherHelper =
            CipherHelper.createInstance("CIPHER_KEY_PLACEHOLDER");

    private final Preferences preferences;

    AEPreferences(Preferences preferences)
    {
        this.preferences = preferences;
    }

    public String getPassword(String username)
    {
        final String pw =
                preferences.getString(USER_PASSWORD_PREFERENCE_PREFIX + username);
        // An empty or missing value means no password is stored, so null is returned without
        // decrypting; a key reset by forgetPassword reads back as its default, which is empty
        // unless one was set.
        return (pw != null && !pw.equals("")) ? cipherHelper.decrypt(pw) : null;
    }

    /**
     * Stores password for username
     * @param username user to whom password belongs
     * @param password password to store
     */
    public void storePassword(String username, String password)
    {
        preferences.setValue(USER_PASSWORD_PREFERENCE_PREFIX + username,
                             cipherHelper.encrypt(password));
    }

    /**
     * @return List of usernames for which passwords are stored
     */
    public List getUsernamesWithStoredPasswords()
    {
        String[] propertyNames = preferences.propertyNames();
        List usernames = new ArrayList();
        for (int i = 0; i < propertyNames.length; i++)
        {
            String propertyName = propertyNames[i];
            if (propertyName.startsWith(USER_PASSWORD_PREFERENCE_PREFIX))
            {
                // Stripping the prefix leaves the username, so "tw.runtaskjob.password.alice"
                // yields "alice"; the list is then sorted alphabetically.
                usernames.add(propertyName.substring(USER_PASSWORD_PREFERENCE_PREFIX.length()));
            }
        }
        if (usernames.size() > 1)
        {
            Collections.sort(usernames);
        }
        return usernames;
    }

    public void forgetPassword(String username)
    {
        // Resetting to default drops the key from propertyNames, so the user no longer appears in
        // getUsernamesWithStoredPasswords.
        preferences.setToDefault(USER_PASSWORD_PREFERENCE_PREFIX + username);
    }
}
