/*
 * Open int fields for a viewport's left, top, width and height.
 */
package fox.android.coloring.epic;

final class Viewport {int left, top, width, height;}
