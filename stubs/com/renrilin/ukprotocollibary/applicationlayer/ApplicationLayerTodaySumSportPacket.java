// Stand-in for the renrilin UK band SDK (not available here): the end of a history sync.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerTodaySumSportPacket {
}
