// Stand-in for the Eclipse 3.x workbench presentation API (gone from the 4.x platform): base of a presentation of a stack of parts; the 4.x workbench never creates one.
package org.eclipse.ui.presentations;

public abstract class StackPresentation {
    private final IStackPresentationSite site;

    protected StackPresentation(IStackPresentationSite site) {
        this.site = site;
    }

    protected IStackPresentationSite getSite() {
        return site;
    }
}
