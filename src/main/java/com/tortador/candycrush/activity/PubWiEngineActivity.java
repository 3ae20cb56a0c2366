/*
 * A base activity that hosts the WiEngine renderer: it loads the native libraries, sets up a
 * full-screen window that keeps the screen on, configures the Director and builds the shared
 * CandyManager with its leaderboard and ad objects. The first scene is built only once the GL
 * surface reports a size that matches the requested orientation, and subclasses supply its root
 * layer through createLayer. Android lifecycle calls are passed on to the Director, the sound
 * state, the analytics agent, g.cm.pay_google and the leaderboard. The stage is saved on every
 * pause.
 */
package com.tortador.candycrush.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tortador.candycrush.manager.CandyGoogleLeaderListener;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.pub.PF;
import com.tortador.pub.PubSound;
import com.tortador.pub.PubSurfaceView;
import com.tortador.pub.googleleader.PubGoogleLeaderBoard;
import com.tortador.pubad.PubAd;
import com.umeng.analytics.MobclickAgent;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

public abstract class PubWiEngineActivity extends Activity implements Director.IDirectorLifecycleListener {

    static {
        // This runs once when the class loads, before any Director call; if either library is
        // missing, loading fails with UnsatisfiedLinkError.
        System.loadLibrary("wiengine");
        System.loadLibrary("wiengine_binding");
    }

    protected WYGLSurfaceView mGLSurfaceView;
    protected Scene mScene;

    private boolean mStarted;

    private PubAd ad;
    /**
     * Package-visible so MainActivity can hand it to new layers. It exists only after onCreate,
     * and every lifecycle handler below dereferences it.
     */
    CandyManager g;
	PubGoogleLeaderBoard google_leader;

	int ii_count_resume = 0;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        PF.of_set_activity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Director.getInstance().setScaleMode(0);
        Director.getInstance().setCullFace(true);
        
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;      // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        
        Director.getInstance().setDefaultInDensity(density);
      
        mGLSurfaceView = new PubSurfaceView(this, isTransparent());
        setContentView(mGLSurfaceView);

        // Registers for the Director callbacks below; onSurfaceChanged is what actually starts the
        // first scene.
        Director.getInstance().addLifecycleListener(this);



        PubSound.of_load_state(this);
        g = new CandyManager(this);



        CandyGoogleLeaderListener lis_leader = new CandyGoogleLeaderListener(g);
		google_leader = new PubGoogleLeaderBoard(this,lis_leader);
		// google_leader and ad are attached to g only after its constructor returns, so
		// CandyManager's constructor cannot use them.
		g.google_leader = google_leader;
        
        ad = new PubAd(0, this, Gravity.BOTTOM);
        g.ad = ad;
    }

    protected void createScene() {
        mScene = Scene.make();
        // The root layer comes from createLayer, which subclasses override; the base version
        // returns null.
        mScene.addChild(createLayer());
        mScene.autoRelease(true);
    }

    protected Layer createLayer() {
        return null;
    }
    
    public void of_openMainLayer(float dt) {

    }

    protected boolean isTransparent() {
        return false;
    }

    /**
     * A non-empty string returned here stops startup, because onSurfaceCreated shows it in a
     * dialog whose OK button finishes the activity. Null or empty lets startup continue.
     */
    protected String checkPrecondition() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops rendering and music, then saves the sound state and the stage through g. Music is
        // not restarted in onResume but in onWindowFocusChanged when focus returns.
        Director.getInstance().pause();
        PubSound.of_pause_music();
        
        PubSound.of_save_state(this);
        g.candy_stage.of_save();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Director.getInstance().resume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
    	// Payment cleanup runs before the Director is ended.
    	g.cm.pay_google.onDestroy();
    	
        Director.getInstance().end();
        super.onDestroy();
    }

	@Override
	protected void onStart() {
		super.onStart();
		
		google_leader.OnStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		google_leader.OnStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The payment handler sees every result first, and the leaderboard gets it only when that
		// handler returns false.
		boolean is_pay = g.cm.pay_google.onActivityResult(requestCode, resultCode, data);
		if (!is_pay) {
			google_leader.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so Back does not finish the activity on its own; g.ad.of_exit
		// decides what happens.
		g.ad.of_exit();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Focus changes also drive the music, so anything that takes window focus pauses it and
		// saves the sound state.
		if (hasFocus) {
			PubSound.of_goon();
		} else {
			PubSound.of_pause_music();
			PubSound.of_save_state(this);
		}
	}
	
	@Override
	public void onDirectorPaused() {
		
	}

	@Override
	public void onDirectorResumed() {
		
	}

	@Override
	public void onDirectorEnded() {
		
	}

	@Override
	public void onDirectorScreenCaptured(String path) {
		
	}

    @Override
    public void onSurfaceChanged(int w, int h) {
        // Only the exact LANDSCAPE request counts as landscape; any other requested orientation is
        // treated as portrait.
        boolean isLandscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // mStarted makes the scene start only once. Sizes that disagree with the orientation are
        // ignored: a portrait request with a 1280x720 surface waits until a 720x1280 change
        // arrives.
        if (!mStarted && ((isLandscape && w >= h) || (!isLandscape && h >= w))) {
            mStarted = true;
            createScene();
            Director.getInstance().runWithScene(mScene);
        }
    }

    @Override
    public void onSurfaceCreated() {
        final String error = checkPrecondition();
        if (!TextUtils.isEmpty(error)) {
            // Dialogs have to be built on the UI thread, so the alert is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(PubWiEngineActivity.this).setMessage(error).
                            setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                }
            });
        }
    }

    @Override
    public void onSurfaceDestroyed() {
    }
}
