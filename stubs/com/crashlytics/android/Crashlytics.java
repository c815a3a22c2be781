package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit of the crash-reporting service, which no registry serves. It
 * collects and reports nothing; BrowserApp only hands it to Fabric.with.
 */
public class Crashlytics {
}
