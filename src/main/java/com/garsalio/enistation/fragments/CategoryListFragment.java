/*
 * Shows the prize categories for a site id passed in the arguments. The list is fetched once from
 * ApiClient, kept in categories and saved in instance state, so recreation skips the request.
 * Tapping a category opens a web page for certain id and site pairs, and PrizeListFragment for
 * every other category. onCreate reads the site id and any saved list, onCreateView builds the
 * ListView, and onActivityCreated fills it or fetches first.
 */
package com.garsalio.enistation.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.adapters.CategoryAdapter;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.PrizesCategoriesCallback;
import com.garsalio.enistation.model.response.Category;
import com.garsalio.enistation.model.response.PrizesCategoriesContent;
import com.garsalio.enistation.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryListFragment extends BaseFragment {
    public static final String TAG = CategoryListFragment.class.getSimpleName();
    String siteId;
    protected List<Category> categories;
    private ListView categoryList;

    /**
     * Stores the site id under "site_id", which onCreate reads back; creating the fragment any
     * other way leaves getArguments null there.
     */
    public static CategoryListFragment newInstance(String siteId)
    {
        Bundle args = new Bundle();
        args.putString("site_id", siteId);
        CategoryListFragment frag = new CategoryListFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // A restored or already-loaded list is shown without a new request.
        if (categories != null) {
            populateList();
        } else {
            // Progress is shown before the request and hidden in the callback.
            activity.showProgress(false);
            ApiClient.getInstance(getActivity().getApplicationContext()).getPrizesCategories(new PrizesCategoriesCallback(
                    new Handler(), activity, getActivity().getSupportFragmentManager()) {
                @Override
                public void onPrizesCategoriesLoaded(
                        PrizesCategoriesContent prizesCategoriesContent) {
                    activity.hideProgress();
                    // If the content or its category set is null, categories stays null and
                    // nothing is shown, so the next onActivityCreated requests the list again.
                    if (prizesCategoriesContent != null && prizesCategoriesContent.getCategorySet() != null) {
                        // Copies the returned array into a mutable ArrayList that is later saved
                        // as a Serializable.
                        categories = new ArrayList<Category>(Arrays.asList(prizesCategoriesContent
                                .getCategorySet().getCategories()));

                        populateList();
                    }
                }

            }, siteId);
        }
    }

    /**
     * Needs categoryList from onCreateView and a non-null categories list.
     */
    final void populateList() {
        CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(), categories);
        categoryList.setAdapter(categoryAdapter);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes categories directly. The footer was added as not
                // selectable, so clicks come only from category rows.
                final Category selected = categories.get(position);
                AnalyticsTracker.getInstance().trackPrizeList(selected.getName());
                WebViewFragment2 youTabContent = null;
                // Id 3 on "YU" or "YN", and id 12 on "YU", open a web page titled with the
                // category name. Every other pair, such as id 12 on "YN", falls through to
                // PrizeListFragment.
                if (selected.getId() == 3 && "YU".equals(siteId)) {
                    youTabContent = WebViewFragment2.newInstance("http://www.loyalty-one.example/premio-carburante");
                    youTabContent.setTitleString(selected.getName());
                } else if (selected.getId() == 3 && "YN".equals(siteId)) {
                    youTabContent = WebViewFragment2.newInstance("http://www.loyalty-two.example/premio-carburante");
                    youTabContent.setTitleString(selected.getName());
                }else if (selected.getId() == 12 && "YU".equals(siteId)) {
                    youTabContent = WebViewFragment2.newInstance("http://loyalty-one.example/premio-emergenza-sorrisi");
                    youTabContent.setTitleString(selected.getName());
                }

                if (youTabContent != null)
                    FragmentNavigator.showFragment(getActivity(), CategoryListFragment.this, youTabContent, true, 0);
                else {
                    // The id becomes a string by concatenation, for example 7 becomes "7".
                    final PrizeListFragment prizeFragment = PrizeListFragment.newInstance(selected.getId() + "", selected.getName(), siteId);
                    FragmentNavigator.showFragment(getActivity(), CategoryListFragment.this, prizeFragment, true, 0);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        siteId = getArguments().getString("site_id");

        if(savedInstanceState!= null) {
            // Restores the list that onSaveInstanceState stored under "category_list_id".
            categories = (List<Category>) savedInstanceState.getSerializable("category_list_id");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.catalog_category_list_fragment, container, false);
        categoryList = (ListView) rootView.findViewById(R.id.catalog_category_list);

        View footerSpace = new View(getActivity());
        // A transparent spacer 25 pixels tall, since ListView.LayoutParams heights are in pixels,
        // leaves a gap below the last row.
        footerSpace.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 25));
        footerSpace.setBackgroundColor(Color.TRANSPARENT);
        categoryList.addFooterView(footerSpace, null, false);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves null when the list has not loaded yet, so the next creation fetches it again.
        outState.putSerializable("category_list_id", (Serializable)categories);
    }
}
