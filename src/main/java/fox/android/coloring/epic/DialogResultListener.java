/*
 * ChoiceDialog.onClick calls onResult with its holder after setting the tapped button's result.
 */
package fox.android.coloring.epic;

interface DialogResultListener {

    void onResult(DialogHolder holder);
}
