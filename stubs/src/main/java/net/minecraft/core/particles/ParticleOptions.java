// Stand-in for Minecraft's particle options type.
package net.minecraft.core.particles;

public interface ParticleOptions {}
