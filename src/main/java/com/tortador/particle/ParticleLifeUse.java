/*
 * Builds a half-second star burst that shares its texture and colours with ParticleLifeAdd but has
 * fewer particles, faster speed and one second lives; make returns it as ParticleSystem.
 */
package com.tortador.particle;

import com.tortador.pub.UI;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleLifeUse extends QuadParticleSystem {

    public static ParticleSystem make() {
        return new ParticleLifeUse();
    }

    protected ParticleLifeUse() {
        this(60);
    }

    protected ParticleLifeUse(int maxParticles) {
        super(maxParticles);

        setDuration(0.5f);

        setDirectionAngleVariance(90, 3600);
        setSpeedVariance(UI.RX(100), UI.RX(30));
        setRadialAccelerationVariance(-UI.RX(120), UI.RX(40));
        setTangentialAccelerationVariance(30, 20);
        setLifeVariance(1.0f, 0.5f);
        setStartSizeVariance(UI.RX(20), UI.RX(10));
        // 60 particles over a 1.0 second life gives 60 per second, so the half-second run emits
        // about 30.
        setEmissionRate(getMaxParticleCount() / getLife());
        setStartColorVariance(0.5f, 0.5f, 0.5f, 1f, 0.5f, 0.5f, 0.5f, 0.5f);
        setEndColorVariance(0, 0, 0, 0.5f, 0f, 0f, 0f, 0f);
        setTexture(Texture2D.make("pic_particle/particle_star_new2.png"));
        setBlendAdditive(true);
    }
}
