/*
 * Callbacks for a panel becoming shown and becoming hidden.
 */
package lib.ys.ui.panel;

/**
 * 面板显示与隐藏的回调
 */
public interface PanelListener {

    void onShown();

    void onHidden();
}
