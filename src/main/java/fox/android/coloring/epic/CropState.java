/*
 * Holds four int bounds and a flag as open fields; the flag starts at zero.
 */
package fox.android.coloring.epic;

final class CropState {
    int left, top, right, bottom, flag = 0;
}
