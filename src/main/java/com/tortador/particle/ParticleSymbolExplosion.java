/*
 * Builds a burst of 12 spinning copies of a texture given by the caller, sized by len, that shrink
 * to nothing and remove themselves once the system finishes.
 */
package com.tortador.particle;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleSymbolExplosion extends QuadParticleSystem {

    public static ParticleSystem make(Texture2D tex, float len) {
        return new ParticleSymbolExplosion(tex, len);
    }

    protected ParticleSymbolExplosion(Texture2D tex, float len) {
        this(12, tex, len);
    }

    protected ParticleSymbolExplosion(int maxParticles, Texture2D tex, float len) {
        super(maxParticles);
        setDuration(0.1f);

        // speed, gravity and size all scale with len
        setSpeedVariance(len * 3.0f, len * 2.0f);
        // For a len of 20 the speed is 60 plus or minus 40 and gravity pulls down at 120, so
        // larger symbols fall faster.
        setParticleGravity(0, -6.0f * len);
        setDirectionAngleVariance(90, 360);

        setLifeVariance(1.0f, 0.2f);

        setStartSpinVariance(0, 360);

        setStartSizeVariance(len, len / 2.0f);
        setEndSizeVariance(0.0f, 0.0f);

        // 12 particles over 0.1 seconds gives 120 per second, so the whole cap is emitted in the
        // one burst.
        setEmissionRate(getMaxParticleCount() / getDuration());

        setTexture(tex);

        setAutoRemoveOnFinish(true);
    }
}
