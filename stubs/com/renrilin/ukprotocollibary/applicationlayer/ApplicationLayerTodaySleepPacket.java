// Stand-in for the renrilin UK band SDK (not available here): today's sleep summary from the band.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerTodaySleepPacket {
}
