/*
 * Data-binding property ids for _all, bean, model and viewModel, numbered 0 to 3.
 */
package com.star.union.planetant;

public class BR {
    public static final int _all = 0;

    public static final int bean = 1;

    public static final int model = 2;

    public static final int viewModel = 3;
}
