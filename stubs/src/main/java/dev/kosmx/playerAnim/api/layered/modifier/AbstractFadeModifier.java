// Stand-in for playerAnimator's AbstractFadeModifier: a cross-fade of a given length and easing.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.core.util.Ease;

public abstract class AbstractFadeModifier extends AbstractModifier {
    public final int length;
    public final Ease ease;

    protected AbstractFadeModifier(int length, Ease ease) {
        this.length = length;
        this.ease = ease;
    }

    /**
     * Computes no blend, unlike the library's eased fade-in.
     */
    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
        return new AbstractFadeModifier(length, ease) {};
    }

    @Override
    public String toString() { return ease + " " + length; }
}
