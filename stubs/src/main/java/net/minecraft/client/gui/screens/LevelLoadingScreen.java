// Stand-in for the screen Minecraft shows while a level loads.
package net.minecraft.client.gui.screens;

public class LevelLoadingScreen extends Screen {}
