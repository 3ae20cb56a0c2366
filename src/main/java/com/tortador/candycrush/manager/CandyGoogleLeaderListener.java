/*
 * Supplies a leaderboard helper with one board id, read from string resources, and one score, the
 * opened-stage count taken from the manager's stage data. The two lists pair up by position.
 */
package com.tortador.candycrush.manager;

import com.tortador.pub.googleleader.PubGoogleLeaderBoard;
import com.dorvalia.fruitfantasy.R;

import java.util.ArrayList;

public class CandyGoogleLeaderListener implements PubGoogleLeaderBoard.LeaderListener{
	CandyManager manager;
	
	public CandyGoogleLeaderListener(CandyManager ag){
		manager = ag;
	}
	@Override
	public ArrayList<String> of_get_ids_list() {
		ArrayList<String> ret = new ArrayList<String>();
		ret.add(manager.activity.getString(R.string.leaderboard_top_players));
		return ret;
	}
	@Override
	public ArrayList<Long> of_get_score_list() {
		ArrayList<Long> ret = new ArrayList<Long>();
		// The index is raised by one, so an index of 4 reports a score of 5.
		long score = manager.candy_stage.max_index_opened + 1;
		ret.add(Long.valueOf(score));
		return ret;
	}

}
