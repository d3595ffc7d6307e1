// Stand-in for the com.evmero.protocol band SDK (not available here): marker type of every SDK callback.
package com.evmero.protocol.listener.base;

public interface IListener {
}
