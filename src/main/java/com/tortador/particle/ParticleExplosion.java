/*
 * Builds a one-shot burst of 1000 shrinking particles with the ice explosion image, fired in every
 * direction within 0.01 seconds; make returns it typed as ParticleSystem.
 */
package com.tortador.particle;

import com.tortador.pub.UI;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleExplosion extends QuadParticleSystem {

    public static ParticleSystem make() {
        return new ParticleExplosion();
    }

    protected ParticleExplosion() {
        this(1000);
    }

    protected ParticleExplosion(int maxParticles) {
        super(maxParticles);

        setDuration(0.01f);
        setParticleGravity(1.15f, 1.58f);
        setDirectionAngleVariance(0, 360);
        setSpeedVariance(UI.RX(120), UI.RX(80));
        setLifeVariance(0, 6);
        setStartSizeVariance(UI.RX(32), UI.RX(8));
        setEndSizeVariance(0, 0);
        // The rate is set so the full cap is emitted within the duration: 1000 particles over 0.01
        // seconds gives 100000 per second.
        setEmissionRate(getMaxParticleCount() / getDuration());
        setStartColorVariance(1, 1, 1, 1, 0, 0, 0, 1f);
        setEndColorVariance(1, 1, 1, 1, 0, 0, 0, 1f);
        setTexture(Texture2D.make("pic_particle/particle_exp_ice.png"));
    }
}
