/*
 * Builds a star glow with the star_light image, a 200 particle cap and a duration of -1, matching
 * ParticleDoor except for size, speed and radial pull.
 */
package com.tortador.particle;

import com.tortador.pub.UI;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleMagicSelected extends QuadParticleSystem {

    public static ParticleSystem make() {
        return new ParticleMagicSelected();
    }

    protected ParticleMagicSelected() {
        this(200);
    }

    protected ParticleMagicSelected(int maxParticles) {
        super(maxParticles);

        setDuration(-1);

        setDirectionAngleVariance(90, 3600);
        setSpeedVariance(UI.RX(70), UI.RX(30));
        setRadialAccelerationVariance(-UI.RX(80), UI.RX(20));
        setTangentialAccelerationVariance(30, 20);
        setLifeVariance(3.0f, 1.0f);
        setStartSizeVariance(12, 6);
        // 200 particles over a 3.0 second life gives about 66.7 per second.
        setEmissionRate(getMaxParticleCount() / getLife());
        // Start colours centre on mid grey with a 0.5 variance per channel, so each particle gets
        // its own tint; an end alpha of 0.5 fades it toward half opacity.
        setStartColorVariance(0.5f, 0.5f, 0.5f, 1, 0.5f, 0.5f, 0.5f, 0.5f);
        setEndColorVariance(0, 0, 0, 0.5f, 0f, 0f, 0f, 0f);
        setTexture(Texture2D.make("pic_particle/particle_star_light.png"));
        setBlendAdditive(true);
    }
}
