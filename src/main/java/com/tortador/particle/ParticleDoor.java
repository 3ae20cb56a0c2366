/*
 * Builds a glowing star effect with the star_light image, a 100 particle cap and a duration of -1
 * rather than a timed burst; make returns it typed as ParticleSystem.
 */
package com.tortador.particle;

import com.tortador.pub.UI;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleDoor extends QuadParticleSystem {

    public static ParticleSystem make() {
        return new ParticleDoor();
    }

    protected ParticleDoor() {
        this(100);
    }

    protected ParticleDoor(int maxParticles) {
        super(maxParticles);

        setDuration(-1);

        setDirectionAngleVariance(90, 3600);
        setSpeedVariance(UI.RX(30), UI.RX(5));
        setRadialAccelerationVariance(-UI.RX(60), UI.RX(10));
        setTangentialAccelerationVariance(30, 20);
        setLifeVariance(3.0f, 1.0f);
        setStartSizeVariance(6, 6);
        // The rate is derived so the pool refills over one life: 100 particles over a 3.0 second
        // life gives about 33.3 emitted per second.
        setEmissionRate(getMaxParticleCount() / getLife());
        setStartColorVariance(0.5f, 0.5f, 0.5f, 1, 0.5f, 0.5f, 0.5f, 0.5f);
        setEndColorVariance(0, 0, 0, 0.5f, 0f, 0f, 0f, 0f);
        setTexture(Texture2D.make("pic_particle/particle_star_light.png"));
        setBlendAdditive(true);
    }
}
