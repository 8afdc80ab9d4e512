/*
 * Lets a view report whether it can currently be pulled down or up.
 */
package com.garritia.vifi.busModule.routePlanning.myview.pulltorefresh;

public interface Pullable
{
    boolean canPullDown();

    boolean canPullUp();
}
