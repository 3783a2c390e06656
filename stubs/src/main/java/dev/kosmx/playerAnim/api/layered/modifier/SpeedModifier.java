// Stand-in for playerAnimator's SpeedModifier: the playing speed of a layer.
package dev.kosmx.playerAnim.api.layered.modifier;

public class SpeedModifier extends AbstractModifier {
    public float speed;

    public SpeedModifier(float speed) {
        this.speed = speed;
    }
}
