package sshot.event;

/**
 * Carries no data; only the event's type is meaningful.
 */
public class TakeScreenshotEvent {
}
