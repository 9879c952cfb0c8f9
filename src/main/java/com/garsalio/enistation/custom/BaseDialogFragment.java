/*
 * Base for dialogs built from a layout id and texts passed in the arguments Bundle. onCreateDialog
 * inflates the layout, calls setupViews, fills icon, title and message from the arguments, then
 * calls onViewInflated, so subclasses can wire views both before and after binding. The dialog has
 * no title bar and a transparent background, and it ignores outside touches and the back key.
 */
package com.garsalio.enistation.custom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.fragments.AppDialogFragment;

public abstract class BaseDialogFragment extends AppDialogFragment {

    /**
     * True from onCreateDialog until dismiss or onDismiss.
     */
    private boolean showing = false;

    /**
     * An icon id of -1 hides the icon, and a missing key reads as 0. Resource ids win over strings
     * for title and message, and when neither is set the view is hidden. The title view may be
     * missing from the layout; the message view must be present.
     */
    private static void bindViews(View view, Bundle arguments) {

        if (arguments.getInt("key_icon_id") != -1) {
            ((ImageView) view.findViewById(R.id.icon_dialog))
                    .setImageResource(arguments.getInt("key_icon_id"));
        } else {
            ((ImageView) view.findViewById(R.id.icon_dialog)).setVisibility(View.GONE);
        }

        if (arguments.getString("key_fonts_message") != null) {
            ((CustomFontTextView) view.findViewById(R.id.message_dialog)).setTtfName(arguments.getString("key_fonts_message"));
        }

        TextView titleTextView = (TextView) view.findViewById(R.id.title_dialog);

        if (titleTextView != null) {

            titleTextView.setVisibility(View.VISIBLE);

            if (arguments.getInt("key_title_id") != 0) {
                titleTextView.setText(arguments.getInt("key_title_id"));
            } else if (arguments.getString("key_title_string") != null) {
                titleTextView.setText(arguments.getString("key_title_string"));
            } else {
                titleTextView.setVisibility(View.GONE);
            }

        }

        TextView messageTextView = (TextView) view.findViewById(R.id.message_dialog);

        messageTextView.setVisibility(View.VISIBLE);
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setLinksClickable(true);

        if (arguments.getInt("key_message_id") != 0) {
            messageTextView.setText(arguments.getInt("key_message_id"));
        } else if (arguments.getString("key_message_string") != null) {
            messageTextView.setText(arguments.getString("key_message_string"));
        } else {
            messageTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Method called when the dialog is showing to setup view inside it.
     *
     * @param rootView the layout of this dialog
     */
    public abstract void setupViews(View rootView);

    public void onViewInflated(View rootView) {
    }

    public final boolean isShowing() {
        return showing;
    }

    @Override
    public void dismiss() {
        showing = false;
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        showing = true;

        Bundle arguments = getArguments();
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        // key_layout_id must hold a layout resource; a missing key reads as 0.
        View rootView = getActivity().getLayoutInflater().inflate(arguments.getInt("key_layout_id"), null);
        dialog.setContentView(rootView);

        setupViews(rootView);

        // After recreation, the arguments saved in onSaveInstanceState are bound; otherwise the
        // current arguments are.
        if (savedInstanceState != null) {
            bindViews(rootView, savedInstanceState.getBundle("key_arguments"));
        } else {
            bindViews(rootView, arguments);
        }

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Consuming the back key means it cannot close the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        onViewInflated(rootView);

        return dialog;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        showing = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the arguments so a recreated dialog binds the same icon, title and message.
        outState.putBundle("key_arguments", getArguments());
    }

}
