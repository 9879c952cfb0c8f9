/*
 * Shows the logged-in user's awards in a list and lets the user cancel one after confirming.
 * Creating the view requests prizes for the session's site code and turns them into a map from
 * cost code to image URL. Only then does it build the adapter and request the award list with the
 * login token, so the adapter always receives that map. Tapping a row opens a confirm dialog whose
 * OK button sends the cancel request. A successful cancel notifies the row's action listener and
 * opens a success dialog. Both dialogs share the messageDialog field.
 */
package com.garsalio.enistation.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.UIwidgets.ItemActionListener;
import com.garsalio.enistation.UIwidgets.ItemClickListener;
import com.garsalio.enistation.adapters.AwardsAdapter;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;
import com.garsalio.enistation.model.response.Award;
import com.garsalio.enistation.model.response.AwardListContent;
import com.garsalio.enistation.model.response.Prize;
import com.garsalio.enistation.model.response.PrizesForCategoryContent;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.AwardListCallback;
import com.garsalio.enistation.api.request.CancelAwardCallback;
import com.garsalio.enistation.api.request.PrizesForCategoryCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class RequiredPrizesFragment extends BaseFragment {

    public static final String TAG = RequiredPrizesFragment.class.getSimpleName();

    /**
     * Bound in onCreateView; showPrizes adds a footer to it before setting the adapter.
     */
    ListView prizesList;
    /**
     * Created in showPrizes with an empty list and filled when the award list arrives; its item
     * listener removes rows and opens the confirm dialog.
     */
    AwardsAdapter awardAdapter;
    /**
     * Holds whichever dialog was shown last; each button handler reads this field at click time to
     * dismiss its dialog.
     */
    BaseDialogFragment messageDialog;

    public static RequiredPrizesFragment newInstance() {
        RequiredPrizesFragment fragment = new RequiredPrizesFragment();
        Bundle args = new Bundle();
        // The arguments bundle stays empty; only the title resource is configured here.
        fragment.setTitleRes(R.string.prizes_loyalty_logged);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the code of each prize's first cost, and its second cost if present, to that prize's
     * image URL. Further costs are ignored, and prizes with null or empty costs add nothing. For
     * example, a prize with costs coded A and B and image u yields {A=u, B=u}. If two prizes share
     * a cost code, the later one in the array wins. The array itself must not be null, since its
     * length is read.
     */
    static HashMap buildImageMap(Prize[] prizes) {
        HashMap imageMap = new HashMap();
        for (int i = 0; i < prizes.length; i++) {
            if (prizes[i].getCosts() != null && prizes[i].getCosts().length >0) {
                imageMap.put(prizes[i].getCosts()[0].getCode(), prizes[i].getImageUrl());
                if (prizes[i].getCosts().length > 1)
                    imageMap.put(prizes[i].getCosts()[1].getCode(), prizes[i].getImageUrl());
            }
        }
            return imageMap;
    }

    /**
     * Builds a two-button dialog. Cancel only dismisses it, while Confirm dismisses it and then
     * passes the row's view, position, award and listener on to cancelAward.
     */
    void showConfirmDialog(final View itemView, final int position, final Award award, final ItemActionListener listener) {
        messageDialog = new BaseDialogFragment() {
            @Override
            public void setupViews(View view) {
                CustomFontButton btnOk = (CustomFontButton) view.findViewById(R.id.btn_ok_dialog_type_2);
                CustomFontButton btnCancel = (CustomFontButton) view.findViewById(R.id.btn_cancel_dialog_type_2);
                btnOk.setTtfName("EniTabBol.otf");
                btnCancel.setTtfName("EniTabBol.otf");
                btnOk.setText(R.string.string_confirm);
                btnCancel.setText(R.string.cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       messageDialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        cancelAward(itemView, position, award, listener);
                    }
                });
            }
        };
        // The button ids looked up in setupViews belong to the layout passed here, so changing one
        // means changing the other.
        Bundle args = new Bundle();
        args.putInt("key_message_id", R.string.msg_confirm_dialog_required_prizes);
        args.putString("key_fonts_message", "EniTabLig.otf|EniTabBol.otf|EniTabLig.otf");
        args.putInt("key_icon_id", R.drawable.ico_popup_check);
        args.putInt("key_layout_id", R.layout.dialog_type_2);
        messageDialog.setArguments(args);
        messageDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Single-button dialog with a green Continue button that only dismisses it; it is shown after
     * a successful cancel.
     */
    void showSuccessDialog() {
        messageDialog = new BaseDialogFragment() {
            @Override
            public void setupViews(View view) {
                CustomFontButton button = (CustomFontButton) view.findViewById(R.id.btn_dialog_type1);
                button.setTtfName("EniTabBol.otf");
                button.setText(R.string.string_continue);
                button.setBackgroundResource(R.drawable.selector_green_button_dialog_type1);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
            }
        };
        Bundle args = new Bundle();
        args.putInt("key_message_id", R.string.msg_success_dialog_required_prizes);
        args.putString("key_fonts_message", "EniTabLig.otf");
        args.putInt("key_icon_id", R.drawable.ico_popup_check);
        args.putInt("key_layout_id", R.layout.dialog_type_1);
        messageDialog.setArguments(args);
        messageDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    void showPrizes(HashMap imageMap) {
        //Footer view fake
        View view = new View(getActivity());
        // A transparent row 20 pixels high pads the end of the list.
        view.setLayoutParams( new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20) );
        view.setBackgroundColor(Color.TRANSPARENT);
        // Adding a footer makes ListView wrap the adapter in a HeaderViewListAdapter, which the
        // award-list callback unwraps. The footer has to be added before setAdapter.
        prizesList.addFooterView(view);
        awardAdapter = new AwardsAdapter(getActivity(), new ArrayList<Award>(), imageMap);
        awardAdapter.setItemClickListener(new ItemClickListener<Award>() {
            @Override
            public void onItemDelete(int position) {
                // Drops the row at the given position from the adapter and redraws the list.
                awardAdapter.remove( awardAdapter.getItem(position));
                awardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(View view, final int position, final Award award, final ItemActionListener listener) {
                showConfirmDialog(view, position, award, listener);
            }
        });
        prizesList.setAdapter(awardAdapter);
        // Awards are fetched only after the image map exists; the login token goes with the
        // request.
        ApiClient.getInstance(getActivity()).getAwardList( new AwardListCallback(uiHandler, activity, getActivity().getSupportFragmentManager()){
            @Override
            public void onSuccess(AwardListContent content) {
                Award[] awards = content.getAwardListSet().getArrayAward();
                // Reads the adapter back through the list and unwraps it; this cast depends on the
                // footer added above.
                AwardsAdapter adapter = (AwardsAdapter)((HeaderViewListAdapter)prizesList.getAdapter()).getWrappedAdapter();
                adapter.setAwards( Arrays.asList(awards) );
                // Hides the progress shown in onCreateView, so the spinner stays up across both
                // requests.
                activity.hideProgress();
            }
        }, SessionManager.getInstance().getLoginSet().getToken());
    }

    void cancelAward(final View itemView, final int position, final Award award, final ItemActionListener listener) {
        // Progress stays up until the cancel succeeds. The request carries the site code, the
        // token, and the award's points and progressive number.
        activity.showProgress(false);
        ApiClient.getInstance(getActivity()).cancelAward(new CancelAwardCallback(uiHandler, activity, getActivity().getSupportFragmentManager()) {
            @Override
            public void onSuccess() {
                activity.hideProgress();
                // The row action runs before the attachment check, so it runs even if the fragment
                // has left its activity. The success dialog needs the activity's fragment manager,
                // hence the check.
                listener.onItemAction(itemView, position);
                if (getActivity() == null) return;
                showSuccessDialog();
            }
        }, SessionManager.getInstance().getSiteCode(),
                SessionManager.getInstance().getLoginSet().getToken(),
                award.getPuntiPremio(),
                award.getProgressivoPremio());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.required_prizes_fragment, container, false);
        prizesList = (ListView) rootView.findViewById(R.id.required_prizes_list);
        // Progress starts here and stays until the award list is loaded in showPrizes.
        activity.showProgress(false);
        ApiClient.getInstance(getActivity()).getPrizesForCategory( new PrizesForCategoryCallback(uiHandler, activity, getActivity().getSupportFragmentManager()) {
            @Override
            public void onPrizesForCategoryLoaded(PrizesForCategoryContent res) {
                // A null response or a detached fragment skips building the list, since showPrizes
                // needs the activity.
                if (res != null && getActivity() != null) {
                    HashMap map = buildImageMap(res.getPrizeSet().getPrizes());
                    showPrizes(map);
                }
            }

        }, SessionManager.getInstance().getSiteCode());
        return rootView;
    }
}
