/*
 * Picks row id of TEXTS and adds one button for each non-null label. A tapped button hands its
 * result to the listener through one shared DialogHolder. A static field tracks the dialog on
 * screen, so screens can check isBlocked before opening another.
 */
package fox.android.coloring.epic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with up to three buttons; each button hands its result to the listener. While one
 * is showing, isBlocked() is true.
 */
final class ChoiceDialog extends Dialog implements View.OnClickListener {

    // Per dialog id: message, yes button (result 1), second choice (result -1), close (result 0).
    private static final String[][] TEXTS = {
        {},
        {"Clear your picture and start again?", "Yes", null, "No"},
        {"Save your picture?", "Yes", null, "No"},
        {"Leave this picture and go home?", "Yes", null, "No"},
        {"The picture could not be saved.", "OK", null, null},
        {"This picture is in your gallery.", "OK", null, null},
        {"No player was found. Turn on the player and try again.", "OK", null, null},
        {"The player did not answer. Try again.", "OK", null, null},
        {"Delete this storybook?", "Yes", null, "No"},
        {"What would you like to do with this storybook?", "Delete", "Read", "Cancel"},
        {"The player did not answer. Try again.", "OK", null, null},
        {"Welcome!", "OK", null, null},
        {"No player was found. Turn on the player and try again.", "OK", null, null},
        {"Ask a grown-up to help.", "OK", null, null},
        {"Save some pictures first to make a storybook.", "OK", null, null},
        {"Leave your storybook and go home?", "Yes", null, "No"},
        {"This page has a caption or narration. Replace its picture?", "Yes", null, "No"},
        {"Leave without saving?", "Yes", null, "No"},
        {"Leave without a caption?", "Yes", null, "No"},
    };

    /**
     * Set by show and cleared only by the same dialog's dismiss; it is static, so it covers the
     * dialogs of every screen.
     */
    private static ChoiceDialog showing;

    /**
     * One holder per dialog, reused on every click, so the listener always reads the latest
     * result.
     */
    private final DialogHolder holder = new DialogHolder(this);
    private final DialogResultListener listener;

    ChoiceDialog(Context context, int id, DialogResultListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
        // id must index a row of TEXTS: row 0 is empty, so id 0 throws at texts[0], as does any id
        // below 0 or above 18.
        String[] texts = TEXTS[id];
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xfffff3d6);
        layout.setPadding(24, 24, 24, 24);
        TextView message = new TextView(context);
        message.setText(texts[0]);
        message.setTextColor(0xff202020);
        layout.addView(message);
        // Label slot i+1 pairs with results[i]; for id 9, Delete gives 1, Read gives -1 and Cancel
        // gives 0.
        int[] results = {1, -1, 0};
        for (int i = 0; i < results.length; i++) {
            if (texts[i + 1] != null) {
                Button button = new Button(context);
                button.setText(texts[i + 1]);
                // The result travels on the button's tag, which onClick reads back.
                button.setTag(Integer.valueOf(results[i]));
                button.setOnClickListener(this);
                layout.addView(button);
            }
        }
        setContentView(layout);
    }

    static boolean isBlocked() {
        return showing != null;
    }

    @Override
    public void show() {
        showing = this;
        super.show();
    }

    @Override
    public void onClick(View view) {
        // A click does not dismiss; the listener must, as AStorybookTitleActivity.onResult does,
        // or the dialog stays up and isBlocked stays true.
        holder.result = ((Integer) view.getTag()).intValue();
        listener.onResult(holder);
    }

    /**
     * Unblocks at once (a cancel comes here too), so a listener that dismisses and then asks for
     * the next dialog (a failed save's dialog 4) is not refused.
     */
    @Override
    public void dismiss() {
        // The check keeps an older dialog's dismiss from clearing the flag of a newer one now
        // showing.
        if (showing == this) {
            showing = null;
        }
        super.dismiss();
    }
}
