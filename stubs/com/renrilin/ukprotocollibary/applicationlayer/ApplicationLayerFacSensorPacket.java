// Stand-in for the renrilin UK band SDK (not available here): raw factory sensor data.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerFacSensorPacket {
}
