/*
 * Feeds downloaded online scores to an Android list view, one row per score showing rank, login,
 * integer result and, when known, the update time. ScoreLoop fills it with setLocalUser and
 * setListItems and then calls notifyDataSetChanged. Rows whose user identifier equals the stored
 * local user are drawn in a highlight color, and no row can be selected.
 */
package org.brivinia.android.games.tk.skydrop.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.List;

import org.brivinia.android.games.tk.skydrop.R;

public class HighScoreAdapter extends BaseAdapter {
	
	private ArrayList<Score> items = new ArrayList<Score>();
	private Context ctx;
	private String localUser;
	
	public HighScoreAdapter(Context c){
		ctx = c;
	}
	
	 public void setLocalUser(String user){
		 localUser = user;
	 }
	 
	 /**
	  * Replaces the contents instead of appending; the list redraws only after the caller calls
	  * notifyDataSetChanged.
	  */
	 public void setListItems(List<Score> list){	       
	        removeAllListItems();	 
	        items.addAll(list);
	    }

	    @Override
	    public boolean areAllItemsEnabled()
	    {
	        // Together with isEnabled returning false, this makes the list display only, with no
	        // clickable rows.
	        return false;
	    }

	    @Override
	    public boolean isEnabled(int position)
	    {
	        return false;
	    }

	    public void removeAllListItems()
	    {
	        items.clear();
	    }

	    @Override	
	    public int getCount()
	    {
	        return items.size();
	    }

	    @Override
	    public Score getItem(final int i)
	    {
	        return items.get(i);
	    }

	    @Override
	    public long getItemId(final int i)
	    {
	        // The row index doubles as the id, so an id stays tied to a score only while the list
	        // is unchanged.
	        return i;
	    }
	    
	    /**
	     * Stored as the row view's tag so a recycled row reuses its four text views without
	     * calling findViewById again.
	     */
	    static class ViewHolder {
	    	TextView position;
	    	TextView name;
	    	TextView score;
	    	TextView timeGone;	    	
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent){
	        ViewHolder holder;
	        if (convertView == null) {
	            convertView = LayoutInflater.from(ctx).inflate(R.layout.highscore_item, null);
	            holder = new ViewHolder();
		        holder.name = (TextView) convertView.findViewById(R.id.highscore_item_name);
		        holder.position = (TextView) convertView.findViewById(R.id.highscore_item_position);
		        holder.score = (TextView) convertView.findViewById(R.id.highscore_points);	     
		        holder.timeGone = (TextView) convertView.findViewById(R.id.highscore_time);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	             
	        // Rank is 1-based: position 0 shows "1.".
	        holder.position.setText((position + 1) + "."); 
	        holder.name.setText(items.get(position).getUser().getLogin());   
	        // The result is cut to an int, so 1234.9 shows as 1234.
	        holder.score.setText(items.get(position).getResult().intValue() + ""); 
	        if(items.get(position).getUpdatedAt() != null){
	        	holder.timeGone.setText(items.get(position).getUpdatedAt().toLocaleString());
	        	holder.timeGone.setVisibility(View.VISIBLE);
	        }else{
	        	// GONE rather than INVISIBLE, so a score without an update time leaves no empty
	        	// space.
	        	holder.timeGone.setVisibility(View.GONE);        	
	        }
	        
	        // Both branches set all three colors, because a recycled row may still carry the
	        // highlight from the score it showed before.
	        if(items.get(position).getUser().getIdentifier().equals(localUser)){
	        	holder.position.setTextColor(0xffc1272d);
	        	holder.name.setTextColor(0xffc1272d);
	        	holder.score.setTextColor(0xffc1272d);
	        }else{
	        	holder.position.setTextColor(Color.BLACK);
	        	holder.name.setTextColor(Color.BLACK);
	        	holder.score.setTextColor(Color.BLACK);
	        }
	        
	        
	        return (convertView);
	    }
	    
	}
