package garvetor.global;

/**
 * Gives the location picker's geocoding HTTP client its name: the class name is used as the
 * client's user agent.
 */
public class GeocoderHelper {
}
