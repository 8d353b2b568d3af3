/*
 * Maps support menu items and sub menus to wrapper objects, caching one wrapper per source in
 * lazily created maps, so repeated calls return the same wrapper. Other inputs, including null,
 * pass through unchanged.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import l3.SupportMenuItem;
import l3.SupportSubMenu;
import w.ArrayMap;

/**
 * Support menu item / sub menu 를 wrapper 로 감싸고, 생성된 wrapper 를 캐시한다.
 */
public abstract class MenuWrapper {

    public final Context context;
    /**
     * Stays null until the first support item is wrapped.
     */
    public ArrayMap<SupportMenuItem, MenuItem> menuItemWrappers;
    public ArrayMap<SupportSubMenu, SubMenu> subMenuWrappers;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            final SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (this.menuItemWrappers == null) {
                this.menuItemWrappers = new ArrayMap<>();
            }
            // A missing entry means the item has not been wrapped yet, so a wrapper is created and
            // stored.
            MenuItem wrapper = this.menuItemWrappers.get(supportMenuItem);
            if (wrapper == null) {
                wrapper = new MenuItemWrapper(context, supportMenuItem);
                this.menuItemWrappers.put(supportMenuItem, wrapper);
            }
            return wrapper;
        }
        // Plain menu items, and null, fail the instanceof test and are returned as given.
        return menuItem;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            final SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
            if (this.subMenuWrappers == null) {
                this.subMenuWrappers = new ArrayMap<>();
            }
            // The same per-instance caching applies to sub menus, in a separate map.
            SubMenu wrapper = this.subMenuWrappers.get(supportSubMenu);
            if (wrapper == null) {
                wrapper = new SubMenuWrapper(context, supportSubMenu);
                this.subMenuWrappers.put(supportSubMenu, wrapper);
            }
            return wrapper;
        }
        return subMenu;
    }
}
