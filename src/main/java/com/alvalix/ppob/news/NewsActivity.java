/*
 * Shows a list of notifications with a rotating text banner above it. requestService builds a
 * NotificationService from the inherited auth data and sends its reply to handleResponse.
 * handleResponse checks the response code, shows the header and footer again, clears the list and
 * passes the data to loadNotifications. That method sorts each entry into either a list row or the
 * banner source. showMarqueeText splits the banner text on '#' and, when there are two or more
 * parts, starts animateTextView. There, two chained fades cycle through notificationTexts using
 * notificationIndex. reloadListData hides the header and footer until a successful reply brings
 * them back.
 */
package com.alvalix.ppob.news;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.notification.service.NotificationService;
import app.notification.ui.NotificationAdapter;
import app.notification.ui.NotificationItem;
import app.util.IntentHelper;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.news.model.DataNotification;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsActivity extends RecyclerViewAppSearchActivity<NotificationItem> {

    public LinearLayout headerLayout;
    public LinearLayout footerLayout;
    public TextView notificationLabel;
    /**
     * Holds the banner segments from the last showMarqueeText call. The list is replaced as a
     * whole rather than appended to, and the fade-out listener reads it on every cycle.
     */
    public List<String> notificationTexts = new ArrayList<>();
    /**
     * Position in notificationTexts of the segment on screen. It wraps back to 0 after the last
     * segment.
     */
    public int notificationIndex = 0;

    public final void initViews(int layoutId) {
        // The base class gets an empty data list and an adapter over its own empty list. Rows
        // arrive later through addItemListData.
        super.initView(layoutId, new ArrayList<>(), new NotificationAdapter(new ArrayList<>()));
        headerLayout = findViewById(R.id.layout_header);
        footerLayout = findViewById(R.id.layout_footer);
        notificationLabel = findViewById(R.id.labelMarqueeNotification);
    }

    /**
     * Each alpha animation starts the other from its end listener, so one call keeps the loop
     * running. fadeOut holds the text for 5 s (start offset 5000 ms) and fades over 1 s, then the
     * text is swapped. fadeIn then waits 0.5 s and fades in over 1 s, so each segment takes about
     * 7.5 s.
     */
    public final void animateTextView(final TextView textView) {
        try {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(1000);
            fadeIn.setStartOffset(500);

            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(1000);
            fadeOut.setStartOffset(5000);

            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation arg0) {
                    textView.startAnimation(fadeOut);
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationStart(Animation arg0) {
                }
            });

            // After fading out, switch to the next text (wrapping around) and fade it in
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation arg0) {
                    // Wraps at size - 1. With three segments the index goes 0, 1, 2, 0; with one
                    // segment it stays at 0.
                    if (notificationIndex >= notificationTexts.size() - 1) {
                        notificationIndex = 0;
                    } else {
                        notificationIndex++;
                    }

                    textView.setText(notificationTexts.get(notificationIndex));
                    textView.startAnimation(fadeIn);
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationStart(Animation arg0) {
                }
            });

            // Starting with fadeOut keeps the first segment, already set by showMarqueeText, on
            // screen for the full 5 s hold.
            textView.startAnimation(fadeOut);
        } catch (Exception ex) {
            System.out.println("setTextViewAnimation...error " + ex.getMessage());
        }
    }

    public final void showMarqueeText(String notificationText) {
        try {
            // Clears any animation attached to the label before new text is applied.
            notificationLabel.setAnimation(null);
            // Placeholder shown when the incoming text is null or empty.
            String notificationFirst = "...";
            if (!StringUtils.isEmpty(notificationText)) {
                notificationTexts = new ArrayList<>();
                // String.split drops trailing empty strings, so "A#B#" gives two segments, A and
                // B. Arrays.asList returns a fixed-size list backed by the split array.
                notificationTexts = Arrays.asList(notificationText.split("#"));
                final int notificationSize = notificationTexts.size();
                // Only two or more segments need rotating; a single segment is shown as static
                // text.
                if (notificationSize > 1) {
                    notificationIndex = 0;
                    notificationFirst = notificationTexts.get(notificationIndex);
                    animateTextView(notificationLabel);
                } else if (notificationSize == 1) {
                    notificationFirst = notificationTexts.get(0);
                }
            }

            notificationLabel.setText(notificationFirst);
        } catch (Exception ex) {
            System.out.println("parseTextViewAnimation...error " + ex.getMessage());
        }
    }

    public final void loadNotifications(List<DataNotification> listData) {
        try {
            // An empty list leaves both banner and list untouched. A null list throws, which is
            // reported by the toast in the catch block.
            if (!listData.isEmpty()) {
                String notificationMarquee = "";
                for (DataNotification data : listData) {
                    // A title starting with '#' marks the entry as banner text rather than a list
                    // row. If several entries do, the content of the last one is used.
                    if (data.getTitle().startsWith("#")) {
                        notificationMarquee = data.getContent();
                    } else {
                        super.addItemListData(new NotificationItem(data.getUpdated_date_str(), data.getTitle(), data.getContent()));
                    }
                }

                // Runs even when no banner entry was found; the empty string then resets the label
                // to "...".
                showMarqueeText(notificationMarquee);
                // Notifies the list once, after all rows have been added.
                super.updateChangeListData();
            }
        } catch (Exception ex) {
            UiMessages.showShortToast(getApplicationContext(), ("Prepare data error"));
        }
    }

    public final void handleResponse(ResponseMessageData<List<DataNotification>> responseBody) {
        if (responseBody == null) {
            super.showSnackbarInfo("Response is null");
            return;
        }

        // Any code other than "00" is a failure. "401" (HTTP_UNAUTHORIZED as a string) ends the
        // session; every other code only shows the server message.
        if (!"00".equals(responseBody.getResponse_code())) {
            boolean logout = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseBody.getResponse_code());
            String description = responseBody.getResponse_message();
            if (logout) {
                super.doLogoutInvalidSession(this, description);
            } else {
                super.showSnackbarInfo(description);
            }
            return;
        }

        List<DataNotification> listData = responseBody.getResponse_data();
        // reloadListData hid these layouts; they come back only on a successful reply.
        IntentHelper.setVisibility(View.VISIBLE, headerLayout, footerLayout);
        super.clearListData();
        loadNotifications(listData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(R.layout.activity_news);
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    @Override
    public void reloadListData() {
        // Without a connection the current list and layout are left as they are.
        if (!super.isConnectionOK()) {
            return;
        }
        IntentHelper.setVisibility(View.GONE, headerLayout, footerLayout);
        super.clearListData();
        super.loadListData();
    }

    @Override
    public void requestService() {
        try {
            NotificationService notificationService = new NotificationService(mDataAuth);
            notificationService.withContext(this);
            // The reply, including a null one, goes to handleResponse.
            notificationService.withListener(new IResponseMessageDataListener<List<DataNotification>>() {
                @Override
                public void onFinish(ResponseMessageData<List<DataNotification>> data) {
                    handleResponse(data);
                }
            });
            // The returned subscription is kept in the inherited mSubscription field.
            mSubscription = notificationService.execute();
        } catch (Exception ex) {
            // Any failure while building or starting the request shows an unstable-network toast
            // and then calls doUnsubscribe on the base class.
            System.out.println("requestService Exception : " + ex.getMessage());
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }
}
