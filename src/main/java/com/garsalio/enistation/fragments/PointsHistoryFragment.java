/*
 * Shows the loyalty points balance and the transaction history of one card chosen from the user's
 * card list. onCreateView shows the balance passed to newInstance, or "-", then requests the card
 * list and fills the collapsible card list with it. Picking a card puts its code in the list title
 * and clears the balance, transactions and update time. It then fires two independent requests,
 * balance and transactions, and each one fills its own views when it returns. The card list stays
 * non-swipeable until a card has been picked.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.UIwidgets.ListViewSwipeable.ListViewSwipeable;
import com.garsalio.enistation.activities.StateFragmentActivity;
import com.garsalio.enistation.adapters.CardAdapter;
import com.garsalio.enistation.adapters.PointsHistoryAdapter;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.CardListCallback;
import com.garsalio.enistation.api.request.PointsBalanceCallback;
import com.garsalio.enistation.api.request.TransactionsCallback;
import com.garsalio.enistation.custom.CustomFontTextView;
import com.garsalio.enistation.model.response.Card;
import com.garsalio.enistation.model.response.CardListContent;
import com.garsalio.enistation.model.response.PointsBalance;
import com.garsalio.enistation.model.response.Transaction;
import com.garsalio.enistation.model.response.TransactionsContent;
import com.garsalio.enistation.util.DateUtils;

import java.text.DecimalFormat;
import java.util.Arrays;

public final class PointsHistoryFragment extends BaseFragment {

    /**
     * Uses grouping and no decimals. With the default rounding and an English locale, 12345.6
     * formats as "12,346".
     */
    final DecimalFormat pointsFormat = new DecimalFormat("#,###");

    ListViewSwipeable cardsList;
    ListView pointsList;
    CustomFontTextView pointsView;
    CustomFontTextView lastUpdateView;

    String title;

    public PointsHistoryFragment() {}

    /**
     * A null balance leaves the fragment without arguments, and onCreateView then shows "-".
     */
    public static PointsHistoryFragment newInstance(String pointsBalance) {

        final PointsHistoryFragment fragment = new PointsHistoryFragment();
        if (pointsBalance != null) {
            Bundle b = new Bundle();
            b.putString("POINTS", pointsBalance);
            fragment.setArguments(b);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracked only on first creation, not when the fragment is restored from saved state.
        if (savedInstanceState == null) {
            AnalyticsTracker.getInstance().trackPointsHistory();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        rootView = inflater.inflate(R.layout.points_hystory_fragment, container, false);

        title = getActivity().getResources().getString(R.string.title_header_list_cards_points_hist);

        pointsList = (ListView) rootView.findViewById(R.id.points_list_points);
        pointsView = (CustomFontTextView) rootView.findViewById(R.id.points_loyalty_logged);
        lastUpdateView = (CustomFontTextView) rootView.findViewById(R.id.last_update_points_hist);
        cardsList = (ListViewSwipeable) rootView.findViewById(R.id.list_cards_points_history);

        pointsList.setAdapter(new PointsHistoryAdapter(getActivity()));

        final String points = getArguments() != null ? getArguments().getString("POINTS") : null;
        pointsView.setText(points == null ? "-" : points);
        lastUpdateView.setText("");
        cardsList.setTitle(title);
        // Swiping stays off until a card is picked. The item handler then turns it on and
        // collapses the list.
        cardsList.disableSwipe();
        cardsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                final Card card = (Card) cardsList.getAdapter().getItem(position);
                // Appends the chosen card code after " |" to the base title kept in the field, so
                // each pick starts again from the plain title.
                cardsList.setTitle(title + " |" + card.getCardCode());

                final String cardCode = card.getCardCode();

                // Clears the previous card's balance until the new one arrives. A failed request
                // leaves "-".
                pointsView.setText("-");
                // This request does not show progress itself. Its error handlers call hideProgress
                // on the same activity indicator that is shown for the transactions request below.
                ApiClient.getInstance(getActivity()).getPointsBalance(
                  new PointsBalanceCallback(uiHandler, activity, getActivity().getSupportFragmentManager()) {
                      @Override
                      public void onPointsBalanceLoaded(PointsBalance pointsBalance) {
                          if (pointsBalance != null) {
                              // The balance goes through Float.valueOf before formatting, so a
                              // balance of 1500 shows as "1,500".
                              pointsView.setText(pointsFormat.format(Float.valueOf(pointsBalance.getBalance())));
                          }
                      }

                      @Override
                      public void showStatusError(int statusCode) {
                          activity.hideProgress();
                          pointsView.setText("-");
                      }

                      @Override
                      public void showErrorMessage(String reasonMessage) {
                          activity.hideProgress();
                          pointsView.setText("-");

                      }

                      @Override
                      public void showException(Throwable t) {
                          activity.hideProgress();
                          new StringBuilder("Failed: ").append(t);
                          pointsView.setText("-");
                      }
                  }, cardCode
                );

                ((PointsHistoryAdapter)pointsList.getAdapter()).clear();
                lastUpdateView.setText("-");

                // Paired with hideProgress in onTransactionsLoaded and showErrorMessage.
                activity.showProgress(false);
                ApiClient.getInstance(getActivity()).getTransactions(new TransactionsCallback(uiHandler, activity, getActivity().getSupportFragmentManager()) {

                    @Override
                    public void onTransactionsLoaded(TransactionsContent transactionsContent) {
                        // A missing transaction set leaves the list empty and the update time as
                        // "-".
                        if (transactionsContent.getTransactionsSet() != null) {
                            final Transaction[] transactions = transactionsContent.getTransactionsSet().getArrayTransaction();

                            ((PointsHistoryAdapter)pointsList.getAdapter()).setTransactions(Arrays.asList(transactions));

                            if (transactionsContent.getTransactionsSet().getUpdateDate() != null) {
                                // The update date is turned into a long with Long.valueOf and then
                                // formatted by DateUtils.
                                lastUpdateView.setText(DateUtils.formatDateTime(Long.valueOf(transactionsContent.getTransactionsSet().getUpdateDate())));
                            } else {
                                lastUpdateView.setText("-");
                            }
                        } else {
                            lastUpdateView.setText("-");
                        }

                        activity.hideProgress();
                    }

                    @Override
                    public void showErrorMessage(String reasonMessage) {
                        activity.hideProgress();
                    }

                }, card.getCardCode());

                cardsList.enableSwipe();
                cardsList.collapse();
            }
        });

        // Shown for the card list request and hidden in onCardsLoaded whether or not a list came
        // back.
        activity.showProgress(false);
        // Recupero le schede iscritte.
        ApiClient.getInstance(getActivity()).getCardList(new CardListCallback(uiHandler, activity, getActivity().getSupportFragmentManager()) {
            @Override
            public void onCardsLoaded(CardListContent cardListContent) {
                if (cardListContent.getCardListSet() != null) {

                    final Card[] cards = cardListContent.getCardListSet().getArrayCard();

                    // An empty card array gives a null adapter, so no cards appear. A missing set
                    // leaves the adapter unset and the list not expanded.
                    CardAdapter adapterCards = cards.length == 0 ? null : new CardAdapter(StateFragmentActivity.getCurrentActivity(), Arrays.asList(cards));

                    cardsList.setAdapter(adapterCards);
                    cardsList.expand();
                }
                activity.hideProgress();
            }
        });

        return rootView;
    }
}
