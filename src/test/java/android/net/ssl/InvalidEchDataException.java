package android.net.ssl;

/**
 * Test class path only. OkHttp 5's Android platform catches this exception of a newer Android
 * than the SDK 35 that Robolectric runs, so loading it fails without a class of this name; on SDK
 * 35 OkHttp never throws or catches it.
 */
public class InvalidEchDataException extends Exception {
}
