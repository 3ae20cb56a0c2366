package com.tortador.candycrush.magic;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tortador.Pub2.PubFun;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.pub.PubSound;
import com.tortador.pub.googlebilling.IabHelper;
import com.tortador.pub.googlebilling.IabResult;
import com.tortador.pub.googlebilling.Inventory;
import com.tortador.pub.googlebilling.Purchase;

import java.util.List;

/**
 * 
 * google play 支付
 * 
 */

public class PayGoogle{

	    // Debug tag, for logging
	    static final String TAG = "google Iab Helper";

	    /**
	     * Read once in the constructor; changing it later has no effect.
	     */
	    private boolean is_debug_log = false;

	    // (arbitrary) request code for the purchase flow
	    static final int RC_REQUEST = 9001111;
	    
	    private String BASE64KEY = "YOUR_BASE64_PUBLIC_KEY";
	    /**
	     * Parallel to goods_values: index 2 sells "fruit5000" for 5000 coins. Keep both in the
	     * same order and length.
	     */
	    private String[] goods_ids = new String[]{"com.dorvalia.fruit500",
	    									   "com.dorvalia.fruit3000",
	    									   "com.dorvalia.fruit5000",
	    									   "com.dorvalia.fruit10000",
	    									   "com.dorvalia.fruit20000",
	    									   "com.dorvalia.fruit50000"   };  
	    
	    /**
	     * An id with no value at its index is matched but credits nothing.
	     */
	    private long[] goods_values = new long[] { 500,
	    		3000,
	    		5000,
	    		10000,
	    		20000,
	    		50000 };
	 
	    CandyManager g;
	    // The helper object
	    public IabHelper mHelper;
	    
	    /**
	     * is_ready is true only after setup succeeded with the helper still present;
	     * is_setup_finish is true after any setup result.
	     */
	    public boolean is_ready = false;
	    public boolean is_setup_finish = false;
	    /**
	     * Failure message that of_buy shows when setup failed.
	     */
	    public String is_setup_result = "";
	    
	    public PayGoogle(CandyManager candy_manager)
	    {
	    	
	    	 // Exceptions here are only logged. of_buy then does nothing if no helper exists, or
	    	 // reports it cannot connect if setup never finished.
	    	 try
	    	    {
	    			g  = candy_manager;
	    			activity = g.activity;
		    	   
					// Create the helper, passing it our context and the public key to verify signatures with
					 mHelper = new IabHelper(activity, BASE64KEY);
					 
					// enable debug logging (for a production application, you should set this to false).
					mHelper.enableDebugLogging(this.is_debug_log);
					
					// Start setup. This is asynchronous and the specified listener
					// will be called once setup completes.
					mHelper.startSetup(listener_setup);
					
	    	    }catch(Exception ex)
	    	    {
	    	    	ex.printStackTrace();
	    	    }
	    	
	    }
	    
	    /**
	     * 
	     * @param product_id 
	     */
	    private void of_send_coin( String product_id )
	    {
	    	// Unknown ids credit nothing; the first case-insensitive match wins.
	    	for (int i =0;i<goods_ids.length;i++)
	    	{
	    		if(product_id.equalsIgnoreCase(goods_ids[i]))
	    		{
	    			if(i < goods_values.length)
	    			{
	    				long v = goods_values[i];
	    				
	    				g.cm.of_add_money(v);
	    				PubSound.of_play_sound( PubSound.sound_coin);
	    				
	    				PubFun.of_toast(activity, "Get " +v+ " gold coins." );
	    				
	    			}
	    			break;
	    		}
	    	}
	    }
	    
	    private IabHelper.OnIabSetupFinishedListener listener_setup = new IabHelper.OnIabSetupFinishedListener() {
	        // Runs once, asynchronously. On success it queries owned items, so purchases paid
	        // earlier but never consumed get credited.
	        public void onIabSetupFinished(IabResult result) 
	        {
	           is_setup_finish = true;
	           
	            if (!result.isSuccess()) {
	                // Oh noes, there was a problem.
	                of_alert("Problem setting up in-app billing: " + result);
	                
	                is_setup_result = result.getMessage();
	                
	                return;
	            }
	            // Have we been disposed of in the meantime? If so, quit.
	            if (mHelper == null)
	            {
	            	 of_alert("(mHelper == null) == true");
	            	return; 
	            }
	 
	            
	            // IAB is fully set up. Now, let's get an inventory of stuff we own.
	            is_ready = true;
	            
	            try 
	            {
					mHelper.queryInventoryAsync(listener_query); //检测是否有 购买成功的 但尚未消化的……
				} catch (Exception e)
				{
					e.printStackTrace();
				}
	        }
	    };
	
	    
	    // Listener that's called when we finish querying the items and subscriptions we own
	    private IabHelper.QueryInventoryFinishedListener listener_query = new IabHelper.QueryInventoryFinishedListener() {
	        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
	        {
	            // Have we been disposed of in the meantime? If so, quit.
	            if (mHelper == null)
	            { 
	            	return;
	            }

	            // Is it a failure?
	            if (result.isFailure()) {
	                of_alert("Failed to query inventory: " + result);
	                return;
	            }

	            of_alert("Query inventory was successful.");
	            
	            List<Purchase> list_pur = inventory.getAllPurchases();
	            // Every owned purchase is credited, then all are consumed in one batch so they can
	            // be bought again.
	            for (Purchase pur : list_pur)
	            {
	            	 of_send_coin(pur.getSku());
	            }
	            mHelper.consumeAsync(list_pur, listener_consumes);
	          
	        }

	    };
	    
	    private IabHelper.OnIabPurchaseFinishedListener listener_purchase = new IabHelper.OnIabPurchaseFinishedListener() {
	        // Credits the coins, then consumes the purchase so the same product can be bought
	        // again.
	        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	        {
	            // if we were disposed of in the meantime, quit.
	        	if(mHelper==null) return;
	        	
	            if(result.isFailure())
	            {
	            	 of_alert("Error purchasing: " + result);
	            	return;
	            }
	            
	            of_alert("Succ oruchasing: " + result);
	            
	            //充值成功 收币
	            of_send_coin(purchase.getSku());
	            
	            //消化以便下次购买
	            mHelper.consumeAsync(purchase, listener_consume);
	        }
	    };
	    
	    // Called when consumption is complete
	    private IabHelper.OnConsumeFinishedListener listener_consume = new IabHelper.OnConsumeFinishedListener() {
	        public void onConsumeFinished(Purchase purchase, IabResult result) {
				of_alert("single consume finished: " + result);
	        }
	    };
	    
	    // Called when consumption is complete
	    private IabHelper.OnConsumeMultiFinishedListener listener_consumes = new IabHelper.OnConsumeMultiFinishedListener() {
	        public void onConsumeMultiFinished(List<Purchase> purchases,List<IabResult> results) 
	        {
	        	of_alert("batch consume finished: " + results.size());
	        }
	    };

	    /**
	     * Outcomes go only to the debug log; none are shown to the user.
	     */
	    void of_alert(String message) 
	    {
	        Log.d("XXXXX", "XXXXX \u5185\u8d2d\u4fe1\u606f  " + message);
	    }
	    
	    private Activity activity;
	    /**
	     * Before setup succeeds the user gets a toast, naming the setup error if there was one. An
	     * out-of-range index or a missing helper does nothing.
	     */
	    public void of_buy(int good_index)
	    {
	    	try
		    {
	    	if(mHelper != null)
	    	{
		    	if(!is_ready)
		    	{
		    		if(this.is_setup_finish)
		    		{
		    			PubFun.of_toast(activity, "Problem setting up in-app billing: " + is_setup_result);
		    		}else 		    		{
		    			PubFun.of_toast(activity, "Unable to connect to google service." );
		    		}
		    		return;
		    	}
		    	
				if (good_index >= 0 && good_index < goods_ids.length) 
				{
					String ls_id = goods_ids[good_index];
					// The result returns through onActivityResult, which must pass it to the
					// helper for listener_purchase to fire.
					mHelper.launchPurchaseFlow(activity, ls_id, RC_REQUEST,
							listener_purchase);
				}
	    	}
		    }catch(Exception ex)
		    {
		    	ex.printStackTrace();
		    }
	    	
	    }

	    
	        /**
	         * Handles an activity result that's not related to in-app billing.
	         */
	        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
	            Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

	            // Pass on the activity result to the helper for handling
	            if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
	            	return false;
	            }
	            else {
	                Log.d(TAG, "onActivityResult handled by IABUtil.");
	            	return true;
	            }
	        }


	        /**
	         * We're being destroyed. It's important to dispose of the helper here!
	         */
	        public void onDestroy() 
	        {
	            Log.d(TAG, "Destroying helper.");
	            if (mHelper != null) {
	                mHelper.dispose();
	                // After this the setup, query and purchase listeners return early, since each
	                // checks mHelper for null first.
	                mHelper = null;
	            }
	        }
	 
	        
}
