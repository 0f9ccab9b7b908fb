// Stand-in for the commercial diagram library's graphic object; only the members this project calls.
package ilog.views;

public class IlvGraphic {
    private int baseTextDirection;

    public void setBaseTextDirection(int baseTextDirection) {
        this.baseTextDirection = baseTextDirection;
    }

    public int getBaseTextDirection() {
        return baseTextDirection;
    }
}
