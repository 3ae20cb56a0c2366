/*
 * Builds a 2 second swirl of snow-image particles with a fixed speed and life, emitting at a fixed
 * 1000 per second into a cap of 250.
 */
package com.tortador.particle;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleRing extends QuadParticleSystem {

    public static ParticleSystem make() {
        return new ParticleRing();
    }

    protected ParticleRing() {
        this(250);
    }

    protected ParticleRing(int maxParticles) {
        super(maxParticles);

        setDuration(2.0f);
        setDirectionAngleVariance(90, 360);
        setSpeedVariance(200, 0);
        setRadialAccelerationVariance(-50, 5);
        // A tangential value of 600 against a radial value of -50 makes particles circle the
        // emitter rather than fly straight out.
        setTangentialAccelerationVariance(600, 0);
        setLifeVariance(3.0f, 0f);
        setStartSizeVariance(30, 20);
        setEmissionRate(1000);
        setStartColorVariance(0.5f, 0.5f, 0.5f, 1, 0.5f, 0.5f, 0.5f, 0.5f);
        setEndColorVariance(0, 0, 0, 1, 0f, 0f, 0f, 0f);
        setTexture(Texture2D.make("pic_particle/particle_snow.png"));
        setBlendAdditive(true);
    }
}
