/*
 * Selects which builder factory branch runs, and so whether an internal or an external adapter
 * exception gets built.
 */
package com.taldadex.exception;

public enum AdapterExceptionType
{
  INTERNAL,
  EXTERNAL
}
