/*
 * Open fields for a scale factor per axis and the scaled size.
 */
package fox.android.coloring.epic;

final class ScaleInfo {float scaleX, scaleY, scaledWidth, scaledHeight;}
