package fox.android.coloring.epic;

import android.app.Dialog;

/**
 * What a ChoiceDialog hands its listener: the dialog and the chosen result (1 yes, -1 the second
 * choice, 0 close).
 */
final class DialogHolder {
    final Dialog dialog;
    int result;

    DialogHolder(Dialog dialog) {
        this.dialog = dialog;
    }
}
