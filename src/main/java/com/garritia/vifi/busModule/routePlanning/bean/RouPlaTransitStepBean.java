/*
 * Provides a TransitRouteLine.TransitStep whose entrance, exit, instructions and step type live in
 * its own fields. A step can therefore be assembled by hand through the setters and read back
 * through the overridden getters. Until a setter runs, the matching getter returns null.
 */
package com.garritia.vifi.busModule.routePlanning.bean;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class RouPlaTransitStepBean extends  TransitRouteLine.TransitStep{

    private RouteNode entrance;
    private RouteNode exit;
    private String instructions;
    private TransitRouteStepType stepType;

    @Override
    public RouteNode getEntrance() {
        return entrance;
    }

    public void setEntrance(RouteNode entrance) {
        this.entrance = entrance;
    }

    @Override
    public RouteNode getExit() {
        return exit;
    }

    @Override
    public void setExit(RouteNode exit) {
        this.exit = exit;
    }

    @Override
    public String getInstructions() {
        return instructions;
    }

    @Override
    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    /**
     * A step passed to RouPlaSeaListAdapter needs a non-null type here, because that adapter calls
     * equals on the returned value.
     */
    @Override
    public TransitRouteStepType getStepType() {
        return stepType;
    }

    @Override
    public void setStepType(TransitRouteStepType stepType) {
        this.stepType = stepType;
    }
}
