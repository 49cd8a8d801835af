package app.ads;

/**
 * A state key of an asynchronous load; subclasses name the state.
 */
public class Callback {
}
