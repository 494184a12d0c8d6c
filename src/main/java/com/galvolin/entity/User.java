package com.galvolin.entity;

/**
 * A player logged in to the platform: the platform's user id and the login token it gave.
 */
public class User {
	private final String userId;
	private final String token;

	public User(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
