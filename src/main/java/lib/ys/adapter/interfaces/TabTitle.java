/*
 * Supplies the text a tab shows for an item.
 */
package lib.ys.adapter.interfaces;

/**
 * 页签标题
 */
public interface TabTitle {

    String getTitle();
}
