package com.galvolin.event;

/**
 * The player changed account from the channel's toolbar, or the channel's session expired.
 */
public class AccountChangeEvent {
}
