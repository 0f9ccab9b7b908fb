package com.alvilin.client.ae.javascript.contentassist.addkey;

import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

/**
 * Adds to the generated key/text/resource model a service editor field, set during content-assist
 * apply only for service editors and read by `AddKeyJob`.
 */
public class ResourceCompletionModel extends ResourceCompletionModelAutoGen {

    MPServiceEditor editor;

    public MPServiceEditor getEditor() {
        return editor;
    }

    public void setEditor(MPServiceEditor editor) {
        this.editor = editor;
    }
}
