// Stand-in for playerAnimator's ModifierLayer: holds its animation, its modifiers and the fade last used.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;

import java.util.ArrayList;
import java.util.List;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final List<AbstractModifier> modifiers = new ArrayList<>();
    private T animation;
    private AbstractFadeModifier fade;

    public void addModifierBefore(AbstractModifier modifier) { modifiers.add(0, modifier); }

    public T getAnimation() { return animation; }

    public void setAnimation(T animation) { this.animation = animation; }

    public void replaceAnimationWithFade(AbstractFadeModifier fade, T animation) {
        replaceAnimationWithFade(fade, animation, false);
    }

    /**
     * Swaps at once and ignores fadeFromNothing, where the library cross-fades from the old
     * animation over the fade's length.
     */
    public void replaceAnimationWithFade(AbstractFadeModifier fade, T animation, boolean fadeFromNothing) {
        this.fade = fade;
        this.animation = animation;
    }

    public AbstractFadeModifier getFade() { return fade; }
}
