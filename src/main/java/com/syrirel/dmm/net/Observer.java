package com.syrirel.dmm.net;

/**
 * Interface that any observer must implement
 * 
 */
public interface Observer {
    /**
     * Method to allow messages to pass into the observer's method space
     * 
     * @param message
     */
    void update(Message message);
}
