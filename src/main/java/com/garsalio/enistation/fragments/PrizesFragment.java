/*
 * Shows the prize catalogue against the user's points balance. It first requests the balance, then
 * sets up the list with a 20 px transparent footer and an empty PrizeAdapter. The adapter gets the
 * balance on success, or 0 when the balance request fails in any way. The prize request for the
 * session's site code follows, and its result is pushed into the adapter with updatePrizes. A null
 * balance ends the flow with no list and no prize request, and the prize request is skipped when
 * the fragment is detached.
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
import com.garsalio.enistation.adapters.PrizeAdapter;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.PointsBalanceCallback;
import com.garsalio.enistation.api.request.PrizesForCategoryCallback;
import com.garsalio.enistation.application.EniApplication;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.response.PointsBalance;
import com.garsalio.enistation.model.response.PrizesForCategoryContent;

import java.util.ArrayList;
import java.util.Arrays;

public class PrizesFragment
        extends BaseFragment
{
    public static final String TAG = PrizesFragment.class.getSimpleName();

    ListView listView;

    /**
     * The title resource is set on the instance here and applied by BaseFragment.onResume. The
     * argument Bundle is empty.
     */
    public static PrizesFragment newInstance() {
        PrizesFragment fragment = new PrizesFragment();
        Bundle args = new Bundle();
        fragment.setTitleRes(R.string.prizes_loyalty_logged);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the framework adds the returned
        // view itself.
        this.rootView = inflater.inflate(R.layout.available_prizes_fragment, container, false);
        this.listView = ((ListView)this.rootView.findViewById(R.id.available_prizes_list));
        // Every callback path below ends with hideProgress(), which pairs with this call.
        this.activity.showProgress(false);
        ApiClient.getInstance(getActivity()).getPointsBalance(new PointsBalanceCallback(this.uiHandler, this.activity, getFragmentManager())
        {
            @Override
            public final void onPointsBalanceLoaded(PointsBalance pointsBalance)
            {
                // Only a non-null balance builds the list and triggers the prize request.
                if (pointsBalance != null) {
                    View footerSpace = new View(EniApplication.getAppContext());
                    footerSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20));
                    footerSpace.setBackgroundColor(Color.TRANSPARENT);
                    // Adding a footer makes ListView wrap the adapter in a HeaderViewListAdapter,
                    // which is why the prize callbacks unwrap it with getWrappedAdapter(). The
                    // footer is added before setAdapter, the order older Android versions require.
                    PrizesFragment.this.listView.addFooterView(footerSpace);
                    // The adapter starts with no prizes. The balance is boxed as a Float for the
                    // adapter.
                    PrizesFragment.this.listView.setAdapter(new PrizeAdapter(PrizesFragment.this, PrizesFragment.this.activity, new ArrayList(), Float.valueOf(pointsBalance.getBalance())));
                    // The nested request needs the activity's fragment manager, so it is only sent
                    // while the fragment is attached.
                    if (PrizesFragment.this.getActivity() != null) {
                        ApiClient.getInstance(PrizesFragment.this.getActivity()).getPrizesForCategory(new PrizesForCategoryCallback(PrizesFragment.this.uiHandler, PrizesFragment.this.activity, PrizesFragment.this.getActivity().getSupportFragmentManager())
                        {
                            @Override
                            public final void onPrizesForCategoryLoaded(PrizesForCategoryContent prizesContent)
                            {
                                // A null prize result leaves the list empty but still ends with
                                // hideProgress().
                                if (prizesContent != null)
                                    ((PrizeAdapter)((HeaderViewListAdapter)PrizesFragment.this.listView.getAdapter()).getWrappedAdapter()).updatePrizes(Arrays.asList(prizesContent.getPrizeSet().getPrizes()));
                                PrizesFragment.this.activity.hideProgress();
                            }
                        }
                                , SessionManager.getInstance().getSiteCode());
                    }
                }
                else {
                    // Null balance: progress is hidden and the list is left without an adapter.
                    PrizesFragment.this.activity.hideProgress();
                }
            }

            // Each balance error path builds the same list as the success path, with a balance of
            // 0, and still loads prizes. hideProgress is called here and again when the prize
            // callback finishes.
            @Override
            public final void showErrorMessage(String message)
            {
                PrizesFragment.this.activity.hideProgress();
                View footerSpace = new View(EniApplication.getAppContext());
                footerSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20));
                footerSpace.setBackgroundColor(Color.TRANSPARENT);
                PrizesFragment.this.listView.addFooterView(footerSpace);
                // 0.0F stands in for the unknown balance.
                PrizesFragment.this.listView.setAdapter(new PrizeAdapter(PrizesFragment.this, PrizesFragment.this.activity, new ArrayList(), Float.valueOf(0.0F)));
                if (PrizesFragment.this.getActivity() != null) {
                    ApiClient.getInstance(PrizesFragment.this.getActivity()).getPrizesForCategory(new PrizesForCategoryCallback(PrizesFragment.this.uiHandler, PrizesFragment.this.activity, PrizesFragment.this.getActivity().getSupportFragmentManager())
                    {
                        @Override
                        public final void onPrizesForCategoryLoaded(PrizesForCategoryContent prizesContent)
                        {
                            if (prizesContent != null)
                                ((PrizeAdapter)((HeaderViewListAdapter)PrizesFragment.this.listView.getAdapter()).getWrappedAdapter()).updatePrizes(Arrays.asList(prizesContent.getPrizeSet().getPrizes()));
                            PrizesFragment.this.activity.hideProgress();
                        }
                    }
                            , SessionManager.getInstance().getSiteCode());
                }
            }

            // Same handling as showErrorMessage: a list with a 0 balance, then the prize request.
            @Override
            public final void showException(Throwable throwable)
            {
                PrizesFragment.this.activity.hideProgress();
                View footerSpace = new View(EniApplication.getAppContext());
                footerSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20));
                footerSpace.setBackgroundColor(Color.TRANSPARENT);
                PrizesFragment.this.listView.addFooterView(footerSpace);
                PrizesFragment.this.listView.setAdapter(new PrizeAdapter(PrizesFragment.this, PrizesFragment.this.activity, new ArrayList(), Float.valueOf(0.0F)));
                if (PrizesFragment.this.getActivity() != null) {
                    ApiClient.getInstance(PrizesFragment.this.getActivity()).getPrizesForCategory(new PrizesForCategoryCallback(PrizesFragment.this.uiHandler, PrizesFragment.this.activity, PrizesFragment.this.getActivity().getSupportFragmentManager())
                    {
                        @Override
                        public final void onPrizesForCategoryLoaded(PrizesForCategoryContent prizesContent)
                        {
                            if (prizesContent != null)
                                ((PrizeAdapter)((HeaderViewListAdapter)PrizesFragment.this.listView.getAdapter()).getWrappedAdapter()).updatePrizes(Arrays.asList(prizesContent.getPrizeSet().getPrizes()));
                            PrizesFragment.this.activity.hideProgress();
                        }
                    }
                            , SessionManager.getInstance().getSiteCode());
                }
            }

            @Override
            public final void showStatusError(int status)
            {
                // The status code isn't examined; every status is handled the same way.
                PrizesFragment.this.activity.hideProgress();
                View footerSpace = new View(EniApplication.getAppContext());
                footerSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20));
                footerSpace.setBackgroundColor(Color.TRANSPARENT);
                PrizesFragment.this.listView.addFooterView(footerSpace);
                PrizesFragment.this.listView.setAdapter(new PrizeAdapter(PrizesFragment.this, PrizesFragment.this.activity, new ArrayList(), Float.valueOf(0.0F)));
                if (PrizesFragment.this.getActivity() != null) {
                    ApiClient.getInstance(PrizesFragment.this.getActivity()).getPrizesForCategory(new PrizesForCategoryCallback(PrizesFragment.this.uiHandler, PrizesFragment.this.activity, PrizesFragment.this.getActivity().getSupportFragmentManager())
                    {
                        @Override
                        public final void onPrizesForCategoryLoaded(PrizesForCategoryContent prizesContent)
                        {
                            if (prizesContent != null)
                                ((PrizeAdapter)((HeaderViewListAdapter)PrizesFragment.this.listView.getAdapter()).getWrappedAdapter()).updatePrizes(Arrays.asList(prizesContent.getPrizeSet().getPrizes()));
                            PrizesFragment.this.activity.hideProgress();
                        }
                    }
                            , SessionManager.getInstance().getSiteCode());
                }
            }
        }
        );
        // Returns before either request completes; the list is filled later by the callbacks.
        return this.rootView;
    }
}
