// Stand-in for the Baidu Map SDK's RouteNode (a search service that can't be had): a named point of a route.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class RouteNode implements Parcelable {
    private String title;
    private String uid;
    private LatLng location;

    public RouteNode() {
    }

    public static RouteNode titleAndLocation(String title, LatLng location) {
        RouteNode node = new RouteNode();
        node.title = title;
        node.location = location;
        return node;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(uid);
        out.writeInt(location != null ? 1 : 0);
        if (location != null) {
            out.writeDouble(location.latitude);
            out.writeDouble(location.longitude);
        }
    }

    protected RouteNode(Parcel in) {
        title = in.readString();
        uid = in.readString();
        if (in.readInt() == 1) {
            location = new LatLng(in.readDouble(), in.readDouble());
        }
    }

    public static final Creator<RouteNode> CREATOR = new Creator<RouteNode>() {
        @Override
        public RouteNode createFromParcel(Parcel in) {
            return new RouteNode(in);
        }

        @Override
        public RouteNode[] newArray(int size) {
            return new RouteNode[size];
        }
    };
}
