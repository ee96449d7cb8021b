package com.huawei.hms.game;

/**
 * STAND-IN for the HMS game buoy's info (the floating game-service button; the game service is
 * not rebuilt): only whether it is on screen.
 */
public class a_2 {
    public boolean shown = true;
}
