// Stand-in for the Baidu Map SDK's TransitRouteLine (a search service that can't be had): a bus/subway route as walking and riding steps; Parcelable, as the app passes it in a Bundle.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> implements Parcelable {

    public static class TransitStep extends RouteStep {
        /** The SDK's names, misspelling included. */
        public enum TransitRouteStepType {
            BUSLINE,
            SUBWAY,
            WAKLING
        }

        private RouteNode entrance;
        private RouteNode exit;
        private String instructions;
        private TransitRouteStepType stepType;
        private VehicleInfo vehicleInfo;

        public RouteNode getEntrance() {
            return entrance;
        }

        public void setEntrance(RouteNode entrance) {
            this.entrance = entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        public void setExit(RouteNode exit) {
            this.exit = exit;
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        public void setStepType(TransitRouteStepType stepType) {
            this.stepType = stepType;
        }

        /** The line ridden, null for a walk. */
        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public void setVehicleInfo(VehicleInfo vehicleInfo) {
            this.vehicleInfo = vehicleInfo;
        }
    }

    public TransitRouteLine() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getTitle());
        out.writeInt(getDistance());
        out.writeInt(getDuration());
        out.writeParcelable(getStarting(), flags);
        out.writeParcelable(getTerminal(), flags);
        List<TransitStep> steps = getAllStep();
        out.writeInt(steps == null ? -1 : steps.size());
        if (steps == null) {
            return;
        }
        for (TransitStep step : steps) {
            out.writeString(step.getStepType() == null ? null : step.getStepType().name());
            out.writeString(step.getInstructions());
            out.writeParcelable(step.getEntrance(), flags);
            out.writeParcelable(step.getExit(), flags);
            out.writeParcelable(step.getVehicleInfo(), flags);
            out.writeInt(step.getDistance());
            out.writeInt(step.getDuration());
            List<LatLng> points = step.getWayPoints();
            out.writeInt(points == null ? -1 : points.size());
            if (points != null) {
                for (LatLng p : points) {
                    out.writeDouble(p.latitude);
                    out.writeDouble(p.longitude);
                }
            }
        }
    }

    protected TransitRouteLine(Parcel in) {
        ClassLoader loader = TransitRouteLine.class.getClassLoader();
        setTitle(in.readString());
        setDistance(in.readInt());
        setDuration(in.readInt());
        setStarting((RouteNode) in.readParcelable(loader));
        setTerminal((RouteNode) in.readParcelable(loader));
        int count = in.readInt();
        if (count < 0) {
            return;
        }
        List<TransitStep> steps = new ArrayList<TransitStep>();
        for (int i = 0; i < count; i++) {
            TransitStep step = new TransitStep();
            String type = in.readString();
            step.setStepType(type == null ? null : TransitStep.TransitRouteStepType.valueOf(type));
            step.setInstructions(in.readString());
            step.setEntrance((RouteNode) in.readParcelable(loader));
            step.setExit((RouteNode) in.readParcelable(loader));
            step.setVehicleInfo((VehicleInfo) in.readParcelable(loader));
            step.setDistance(in.readInt());
            step.setDuration(in.readInt());
            int pointCount = in.readInt();
            if (pointCount >= 0) {
                List<LatLng> points = new ArrayList<LatLng>();
                for (int j = 0; j < pointCount; j++) {
                    points.add(new LatLng(in.readDouble(), in.readDouble()));
                }
                step.setWayPoints(points);
            }
            steps.add(step);
        }
        setSteps(steps);
    }

    public static final Creator<TransitRouteLine> CREATOR = new Creator<TransitRouteLine>() {
        @Override
        public TransitRouteLine createFromParcel(Parcel in) {
            return new TransitRouteLine(in);
        }

        @Override
        public TransitRouteLine[] newArray(int size) {
            return new TransitRouteLine[size];
        }
    };
}
