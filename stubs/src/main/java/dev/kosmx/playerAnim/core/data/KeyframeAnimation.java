// Stand-in for playerAnimator's KeyframeAnimation: an animation by its id; no keyframes are played here.
package dev.kosmx.playerAnim.core.data;

public class KeyframeAnimation {
    private final String id;

    public KeyframeAnimation(String id) {
        this.id = id;
    }

    @Override
    public String toString() { return id; }
}
