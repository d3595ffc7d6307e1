/*
 * Adds to DfuThreadCallback one abstract method taking a boolean and an a.
 */
package com.realsil.sdk.dfu.r;

import com.realsil.sdk.dfu.internal.base.DfuThreadCallback;
import com.realsil.sdk.dfu.s.a;

public abstract class b extends DfuThreadCallback {

    public abstract void a(boolean result, a dfuResult);
}
