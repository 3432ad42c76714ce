/*
 * Checks the app's popups: SimplePopup, shown through the activity's fragment manager with one or
 * two buttons, and MessageBox alert dialogs. Each popup gets a listener that records the result
 * code it reports, so a test can check both what was shown and which results came back. The main
 * looper is idled after each step so fragment changes and dismissals take effect.
 */
package com.ralrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.ralrevex.ui.BasePopup;
import com.ralrevex.ui.MessageBox;
import com.ralrevex.ui.SimplePopup;
import com.ralrevex.ui.data.PopupListenerFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PopupTest extends AppTest {

    /**
     * Result codes from every popup in one test, in order; JUnit builds a new instance, and so a
     * new list, for each test.
     */
    private final List<Integer> states = new ArrayList<>();

    private View show(SimplePopup popup) {
        popup.setDialogEventListener(new PopupListenerFactory.SimplePopupListener() {
            @Override
            public void onClick(com.ralrevex.ui.data.DialogInterface dialog, int r) {
                states.add(r);
            }
        });
        popup.show(activity.getSupportFragmentManager(), "popup");
        // Showing commits a fragment transaction that runs on the main looper, so the view exists
        // only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        return popup.getView();
    }

    private static TextView text(View popup, int id) {
        return popup.findViewById(id);
    }

    private static void click(View popup, int id) {
        popup.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneButtonPopup() {
        SimplePopup popup = new SimplePopup("message", "detail", "OK");
        popup.setMsgTextColor(Color.RED);
        View view = show(popup);
        assertEquals("message", text(view, R.id.popup_message).getText().toString());
        assertEquals(Color.RED, text(view, R.id.popup_message).getCurrentTextColor());
        assertEquals("detail", text(view, R.id.popup_detail_message).getText().toString());
        assertEquals("OK", text(view, R.id.popup_confirm).getText().toString());
        // The three-argument form has no cancel button.
        assertEquals(View.GONE, view.findViewById(R.id.popup_cancel).getVisibility());

        click(view, R.id.popup_confirm);
        assertEquals(List.of(BasePopup.BaseDialogListener.STATE_OK), states);
        // Confirm reports STATE_OK and removes the popup from the fragment manager.
        assertFalse(popup.isAdded());

        SimplePopup spanned = new SimplePopup("message", null, null);
        // The spannable text replaces the constructor's message, and a null detail hides the
        // detail line.
        spanned.setMsgSpannableText(new SpannableStringBuilder("spanned"));
        view = show(spanned);
        assertEquals("spanned", text(view, R.id.popup_message).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.popup_detail_message).getVisibility());
        spanned.dismiss();

        view = show(new SimplePopup("", "detail", null));
        // An empty message hides the message line entirely.
        assertEquals(View.GONE, view.findViewById(R.id.popup_message).getVisibility());
    }

    @Test
    public void twoButtonPopupCancelAndBack() {
        SimplePopup popup = new SimplePopup("message", null, "Yes", "No");
        View view = show(popup);
        assertEquals("No", text(view, R.id.popup_cancel).getText().toString());
        // Cancel dismisses the popup and reports STATE_CANCEL.
        click(view, R.id.popup_cancel);
        assertFalse(popup.isAdded());

        popup = new SimplePopup("message", null, "Yes", "No");
        show(popup);
        popup.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isAdded());
        assertEquals(List.of(BasePopup.BaseDialogListener.STATE_CANCEL, BasePopup.BaseDialogListener.STATE_CANCEL), states);

        popup = new SimplePopup("message", null, "Yes", "No", false);
        show(popup);
        // With false as the last argument, back still dismisses the popup but reports nothing, so
        // the list stays at two.
        popup.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isAdded());
        assertEquals(2, states.size());
    }

    @Test
    public void messageBoxAlerts() {
        final List<String> clicks = new ArrayList<>();
        // Positive then negative, each on a fresh alert; each button runs only its own listener.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            MessageBox.show(activity, "title", "message", "ok", "cancel",
                    (dialog, which) -> clicks.add("ok"), (dialog, which) -> clicks.add("cancel"));
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals("title", shadowOf(alert).getTitle().toString());
            assertEquals("message", shadowOf(alert).getMessage().toString());
            // These alerts cannot be closed with back or an outside touch.
            assertFalse(shadowOf(alert).isCancelable());
            alert.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("ok", "cancel"), clicks);

        // The short form shows one positive button that just closes the alert, and an empty title
        // stays empty.
        MessageBox.show(activity, "", "notice");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("", shadowOf(alert).getTitle().toString());
        assertEquals("notice", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
    }
}
