/*
 * Integer ids for binding variables, mirrored by the mapper's reverse name lookup.
 */
package com.pritetia.tv9news;

public class BR {
  public static final int VM = 1;

  public static final int _all = 0;

  public static final int model = 2;
}
