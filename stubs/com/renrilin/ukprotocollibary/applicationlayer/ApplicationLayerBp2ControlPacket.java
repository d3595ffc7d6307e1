// Stand-in for the renrilin UK band SDK (not available here): the band's blood-pressure (second kind) control setting.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerBp2ControlPacket {
}
