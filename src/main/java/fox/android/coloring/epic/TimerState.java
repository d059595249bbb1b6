/*
 * Open fields: a peak flag that starts false, and two long values.
 */
package fox.android.coloring.epic;

final class TimerState {
    boolean inPeak = false;
    long peakEnd, shakeDeadline;
}
