/*
 * Builds a star glow with a cap of 50 and a duration of -1, matching ParticleStarFlower's
 * direction, life and tangential pull, but using fixed numbers, the star_light image, grey-centred
 * colours and additive blending.
 */
package com.tortador.particle;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleStarLight extends QuadParticleSystem {

    public static ParticleSystem make() {
        return new ParticleStarLight();
    }

    protected ParticleStarLight() {
        this(50);
    }

    protected ParticleStarLight(int maxParticles) {
        super(maxParticles);
        setDuration(-1);
        setDirectionAngleVariance(90, 270);
        setSpeedVariance(180, 80);
        setRadialAccelerationVariance(-160, 0);
        setTangentialAccelerationVariance(10, 0);
        setLifeVariance(6f, 2);
        setStartSizeVariance(20, 6);
        // 50 particles over a 6 second life gives about 8.3 per second.
        setEmissionRate(getMaxParticleCount() / getLife());
        setStartColorVariance(0.5f, 0.5f, 0.5f, 1, 0.5f, 0.5f, 0.5f, 0.5f);
        setEndColorVariance(0, 0, 0, 0.5f, 0f, 0f, 0f, 0f);
        setTexture(Texture2D.make("pic_particle/particle_star_light.png"));
        setBlendAdditive(true);
    }
}
