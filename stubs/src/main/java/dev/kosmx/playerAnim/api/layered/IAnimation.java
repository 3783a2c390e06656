// Stand-in for playerAnimator's IAnimation: something a player's animation layer plays.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {}
