// Stands in for the game's PoseStack.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> saved = new ArrayDeque<>();
    private AffineTransform transform = new AffineTransform();

    public void m_85836_() {
        this.saved.push(new AffineTransform(this.transform));
    }

    public void m_85849_() {
        this.transform = this.saved.pop();
    }

    // The image is flat, so z is ignored.
    public void m_252880_(float x, float y, float z) {
        this.transform.translate(x, y);
    }

    // host-only: read by GuiGraphics
    public AffineTransform transform() {
        return this.transform;
    }
}
