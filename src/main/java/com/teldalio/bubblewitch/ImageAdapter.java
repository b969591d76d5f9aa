/*
 * Supplies level-select cells, and the cell count is fixed by the constructor argument. getView
 * inflates a new cell on every call. It reads the highest unlocked level from shared preferences,
 * and it queries the score database for star ratings. Positions are 0-based while level numbers
 * are 1-based, so position p shows level p+1. Unlocked cells get an open icon, a number and stars,
 * and locked ones get only a lock icon.
 */
package com.teldalio.bubblewitch;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageAdapter extends BaseAdapter{   
    int mGalleryItemBackground;   
    private Context mContext; 
    int valueforLock;
    /**
     * Index 0 is the locked image and index 1 the unlocked one.
     */
    private Integer[]mImageIds = {     
    	R.drawable.locked,   
        R.drawable.unlock
    };   
    int unlockedLevel;   
DatabaseHandler db;
int levelno;
int star;
    public ImageAdapter(Context c, int valueforlock )   
    {    
        mContext = c;  
        valueforLock = valueforlock;
        db=new DatabaseHandler(c);
    }   
   
    /**
     * The list shows exactly valueForLock cells, whatever the database holds.
     */
    public int getCount()   
    {   
         return valueforLock;   
    }   
     
    public Object getItem(int position)   
    {   
         return position;   
    }   
     
    public long getItemId(int position)   
    {   
         return position;   
    }   
     
    public View getView(int position, View convertView, ViewGroup parent)    
    {    
       LayoutInflater inflater = (LayoutInflater) mContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    // convertView is not reused, so each call inflates and binds a fresh row.
	    View row = inflater.inflate(R.layout.imageadapter, parent, false);
	    ImageView iv = (ImageView) row
	    .findViewById(R.id.imageView1);
	    ImageView star1=(ImageView) row.findViewById(R.id.levelstar1);
	    ImageView star2=(ImageView) row.findViewById(R.id.levelstar2);
        ImageView star3=(ImageView) row.findViewById(R.id.levelstar3);   
    	TextView tv=(TextView) row.findViewById(R.id.textforlevel);
        
    	SharedPreferences sharedpreferences = mContext.getSharedPreferences(
				"frozenbubble", Context.MODE_PRIVATE);  
    	// A missing key defaults to 0, so position 0 (level 1) is always unlocked.
    	unlockedLevel=sharedpreferences.getInt("level", 0);
        // The check is inclusive. With unlockedLevel 2, positions 0, 1 and 2 (levels 1 to 3) show
        // as unlocked.
        if(position<=unlockedLevel){    
      iv.setImageResource(mImageIds[1]);   
      String level=String.valueOf(position + 1);
      tv.setText(level);
      // Existence is checked by level number, and the star value is then taken from the element at
      // list index position of the full table read.
      boolean exists =db.isLevelPeresent(position +1);
      if(exists)
      star=db.getHighScore().get(position).getStar();
      else
      star=0;
      // 3 fills all stars, 2 fills star1 and star3, and 1 fills star3 only. Any other value leaves
      // the layout's default images.
      if(star==3){
 	     star1.setImageResource(R.drawable.fillstar2);
 	     star2.setImageResource(R.drawable.fillstar2);
 	     star3.setImageResource(R.drawable.fillstar2);
       }
 	     else if(star==2){
 	     star1.setImageResource(R.drawable.fillstar2);
 	    
 	     star3.setImageResource(R.drawable.fillstar2);
      }  else if(star==1){
    	    
 	     star3.setImageResource(R.drawable.fillstar2);
      }
       }      
        else{    
      // Locked cells keep the layout's default text and star images.
      iv.setImageResource(mImageIds[0]);   
        }    
          
      return row; 
    } 
    public int drawLevelNo(int levelno){
    	return levelno;
    }
}
