/*
 * Process-wide counter shared by every caller; both methods lock on the class, so two concurrent
 * next() calls never get the same id.
 */
package com.priratia.sdl;

/**
 * Hands out ascending ids (1, 2, 3 ...) for commands, choices, choice sets and soft buttons.
 * reset() starts the sequence again at 1.
 */
public class IdGenerator {
	private static int s_iNextId = 1;

	private IdGenerator() {
	}

	public static synchronized int next() {
		return s_iNextId++;
	}

	public static synchronized void reset() {
		s_iNextId = 1;
	}
}
