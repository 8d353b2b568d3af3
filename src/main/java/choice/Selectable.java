/*
 * Supplies the drawable and string resource ids that a selection row shows for an item.
 */
package choice;

public interface Selectable {
    int getIcon();
    int getTitle();
}
