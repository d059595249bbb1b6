/*
 * Pairs a raw resource id with the pool id assigned on load.
 */
package fox.android.coloring.epic;

final class SoundResource {
    final int resId;
    int soundId;
    SoundResource(int resId) {
        this.resId = resId;
    }
}
