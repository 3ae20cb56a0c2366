/*
 * Builds a larger coin shower at a given point: make uses a 100 particle cap, and the constructor
 * emits for 3 seconds with gravity pulling left and down, always using particle_coin0.png and
 * removing itself when finished.
 */
package com.tortador.particle;

import com.tortador.pub.PF;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYPoint;

public class ParticleCoinMuch extends QuadParticleSystem {

    public static ParticleCoinMuch make(WYPoint pos){
        return new ParticleCoinMuch(pos);
    }

    protected ParticleCoinMuch(WYPoint pos){
        this(pos, 100);
    }

    protected ParticleCoinMuch(WYPoint pos, int maxParticles) {
        super(maxParticles);

        setDuration(3.0f);

        setParticlePositionVariance(pos.x, pos.y, PF.DP(0f), 0f);

        setParticleGravity(-180, -120);
        // A variance of 180 around 0 degrees covers the full circle, so coins leave in any
        // direction.
        setDirectionAngleVariance(0, 180);
        setSpeedVariance(PF.DP(300), PF.DP(100));
        setLifeVariance(1.0f, 0.8f);
        setEmissionRate(200);

        setStartSizeVariance(PF.DP(32), PF.DP(8));
        setEndSizeVariance(PF.DP(32), PF.DP(8));

        setTexture(Texture2D.make("pic_particle/particle_coin0.png"));

        setBlendAdditive(false);

        setAutoRemoveOnFinish(true);

    }
}
