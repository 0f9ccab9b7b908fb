/*
 * Property view for the file attachment tab; it uses the generated layout unchanged and only
 * supplies the toolkit constructor.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.FileAttachmentPresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class FileAttachmentPresentationTabView extends
        FileAttachmentPresentationTabViewAG implements PropertyView {

    public FileAttachmentPresentationTabView(TWToolkit twtoolkit) {
        super(twtoolkit);
    }

}
