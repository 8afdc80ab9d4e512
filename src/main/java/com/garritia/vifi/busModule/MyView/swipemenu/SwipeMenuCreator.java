/*
 * A callback that is handed a SwipeMenu to fill in through create.
 */
package com.garritia.vifi.busModule.MyView.swipemenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
