package com.galvolin.event.exevent;

/**
 * The game's activity got onPause.
 */
public class ActivityPauseEvent {
}
