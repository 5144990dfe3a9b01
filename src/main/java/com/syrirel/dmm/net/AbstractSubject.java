package com.syrirel.dmm.net;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a subject's observers and hands each message to every one of them.
 * 
 */
public abstract class AbstractSubject implements Subject {

    public void registerObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Observers are called in the order they registered, on the notifying thread.
     */
    public void notifyObservers(Message message) {
        for (Observer observer : observers) {
            observer.update(message);
        }
    }

    /** The registered observers; the engine notifies from its own thread while the view registers */
    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();
}
