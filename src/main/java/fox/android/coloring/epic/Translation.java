/*
 * Open fields for an x and y translation, both zero at start.
 */
package fox.android.coloring.epic;

final class Translation {float translateX, translateY;
}
