/*
 * Lists the prizes of one category for one site. The id, name and site come from newInstance
 * arguments, and the category name becomes the screen title. Prizes are fetched once from
 * ApiClient, kept in prizes and saved in instance state, so recreation skips the request. The
 * adapter gets this fragment and the host activity, and the public getters expose the site id and
 * category name.
 */
package com.garsalio.enistation.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.adapters.PrizeListAdapter;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.PrizesForCategoryCallback;
import com.garsalio.enistation.model.response.Prize;
import com.garsalio.enistation.model.response.PrizesForCategoryContent;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class PrizeListFragment extends BaseFragment {

    public static final String TAG = PrizeListFragment.class.getSimpleName();
    protected List<Prize> prizes;
    private ListView prizeList;
    private PrizeListAdapter prizeAdapter;
    private String categoryId;
    private String categoryName;
    private String siteId;

    public static PrizeListFragment newInstance(String id, String name, String siteId) {
        Bundle args = new Bundle();
        args.putString("category_id", id);
        args.putString("category_name", name);
        args.putString("site_id", siteId);
        PrizeListFragment frag = new PrizeListFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Replaces the adapter's data, then reattaches the adapter to the list.
     */
    private void showPrizes(List<Prize> prizes) {
        prizeAdapter.setPrizes(prizes);
        prizeList.setAdapter(prizeAdapter);
    }

    public final String getSiteId() {
        return siteId;
    }

    public final String getCategoryName() {
        return categoryName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // A restored or already-loaded list is shown without a new request.
        if (prizes != null) {
            showPrizes(prizes);
        } else {
            activity.showProgress(false);
            ApiClient.getInstance(getActivity().getApplicationContext()).getPrizesForCategory(new PrizesForCategoryCallback(
                    new Handler(), activity, getActivity().getSupportFragmentManager()) {
                @Override
                public void onPrizesForCategoryLoaded(
                        PrizesForCategoryContent prizesForCategoryContent) {
                    activity.hideProgress();
                    // Arrays.asList gives a fixed-size list backed by the returned array.
                    prizes = Arrays.asList(prizesForCategoryContent.getPrizeSet().getPrizes());
                    showPrizes(prizes);
                }

            }, categoryId, siteId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getArguments().getString("category_id");
        categoryName = getArguments().getString("category_name");
        siteId = getArguments().getString("site_id");

        // The title is set here, before any view exists.
        setTitleString(categoryName);

        if(savedInstanceState != null && savedInstanceState != null) {
            // Restores the list that onSaveInstanceState stored under "prizes_id".
            prizes = (List<Prize>) savedInstanceState.getSerializable("prizes_id");
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.catalog_child_fragment, container, false);
        prizeList = (ListView) rootView.findViewById(R.id.catalog_items_list);
        // The host activity must implement ActivityProgressListener, or this cast throws
        // ClassCastException.
        prizeAdapter = new PrizeListAdapter(this, (ActivityProgressListener) getActivity());
        prizeList.setAdapter(prizeAdapter);

        View footerSpace = new View(getActivity());
        // A transparent spacer 20 pixels tall. Unlike the category list's footer, it is added with
        // the default selectable setting.
        footerSpace.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 20));
        footerSpace.setBackgroundColor(Color.TRANSPARENT);
        prizeList.addFooterView(footerSpace);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves null when prizes have not loaded yet, so the next creation fetches them again.
        outState.putSerializable("prizes_id",(Serializable)prizes);
    }
}
