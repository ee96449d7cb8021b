/*
 * Holds a badge's width, height and four margins as public ints that callers may read directly or
 * through the getters. setParams overwrites all six at once. BadgeView passes each value through
 * h0.a before putting it into layout params.
 */
package buoy.badge;

public class BadgeParams {
    public int width;

    public int height;

    public int rightMargin;

    public int leftMargin;

    public int topMargin;

    public int bottomMargin;
    
    public int getBottomMargin() {
        return this.bottomMargin;
    }
    
    /**
     * The argument order is right margin before left and top before bottom, so positional callers
     * must follow it or the sides end up swapped.
     */
    public void setParams(int width, int height, int rightMargin, int leftMargin, int topMargin, int bottomMargin) {
        this.width = width;
        this.height = height;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }
    
    public int getLeftMargin() {
        return this.leftMargin;
    }
    
    public int getRightMargin() {
        return this.rightMargin;
    }
    
    public int getTopMargin() {
        return this.topMargin;
    }
    
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("FloatWindowBadgeParams[width=");
        stringBuilder.append(this.width);
        stringBuilder.append(",height=");
        stringBuilder.append(this.height);
        stringBuilder.append(",rightMargin=");
        stringBuilder.append(this.rightMargin);
        stringBuilder.append(",leftMargin=");
        stringBuilder.append(this.leftMargin);
        stringBuilder.append(",topMargin=");
        stringBuilder.append(this.topMargin);
        stringBuilder.append(",bottomMargin=");
        stringBuilder.append(this.bottomMargin);
        return stringBuilder.toString();
    }
}
