package sa.com.dorberex.biomapp.location;

/**
 * Told by MyLocationManager after each new fix has been written to MyConstants.
 */
public interface LocCallback {
    void execute(int i);
}
