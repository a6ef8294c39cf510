// Stand-in for Minecraft's MultiBufferSource: nothing is drawn; what would be drawn is kept, in
// camera-relative coordinates, until the host reads it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        public final List<VertexConsumer.Drawn> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return new VertexConsumer(renderType, drawn);
        }

        public void endBatch() {
        }
    }
}
