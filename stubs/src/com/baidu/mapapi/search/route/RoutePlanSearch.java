// Stand-in for the Baidu Map SDK's RoutePlanSearch (a search service that can't be had): transit routes computed from the two points, delivered later on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityModel;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.baidu.mapapi.search.route.TransitRoutePlanOption.TransitPolicy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * transitSearch: a start or end without a point gives RESULT_NOT_FOUND, ends under 100 m apart give
 * ST_EN_TOO_NEAR; otherwise 2 or 3 routes, each: walk to a stop, ride one line (a subway for the
 * first route when the ends are 5 km or more apart, unless the policy is EBUS_NO_SUBWAY; two bus
 * lines with a short walk between for the third route when 3 km or more apart, unless the policy
 * is EBUS_TRANSFER_FIRST), walk to the end. Distances are great-circle metres; times come from
 * walking 1.1 m/s, bus 5.5 m/s + 30 s a stop, subway 10 m/s + 40 s a stop. The lines ridden are
 * made up in CityModel, so PoiSearch by a line's title and BusLineSearch by its uid find them.
 * Routes are ordered by the policy: time, walking distance, or number of rides.
 */
public class RoutePlanSearch {
    private static final double WALK_SPEED = 1.1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Always true here, even without a start or end; in the SDK the return value says whether the
     * search could be sent.
     */
    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = plan(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static TransitRouteResult plan(TransitRoutePlanOption option) {
        LatLng from = option.from == null ? null : option.from.getLocation();
        LatLng to = option.to == null ? null : option.to.getLocation();
        if (from == null || to == null) {
            TransitRouteResult none = new TransitRouteResult(null, null);
            none.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return none;
        }
        double dist = CityModel.distance(from, to);
        if (dist < 100) {
            TransitRouteResult near = new TransitRouteResult(null, null);
            near.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
            return near;
        }
        TransitPolicy policy = option.policy != null ? option.policy : TransitPolicy.EBUS_TIME_FIRST;
        String seed = String.format(Locale.US, "%.4f,%.4f>%.4f,%.4f",
                from.latitude, from.longitude, to.latitude, to.longitude);
        int count = 2 + CityModel.hash(seed) % 2;
        List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
        for (int k = 0; k < count; k++) {
            lines.add(route(from, to, dist, policy, k, seed));
        }
        if (policy == TransitPolicy.EBUS_WALK_FIRST) {
            lines.sort(Comparator.comparingInt(RoutePlanSearch::walkingDistance));
        } else if (policy == TransitPolicy.EBUS_TRANSFER_FIRST) {
            lines.sort(Comparator.comparingInt(RoutePlanSearch::rides).thenComparingInt(TransitRouteLine::getDuration));
        } else {
            lines.sort(Comparator.comparingInt(TransitRouteLine::getDuration));
        }
        return new TransitRouteResult(lines, null);
    }

    private static TransitRouteLine route(LatLng from, LatLng to, double dist, TransitPolicy policy, int k, String seed) {
        double[] d = CityModel.delta(from, to);
        double ux = d[0] / dist, uy = d[1] / dist; // towards the end
        double vx = -uy, vy = ux;                   // to the left of that
        double walk = Math.min(policy == TransitPolicy.EBUS_WALK_FIRST ? 150 : 300 + 100 * k, dist / 4);
        double side = Math.min(k == 0 ? 0 : 250, dist / 4) * (k == 2 ? -1 : 1);
        LatLng board = CityModel.offset(from, ux * walk + vx * side, uy * walk + vy * side);
        LatLng alight = CityModel.offset(to, -ux * walk + vx * side, -uy * walk + vy * side);
        boolean subway = policy != TransitPolicy.EBUS_NO_SUBWAY && dist >= 5000 && k == 0;
        boolean transfer = policy != TransitPolicy.EBUS_TRANSFER_FIRST && dist >= 3000 && k == 2;

        List<LatLng[]> legs = new ArrayList<LatLng[]>();
        if (transfer) {
            LatLng mid = new LatLng((board.latitude + alight.latitude) / 2, (board.longitude + alight.longitude) / 2);
            legs.add(new LatLng[] { board, CityModel.offset(mid, -ux * 75, -uy * 75) });
            legs.add(new LatLng[] { CityModel.offset(mid, ux * 75 + vx * 100, uy * 75 + vy * 100), alight });
        } else {
            legs.add(new LatLng[] { board, alight });
        }

        List<TransitStep> steps = new ArrayList<TransitStep>();
        RouteNode here = RouteNode.titleAndLocation("起点", from);
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < legs.size(); i++) {
            CityModel.Line line = CityModel.lineThrough(lineTitle(seed + "#" + k + "#" + i, subway), legs.get(i)[0], legs.get(i)[1]);
            int in = 2;
            int out = line.stationNames.size() - 3;
            RouteNode entrance = stationNode(line, in);
            steps.add(walkStep(here, entrance));
            steps.add(rideStep(line, in, out));
            here = stationNode(line, out);
            title.append(title.length() > 0 ? "-" : "").append(line.title);
        }
        steps.add(walkStep(here, RouteNode.titleAndLocation("终点", to)));

        TransitRouteLine routeLine = new TransitRouteLine();
        routeLine.setTitle(title.toString());
        routeLine.setStarting(RouteNode.titleAndLocation("起点", from));
        routeLine.setTerminal(RouteNode.titleAndLocation("终点", to));
        routeLine.setSteps(steps);
        int distance = 0, duration = 0;
        for (TransitStep step : steps) {
            distance += step.getDistance();
            duration += step.getDuration();
        }
        routeLine.setDistance(distance);
        routeLine.setDuration(duration);
        return routeLine;
    }

    /** "地铁N号线" for a subway; else "M###", "###路" or "B###". */
    private static String lineTitle(String seed, boolean subway) {
        int x = CityModel.hash(seed);
        if (subway) {
            return "地铁" + (1 + x % 11) + "号线";
        }
        switch (x % 3) {
            case 0:
                return "M" + (100 + x / 3 % 400);
            case 1:
                return (1 + x / 3 % 399) + "路";
            default:
                return "B" + (600 + x / 3 % 300);
        }
    }

    private static RouteNode stationNode(CityModel.Line line, int index) {
        RouteNode node = RouteNode.titleAndLocation(line.stationNames.get(index), line.stationPoints.get(index));
        node.setUid(CityModel.uid(line.uid + "#" + index));
        return node;
    }

    /** "步行N米,到达X" (the app cuts the text at the comma). */
    private static TransitStep walkStep(RouteNode from, RouteNode to) {
        int metres = (int) Math.round(CityModel.distance(from.getLocation(), to.getLocation()));
        TransitStep step = new TransitStep();
        step.setStepType(TransitRouteStepType.WAKLING);
        step.setEntrance(from);
        step.setExit(to);
        step.setInstructions("步行" + metres + "米,到达" + to.getTitle());
        step.setDistance(metres);
        step.setDuration((int) Math.round(metres / WALK_SPEED));
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(from.getLocation());
        points.add(to.getLocation());
        step.setWayPoints(points);
        return step;
    }

    /** "M133(从A站,经过5站到B站)": the app shows the text in the parentheses. */
    private static TransitStep rideStep(CityModel.Line line, int in, int out) {
        int stops = out - in;
        VehicleInfo vehicle = new VehicleInfo();
        vehicle.setTitle(line.title);
        vehicle.setUid(line.uid);
        vehicle.setPassStationNum(stops);
        TransitStep step = new TransitStep();
        step.setStepType(line.subway ? TransitRouteStepType.SUBWAY : TransitRouteStepType.BUSLINE);
        step.setVehicleInfo(vehicle);
        step.setEntrance(stationNode(line, in));
        step.setExit(stationNode(line, out));
        step.setInstructions(line.title + "(从" + line.stationNames.get(in) + ",经过" + stops + "站到"
                + line.stationNames.get(out) + ")");
        List<LatLng> points = new ArrayList<LatLng>(line.stationPoints.subList(in, out + 1));
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            metres += CityModel.distance(points.get(i - 1), points.get(i));
        }
        step.setWayPoints(points);
        step.setDistance((int) Math.round(metres));
        step.setDuration((int) Math.round(line.subway ? metres / 10 + 40 * stops : metres / 5.5 + 30 * stops));
        return step;
    }

    private static int walkingDistance(TransitRouteLine line) {
        int metres = 0;
        for (TransitStep step : line.getAllStep()) {
            if (step.getStepType() == TransitRouteStepType.WAKLING) {
                metres += step.getDistance();
            }
        }
        return metres;
    }

    private static int rides(TransitRouteLine line) {
        return line.getAllStep().size() / 2;
    }
}
