// Stand-in for the Facebook Android SDK 3.x widget com.facebook.widget.LoginButton (sign-in
// service, not rebuilt): a Button. A tap signs in (see com.facebook.Session) with the read
// permissions set, or signs out while a session is open; the click listener the app sets runs too.
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private Fragment fragment;
    private List<String> readPermissions = new ArrayList<String>();
    private OnClickListener userListener;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Session session = Session.getActiveSession();
                if (session != null && session.isOpened()) {
                    // Signs out at once, where the SDK's button by default first asks the user to
                    // confirm the log-out.
                    session.closeAndClearTokenInformation();
                } else {
                    Session.openActiveSession(readPermissions);
                }
                if (userListener != null) {
                    userListener.onClick(v);
                }
            }
        });
    }

    /** The fragment the sign-in answers; its UiLifecycleHelper hears the session. */
    public void setFragment(Fragment fragment) {
        // Only kept: sign-in here never reads it, while the SDK opens the session for this
        // fragment.
        this.fragment = fragment;
    }

    public void setReadPermissions(List<String> permissions) {
        this.readPermissions = permissions != null
                ? new ArrayList<String>(permissions) : new ArrayList<String>();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.userListener = listener;
    }
}
