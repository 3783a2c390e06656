// Stand-in for Minecraft's GameRenderer: owns the camera; no drawing.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() { return mainCamera; }

    private double getFov(Camera camera, float partialTicks, boolean useFovSetting) {
        // Takes the setting as is, without Minecraft's field of view adjustments.
        return useFovSetting ? minecraft.f_91066_.fov : 70.0;
    }
}
