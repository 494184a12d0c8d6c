package com.galvolin.event.exevent;

/**
 * The game's activity got onResume.
 */
public class ActivityResumeEvent {
}
