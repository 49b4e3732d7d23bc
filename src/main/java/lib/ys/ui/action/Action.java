/*
 * Minimal callback contract: run takes nothing and returns nothing.
 */
package lib.ys.ui.action;

/**
 * 一个可执行的动作
 */
public interface Action {

    void run();
}
