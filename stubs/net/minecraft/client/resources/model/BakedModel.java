// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.client.resources.model;

/** An item or block model ready to draw. */
public interface BakedModel {}
