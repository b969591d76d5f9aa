/*
 * Adapts a list of LeaderBoardBean entries to a list view, with one leaderboardrow view per entry.
 * Each row's five text fields are filled from the bean's strings, in the order rank, name, score,
 * comment and country.
 */
package com.teldalio.bubblewitch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the leaderboard: rank, name, score, level (the comment) and country.
 */
public class LeaderBoardAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeaderBoardBean> scoreList;

	/**
	 * The list is kept by reference, not copied, so later changes to it appear once the adapter is
	 * told its data changed.
	 */
	public LeaderBoardAdapter(Context context, List<LeaderBoardBean> scoreList) {
		mContext = context;
		this.scoreList = scoreList;
	}

	public int getCount() {
		return scoreList.size();
	}

	public Object getItem(int position) {
		return scoreList.get(position);
	}

	/**
	 * Ids are plain positions, so an entry's id changes if the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Only a null convertView inflates a new row; a recycled row is reused as it is, and all
		// five fields are set below, so no text is left over from its previous entry.
		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(R.layout.leaderboardrow, parent, false);
		}
		LeaderBoardBean bean = scoreList.get(position);
		((TextView) row.findViewById(R.id.sn)).setText(bean.getSn());
		((TextView) row.findViewById(R.id.name)).setText(bean.getName());
		((TextView) row.findViewById(R.id.score)).setText(bean.getScore());
		((TextView) row.findViewById(R.id.comment)).setText(bean.getComment());
		((TextView) row.findViewById(R.id.country)).setText(bean.getCountry());
		return row;
	}
}
