// Stand-in for Minecraft's screen effect renderer: counts the times vanilla drew its effect.
package net.minecraft.client.renderer;

import net.neoforged.fml.loading.MixinInjector;

public class ScreenEffectRenderer {
    public static int drawn;

    public static void renderScreenEffect() {
        if (MixinInjector.injectHead(ScreenEffectRenderer.class, "renderScreenEffect")) return;
        drawn++;
    }
}
