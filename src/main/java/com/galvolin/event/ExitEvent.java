package com.galvolin.event;

/**
 * The player confirmed leaving the game.
 */
public class ExitEvent {
}
