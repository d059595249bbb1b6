/*
 * Empty public final class that declares no fields or methods.
 */
package fox.android.coloring.epic;

public final class UnusedMarker {
}
