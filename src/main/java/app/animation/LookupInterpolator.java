package app.animation;

import android.view.animation.Interpolator;

import util.RequestHelper;

/**
 * An interpolator whose output is looked up in an array of evenly spaced
 * values between 0 and 1, interpolating linearly between neighbouring entries.
 */
public abstract class LookupInterpolator implements Interpolator {

	public final float[] values;
	public final float step;

	/**
	 * @param values The array of values to use as the line.
	 */
	public LookupInterpolator (float[] values) {
		this.values = values;
		this.step = 1f / (values.length - 1);
	}

	@Override
	public final float getInterpolation(float input) {
		if (input >= 1f) {
			return 1f;
		} else if (input <= 0f) {
			return 0f;
		} else {
			int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
			float quantized = position * step;
			float difference = input - quantized;
			float weight = difference / step;
			return RequestHelper.lerp(values[position + 1], values[position], weight, values[position]);
		}
	}
}
