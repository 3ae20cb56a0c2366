/*
 * Checks the six stages through a launched game: each one starts with a score target, no match,
 * the target not yet passed and at least one move the hint finds. It also checks that stars open
 * the stone stage and that a stage award is paid once.
 */
package com.tortador.candycrush.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortador.Pub2.SPoint;
import com.tortador.candycrush.GameTest;

import org.junit.Test;

public class StageDataTest extends GameTest {
	@Test
	public void everyLevelLoadsWithoutMatchAndWithAMove() {
		launch();
		CandyManager g = g();
		assertEquals(6, g.candy_stage.list_stage.size());
		for (int i = 0; i < g.candy_stage.list_stage.size(); i++) {
			// of_start_stage loads each level into g.cs and g.ct, so every check runs on the same
			// manager.
			g.of_start_stage(i);
			assertTrue(g.ct.target_score_for_stars > 0);
			assertFalse("level " + (i + 1) + " starts with a match", g.cs.of_exists_clear());
			assertFalse(g.ct.is_passed());
			SPoint p = new CandyScreenClear(g.cs).of_find_exchange_pos(g);
			assertTrue("level " + (i + 1) + " has no move", g.cs.is_valid_pos(p.r1, p.c1) && g.cs.is_valid_pos(p.r2, p.c2));
		}
		// Level 3 counts 10 jelly. Level 2 is timed, with 60 as time_total and 0 moves.
		g.of_start_stage(2);
		assertEquals(10, g.ct.target_count_jelly);
		g.of_start_stage(1);
		assertEquals(60, g.time_total);
		assertEquals(0, g.moves_total);
	}

	@Test
	public void starsOpenTheStoneStageAndTheAwardIsPaidOnce() {
		launch();
		CandyManager g = g();
		CandyStage st = g.candy_stage;
		for (int level = 1; level <= 4; level++) {
			// One star on each of stages 1 to 4 opens stage 4 but not stage 5, which needs 6
			// stars. Raising stage 1 to three stars makes 6, which opens stage 5 and sets
			// max_index_opened to 4.
			st.list_stage.get(level - 1).stars_max = 1;
			st.of_open(level);
		}
		assertTrue(st.list_stage.get(3).opened);
		assertFalse("4 stars do not reach the stone's 6", st.list_stage.get(4).opened);
		st.list_stage.get(0).stars_max = 3;
		st.of_open(1);
		assertTrue(st.list_stage.get(4).opened);
		assertEquals(4, st.max_index_opened);

		long money = g.cm.pub_money;
		// With game_level 3 the award pays 200 coins and leaves two hammers. A second of_award
		// returns false and pays nothing.
		g.game_level = 3;
		assertTrue(st.of_award(g));
		assertFalse(st.of_award(g));
		assertEquals(money + 200, g.cm.pub_money);
		assertEquals(2, g.cm.pub_magic_hammer);
	}
}
