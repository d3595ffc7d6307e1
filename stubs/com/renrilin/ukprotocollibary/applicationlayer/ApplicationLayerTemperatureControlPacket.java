// Stand-in for the renrilin UK band SDK (not available here): the band's temperature measuring setting.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerTemperatureControlPacket {
}
