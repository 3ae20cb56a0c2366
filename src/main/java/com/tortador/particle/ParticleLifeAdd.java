/*
 * Builds a 3 second star burst with the particle_star_new2 image and additive blending; make
 * returns it typed as ParticleSystem with a cap of 100.
 */
package com.tortador.particle;

import com.tortador.pub.UI;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleLifeAdd extends QuadParticleSystem {

    public static ParticleSystem make() {
        return new ParticleLifeAdd();
    }

    protected ParticleLifeAdd() {
        this(100);
    }

    protected ParticleLifeAdd(int maxParticles) {
        super(maxParticles);

        setDuration(3);

        setDirectionAngleVariance(90, 3600);
        setSpeedVariance(UI.RX(70), UI.RX(30));
        // A negative radial acceleration pulls particles back toward the emitter, while the
        // tangential term swings them round it.
        setRadialAccelerationVariance(-UI.RX(120), UI.RX(40));
        setTangentialAccelerationVariance(30, 20);
        setLifeVariance(3.0f, 1.0f);
        setStartSizeVariance(UI.RX(20), UI.RX(5));
        // 100 particles over a 3.0 second life gives about 33.3 per second.
        setEmissionRate(getMaxParticleCount() / getLife());
        setStartColorVariance(0.5f, 0.5f, 0.5f, 1, 0.5f, 0.5f, 0.5f, 0.5f);
        setEndColorVariance(0, 0, 0, 0.5f, 0f, 0f, 0f, 0f);
        setTexture(Texture2D.make("pic_particle/particle_star_new2.png"));
        setBlendAdditive(true);
    }
}
