package lt.taldetec.bananacar.helpers;

/**
 * This is a generic callback interface.
 * This callback takes no arguments.
 */
public interface Callback {

    /**
     * Takes and returns nothing, so implementations capture whatever state they need.
     */
    void run();

}
