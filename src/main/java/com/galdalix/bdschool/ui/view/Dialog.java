/*
 * A titleless dialog built from the dialog_accept layout and filled with the given texts. It is
 * the click listener for both of its own buttons. onClick picks the stored accept or cancel
 * listener by button id, runs it if set, and then dismisses. The listeners may be set or replaced
 * after construction, at any time before a button is pressed.
 */
package com.galdalix.bdschool.ui.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galdalix.bdschool.R;

/**
 * A dialog with a title, a message, an accept and a cancel button; each button runs its listener
 * and closes the dialog.
 */
public class Dialog extends android.app.Dialog implements View.OnClickListener {
    private View.OnClickListener acceptButtonListener;
    private View.OnClickListener cancelButtonListener;

    public Dialog(Context context, String title, String message, String acceptButtonText, String cancelButtonText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_accept);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        Button accept = (Button) findViewById(R.id.dialog_accept);
        Button cancel = (Button) findViewById(R.id.dialog_cancel);
        accept.setText(acceptButtonText);
        cancel.setText(cancelButtonText);
        accept.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
        acceptButtonListener = listener;
    }

    public void setOnCancelButtonClickListener(View.OnClickListener listener) {
        cancelButtonListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the accept button counts as cancel.
        View.OnClickListener listener = v.getId() == R.id.dialog_accept ? acceptButtonListener : cancelButtonListener;
        if (listener != null) {
            listener.onClick(v);
        }
        // Dismisses even when no listener was set for the pressed button.
        dismiss();
    }
}
