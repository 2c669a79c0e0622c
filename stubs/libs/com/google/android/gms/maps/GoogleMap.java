// Stand-in for Google Play services maps (not the real library): keeps the markers and camera moves asked for and draws nothing.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<CameraUpdate> cameraMoves = new ArrayList<>();

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraMoves.add(update);
    }

    /**
     * The adapter is dropped, so no info window is ever asked for, unlike Google Maps.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    /** Stand-in only: the markers added, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Stand-in only: the camera moves asked for, oldest first. */
    public List<CameraUpdate> getCameraMoves() {
        return Collections.unmodifiableList(cameraMoves);
    }
}
