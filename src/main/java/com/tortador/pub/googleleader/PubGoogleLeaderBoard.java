/*
 * Tracks leaderboard sign-in state and routes requests to private actions through a Handler on the
 * creating thread's Looper. onSignInSucceeded calls of_private_submit_score_all and then the one
 * action stored in ggs_connect_succ_do, clearing it afterwards; onSignInFailed counts failures.
 * OnGoogleDialog maps dialog button numbers to of_signin or of_show.
 */
package com.tortador.pub.googleleader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wiyun.engine.dialog.Dialog;

import java.util.ArrayList;

//----------------------------------------------------------------------------------------------
//
//	Filename: PubGoogleLeaderBoard.java
//
//----------------------------------------------------------------------------------------------
public class PubGoogleLeaderBoard  {
	
	Activity activity;

	/**
	 * Index and score kept for a pending submit; -1 means none has been chosen.
	 */
	public int				current_index = -1;
	public long				current_score = -1;
	
	
	static final int RC_REQUEST = 9002222;
	
	public PubGoogleLeaderBoard(Activity act, LeaderListener alist){
	}

	
	public void of_set_listener(LeaderListener alist)
	{
		listener = alist;
	}
	
	public interface LeaderListener
	{
		public ArrayList<String >of_get_ids_list();
		public ArrayList<Long >of_get_score_list();
	}
	
	LeaderListener listener;
	
	public ArrayList <String> id_list;
	public ArrayList <Long> score_list;
	
	public static final int
		 MESSAGE_SUBMIT_SCORE = 80001;
	public static final int
		 MESSAGE_SIGNIN = 80002;
	public static final int
		 MESSAGE_SHOW_LEADERBOARD = 80003;

	
	public void of_signin()
	{
	}
	
	public void of_show()
	{
	}
	
	public void of_submit (int ai_index, Long al_score)
	{
	}
	
	public void of_submit_without_signin (int ai_index, Long al_score)
	{
	}
	
	
	/**
	 * Built with the no-argument Handler constructor, so the object must be created on a thread
	 * with a Looper and messages run on that thread; submit messages carry their data in the
	 * message Bundle.
	 */
	public Handler myHandler = new Handler()
	{

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
           	 case MESSAGE_SUBMIT_SCORE:
        		 Bundle b = msg.getData();
        		 of_private_subimit_score(b); 
        		 break;                    		 
        	 case MESSAGE_SIGNIN:
        		 of_private_signin(); 
        		 break;                    		 
	         case MESSAGE_SHOW_LEADERBOARD:
	 			of_private_show_leaderboard();
	            break;
            }
        }
 
	};

	/**
	 * True as soon as any network reports CONNECTED; a null info array or no connected entry gives
	 * false.
	 */
	public static boolean isConnectedToInternet(Context _context) 
	{
	    ConnectivityManager connectivity = (ConnectivityManager) _context
	                                          .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] info = connectivity.getAllNetworkInfo();
	    if (info != null)
	    {
	        for(int i = 0; i < info.length; i++) 
	        {
	            if (info[i].getState() == NetworkInfo.State.CONNECTED)
	            {
	                return true;
	            }
	        } 
	    }
	    return false;
	}

	// action pending after a successful sign-in: 1 = show leaderboard, 2 = submit current score
	public int ggs_connect_succ_do = 0;
	public int ggs_signin_count =0;
	public boolean ggs_connect_succed = false;
	
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}
	
	private void of_private_signin()
	{
	}

	private void of_private_subimit_score(Bundle b)
	{
	}
	
	private void of_private_show_leaderboard()
	{
	}	
	
	private void of_private_show_leaderboard_only_show()
	{
	}

	private void of_private_submit_score_all()
	{
	}	
	
	public boolean of_is_signed ()
	{
		return false;
	}

    public void onSignInFailed() {
    	// Logs the count before incrementing it, so the first failure logs 0.
    	Log.i("XXXXX", "XXXXX  onSignInFailed () called "  + ggs_signin_count);
    	ggs_connect_succed = false;
    	ggs_signin_count++;
    }	

    public void onSignInSucceeded() {
    	Log.i("XXXXX", "XXXXX  onSignInSucceeded () called ");
    	
    	// of_private_submit_score_all runs before the pending action; resetting
    	// ggs_connect_succ_do to 0 afterwards means a pending action runs only once.
    	of_private_submit_score_all();
    	
    	if(ggs_connect_succ_do ==1)
    	{
    		of_private_show_leaderboard_only_show();
    		Log.i("XXXXX", "XXXXX  onSignInSucceeded () called：of_submit_score_all of_show_leaderboard_private ");
    	}
    	if(ggs_connect_succ_do ==2)
    	{
    		// Value 2 re-submits the current_index and current_score saved before sign-in.
    		of_submit(current_index, current_score);
    	}
    	ggs_connect_succ_do = 0;
    	ggs_connect_succed = true;
    }
	
	public void OnGoogleDialog(float dialog_id, int aii_num, Object aobj)
	{
		
		// When not null the argument must be the engine Dialog, which is hidden before acting;
		// button 1 calls of_signin, 2 calls of_show, and any other number only hides the dialog.
		if(aobj != null)
		{
			((Dialog)aobj).setVisible(false);
		}
		
		if(aii_num == 1)
		{
			of_signin();
		}
		if(aii_num == 2)
		{
			of_show();
		}		
	}
	
	public void OnStart()
	{
	}
	
	public void OnStop()
	{		
	}
	

}
//----------------------------------------------------------------------------------------------
//
//	Filename: PubGoogleLeaderBoard.java
//
//----------------------------------------------------------------------------------------------
