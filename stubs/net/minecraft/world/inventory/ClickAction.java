// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY, SECONDARY
}
