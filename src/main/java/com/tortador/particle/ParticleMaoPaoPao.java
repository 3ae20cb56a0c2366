/*
 * Builds bubbles that rise across the screen for 30 seconds: the window width, read from the
 * Director when the object is built, sets the horizontal spread, and particles head upward under a
 * slight upward gravity.
 */
package com.tortador.particle;

import com.tortador.pub.UI;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

public class ParticleMaoPaoPao extends QuadParticleSystem {

    public static ParticleSystem make() {
        return new ParticleMaoPaoPao();
    }

    protected ParticleMaoPaoPao() {
        this(100);
    }

    protected ParticleMaoPaoPao(int maxParticles) {
        super(maxParticles);

        setDuration(30);

        setParticleGravity(0, 10);
        setDirectionAngleVariance(90, 5);
        setSpeedVariance(UI.RX(100), UI.RX(60));
        setRadialAccelerationVariance(0, 1);
        setTangentialAccelerationVariance(0, 1);
        // The width is read only once here, so a later change in window size does not move the
        // spread.
        setParticlePositionVariance(0, 0, Director.getInstance().getWindowSize().width, 0);
        setLifeVariance(15, 1.5f);
        setStartSizeVariance(UI.RX(52), UI.RX(12));
        setEndSizeVariance(UI.RX(52), UI.RX(12));
        // 100 particles over a 15 second life gives about 6.7 per second, so the pool fills over
        // roughly one life.
        setEmissionRate(getMaxParticleCount() / getLife());
        setStartColorVariance(0.9f, 0.9f, 0.9f, 1, 0.1f, 0.1f, 0.1f, 0f);
        setEndColorVariance(0.9f, 0.9f, 0.9f, 1, 0.1f, 0.1f, 0.1f, 0f);
        setTexture(Texture2D.make("pic_particle/particle_paopao.png"));
        setBlendAdditive(false);

        autoRelease(true);
    }
}
