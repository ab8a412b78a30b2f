// Stand-in for the satellite-menu widget library's SatelliteMenuItem (not served): an id and its image.
package ext;

public class SatelliteMenuItem {
    final int id;
    final int imgResId;

    public SatelliteMenuItem(int id, int imgResId) {
        this.id = id;
        this.imgResId = imgResId;
    }
}
