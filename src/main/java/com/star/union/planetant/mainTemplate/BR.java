/*
 * The same four data-binding property ids, numbered 0 to 3, for this package.
 */
package com.star.union.planetant.mainTemplate;

public class BR {
    public static final int _all = 0;

    public static final int bean = 1;

    public static final int model = 2;

    public static final int viewModel = 3;
}
