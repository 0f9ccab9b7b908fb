// Stand-in for the Eclipse 3.x workbench presentation API (gone from the 4.x platform): the site of a stack presentation; only the members this project calls.
package org.eclipse.ui.presentations;

public interface IStackPresentationSite {
    void selectPart(IPresentablePart part);
}
