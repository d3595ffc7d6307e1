/*
 * Empty interface with no members; it serves only as a type.
 */
package com.realsil.sdk.dfu.s;

public interface a {

}
