// Stand-in for the WiEngine class of this name (the native engine can't be had): a particle file
// gives an endless system of default settings, since nothing is drawn.
package com.wiyun.engine.particle;

public class ParticleLoader {
	public static ParticleSystem load(String file) {
		return new QuadParticleSystem(100);
	}
}
