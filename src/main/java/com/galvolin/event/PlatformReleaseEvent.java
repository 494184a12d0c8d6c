package com.galvolin.event;

/**
 * The platform is released: the activity is going away.
 */
public class PlatformReleaseEvent {
}
