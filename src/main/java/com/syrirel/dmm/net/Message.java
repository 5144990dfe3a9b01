package com.syrirel.dmm.net;

import com.syrirel.dmm.enumeration.MessageType;

/**
 * A message passed from a subject to its observers: its type and an optional text.
 * 
 */
public class Message {

    /**
     * @param messageType the kind of message
     * @param message the text it carries, or null when the type says it all
     */
    public Message(MessageType messageType, String message) {
        this.messageType = messageType;
        this.message = message;
    }

    /** Returns the kind of message */
    public MessageType getMessageType() {
        return messageType;
    }

    /** Returns the text of the message, which may be null */
    public String getMessage() {
        return message;
    }

    /** The kind of message */
    private final MessageType messageType;

    /** The text of the message */
    private final String message;
}
