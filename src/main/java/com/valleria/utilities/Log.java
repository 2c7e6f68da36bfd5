/*
 * Sends each message to the SLF4J logger of the given class at the matching level, and also adds
 * the same text to the Crashlytics log. The overloads that take a throwable pass it to SLF4J only;
 * Crashlytics gets just the message.
 */
package com.valleria.utilities;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.slf4j.LoggerFactory;

public class Log
{
	public static void e(Class origin, String message)
	{
		LoggerFactory.getLogger(origin).error(message);
		logToFirebase(message);
	}

	public static void e(Class origin, String message, Throwable throwable)
	{
		LoggerFactory.getLogger(origin).error(message, throwable);
		logToFirebase(message);
	}

	public static void w(Class origin, String message)
	{
		LoggerFactory.getLogger(origin).warn(message);
		logToFirebase(message);
	}

	public static void w(Class origin, String message, Throwable throwable)
	{
		LoggerFactory.getLogger(origin).warn(message, throwable);
		logToFirebase(message);
	}

	public static void i(Class origin, String message)
	{
		LoggerFactory.getLogger(origin).info(message);
		logToFirebase(message);
	}

	public static void d(Class origin, String message)
	{
		LoggerFactory.getLogger(origin).debug(message);
		logToFirebase(message);
	}

	/**
	 * Only these two exceptions are swallowed, so an uninitialised Firebase does not break
	 * logging; the SLF4J call has already run by then.
	 */
	private static void logToFirebase(String message)
	{
		try
		{
			FirebaseCrashlytics.getInstance().log(message);
		}
		// IllegalStateException is thrown by the Firebase instance if it hasn't been initialized through
		// initializeApp(context)
		catch (NullPointerException | IllegalStateException ignored)
		{
			// The message doesn't get logged to Firebase, that's OK
		}
	}
}
