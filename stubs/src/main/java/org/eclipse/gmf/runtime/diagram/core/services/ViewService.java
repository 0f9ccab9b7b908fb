// Stand-in for the GMF diagram runtime: makes notation views; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.core.services;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;

public final class ViewService {
    private ViewService() {
    }

    /** A new diagram of the kind for the model element. */
    public static Diagram createDiagram(EObject element, String kind, PreferencesHint hint) {
        Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
        diagram.setElement(element);
        diagram.setType(kind);
        return diagram;
    }

    /** A new node view of the element under the container view, with its bounds. */
    public static Node createNode(View container, EObject element, String semanticHint, PreferencesHint hint) {
        Node node = NotationFactory.eINSTANCE.createNode();
        node.setElement(element);
        node.setType(semanticHint);
        node.setLayoutConstraint(NotationFactory.eINSTANCE.createBounds());
        container.insertChild(node);
        return node;
    }
}
