// Stand-in for the WiEngine class of this name (the native engine can't be had).
package com.wiyun.engine.particle;

public class QuadParticleSystem extends ParticleSystem {
	protected QuadParticleSystem(int maxParticles) {
		super(maxParticles);
	}
}
