/*
 * Row holder for an editable profile field, made up of a title, a text input and an optional
 * chevron. A TextWatcher passes each finished edit to the holder's current listener. configure
 * clears that listener before it writes the row's text. The adapter must therefore set a new
 * listener after calling configure, or else edits to the row are not reported.
 */
package app.profile.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class ProfileEditHolder extends RecyclerView.ViewHolder {
    public final ImageView chevronImage;
    public final EditText editText;
    /**
     * Nullable and public so the adapter can swap it per bound row; configure resets it to null.
     */
    public TextChangeListener listener;
    public final TextView profileText;

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    public ProfileEditHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.accountkit_list_item_edit_profile, parent, false));
        this.profileText = this.itemView.findViewById(R.id.profile_text_view);
        this.chevronImage = this.itemView.findViewById(R.id.profile_chevron_image_view);
        EditText editText = this.itemView.findViewById(R.id.profile_edit_text);
        this.editText = editText;
        // The watcher is added once for the life of the holder and reads the listener field each
        // time it runs, so replacing the listener needs no re-registration.
        editText.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public final void afterTextChanged(Editable s) {
                TextChangeListener textChangeListener = ProfileEditHolder.this.listener;
                // When no listener is set, for example while configure is running, text changes
                // are silently ignored.
                if (textChangeListener != null) {
                    // Detach while notifying so edits made by the listener do not re-trigger this watcher
                    ProfileEditHolder.this.editText.removeTextChangedListener(this);
                    ProfileEditHolder.this.listener.onTextChanged(s.toString());
                    // Re-attaching after the callback keeps the holder reporting later user edits.
                    ProfileEditHolder.this.editText.addTextChangedListener(this);
                }
            }

            @Override // android.text.TextWatcher
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Fills the row. The listener is dropped first, so setting the text does not report to the
     * listener of the row this holder showed before.
     */
    public final void configure(String title, String text, String hint, boolean showChevron) {
        this.listener = null;
        this.profileText.setText(title);
        // This fires the watcher, but the listener was cleared just before, so nothing is
        // reported.
        this.editText.setText(text);
        this.editText.setHint(hint);
        // GONE, unlike INVISIBLE, also frees the chevron's space in the row layout.
        this.chevronImage.setVisibility(showChevron ? View.VISIBLE : View.GONE);
    }
}
