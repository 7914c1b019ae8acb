/*
 * A cloneable filter entry with an id, a display name and a selected flag, ordered by its name
 * with accents stripped.
 */
package app.filter;

import app.util.AppUtils;

public class FilterOption implements Cloneable, Comparable<FilterOption> {

    public int id;
    public String name;
    public boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public FilterOption clone() throws CloneNotSupportedException {
        return (FilterOption) super.clone();
    }

    @Override
    public int compareTo(FilterOption another) {
        // An entry with no name, or a null argument, compares as equal (0) instead of throwing.
        if (name != null && another != null && another.name != null) {
            return AppUtils.stripAccents(name).compareTo(AppUtils.stripAccents(another.name));
        }

        return 0;
    }
}
