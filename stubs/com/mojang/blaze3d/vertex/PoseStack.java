// Stands in for the game's PoseStack (Minecraft 1.20.1).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> saved = new ArrayDeque<>();
    private float[] translation = new float[3];

    public void m_85836_() {
        this.saved.push(this.translation.clone());
    }

    public void m_85849_() {
        this.translation = this.saved.pop();
    }

    public void m_252880_(float x, float y, float z) {
        this.translation[0] += x;
        this.translation[1] += y;
        this.translation[2] += z;
    }

    // host-only: the current x, y, z translation, read by GuiGraphics
    public float[] translation() {
        return this.translation;
    }
}
