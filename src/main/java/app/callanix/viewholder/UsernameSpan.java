/*
 * Makes a username inside reply text clickable. onClick opens CommunityUserActivity for that
 * username from the TopicActivity that owns the reply item, and updateDrawState draws the span in
 * the app's link colour without an underline.
 */
package app.callanix.viewholder;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import config.AppConfig;

import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.CommunityUserActivity;
import sg.dorladex.propertydb.ui.TopicActivity;

public final class UsernameSpan extends ClickableSpan {
    /**
     * Typed as ReplyItem, but the constructor only accepts a ReplyLinkItem.
     */
    public final ReplyViewHolder.ReplyItem source;
    public final String username;

    public UsernameSpan(TopicActivity.TopicAdapter.ReplyLinkItem source, String username) {
        super();

        this.source = source;
        this.username = username;
    }

    @Override
    public void onClick(View widget) {
        // The cast back to ReplyLinkItem succeeds for spans built here; getActivity supplies the
        // context used to start the user screen.
        TopicActivity activity = ((TopicActivity.TopicAdapter.ReplyLinkItem) source).getActivity();
        Intent intent = new Intent(activity, CommunityUserActivity.class);
        // The username travels under this extra key, so the receiving activity has to read the
        // same key.
        intent.putExtra("sg.dorladex.propertydb.username", username);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // super applies the default link colour and underline first; the next two lines override
        // both.
        super.updateDrawState(paint);

        paint.setUnderlineText(false);
        // The colour is resolved from the app-wide context held by AppConfig, not from the widget
        // being drawn.
        paint.setColor(AppConfig.getInstance().context.getResources().getColor(R.color.colorCallaNixLink));
    }
}
