/*
 * String keys for the title, close button, back button and overlay options.
 */
package com.star.union.elvator.account;

public interface KeyConstants {
    String KEY_TITLE = "key_title";
    String KEY_SHOW_CLOSE = "key_show_close";
    String KEY_SHOW_BACK = "key_show_back";
    String KEY_OVERLAY = "key_overlay";
}
