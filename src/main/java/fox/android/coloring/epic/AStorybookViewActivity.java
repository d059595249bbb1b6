/*
 * Shows a storybook one page at a time: first the title page, then each page's image, caption and
 * optional narration, then a closing image. turnPage drives the flow. It moves page and asks the
 * model for that page's content, and either narration completion or a ten-second Handler timer
 * calls it again, so pages turn on their own. State events from the shared StateManager update two
 * timestamps and open or close the story and transfer dialogs. handleNextAction uses those
 * timestamps to choose between handing off, sending the title as a ValuePacket, or showing a
 * choice dialog. Pausing cancels pending timers and detaches the listener, and resuming attaches
 * it again.
 */
package fox.android.coloring.epic;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import fox.android.coloring.epic.packet.ValuePacket;

public class AStorybookViewActivity extends BaseActivity 
    implements MediaPlayer.OnCompletionListener, com.jargon.android.state.StateListener {

	/**
	 * Shared state source. This activity is registered as its listener only between onResume and
	 * onPause, so no events arrive while paused.
	 */
	private final com.jargon.android.state.StateManager tracker = com.jargon.android.state.StateManager.getInstance();
	
	/**
	 * Both dialogs are created on demand. storyDialog is set to null when a storybook state closes
	 * it, but transferDialog is only dismissed and keeps its reference.
	 */
	Dialog transferDialog, storyDialog;

	/**
	 * Set on FLICK_STATE and PLAYBACK_STATUS events. handleNextAction counts a value under 10
	 * seconds old as recent.
	 */
	private long lastPlaybackTime;
	/**
	 * Set on every STORYBOOK_STATE event. handleNextAction counts a value under 5 seconds old as
	 * recent.
	 */
	private long lastFlickTime;
	
    /**
     * Current page index. -1 is the title page, 0 and up are model pages, and an index the model
     * has no page for shows the ending.
     */
    int page;
    private MediaPlayer player;
    GestureDetector gestureDetector;

    Handler autoTurnHandler;
    private Handler transferHandler;

	/**
	 * Each call makes a fresh Handler and queues one AutoTurnTask 10 seconds out. turnPage and
	 * onPause clear the handler's queue so that a stale task cannot fire.
	 */
	private void scheduleAutoTurn() {
        autoTurnHandler = new Handler();
	    autoTurnHandler.postDelayed(new AutoTurnTask(this), 10000);
    }
    
    /**
     * Lookup from StateEvent ordinal to case number, built lazily; it stays null until first use.
     */
    private static int[] stateOrdinals;

    // maps event ordinals to the cases handled in onStateChanged
    private static int[] stateOrdinals() {
        int[] ordinals = stateOrdinals;
        if (ordinals == null) {
            // Slots not set below stay 0, which matches no case in onStateChanged, so those events
            // are ignored. A NoSuchFieldError on one constant leaves its slot at 0, and the other
            // slots are still filled.
            ordinals = new int[StateEvent.values().length];
            try {
                ordinals[StateEvent.FLICK_STATE.ordinal()] = 1;
            } catch (NoSuchFieldError error) {
                ;
            }
            try {
                ordinals[StateEvent.PLAYBACK_STATUS.ordinal()] = 3;
            } catch (NoSuchFieldError error) {
                ;
            }
            try {
                ordinals[StateEvent.STORYBOOK_STATE.ordinal()] = 2;
            } catch (NoSuchFieldError error) {
                ;
            }
            ordinals = stateOrdinals = ordinals;
        }
        
        return ordinals;
    }
    
    @Override
    public final void onStateChanged(Enum what) {
        // what must be a StateEvent; its ordinal indexes the table built by stateOrdinals.
        switch (stateOrdinals()[((StateEvent) what).ordinal()]) {
        case 1: { // FLICK_STATE
        	lastPlaybackTime = System.currentTimeMillis();
        } break;
        case 2: { // STORYBOOK_STATE
        	// The storybook state value picks the dialog action below; every such event also
        	// refreshes lastFlickTime.
        	int state = tracker.getState( StateKey.STORYBOOK_STATE );
        	lastFlickTime = System.currentTimeMillis();
        	switch(state) {
        	// Closes the story dialog and, only if it was open, posts ShowStorybookTransferTask,
        	// which runs after an earlier transfer dialog is closed below.
        	case 2:
				if(storyDialog != null) {
					storyDialog.dismiss();
					storyDialog = null;
					new Handler().post(new ShowStorybookTransferTask(this));
				}
				if (transferDialog != null) {
					transferDialog.dismiss();
				}
				break;

        	// Closes the story dialog and, only if it was open, hands off to the flick activity.
        	// The transfer dialog is closed either way.
        	case 3:
				if(storyDialog != null) {
					storyDialog.dismiss();
					storyDialog = null;
					relinquish(AStorybookFlickActivity.class);
				}
				if (transferDialog != null) {
					transferDialog.dismiss();
				}
        		break;
        	case 0:
            	// A storybook state of 0 returns to the library, with the task run through
            	// runOnUiThread.
            	runOnUiThread(new ReturnToLibraryTask(this));
            	break;
            default:
            	// Other state values only close the transfer dialog.
            	if (transferDialog != null) {
					transferDialog.dismiss();
				}
            	break;
        	}
        } break;
        case 3: { // PLAYBACK_STATUS
        	lastPlaybackTime = System.currentTimeMillis();
        } break;
        }
    }
    
	final void turnPage(boolean forward) {
		// Decoding with sample size 2 loads page images at half width and half height, which is a
		// quarter of the pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inInputShareable = true;
		options.inPurgeable = true;
		options.inSampleSize = 2;
		
		ImageView thumbview = (ImageView) findViewById(R.id.thumb);
		TextView captionView = (TextView) findViewById(R.id.caption);

		// Narration and any pending auto-turn are stopped first, so neither can turn the page
		// again after this move; the page's player is released with it.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		
		if (autoTurnHandler != null) {
			autoTurnHandler.removeCallbacksAndMessages(null);
		}
		
		Log.d( "EPIC", "Page: " + page );
		
		EpicModelController emc = EpicModelController.getInstance();
		// page changes before the lookup, so the returned bundle belongs to the new index.
		TextBundle bundle = emc.getPage(forward ? ++page : --page);
		
		Log.d( "EPIC", "New Page: " + page );
	
		// Stepping back from page 0 reaches -1 and shows the title page again; the bundle is
		// ignored.
		if(page < 0) {
			findViewById(R.id.titlepage).setVisibility(View.VISIBLE);
			findViewById(R.id.bookpage).setVisibility(View.INVISIBLE);
		} else if (bundle != null) { // Story Page
			Bitmap bitmap = BitmapFactory.decodeFile(bundle.imagePath, options);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_c_10);
			} // fall back to default image
		
			// Image height is 426 pixels on a 768-wide display, so a 1536-wide display gives 852.
			// The width keeps the bitmap's aspect: a 400x300 bitmap at height 426 becomes 568
			// wide.
			int h = (int)((float) (getWindowManager().getDefaultDisplay().getWidth() / 768.0) * 426.0F);
			int w = (int)(((float)h / bitmap.getHeight()) * bitmap.getWidth());
			thumbview.setImageBitmap(Bitmap.createScaledBitmap(bitmap, w, h, true));
		  
		   	if (bundle.caption != null) {
	        	captionView.setText(bundle.caption);
	           	captionView.setVisibility(View.VISIBLE);
	        } else {
	        	captionView.setVisibility(View.INVISIBLE);
	        }

		   	if (bundle.audio != null) {
		   		player = new MediaPlayer();
		   		try {
		   			player.setDataSource(bundle.audio);
			   		player.prepare();
			   		// Narration longer than 10 seconds, or any page without a caption, turns the
			   		// page when playback completes. Shorter narration on a captioned page keeps
			   		// the 10-second timer, so a 6-second clip turns the page 10 seconds after it
			   		// shows.
			   		if(player.getDuration() > 10000 || bundle.caption == null) {
			   			player.setOnCompletionListener(this);
			   		} else {
			       		scheduleAutoTurn();
			   		}
			   		player.start();
			   		// Returning here skips the fallback timer below. That timer is reached only
			   		// when there is no audio or setup threw, and in both cases the page still
			   		// turns after 10 seconds.
			   		return;
		   		} catch(Exception e) {
                    Log.d("EPIC", "Error Playing Recording:", e);
                }
		   	} 
		   	scheduleAutoTurn();
		} else { // Ending Page
			// The ending page starts no audio and no timer, so nothing turns the page
			// automatically from here.
			captionView.setVisibility(View.INVISIBLE);
			thumbview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			thumbview.setImageResource(R.drawable.story_image_bookendtext);		
		}     
    }

	/** @see BaseActivity#release() */
    @Override
	final void release() {
		// Frees only the narration player; timers and dialogs are left as they are.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/** @see BaseActivity#onRetainState() */
	@Override
    final void onRetainState() {
		// Saves the current index so the next onCreate can resume from it.
		EpicModelController.getInstance().setLastIndex(page);
	}

	final void openLibrary() {
		relinquish(AStorybookLibraryActivity.class);
	}

	final void handleNextAction() {
		SoundEffects.getInstance().playSound(SoundEffects.share);
				
		// a storybook state change arrived within the last 5 seconds
		if( System.currentTimeMillis() - lastFlickTime < 5 * 1000) {
			relinquish(AStorybookFlickActivity.class);
			// a flick or playback event arrived within the last 10 seconds
		} else if ( System.currentTimeMillis() - lastPlaybackTime < 10 * 1000) {
			// Recent flick or playback activity opens a spinner dialog and sends the storybook's
			// title resource value as a ValuePacket.
			storyDialog = new Dialog(AStorybookViewActivity.this, R.style.dialog);
			storyDialog.setContentView( R.layout.dialog_story );
			((AnimationDrawable) ((ImageView) storyDialog.findViewById( R.id.spinner ) ).getDrawable()).start();
			storyDialog.show();
			
			// schedule finish task to announce fail
			if (transferHandler != null) {
				// Clears any earlier timer on this handler before the 40-second timeout is queued.
				transferHandler.removeCallbacksAndMessages(null);
			}
	    	transferHandler = new Handler();
			transferHandler.postDelayed(new TransferTimeoutTask(this), 40 * 1000); // wait maximum 40 sec for transfer
			ValuePacket packet = new ValuePacket();
			packet.value = EpicModelController.getInstance().getStorybookTitleRes();
			transport.share.ShareUploader.send(packet.toBytes());
		} else {
			// If neither event is recent, dialog 12 is shown, which onCreateDialog builds as a
			// ChoiceDialog.
			showDialog(12);
		}
	}
	
	final void openBook() {
		findViewById(R.id.titlepage).setVisibility(View.INVISIBLE);
		View book = findViewById(R.id.bookpage);
		book.setVisibility(View.VISIBLE);	
		// From here on, touches on the book go to PageTouchListener.
		book.setOnTouchListener(new PageTouchListener(this));
		
        // Outside landscape, the open-book art is scaled by display width over 768. A 480-wide
        // display gives a scaler of 0.625 and a 384x363 bitmap.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
        	float scaler = (float) (getWindowManager().getDefaultDisplay().getWidth() / 768.0);
        	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.story_image_openbook);
        	bitmap = Bitmap.createScaledBitmap(bitmap, (int)(615.0F * scaler), (int)(scaler * 581.0F), true);
        	((ImageView) findViewById( R.id.openbook ) ).setImageBitmap(bitmap);
        }
		// On a fresh open page is -1, so this shows page 0. The restore path in onCreate relies on
		// the same increment.
		turnPage(true);
    }

    final void showTransferDialog() {
    	transferDialog = new Dialog(AStorybookViewActivity.this, R.style.dialog);
		transferDialog.setContentView( R.layout.dialog_story_transfer );
		((AnimationDrawable) ((ImageView) transferDialog.findViewById( R.id.spinner ) ).getDrawable()).start();
		transferDialog.show();	    	
		// finish the transfer after 30 seconds, on the handler that onPause clears; the story
		// dialog's timeout on it has nothing left to close
		if (transferHandler != null) {
			transferHandler.removeCallbacksAndMessages(null);
		}
		// Replacing the handler means only this 30-second finish task is pending on it.
		transferHandler = new Handler();
		transferHandler.postDelayed(new TransferFinishTask(this), 30 * 1000); // wait maximum 30 sec for transfer
    }
    
	/**
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Released and cleared first so turnPage does not stop the finished player.
		mp.release();
		player = null;
		turnPage(true);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storybookview);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        ImageButton flick = (ImageButton) findViewById(R.id.fling);
        
        back.setOnClickListener(new BackClickListener(this));
        flick.setOnClickListener(new FlingClickListener(this));
        
        // The detector reports gestures to a PageGestureListener that holds this activity.
        gestureDetector = new GestureDetector(new PageGestureListener(this));

        View titlePage = findViewById(R.id.titlepage);
		titlePage.setOnTouchListener(new TitleTouchListener(this));
		
		((TextView) titlePage.findViewById(R.id.title)).setText(EpicModelController.getInstance().getStorybookTitle());
		
		// A saved index of -1 means there is none. Otherwise it is decremented because openBook's
		// turnPage(true) increments it: a saved 4 becomes 3, and page 4 is shown. Resetting the
		// saved index to -1 means it is used only once.
		if (EpicModelController.getInstance().getLastIndex() != -1) {
			page = EpicModelController.getInstance().getLastIndex();
        	page--;
        	EpicModelController.getInstance().setLastIndex(-1);
        	openBook();
        } else {
			page = -1;
		}
    }
	
	/**
	 * @see android.app.Activity#onCreateDialog(int)
	 */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 10:
        // Ids 10 and 12 share one ChoiceDialog construction, which is passed the id. Any other id
        // gets null.
        case 12:
	    {
			dialog = new ChoiceDialog(this, id, new ReaderDismissDialogListener(this));
	    }
	}
	return dialog;
    }
	
	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (autoTurnHandler != null) {
			autoTurnHandler.removeCallbacksAndMessages(null);
		}
		if (transferHandler != null) {
			transferHandler.removeCallbacksAndMessages(null);
		}
		if (player != null) {
			// The player is only stopped here; turnPage or release frees it later.
			player.stop();
		}		
		tracker.removeListener( this );
	}

	/**
	* @see android.app.Activity#onResume()
	*/
	@Override
	protected void onResume() {
		super.onResume();	
		tracker.addListener( this );
		// A transfer dialog left open by the pause gets its 30 seconds again.
		if (transferDialog != null) {
			// transferHandler is not null here, because showTransferDialog sets it right after
			// transferDialog and nothing clears it. onPause emptied its queue, so the 30 seconds
			// start again from resume.
			transferHandler.postDelayed(new TransferFinishTask(this), 30 * 1000);
		}
	}
}
