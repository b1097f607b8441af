package com.star.union.planetant;

/**
 * Receives keyboard height changes together with the current screen orientation.
 */
public interface KeyboardHeightObserver {
    /**
     * @param height      键盘高度
     * @param orientation 屏幕方向
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
