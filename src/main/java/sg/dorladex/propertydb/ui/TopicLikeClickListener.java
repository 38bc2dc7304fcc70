/*
 * Handles the confirm button of a topic-like dialog by posting a like for the topic shown in
 * TopicActivity. A true result marks the topic detail liked, redraws the header row and shows a
 * success toast; false shows a failure toast; errors go to handleApiError. The call goes through
 * the shared ApiClient's OkHttp client, and TopicLikedCallback supplies the Boolean result.
 */
package sg.dorladex.propertydb.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.TopicLikedCallback;

import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import api.ApiError;
import api.ResultCallback;

import sg.dorladex.propertydb.R;

public final class TopicLikeClickListener implements DialogInterface.OnClickListener {
    public final TopicActivity activity;

    public TopicLikeClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApiClient apiClient = ApiClient.getInstance();
        // activity.topicDetail must already be loaded when the dialog is confirmed;
        // TopicLoadCallback is what sets it.
        int topicId = activity.topicDetail.getId();
        ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    activity.topicDetail.markLiked();
                    // The topic detail is drawn at adapter position 0, the same row
                    // TopicLoadCallback refreshes, so only that row is redrawn.
                    activity.recyclerView.getAdapter().notifyItemRangeChanged(0, 1);
                    Toast.makeText(activity, R.string.succeed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ApiError error) {
                activity.handleApiError(error);
            }
        };
        // Empty form body for the POST request
        // The POST carries a form body with no fields; the topic id travels only in the URL path.
        FormBody body = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder();
        // With Locale.US, topic 7 gives the path /api/v1/topic/7/likes/ after the fixed host.
        builder.url("https://api.community.example" + String.format(Locale.US, "/api/v1/topic/%d/likes/", topicId));
        builder.method("POST", body);
        Request request = builder.build();
        OkHttpClient client = apiClient.client;
        // The call runs asynchronously, and TopicLikedCallback receives the response and passes a
        // result to the callback above.
        client.newCall(request).enqueue(new TopicLikedCallback(callback));
    }
}
