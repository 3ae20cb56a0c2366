/*
 * Builds falling snow for 8 seconds: particles start spread across the window width read from the
 * Director, move downward under a slight downward gravity, and fade from near white to transparent
 * white.
 */
package com.tortador.particle;

import com.tortador.pub.UI;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleSnow extends QuadParticleSystem {

    public static ParticleSystem make() {
        return new ParticleSnow();
    }

    protected ParticleSnow() {
        this(300);
    }

    protected ParticleSnow(int maxParticles) {
        super(maxParticles);

        setDuration(8);

        setParticleGravity(0, -10);
        setDirectionAngleVariance(-90, 5);
        setSpeedVariance(330, 50);
        setRadialAccelerationVariance(0, 1);
        setTangentialAccelerationVariance(0, 1);
        setParticlePositionVariance(0, 0, Director.getInstance().getWindowSize().width, 0);
        setLifeVariance(5, 1.5f);
        setStartSizeVariance(UI.RX(20), UI.RX(5));
        // 300 particles over a 5 second life gives 60 per second.
        setEmissionRate(getMaxParticleCount() / getLife());
        setStartColorVariance(0.9f, 0.9f, 0.9f, 1, 0, 0, 0.1f, 0f);
        // An end alpha of 0 with no variance makes every flake fully transparent at the end of its
        // life.
        setEndColorVariance(1, 1, 1, 0, 0f, 0f, 0f, 0f);
        setTexture(Texture2D.make("pic_particle/particle_snow.png"));
        setBlendAdditive(false);
    }
}
