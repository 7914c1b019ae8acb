/*
 * Describes one list row: its layout type, icon resource, title, optional summary and whether it
 * draws a divider.
 */
package app.home;

public class RowItem {

    public enum RowType {
        HEADER,
        SIMPLE,
        SIMPLE_WITH_TITLE,
        SIMPLE_WITH_DIVISOR_TOP,
        SIMPLE_WITH_NO_ICO_DIVISOR_TOP,
        SIMPLE_WITH_NO_ICO,
        SIMPLE_WITH_NO_ICO_TITLE,
        DOWNLOAD_CONTENT_BUTTON
    }
    public int iconResId;
    public String title;
    public String summary;
    public RowType type = RowType.SIMPLE;
    public boolean withDivider = false;

    /**
     * The constructor sets every field except summary, which stays null until it is assigned.
     */
    public RowItem(RowType type, int icon, String title, boolean withDivider) {
        this.iconResId = icon;
        this.title = title;
        this.type = type;
        this.withDivider = withDivider;
    }
}
