/*
 * Handles the server's reply to publishing a topic. On success it hides progress and shows a
 * success toast. It then turns the returned TopicDetail into JSON with Gson and finishes the
 * PublishTopicActivity with RESULT_OK and that JSON as an extra. On error it hides progress and
 * hands the error to the activity, which stays open.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;

import api.ApiError;
import api.ResultCallback;
import community.TopicDetail;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.PublishTopicActivity;

public final class PublishTopicSubmitCallback implements ResultCallback {
    public final PublishTopicActivity activity;

    public PublishTopicSubmitCallback(PublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        TopicDetail data = (TopicDetail) result;
        // Progress is hidden before the toast and before finishing.
        activity.showProgress(false);
        Toast.makeText(activity, R.string.succeed, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        String key = "sg.dorladex.propertydb.topic";
        Gson gson = new Gson();
        // Serialized as TopicDetail, so the receiver must parse the JSON back with that same
        // class.
        String json = gson.toJson(data, TopicDetail.class);
        // The caller reads the new topic under this key as a JSON string.
        intent.putExtra(key, json);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final void onError(ApiError error) {
        activity.showProgress(false);
        activity.handleApiError(error);
    }
}
