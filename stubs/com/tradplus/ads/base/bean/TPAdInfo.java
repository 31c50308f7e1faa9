package com.tradplus.ads.base.bean;

/**
 * Stand-in for the TradPlus ad SDK: the ad that a callback is about.
 */
public class TPAdInfo {
    public String tpAdUnitId;

    public TPAdInfo(String tpAdUnitId) {
        this.tpAdUnitId = tpAdUnitId;
    }
}
