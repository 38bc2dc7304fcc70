/*
 * Listener that relays a checked-state change to the chip's field r when that field is non-null,
 * and does nothing when it is null.
 */
package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public CheckedChangeForwarder(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        if (this.chip.r != null) {
            this.chip.r.onCheckedChanged(buttonView, isChecked);
        }
    }
}
