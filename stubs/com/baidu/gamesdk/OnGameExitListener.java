/*
 * Stand-in for the Baidu game SDK (a sign-in and billing service): told when the player leaves
 * the game from the SDK's exit page.
 */
package com.baidu.gamesdk;

public interface OnGameExitListener {
	void onGameExit();
}
