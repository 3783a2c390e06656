// Stand-in for playerAnimator's AbstractModifier: changes how a layer plays.
package dev.kosmx.playerAnim.api.layered.modifier;

public abstract class AbstractModifier {}
