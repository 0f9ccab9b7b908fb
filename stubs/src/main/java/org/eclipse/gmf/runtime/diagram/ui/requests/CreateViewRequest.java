// Stand-in for the GMF diagram runtime: a request to create views; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.List;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;

/**
 * This stub extends GEF's plain Request, whereas GMF's class extends CreateRequest, so here it
 * carries no location, size or factory.
 */
public class CreateViewRequest extends Request {
    public static final String REQ_CREATE_VIEWS = "create_views";
    private final List<ViewDescriptor> viewDescriptors;

    public CreateViewRequest(List<ViewDescriptor> viewDescriptors) {
        super(REQ_CREATE_VIEWS);
        this.viewDescriptors = viewDescriptors;
    }

    public List<ViewDescriptor> getViewDescriptors() {
        return viewDescriptors;
    }

    /** What view to create: for which element, of which kind, with which semantic hint. */
    public static class ViewDescriptor {
        private final IAdaptable elementAdapter;
        private final Class viewKind;
        private final String semanticHint;
        private final PreferencesHint preferencesHint;

        public ViewDescriptor(IAdaptable elementAdapter, Class viewKind, String semanticHint, PreferencesHint preferencesHint) {
            this.elementAdapter = elementAdapter;
            this.viewKind = viewKind;
            this.semanticHint = semanticHint;
            this.preferencesHint = preferencesHint;
        }

        public IAdaptable getElementAdapter() {
            return elementAdapter;
        }

        public Class getViewKind() {
            return viewKind;
        }

        public String getSemanticHint() {
            return semanticHint;
        }

        public PreferencesHint getPreferencesHint() {
            return preferencesHint;
        }
    }
}
