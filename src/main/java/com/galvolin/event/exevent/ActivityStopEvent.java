package com.galvolin.event.exevent;

/**
 * The game's activity got onStop.
 */
public class ActivityStopEvent {
}
