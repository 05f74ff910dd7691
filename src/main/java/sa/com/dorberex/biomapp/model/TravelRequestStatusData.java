package sa.com.dorberex.biomapp.model;

/**
 * Row type of TravelRequestStatusAdapter. The adapter reads no member of it.
 */
public class TravelRequestStatusData {
}
