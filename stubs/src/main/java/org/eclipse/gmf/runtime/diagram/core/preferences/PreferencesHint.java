// Stand-in for the GMF diagram runtime: names the preference store that new views take their defaults from; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.core.preferences;

public class PreferencesHint {
    private final String id;

    public PreferencesHint(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
