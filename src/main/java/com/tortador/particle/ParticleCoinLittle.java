/*
 * Builds a brief coin burst at a given point; make uses a 20 particle cap, and the constructor
 * emits for 0.1 seconds with one random coin image, then removes itself when done.
 */
package com.tortador.particle;

import com.tortador.pub.PF;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYPoint;

public class ParticleCoinLittle extends QuadParticleSystem {

    public static ParticleCoinLittle make(WYPoint pos){
        return new ParticleCoinLittle(pos);
    }

    protected ParticleCoinLittle(WYPoint pos){
        this(pos, 20);
    }

    protected ParticleCoinLittle(WYPoint pos, int maxParticles) {
        super(maxParticles);

        setDuration(0.1f);

        setParticlePositionVariance(pos.x, pos.y, PF.DP(0f), 0f);

        setDirectionAngleVariance(90, 60);
        setSpeedVariance(PF.DP(500), PF.DP(200));
        setLifeVariance(1.0f, 0.8f);
        setEmissionRate(200);

        setStartSizeVariance(PF.DP(16), PF.DP(4));
        setEndSizeVariance(PF.DP(16), PF.DP(4));

        // pick one of the six coin textures at random
        int li_coin = (int)(Math.random() * 6);
        // Math.random() lies in [0, 1), so the index runs 0 to 5; 0.83 gives 4.98, truncated to 4,
        // which loads particle_coin4.png.
        setTexture(Texture2D.make("pic_particle/particle_coin" + li_coin + ".png"));

        setBlendAdditive(false);

        setAutoRemoveOnFinish(true);

    }
}
