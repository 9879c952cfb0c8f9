/*
 * Asks the user to re-enter the login password before going on to a screen named by a tag. On a
 * match with SessionManager's stored password it resets the offline-cards dialog flag. It then
 * pops the back stack and opens BankStatementFragment, or asks every PrizeDetailFragment present
 * to reload its balance, depending on the tag. On a mismatch it shows the error container, and a
 * checkbox toggles whether the password is shown.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garsalio.enistation.R;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.CustomFontEditText;
import com.garsalio.enistation.util.FragmentNavigator;

import java.util.List;

public class PasswordConfirmFragment extends BaseFragment {
    public static final String TAG = PasswordConfirmFragment.class.getSimpleName();
    View errorContainer;
    /**
     * Compared with BankStatementFragment.TAG and PrizeDetailFragment.TAG. Any other tag, after a
     * correct password, only resets the flag and leaves this screen in place.
     */
    String destinationTag;
    private Button confirmButton;
    CustomFontEditText passwordField;
    private CheckBox showPasswordCheck;

    public static PasswordConfirmFragment newInstance(String destinationTag) {
        PasswordConfirmFragment frag = new PasswordConfirmFragment();
        Bundle args = new Bundle();
        args.putString("destination_tag", destinationTag);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destinationTag = getArguments().getString("destination_tag");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordField = (CustomFontEditText) view.findViewById(R.id.login_password);


        confirmButton = (Button)view.findViewById(R.id.login_btnConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredPassword = passwordField.getText().toString();
                // An exact, case-sensitive comparison with no trimming, so a trailing space counts
                // as a wrong password.
                if(SessionManager.getInstance().getLoginPassword().equals(enteredPassword))  {
                    SessionManager.getInstance().setOfflineCardsDialogShown(false);
                    //user has entered correct password for refresh token
                    if(destinationTag.equals(BankStatementFragment.TAG)) { //user is going to card lendings fragment
                        // Pops the top back-stack entry before pushing the statement screen with
                        // its action bar title resource.
                        getFragmentManager().popBackStack();
                        BankStatementFragment bsFragment = new BankStatementFragment();
                        FragmentNavigator.showFragment(getActivity(), PasswordConfirmFragment.this, bsFragment, true, R.string.bank_statement_loyalty_logged);
                    }
                    if(destinationTag.equals(PrizeDetailFragment.TAG)) {  // user is going to card balance
                        getFragmentManager().popBackStack();
                        // Every PrizeDetailFragment the manager still holds reloads its balance,
                        // not just one.
                        List<Fragment> fragments = getFragmentManager().getFragments();
                        for(Fragment f : fragments) {
                            if (f instanceof PrizeDetailFragment){
                                PrizeDetailFragment.class.cast(f).loadBalance();
                            }
                        }
                    }
                }
                else errorContainer.setVisibility(View.VISIBLE);
            }
        });

        showPasswordCheck = (CheckBox) view.findViewById(R.id.show_password);
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the text in plain form and unchecked masks it. The cursor is then
                // moved back to the end of the text.
                passwordField.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                passwordField.setSelection(passwordField.length());
            }
        });

        // Looked up after the listeners are set, but before any click can reach them.
        errorContainer = view.findViewById(R.id.login_error_container);

    }

}
