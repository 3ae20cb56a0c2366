/*
 * Spawns particle effects on one parent node given to the constructor: star light, star flower,
 * snow, coin bursts, fireworks and textured star bursts. Most effects take a fresh tag from
 * UI.of_get_tag, are added with that tag and are handed to of_remove_by_tag, which uses
 * scheduleOnce to call of_remove_by_tag_do after a delay. Fireworks chain three steps:
 * of_play_particle_fireup schedules of_play_particle_fireup_do, which launches four meteors whose
 * MoveTo ends in a CallFunc that calls of_play_particle_explostion at the burst point.
 * TargetSelector finds these callbacks by their signature string, so renaming a callback or
 * changing its parameters means updating that string too.
 */
package com.tortador.particle;

import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class PubParticleManager {

	/**
	 * The constructor always replaces this 999 start value; it is the z-order for tagged effects
	 * that take no z-order argument.
	 */
	public int zOrder = 999;
	/**
	 * Every effect is added to this node, and timed removal looks children up on it by tag.
	 */
	public Node layer_parent;
	
	/**@param layer 粒子所在图层
	 * @param zorder 粒子的Z轴顺序*/
	public PubParticleManager(Node layer,int zorder)
	{
		layer_parent = layer;
		zOrder = zorder;
	}
	
	/**
	 * Each x lies in [20, width-20), and y likewise, so no effect starts within 20 units of an
	 * edge; with width 480, x runs from 20 up to 460.
	 */
	public void of_play_particle_starlight(int ai_count)
	{
		WYSize s = Director.getInstance().getWindowSize();
		 
		for(int i=0;i<ai_count;i++)
		{
			float x1 = (float) (Math.random()*(s.width-40)+20);
			float y1 = (float) (Math.random()*(s.height-40)+20);
			of_play_particle_starlight(x1 , y1);
		}
	}
	public void of_play_particle_starflower(int ai_count)
	{
		 
		WYSize s = Director.getInstance().getWindowSize();
		 
		for(int i=0;i<ai_count;i++)
		{
			float x1 = (float) (Math.random()*(s.width-40)+20);
			float y1 = (float) (Math.random()*(s.height-40)+20);
			of_play_particle_starflower(x1 , y1);
		}
	}
	/**
	 * The zOrder parameter hides the field, so the caller's value is used; the effect is removed
	 * after 2 seconds.
	 */
	public void of_play_particle_star_light_short(WYPoint loc,int zOrder)
	{
		 
		ParticleSystem ps = ParticleStarLightShort.make();
		ps.autoRelease();
		ps.setPosition(loc);
		
		int tag = UI.of_get_tag();
		layer_parent.addChild(ps , zOrder , tag);
		of_remove_by_tag(2f,tag);
	}
	
	/**
	 * It gets no tag and no removal is scheduled, so it stays on layer_parent until something else
	 * removes it.
	 */
	public void of_play_particle_starlight(float x , float y)
	{ 
		ParticleSystem ps = ParticleStarLight.make();
		ps.autoRelease();
		ps.setPosition( x , y );
		
		layer_parent.addChild(ps);
	}
	
	public void of_play_particle_starflower(float x , float y)
	{ 
		ParticleSystem ps = ParticleStarFlower.make();
		ps.autoRelease();
		ps.setPosition( x , y );
		
		layer_parent.addChild(ps);
	}
	
	public void of_play_particle_snow()
	{
		ParticleSystem ps = ParticleSnow.make();
		ps.autoRelease();
		// Placed at the top-left corner (0, window height), then removed after 10 seconds.
		ps.setPosition( 0 ,Director.getInstance().getWindowSize().height );
		int tag = UI.of_get_tag();
		layer_parent.addChild(ps , zOrder , tag);
		of_remove_by_tag(10f,tag);
	}
	/**
	 * Uses the shared zOrder field; removal follows after 10 seconds.
	 */
	public void of_play_particle_coin_much(WYPoint loc)
	{
		of_play_particle_coin_much(loc , zOrder);
	}
	
	public void of_play_particle_coin_much(WYPoint loc,int zorder)
	{
		ParticleSystem ps = ParticleCoinMuch.make(loc);
		ps.autoRelease();
		int tag = UI.of_get_tag();
		layer_parent.addChild(ps , zorder , tag);
		of_remove_by_tag(10f,tag);
	}
	public void of_play_particle_coin_little(WYPoint loc)
	{ 
		ParticleSystem ps = ParticleCoinLittle.make(loc);
		ps.autoRelease();
		int tag = UI.of_get_tag();
		layer_parent.addChild(ps , zOrder,tag);
		of_remove_by_tag(3f,tag);
	}
	
	public void of_play_particle_fireup(float delaytime,float scaleheight)
	{ 
		// The 0.0f fills the callback's first float argument, where a scheduler delta would go,
		// and scaleheight is passed through.
		TargetSelector ts = new TargetSelector(this, "of_play_particle_fireup_do(float,float)", new Object[]{0.0f,scaleheight});
		layer_parent.scheduleOnce(ts, delaytime);
	}
	//点烟火入口，升空连烟，燃烧，停滞，爆炸
	public void of_play_particle_fireup_do(float deltaime,float scaleheight)
	{
		// Launch x positions fall in four adjacent bands of the width (10–30%, 30–50%, 50–70%,
		// 70–90%), so the rockets never cross. Bursts happen at 70%, 80%, 80% and 70% of the
		// height, times scaleheight; with height 320 and scale 1, those are 224, 256, 256 and 224.
		WYSize s = Director.getInstance().getWindowSize();
		WYPoint[] wp1 = new WYPoint[4];
		wp1[0] = WYPoint.make(s.width * (0.1f+0.2f*(float) Math.random()) , 0);
		wp1[1] = WYPoint.make(s.width * (0.3f+0.2f*(float) Math.random()) , 0);
		wp1[2] = WYPoint.make(s.width * (0.5f+0.2f*(float) Math.random()) , 0);
		wp1[3] = WYPoint.make(s.width * (0.7f+0.2f*(float) Math.random()) , 0);
		
		WYPoint[] wp_explorsion = new WYPoint[4];
		wp_explorsion[0] = WYPoint.make(wp1[0].x , s.height*0.7f * scaleheight);
		wp_explorsion[1] = WYPoint.make(wp1[1].x , s.height*0.8f * scaleheight);
		wp_explorsion[2] = WYPoint.make(wp1[2].x , s.height*0.8f * scaleheight);
		wp_explorsion[3] = WYPoint.make(wp1[3].x , s.height*0.7f * scaleheight);
		
		for(int i=0;i<4;i++)
		{
			ParticleSystem par = ParticleMeteor.make(i);
			par.autoRelease();
			
			
			// Each meteor rises for 0.8 seconds, then the CallFunc starts an explosion at its end
			// point. The meteor is removed 3 seconds after being added, well after the burst.
			MoveTo mt = (MoveTo) MoveTo.make(0.8f , wp1[i].x , wp1[i].y, wp_explorsion[i].x  , wp_explorsion[i].y).autoRelease();
			TargetSelector ts = new TargetSelector(this, "of_play_particle_explostion(float,int,Object)", new Object[]{0.0f,i,wp_explorsion[i]});
			
			
			CallFunc cf = (CallFunc) CallFunc.make(ts).autoRelease();
			
			Sequence seq = (Sequence) Sequence.make(mt,cf ).autoRelease();
			int tag = UI.of_get_tag();
			layer_parent.addChild(par , zOrder,tag);
			of_remove_by_tag(3f,tag);
			
			par.runAction(seq);
		}
		PubSound.of_play_sound(PubSound.sound_fireworks_01);
		 
	}
	
	
	/**
	 * The point arrives as an Object because TargetSelector passes its arguments as an Object
	 * array; the burst is removed after 3 seconds.
	 */
	public void of_play_particle_explostion(float deltaime ,int i , Object o)
	{
		WYPoint wp1 = (WYPoint) o;
		
		ParticleSystem par=  ParticleExplosion.make();
		par.autoRelease();
		par.setPosition(wp1);
		int tag = UI.of_get_tag();
		layer_parent.addChild(par , zOrder , tag);
		of_remove_by_tag(3f,tag);
		PubSound.of_play_sound(PubSound.sound_fireworks_02);
	}
	
	
	public void of_play_star_explosion(int i,WYPoint w)
	{
		ParticleSystem par1 = (ParticleSystem) ParticleLoader.load("").autoRelease();

		par1.setPosition(w);
		
		par1.setStartColorVariance(1, 1, 1, 1, 0, 0, 0,0);
		par1.setEndColorVariance(1, 1, 1, 1, 0, 0, 0,0);
		
		// The texture path is built from i, so an image with that number must exist in
		// pic_particle. This effect gets no tag and no timed removal.
		Texture2D t1 = Texture2D.make("pic_particle/particle_star"+(i)+".png");
		par1.setTexture(t1);
		
		layer_parent.addChild(par1,zOrder);
	}
	
	public void of_remove_by_tag(float dual,int tag)
	{
		// This string must match the callback's declared signature, or the scheduled removal is
		// never found.
		TargetSelector ts = new TargetSelector(this, "of_remove_by_tag_do(float,int )", new Object[]{0.0f , tag});
		layer_parent.scheduleOnce(ts, dual);
	}
	public void of_remove_by_tag_do(float dual,int tag)
	{
		 // removeChild uses the tag taken when the effect was added, which is why each tagged
		 // effect draws a fresh one.
		 if(layer_parent!=null)
		 { 
			 layer_parent.removeChild(tag, true);
		 }
	}
	
	
	
}
