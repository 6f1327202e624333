// Stand-in for Minecraft's block registry: the blocks the mod looks for.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block NETHER_PORTAL = new NetherPortalBlock("nether_portal");
    public static final Block END_PORTAL = new Block("end_portal");
}
