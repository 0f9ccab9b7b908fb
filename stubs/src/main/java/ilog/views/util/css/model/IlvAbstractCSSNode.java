// Stand-in for the commercial charting library's style sheet model node with children; only the members this project calls.
package ilog.views.util.css.model;

import java.util.ArrayList;
import java.util.List;

public abstract class IlvAbstractCSSNode implements IlvCSSNode {
    private final List<IlvCSSNode> children = new ArrayList<IlvCSSNode>();

    public void addChild(IlvCSSNode child) {
        children.add(child);
    }

    public List<IlvCSSNode> getChildren() {
        return children;
    }
}
