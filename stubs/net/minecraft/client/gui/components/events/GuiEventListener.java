// Stand-in for Minecraft's GuiEventListener: what a screen holds as its children.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
