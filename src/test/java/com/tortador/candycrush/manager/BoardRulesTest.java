/*
 * Unit tests of the board rules on boards built from short strings, without launching the game:
 * matches, specials from combines, swaps, refilling, how cells clear, and target counting and
 * stars. board writes each row in the comma-separated form that CandyScreen reads between [symbol]
 * markers. combine reads the first combine's z after of_exists_clear.
 */
package com.tortador.candycrush.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortador.Pub2.SPoint;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board's rules on small boards; "." is an empty cell, rows are given top first. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
	/**
	 * "." becomes -1, and the replace of the empty string puts a comma around every character. The
	 * regex trims the outer commas, and the last replace joins the -1 that the commas split. For
	 * example, "0.1" becomes "0-11", then ",0,-,1,1,", then "0,-,1,1", and finally "0,-1,1".
	 */
	static CandyScreen board(String... rows) {
		StringBuilder s = new StringBuilder("[symbol]\n");
		for (String r : rows) s.append(r.replace(".", "-1").replace("", ",").replaceAll("^,|,$", "").replace("-,1", "-1")).append("\n");
		return new CandyScreen(rows.length, rows[0].length(), 4, s.append("[symbol]").toString());
	}

	/**
	 * Asserts that a clear exists, then returns z of the first entry in list_combines, or 0 when
	 * the list is empty.
	 */
	static int combine(CandyScreen cs) {
		assertTrue(cs.of_exists_clear());
		ArrayList<SPoint> list = cs.clearings.list_combines;
		return list.isEmpty() ? 0 : list.get(0).z;
	}

	@Test
	public void matchesAreThreeInARowOrColumnOrFourOnADiagonal() {
		// Three in a row or a column match, and a gap breaks the match. On a diagonal three are
		// not enough, but four are.
		assertTrue(board("000..", ".....", ".....").of_exists_clear());
		assertTrue(board("0....", "0....", "0....").of_exists_clear());
		assertFalse(board("00.0.", ".....", ".....").of_exists_clear());
		assertFalse(board("0...", ".0..", "..0.", "....").of_exists_clear());
		assertTrue(board("0...", ".0..", "..0.", "...0").of_exists_clear());
	}

	@Test
	public void specialsComeFromFourFiveAndCorners() {
		// The z values are the same tool values BoostersTest looks for on the board: 1 for a row
		// line, 2 for a column line, 4 for a bomb and 5 for the remaining booster.
		assertEquals("four in a row clears a column", 2, combine(board("1111.", ".....", ".....")));
		assertEquals("four in a column clears a row", 1, combine(board("1....", "1....", "1....", "1....")));
		assertEquals("five make a colour bomb", 5, combine(board("22222", ".....", ".....")));
		assertEquals("a corner makes a bomb", 4, combine(board("333", "3..", "3..")));
		assertEquals("three make nothing", 0, combine(board("333", "...", "...")));
	}

	@Test
	public void swapsNeedAMatchOrTwoSpecials() {
		// This board starts with no match, so the checks that follow rest on tools alone.
		CandyScreen cs = board("0101", "1010", "2323", "3232");
		assertFalse(cs.of_can_exchange_pre(0, 0, 2, 2));
		// Tools 1 and 2 on two neighbouring cells make their swap return 2.
		cs.screen[3][0].tool = 1;
		cs.screen[3][1].tool = 2;
		assertEquals("line and line", 2, cs.of_do_exchanged(3, 0, 3, 1));
		cs = board("0101", "1010", "2323", "3232");
		cs.screen[0][0].tool = 5;
		// A tool 5 swapped with a plain candy returns 8 and marks reason 3 on every cell of that
		// candy's colour. Each colour fills 4 cells of this board, so the count is 4 whichever
		// colour it is.
		assertEquals("colour bomb and a candy", 8, cs.of_do_exchanged(0, 0, 0, 1));
		int same = 0;
		for (int i = 0; i < 4; i++) for (int j = 0; j < 4; j++) if (cs.clearings.screen_clear[i][j].reasons.contains(3)) same++;
		assertEquals("every candy of that colour", 4, same);
	}

	@Test
	public void emptyCellsFillFromAboveAndFromTheTop() {
		CandyScreen cs = board("012", "120", "201");
		// A full board has nothing to fall. Emptying screen[0][1] makes of_exists_down true. Since
		// row 0 is the bottom row, of_get_from returns (1, 1), the cell just above, as the source.
		assertFalse(cs.of_exists_down());
		cs.screen[0][1].symbol = -1;
		assertTrue(cs.of_exists_down());
		SPoint from = cs.of_get_from(0, 1);
		assertEquals(1, from.r1);
		assertEquals(1, from.c1);
		assertTrue("the top row spawns", cs.screen[2][1].can_new);
	}

	@Test
	public void clearsFireToolsBombsTwiceAndOpenLocksFirst() {
		// do_clear takes the cell's clear record. For a line tool the result contains 8, and for a
		// bomb it contains 9 while the bomb keeps its symbol. On a locked cell the lock goes to 0
		// and the candy stays.
		CandyCell line = new CandyCell();
		line.symbol = 0;
		line.tool = 1;
		CandyCellClear ccc = new CandyCellClear();
		ccc.add(0);
		assertTrue(line.do_clear(ccc).contains(8));
		CandyCell bomb = new CandyCell();
		bomb.symbol = 1;
		bomb.create_tool(4);
		assertTrue(bomb.do_clear(ccc).contains(9));
		assertEquals("a bomb stays for its second blast", 1, bomb.symbol);
		CandyCell locked = new CandyCell();
		locked.symbol = 2;
		locked.lock = 1;
		locked.do_clear(ccc);
		assertEquals(0, locked.lock);
		assertEquals(2, locked.symbol);
	}

	@Test
	public void targetsCountAndStarsFollowTheScore() {
		// The target is given as [name]value[name] pairs: a score target of 0, 1000 for stars and
		// one c0 candy. Clearing a jelly cell of symbol 0 into an empty one counts one c0 and one
		// jelly and returns 1000, which meets the target.
		CandyTarget ct = new CandyTarget("[target_score]0[target_score][target_score_for_stars]1000[target_score_for_stars][target_c0]1[target_c0]", 1);
		CandyCell before = new CandyCell();
		before.symbol = 0;
		before.jelly = 1;
		CandyCell after = new CandyCell();
		assertEquals(1000, ct.of_cal_other(before, after));
		assertEquals(1, ct.c0);
		assertEquals(1, ct.count_jelly);
		assertTrue(ct.is_passed());
		CandyScreen cs = board("...", "...", "...");
		// Symbol 12 on the bottom row is a clear by itself. old is copied with
		// clone_statistics_attr before do_clear, so that of_cal_other can compare the cell before
		// and after and count c12.
		cs.screen[0][1].symbol = 12;
		assertTrue("an ingredient on a bottom exit is collected", cs.of_exists_clear());
		CandyCell old = cs.screen[0][1].clone_statistics_attr();
		cs.screen[0][1].do_clear(cs.clearings.screen_clear[0][1]);
		ct.of_cal_other(old, cs.screen[0][1]);
		assertEquals(1, ct.c12);
		// With 1000 as the stars value, a score of 1799 gives one star and 2200 gives three.
		// of_cal_score(4) is 160.
		ct.score = 1799;
		assertEquals(1, ct.of_cal_stars());
		ct.score = 2200;
		assertEquals(3, ct.of_cal_stars());
		assertEquals(160, ct.of_cal_score(4));
	}
}
