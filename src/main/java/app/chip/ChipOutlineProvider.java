/*
 * Outline source for a chip's view, applied on API 21 and later.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

/**
 * Outline for a chip: it comes from the chip's drawable when present.
 */
public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @TargetApi(21)
    @Override
    public final void getOutline(View view, Outline outline) {
        if (this.chip.getChipDrawable() != null) {
            this.chip.getChipDrawable().getOutline(outline);
        } else {
            // With no drawable the outline is made fully transparent, alpha 0, so the view casts
            // no visible shadow from it.
            outline.setAlpha(0);
        }
    }
}
