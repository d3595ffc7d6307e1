// Stand-in for the renrilin UK band SDK (not available here): a log record the band sends.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerLogResponsePacket {
}
