/*
 * Builds a 0.8 second fiery trail with the fire image and additive blending, coloured by the type
 * passed to make: types 0 to 3 set fixed start tints that fade toward black at 0.84 alpha, and any
 * other value takes the default branch.
 */
package com.tortador.particle;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

/*
 * type selects the colour set: 0 to 3, any other value uses the default colours
 */
public class ParticleMeteor extends QuadParticleSystem {

    public static ParticleSystem make(int type) {
        return new ParticleMeteor(type);
    }

    protected ParticleMeteor(int type) {
        this(150, type);
    }

    protected ParticleMeteor(int maxParticles, int type) {
        super(maxParticles);

        setDuration(0.8f);
        setParticleGravity(0, 0);
        // A direction of 90 with no variance, and a speed near 55, send every particle the same
        // way.
        setDirectionAngleVariance(90, 0);
        setSpeedVariance(55, 5);
        setLifeVariance(0.2f, 0.05f);
        setStartSizeVariance(10, 2);
        // 150 particles over a 0.2 second life gives 750 per second.
        setEmissionRate(getMaxParticleCount() / getLife());

        switch (type) {
            case 0:
                setStartColorVariance(0.89f, 0.56f, 0.36f, 1, 0.2f, 0.2f, 0.2f, 0.5f);
                setEndColorVariance(0, 0, 0, 0.84f, 0f, 0f, 0f, 0f);
                break;
            case 1:
                setStartColorVariance(0.89f, 0.56f, 1f, 1, 0.2f, 0.2f, 0.2f, 0.5f);
                setEndColorVariance(0, 0, 0, 0.84f, 0f, 0f, 0f, 0f);
                break;
            case 2:
                setStartColorVariance(0.354f, 0.56f, 0, 1, 0.2f, 0.2f, 0.2f, 0.5f);
                setEndColorVariance(0, 0, 0, 0.84f, 0f, 0f, 0f, 0f);
                break;
            case 3:
                setStartColorVariance(0, 1, 1, 1, 0.2f, 0.2f, 0.2f, 0.5f);
                setEndColorVariance(0, 0, 0, 0.84f, 0f, 0f, 0f, 0f);
                break;
            // The default branch uses smaller blue and alpha variances and ends at full alpha
            // instead of 0.84, so other types keep their end colour opaque.
            default:
                setStartColorVariance(0.8f, 0.4f, 0.7f, 1, 0.0f, 0.0f, 0.2f, 0.1f);
                setEndColorVariance(0, 0, 0, 1, 0f, 0f, 0f, 0f);
                break;
        }

        setTexture(Texture2D.make("pic_particle/particle_fire.png"));
        setBlendAdditive(true);
    }
}
