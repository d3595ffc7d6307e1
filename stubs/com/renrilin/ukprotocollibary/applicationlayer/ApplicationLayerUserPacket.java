// Stand-in for the renrilin UK band SDK (not available here): the user profile written to the band.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerUserPacket {
    private boolean man;
    private int age;
    private int height;
    private int weight;

    public ApplicationLayerUserPacket(boolean man, int age, int height, int weight) {
        this.man = man;
        this.age = age;
        this.height = height;
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "UserPacket{" + "man=" + man + ", " + "age=" + age + ", " + "height=" + height + ", " + "weight=" + weight + "}";
    }
}
