// Stand-in for Blaze3D's VertexConsumer: records a shape and its points instead of vertices.
package com.mojang.blaze3d.vertex;

import java.util.List;

import net.minecraft.client.renderer.RenderType;

import org.joml.Vector3f;

public class VertexConsumer {
    private final RenderType renderType;
    private final List<Drawn> sink;

    public VertexConsumer(RenderType renderType, List<Drawn> sink) {
        this.renderType = renderType;
        this.sink = sink;
    }

    public void record(String what, Vector3f... points) {
        sink.add(new Drawn(renderType + " " + what, List.of(points)));
    }

    public record Drawn(String what, List<Vector3f> points) {
    }
}
