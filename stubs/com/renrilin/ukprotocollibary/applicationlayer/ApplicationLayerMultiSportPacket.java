// Stand-in for the renrilin UK band SDK (not available here): the sport modes the band supports.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerMultiSportPacket {
}
