/*
 * Shows the help layout full screen; the options-menu override only defers to the default
 * behaviour.
 */
package com.teldalio.bubblewitch;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;

public class StartHelpActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.helpactivity);
	    // Flags are set after setContentView and still apply to this window.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }


}
