package com.syrirel.dmm.net;

/**
 * Interface that subjects must implement
 * 
 */
public interface Subject {
    /**
     * Adds an observer to the subject's observer list
     * @param observer
     */
    void registerObserver(Observer observer);

    /**
     * Removes an observer to the subject's observer list
     * @param observer
     */
    void removeObserver(Observer observer) ;

    /**
     * Notifies all observers of the message 
     * @param message
     */
    void notifyObservers(Message message);
}
