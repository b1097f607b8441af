/*
 * Integer ids for the data-binding variables, used as binding keys across the module.
 */
package com.star.union.elvator;

public class BR {
  public static final int _all = 0;

  public static final int bean = 1;

  public static final int model = 2;

  public static final int viewModel = 3;
}
