/*
 * Base for form screens that collect addresses and dates. It paints empty fields red, builds alert
 * dialogs from argument bundles, opens an address lookup dialog pre-filled with what the user
 * typed, and attaches date pickers to text fields. Each dialog is an anonymous BaseDialogFragment
 * whose setupViews gives its single button a listener that dismisses the dialog held in the
 * matching field. saveAddress clears the public saving flag only once the lookup dialog reports a
 * chosen address.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.garsalio.enistation.R;
import com.garsalio.enistation.UIwidgets.textwidgets.TextViewUtils;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.model.response.AddressInfo;
import com.garsalio.enistation.util.DateUtils;
import com.garsalio.enistation.util.InputValidator;

public class AddressFormFragment extends BaseFragment {
    /**
     * Holds the dialog built most recently by createEmptyFieldsDialog. The button listener reads
     * this field at click time, so building a second dialog before the first is dismissed makes
     * the first one's button dismiss the second.
     */
    protected BaseDialogFragment emptyFieldsDialog;
    protected BaseDialogFragment foreignBirthDialog;

    /**
     * Cleared only by the address callback in saveAddress; nothing here sets it to true.
     */
    public boolean saving;

    /**
     * Returns true exactly when the field is empty and was given the error background. A filled
     * field gets the normal background back, so calling this again after the user types removes an
     * earlier highlight.
     */
    public static boolean highlightIfInvalid(EditText next) {
        if (InputValidator.isEmpty(next)) {
            next.setBackgroundResource(R.drawable.bg_edittext_error);
            return true;
        } else {
            next.setBackgroundResource(R.drawable.bg_white_login);
            return false;
        }
    }

    /**
     * Unlike showForeignBirthDialog, this only builds and returns the dialog, so the caller must
     * show it. The bundle carries the layout, message string, icon and message font under the keys
     * below.
     */
    public final BaseDialogFragment createEmptyFieldsDialog() {
        emptyFieldsDialog = new BaseDialogFragment() {
            @Override
            public void setupViews(View dialogView) {
                CustomFontButton buttonConfirm = (CustomFontButton) dialogView.findViewById(R.id.btn_dialog_type1);
                buttonConfirm.setTtfName("EniTabLig.otf");
                buttonConfirm.setText(R.string.string_confirm);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses through the field rather than a local reference, which is why
                        // the field must still point at this dialog when the button is clicked.
                        emptyFieldsDialog.dismiss();
                    }
                };
                buttonConfirm.setOnClickListener(listener);
            }
        };
        final Bundle args = new Bundle();
        args.putString("key_fonts_message", "EniTabLig.otf");
        args.putInt("key_layout_id", R.layout.dialog_type_1);
        args.putInt("key_message_id", R.string.string_complete_empty_fields);
        args.putInt("key_icon_id", R.drawable.ico_popup_alert);
        emptyFieldsDialog.setArguments(args);
        return emptyFieldsDialog;
    }

    /**
     * Builds the dialog the same way, but with a green button, a continue label and its own
     * layout, and shows it at once. It needs the fragment to be attached, because getActivity
     * supplies the fragment manager.
     */
    public final void showForeignBirthDialog() {
        foreignBirthDialog = new BaseDialogFragment() {
            @Override
            public void setupViews(View dialogView) {
                CustomFontButton buttonConfirm = (CustomFontButton) dialogView.findViewById(R.id.btn_dialog_type1);
                buttonConfirm.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
                buttonConfirm.setTtfName("EniTabBol.otf");
                buttonConfirm.setText(R.string.string_continue);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        foreignBirthDialog.dismiss();
                    }
                };
                buttonConfirm.setOnClickListener(listener);
            }
        };
        final Bundle args = new Bundle();
        args.putInt("key_message_id", R.string.msg_dialog_foreign_birth);
        args.putString("key_fonts_message", "EniTabLig.otf");
        args.putInt("key_icon_id", R.drawable.ico_popup_alert);
        args.putInt("key_layout_id", R.layout.dialog_foreign_birth);
        foreignBirthDialog.setArguments(args);
        foreignBirthDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Sends the typed district, street and house number to AddressUnknownDialog as an AddressInfo.
     * The zip field text2 is never sent; it is only written back when the user picks an address.
     */
    public final void saveAddress(final AutoCompleteTextView view, final EditText text, final EditText text1,
                                  final EditText text2) {
        final FragmentActivity activity = getActivity();
        final String district = TextViewUtils.getText(view);
        final String address = TextViewUtils.getText(text);
        final String num = TextViewUtils.getText(text1);
        AddressListener listener = new AddressListener() {
            @Override
            public void onAddressSelected(AddressInfo addressInfo) {
                String districtValue = addressInfo.getDistrict();
                // A null value becomes an empty string, so a missing district clears stale text
                // instead of leaving the old entry.
                view.setText(districtValue != null ? districtValue : "");
                String addressValue = addressInfo.getAddress();
                text.setText(addressValue != null ? addressValue : "");
                String numValue = addressInfo.getNum();
                text1.setText(numValue != null ? numValue : "");
                String zipvalue = addressInfo.getZip();

                // The zip is overwritten only when the result carries one. Otherwise the field
                // keeps what it has: if the user typed "20100" and the result has no zip, "20100"
                // stays.
                if (zipvalue != null) {
                    text2.setText(zipvalue);
                } else if (text2.getText() != null) {
                    text2.setText(text2.getText().toString());
                } else {
                    text2.setText("");
                }

                saving = false;
            }
        };
        AddressInfo info = new AddressInfo();
        info.setAddress(address);
        info.setDistrict(district);
        info.setNum(num);
        AddressUnknownDialog.newInstance(info, listener).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Either field may be null; that field then simply gets no picker.
     */
    protected final void bindDatePickers(final EditText day, final EditText day2) {

        if (day != null) {
            day.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the finger-up event opens the picker. Returning true consumes that
                    // event, while other actions return false and pass on to the field's normal
                    // touch handling.
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        // Seeds the picker with the date currently in the field, as parsed by
                        // DateUtils, and writes the picked date back in DateUtils' format.
                        DatePickerFragment dialog = DatePickerFragment.newInstance(
                                DateUtils.parseDateField(day),
                                new DateSelectionListener() {
                                    @Override
                                    public void onDateSelected(int year, int month, int dayOfMonth) {
                                        String dateParts = DateUtils.formatDateParts(year, month, dayOfMonth);
                                        day.setText(dateParts);
                                    }
                                }
                        );
                        dialog.show(getActivity().getSupportFragmentManager(), null);
                        return true;
                    }
                    return false;
                }
            });
        }

        if (day2 != null) {
            day2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        // Same flow as for the first field, but reading from and writing to day2.
                        DatePickerFragment dialog = DatePickerFragment.newInstance(
                                DateUtils.parseDateField(day2),
                                new DateSelectionListener() {
                                    @Override
                                    public void onDateSelected(int year, int month, int day) {
                                        String dateParts = DateUtils.formatDateParts(year, month, day);
                                        day2.setText(dateParts);
                                    }
                                }
                        );
                        dialog.show(getActivity().getSupportFragmentManager(), null);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
