/*
 * When a reply is submitted successfully, the returned TopicReply is turned into JSON with Gson.
 * That JSON is sent back to the caller as a RESULT_OK extra, and the PublishReplyActivity is then
 * finished. On error, progress is hidden and the error is passed to the activity, which stays
 * open.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import api.ApiError;
import api.ResultCallback;
import community.TopicReply;
import sg.dorladex.propertydb.ui.PublishReplyActivity;

public final class PublishReplySubmitCallback implements ResultCallback {
    public final PublishReplyActivity activity;

    public PublishReplySubmitCallback(PublishReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        TopicReply data = (TopicReply) result;
        Intent intent = new Intent();
        String key = "sg.dorladex.propertydb.reply";
        Gson gson = new Gson();
        // Serialized with TopicReply as the declared type, so the receiver must parse the JSON
        // back as TopicReply.
        String json = gson.toJson(data, TopicReply.class);
        // The reply travels as a JSON string under this key rather than as a parcelable object.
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
