package com.tortador.candycrush;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tortador.candycrush.activity.MainActivity;
import com.tortador.candycrush.layer.CandyLayerMain;
import com.tortador.pub.PubSurfaceView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class StartTest {
	@Test
	public void start() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("current " + PubSurfaceView.current_layer);
		assertTrue(PubSurfaceView.current_layer instanceof CandyLayerMain);
	}
}
