package org.eazegraph.lib.b;

/**
 * Stand-in for eazegraph's PieModel under its shortened name: one slice, its value and colour.
 */
public class b {
    private float value;
    private final int color;

    public b(String legendLabel, float value, int color) {
        this.value = value;
        this.color = color;
    }

    /** setValue */
    public void a(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
