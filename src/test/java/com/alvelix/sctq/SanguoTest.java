package com.alvelix.sctq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alvelix.slauncher.android.AlveLix;
import com.alvelix.slauncher.android.AlveLixButton;
import com.alvelix.slauncher.data.Game;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

public class SanguoTest extends GameTest {
	@Test
	public void startShowsGameWebLayerAndButton() {
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(content.getChildAt(1) instanceof LinearLayout);
		assertTrue(content.getChildAt(2) instanceof AlveLixButton);
		assertTrue(AlveLix.isInitialized());
		assertEquals(51, Game.curGame.gameid);
	}
}
