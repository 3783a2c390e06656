// Stand-in for playerAnimator's Ease: easing curves of a fade.
package dev.kosmx.playerAnim.core.util;

public enum Ease { LINEAR, INOUTSINE }
