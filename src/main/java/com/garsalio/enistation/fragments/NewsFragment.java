/*
 * Shows the message list that the server returns for the current user, or for an anonymous user
 * when no user data is held. Messages are sorted by their natural order before they reach
 * NewsAdapter. The sorted list is kept in messages so that a tapped row's position indexes the
 * same item. If the fragment was created with a URL, the host activity opens that news detail
 * first, and the URL is then removed from the arguments. Tapping a message reports it as read,
 * records a local flag when no user data is held, refreshes the rows and passes the message to the
 * host activity. The options menu opens the notification settings.
 */
package com.garsalio.enistation.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.adapters.NewsAdapter;
import com.garsalio.enistation.analytics.AnalyticsTracker;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.GetMessagesCallback;
import com.garsalio.enistation.api.request.SetMessageAsReadCallback;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.response.GetMessageResponse;
import com.garsalio.enistation.preferences.AppPreferences;
import com.garsalio.enistation.util.DialogUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class NewsFragment extends BaseFragment {

    ListView newsList;

    /**
     * Stays null until a response with a non-null message array arrives.
     */
    List<GetMessageResponse.Message> messages;

    NewsAdapter adapter;

    /**
     * The URL may be null, in which case onCreateView opens no detail.
     */
    public static NewsFragment newInstance(String url) {
        NewsFragment ins = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        ins.setArguments(bundle);
        return ins;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
        if (savedInstanceState == null) {
            AnalyticsTracker.getInstance();
            AnalyticsTracker.trackNews();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_news, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.news_menu_btn_settings:
                ((ActivityProgressListener) getActivity()).showNotificationSettings();
                result = true;
                break;
        }
        // Items not handled above fall through to the superclass.
        return result ? result : super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.news_fragment, container, false);
        this.newsList = (ListView) this.rootView.findViewById(R.id.news_fragment_list_notifications);
        // Requires arguments to be set, as newInstance does. getArguments is dereferenced
        // directly.
        final String argumentUrl = getArguments().getString("KEY_URL");

        if (argumentUrl != null) {
            ((EniStation) getActivity()).showNewsDetail(argumentUrl);
            // Overwriting the URL with null consumes it. When the view is created again, the
            // detail is not reopened.
            this.getArguments().putString("KEY_URL", null);
        }
        // Every callback of the request below hides this progress indicator again, whether it
        // succeeds or fails.
        this.activity.showProgress(false);
        // The login token is sent only when SessionManager holds user data. Otherwise the request
        // goes out with a null token.
        ApiClient.getInstance(getActivity()).getMessages(
                new GetMessagesCallback(new Handler(), (ActivityProgressListener) getActivity(), getActivity().getSupportFragmentManager()) {
                    @Override
                    public void showStatusError(int status) {
                        NewsFragment.this.activity.hideProgress();
                    }

                    @Override
                    public void onMessagesReceived(GetMessageResponse messages) {
                        NewsFragment.this.activity.hideProgress();
                        GetMessageResponse.Message[] response = messages.getResult().getSet().getMessages();
                        // A null array leaves messages, adapter and the list as they were.
                        if (response != null) {
                            // Arrays.asList returns a fixed-size list backed by the array.
                            // Collections.sort reorders it in place using the Message ordering,
                            // before the adapter and click handler index into it.
                            NewsFragment.this.messages = Arrays.asList(response);
                            Collections.sort(NewsFragment.this.messages);
                            NewsFragment.this.adapter = new NewsAdapter(NewsFragment.this.getActivity(), NewsFragment.this.messages, SessionManager.getInstance().hasUserData());
                            NewsFragment.this.newsList.setAdapter(NewsFragment.this.adapter);
                        }
                    }

                    @Override
                    public void showErrorMessage(String msg) {
                        NewsFragment.this.activity.hideProgress();
                        DialogUtils.showCustomDialog(NewsFragment.this.getFragmentManager(), -1, msg, R.drawable.ico_popup_delete, R.string.close, R.drawable.selector_red_button_dialog_type1, null);
                    }

                    @Override
                    public void showException(Throwable t) {
                        NewsFragment.this.activity.hideProgress();
                    }
                },
                SessionManager.getInstance().hasUserData() ? SessionManager.getInstance().getLoginSet().getToken() : null);

        this.newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This relies on list positions matching indexes in the sorted messages list the
                // adapter was built from.
                GetMessageResponse.Message message = NewsFragment.this.messages.get(position);
                String userToken = null;

                if (SessionManager.getInstance().hasUserData()) {
                    userToken = SessionManager.getInstance().getLoginSet().getToken();
                } else {
                    // Without user data, the read state is recorded locally under the campaign
                    // short id. The server call below is still made, with a null token.
                    AppPreferences.getInstance().enableFlag(message.getCampaignShortId());
                }

                // Every callback body is empty, so the outcome of the read request is ignored and
                // nothing waits for it.
                ApiClient.getInstance(getActivity()).setMessageAsRead(
                        new SetMessageAsReadCallback(new Handler(), (ActivityProgressListener) getActivity(), getActivity().getSupportFragmentManager()) {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void showStatusError(int status) {
                            }

                            @Override
                            public void showErrorMessage(String msg) {
                            }

                            @Override
                            public void showException(Throwable t) {
                            }
                        },

                        userToken, message.getCampaignShortId());

                // The rows are redrawn at once, before the server has answered.
                NewsFragment.this.adapter.notifyDataSetChanged();
                // Class.cast throws ClassCastException if the host activity is not the expected
                // type.
                EniStation.class.cast(getActivity()).handleMessage(message);
            }
        });
        return this.rootView;
    }
}
