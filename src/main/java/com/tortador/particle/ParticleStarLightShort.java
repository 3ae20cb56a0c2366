/*
 * Builds a brief 0.1 second spark of up to 200 star_light particles with short lives and additive
 * blending; make returns it as ParticleSystem.
 */
package com.tortador.particle;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleStarLightShort extends QuadParticleSystem {

    public static ParticleSystem make() {
        return new ParticleStarLightShort();
    }

    protected ParticleStarLightShort() {
        this(200);
    }

    protected ParticleStarLightShort(int maxParticles) {
        super(maxParticles);

        setDuration(0.1f);

        setDirectionAngleVariance(90, 180);
        setSpeedVariance(120, 60);
        setRadialAccelerationVariance(-80, 20);
        setTangentialAccelerationVariance(60, 20);
        setLifeVariance(0.5f, 1.0f);
        setStartSizeVariance(6, 6);
        // 200 particles over a 0.5 second life gives 400 per second, so the 0.1 second run emits
        // about 40.
        setEmissionRate(getMaxParticleCount() / getLife());
        setStartColorVariance(1, 1, 1, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f);
        // The end colour keeps the same 0.5 variances as the start, so particles end with varied
        // tints rather than a single colour.
        setEndColorVariance(0, 0, 0, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f);
        setTexture(Texture2D.make("pic_particle/particle_star_light.png"));
        setBlendAdditive(true);
    }
}
