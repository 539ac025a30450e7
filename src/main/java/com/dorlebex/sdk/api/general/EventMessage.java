package com.dorlebex.sdk.api.general;

/**
 * A message the SDK posts on the event bus.
 */
public class EventMessage {

    public enum MessageType { INIT_SDK }

    private final MessageType mMessageType;

    public EventMessage(MessageType messageType) {
        mMessageType = messageType;
    }

    public MessageType getMessageType() {
        return mMessageType;
    }
}
