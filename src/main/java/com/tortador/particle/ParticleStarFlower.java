/*
 * Builds a small star-flower spray with a cap of 10 and a duration of -1, with no colour or blend
 * settings of its own; make returns it as ParticleSystem.
 */
package com.tortador.particle;

import com.tortador.pub.UI;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleStarFlower extends QuadParticleSystem {

    public static ParticleSystem make() {
        return new ParticleStarFlower();
    }

    protected ParticleStarFlower() {
        this(10);
    }

    protected ParticleStarFlower(int maxParticles) {
        super(maxParticles);
        setDuration(-1);
        setDirectionAngleVariance(90, 270);
        setSpeedVariance(UI.RX(120), UI.RX(30));
        setRadialAccelerationVariance(UI.RX(-60), 0);
        setTangentialAccelerationVariance(10, 0);
        setLifeVariance(6f, 2);
        setStartSizeVariance(UI.RX(12), UI.RX(6));
        // 10 particles over a 6 second life gives about 1.7 per second, so only a few are visible
        // at once.
        setEmissionRate(getMaxParticleCount() / getLife());
        setTexture(Texture2D.make("pic_particle/particle_star_flower.png"));
    }
}
