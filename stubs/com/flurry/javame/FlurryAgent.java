package com.flurry.javame;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Flurry analytics agent, which can't be had here: it sends nothing, it only
 * prints the session's start, pause and end and each event with its parameters.
 */
public class FlurryAgent {
	private static String apiKey;

	public static void onStartApp(MIDlet midlet, String key) {
		apiKey = key;
		System.out.println("[analytics] session started for " + midlet.getClass().getName() + " with key " + key);
	}

	public static void onPauseApp() {
		System.out.println("[analytics] session paused (" + apiKey + ")");
	}

	public static void onDestroyApp() {
		System.out.println("[analytics] session ended (" + apiKey + ")");
	}

	public static void onEvent(String eventName) {
		System.out.println("[analytics] event " + eventName);
	}

	public static void onEvent(String eventName, Hashtable parameters) {
		System.out.println("[analytics] event " + eventName + " " + parameters);
	}
}
