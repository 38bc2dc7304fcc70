/*
 * Handles the confirm button of a reply-like dialog by posting a like for the reply currently
 * selected in TopicActivity. On a true result it marks that reply liked, redraws its row and shows
 * a success toast. A false result shows a failure toast, and API errors go to the activity's
 * handleApiError. The request is queued on the shared ApiClient's OkHttp client, and
 * ReplyLikedCallback turns the response into the Boolean that the inner callback receives.
 */
package sg.dorladex.propertydb.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.ReplyLikedCallback;

import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import api.ApiError;
import api.ResultCallback;

import sg.dorladex.propertydb.R;

public final class ReplyLikeClickListener implements DialogInterface.OnClickListener {
    public final TopicActivity activity;

    public ReplyLikeClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApiClient apiClient = ApiClient.getInstance();
        // The id is read when the button is pressed, so activity.selectedReply and
        // selectedPosition must already point at the reply chosen for the dialog.
        int replyId = activity.selectedReply.getId();
        ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    activity.selectedReply.markLiked();
                    // selectedPosition is read again when the response arrives; the count of 1
                    // redraws only that row.
                    activity.recyclerView.getAdapter().notifyItemRangeChanged(activity.selectedPosition, 1);
                    Toast.makeText(activity, R.string.succeed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ApiError error) {
                // Network or server failures are left to the activity, which owns the error UI.
                activity.handleApiError(error);
            }
        };
        // Empty form body for the POST request
        // An empty form body gives the POST a body; the reply id travels only in the URL path.
        FormBody body = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder();
        // Locale.US keeps %d in ASCII digits; for example, reply 42 gives the path
        // /api/v1/reply/42/likes/ after the fixed host.
        builder.url("https://api.community.example" + String.format(Locale.US, "/api/v1/reply/%d/likes/", replyId));
        builder.method("POST", body);
        Request request = builder.build();
        OkHttpClient client = apiClient.client;
        // enqueue returns at once; OkHttp runs the call on its dispatcher threads and hands the
        // response to ReplyLikedCallback.
        client.newCall(request).enqueue(new ReplyLikedCallback(callback));
    }
}
