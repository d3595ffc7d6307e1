// Stand-in for MobTech APM (com.mob.mobapm, published only to MobTech's own repository): the
// network-monitoring hook that wraps each connection; there is no monitoring here, so the
// connection is returned as is.
package com.mob.mobapm.proxy;

import java.net.URLConnection;

public class URLConnectionInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
