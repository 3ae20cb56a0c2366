// Stand-in for the WiEngine class of this name (the native engine can't be had): no particles are
// drawn; the settings are kept, and a finished system removes itself when told to.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

/**
 * Setters only store values that drive nothing here, where WiEngine uses them to emit and draw
 * particles; only setDuration acts, adding a one-shot timer of the duration plus the life set
 * before it, so duration 2 with life 1 fires the auto-remove check after 3 seconds of running.
 */
public class ParticleSystem extends Node {
	int maxParticles;
	float duration = -1, life, lifeVariance, emissionRate;
	float[] gravity, directionAngle, speed, radialAcceleration, tangentialAcceleration, positionVariance,
			startSize, endSize, startSpin, startColor, endColor;
	Texture2D texture;
	boolean blendAdditive, autoRemoveOnFinish;

	ParticleSystem(int max) {
		maxParticles = max;
	}

	/** Duration in seconds; -1 is endless. A finished system leaves its parent if told to. */
	public void setDuration(float d) {
		duration = d;
		if (d >= 0) {
			addTimer(new Runnable() {
				public void run() {
					if (autoRemoveOnFinish && getParent() != null) getParent().removeChild(ParticleSystem.this, true);
				}
			}, d + life, false);
		}
	}

	public float getDuration() {
		return duration;
	}

	public void setParticleGravity(float x, float y) {
		gravity = new float[] { x, y };
	}

	public void setDirectionAngleVariance(float angle, float variance) {
		directionAngle = new float[] { angle, variance };
	}

	public void setSpeedVariance(float speed, float variance) {
		this.speed = new float[] { speed, variance };
	}

	public void setRadialAccelerationVariance(float a, float variance) {
		radialAcceleration = new float[] { a, variance };
	}

	public void setTangentialAccelerationVariance(float a, float variance) {
		tangentialAcceleration = new float[] { a, variance };
	}

	public void setParticlePositionVariance(float x, float y, float vx, float vy) {
		positionVariance = new float[] { x, y, vx, vy };
	}

	public void setLifeVariance(float life, float variance) {
		this.life = life;
		lifeVariance = variance;
	}

	public float getLife() {
		return life;
	}

	public void setStartSizeVariance(float size, float variance) {
		startSize = new float[] { size, variance };
	}

	public void setEndSizeVariance(float size, float variance) {
		endSize = new float[] { size, variance };
	}

	public void setStartSpinVariance(float spin, float variance) {
		startSpin = new float[] { spin, variance };
	}

	public void setEmissionRate(float rate) {
		emissionRate = rate;
	}

	public int getMaxParticleCount() {
		return maxParticles;
	}

	public void setStartColorVariance(float r, float g, float b, float a, float vr, float vg, float vb, float va) {
		startColor = new float[] { r, g, b, a, vr, vg, vb, va };
	}

	public void setEndColorVariance(float r, float g, float b, float a, float vr, float vg, float vb, float va) {
		endColor = new float[] { r, g, b, a, vr, vg, vb, va };
	}

	public void setTexture(Texture2D tex) {
		texture = tex;
	}

	public void setBlendAdditive(boolean b) {
		blendAdditive = b;
	}

	public void setAutoRemoveOnFinish(boolean b) {
		autoRemoveOnFinish = b;
	}
}
