package com.garsalio.enistation.custom;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener that consumes every key event of the dialog.
 */
final class BaseDialogFragment$1
    implements android.content.DialogInterface.OnKeyListener
{

    final BaseDialogFragment fragment;

    BaseDialogFragment$1(BaseDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Returning true marks every key as handled, including Back, so keys never dismiss the dialog.
     * It must be closed from code or its own buttons.
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return true;
    }
}
