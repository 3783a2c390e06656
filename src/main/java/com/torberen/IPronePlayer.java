/*
 * Per-player interface for reading and setting the sliding and prone flags and reaching the
 * attached slide data.
 */
package com.torberen;

/** 挂在每个玩家上的状态与滑铲数据。 */
public interface IPronePlayer {

    boolean pas$isSliding();

    boolean pas$isProne();

    void pas$setSliding(boolean sliding);

    void pas$setProne(boolean prone);

    SlideData pas$slideData();
}
