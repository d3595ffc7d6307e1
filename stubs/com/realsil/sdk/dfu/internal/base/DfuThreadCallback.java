// Stand-in for the Realtek (realsil) OTA SDK (not available here): the base of the
// callbacks the DFU worker thread reports to (extended by com.realsil.sdk.dfu.r.b).
package com.realsil.sdk.dfu.internal.base;

public abstract class DfuThreadCallback {
}
