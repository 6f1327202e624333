// Stand-in for Minecraft's sound registry: the sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent PORTAL_TRAVEL = new SoundEvent("block.portal.travel");
    public static final SoundEvent PORTAL_TRIGGER = new SoundEvent("block.portal.trigger");
    public static final SoundEvent END_PORTAL_SPAWN = new SoundEvent("block.end_portal.spawn");
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent("entity.enderman.teleport");
}
