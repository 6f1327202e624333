// Stand-in for Minecraft's nether portal block.
package net.minecraft.world.level.block;

public class NetherPortalBlock extends Block {
    public NetherPortalBlock(String name) { super(name); }
}
