/*
 * Set by WorldMapLayer.addMarker. When the marker's animation ends, the marker leaves the list
 * that is updated and drawn.
 */
package app.ads;

class MarkerRemoveCallback implements Updatable {
    final WorldMapLayer owner;
    final MapMarker marker;

    MarkerRemoveCallback(WorldMapLayer owner, MapMarker marker) {
        this.owner = owner;
        this.marker = marker;
    }

    @Override
    public void onAnimationEnd() {
        owner.markers.remove(marker);
    }
}
