package com.quaveren.quaveren.api.event;

/**
 * Posted after the membership card list has been loaded from the server and cached.
 */
public class CardListUpdatedEvent {
}
