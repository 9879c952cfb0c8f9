/*
 * A helper shared by the login tests that reads the drawer header after a login. It combines the
 * header's name and points text into one string to compare with expected values.
 */
package com.garsalio.enistation.fragments;

import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;

/** What the login jobs' tests read after a login: the drawer header. */
public final class LoginSteps {

    /**
     * The class has only static methods, so it is never instantiated.
     */
    private LoginSteps() {
    }

    /** The drawer header's "name surname / points", or null when it is not there. */
    public static String header(EniStation activity) {
        TextView name = (TextView) activity.findViewById(R.id.nameSurnameUser_header_sliding_menu);
        TextView points = (TextView) activity.findViewById(R.id.pointsBalance_header_sliding_menu);
        // A header that has not been inflated yet, or that is no longer attached to a window,
        // counts as absent. Example: "Mario Rossi" and "2,400" give "Mario Rossi / 2,400".
        return name == null || !name.isAttachedToWindow() ? null : name.getText() + " / " + points.getText();
    }
}
