/*
 * Maps animation progress through a decaying cosine, with the decay and frequency fixed for each
 * instance.
 */
package caldeto.com.earnpanda.utils;

import android.view.animation.Interpolator;

public final class ElasticInterpolator implements Interpolator {

    private double decay = 1.0D;
    private double frequency = 10.0D;

    public ElasticInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    // Damped cosine oscillation that settles at 1.
    @Override
    public float getInterpolation(float input) {
        // Computes 1 - e^(-input/decay)·cos(frequency·input). Input 0 gives 0. With decay 1 and
        // frequency 10, input 1 gives about 1.309, which overshoots the end value.
        return (float) ((Math.pow(Math.E, -input / decay) * (double) -1.0F) * Math.cos(frequency * (double) input) + 1);
    }
}
