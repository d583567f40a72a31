package unnamed;

/**
 * Stand-in for the licensing library's device limiter, which limits nothing.
 */
public class NullDeviceLimiter {
}
