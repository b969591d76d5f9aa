/*
 * Exchanges scores with a remote leaderboard service through asynchronous HTTP GET requests.
 * getScore shows a progress dialog and requests the top 20 entries for this device. It parses the
 * JSON into the static scoreList and userPosition fields of LeaderBoardActivity, then starts that
 * activity and finishes the calling one. scoreSendToServer submits a name and score with the level
 * as the comment, and only logs the reply. In both requests FrozenBubble.arcadeGameforarcadeMode
 * picks the app id parameter.
 */
package com.teldalio.bubblewitch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.teldalio.adds.Config;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.talverel.frozenbubble.FrozenBubble;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoard {
	ProgressDialog progressDialog;
	AlertDialog alertDialog;
	LeaderBoardDialog leaderBoardDialog;

	public static String  userName="";
	public static int bestScore=0;



	public void getScore(final Context context,final boolean compleate,final boolean failed,String android_id) {
		try {
			// The context must be an Activity, because the progress dialog needs a window and
			// onSuccess casts it to Activity.
			progressDialog = ProgressDialog.show(context, null, "Getting your score");
			int limit = 20;
			String URL = Config.getScoreBaseURL;
			RequestParams params = new RequestParams();
			// The two conditions are complementary, so exactly one smAppId is set.
			if (FrozenBubble.arcadeGameforarcadeMode) {
				params.put("smAppId", "YOUR_SM_APP_ID_ARCADE");
			}
			if (!FrozenBubble.arcadeGameforarcadeMode) {
				params.put("smAppId", "YOUR_SM_APP_ID");
			}
			params.put("limit", limit);
			params.put("order", "DESC");
			params.put("deviceId",android_id);
			// The level parameter is always "0". Entries are told apart by the comment field,
			// which scoreSendToServer fills with the level, and are sorted by it through
			// SortByComment.
			params.put("level", "0");
			params.put("SortByComment", "1");
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(URL, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  byte[] responseBody) {
					// called when response HTTP status is "200 OK"
					String output = new String(responseBody);
					// Parsing runs before the activity starts, so the static list and position are
					// already set when it launches.
					parseScoreJsonData(output);
					progressDialog.dismiss();
					System.out.println("onSuccess " + output);

					Intent i=new Intent(context, LeaderBoardActivity.class);
					i.putExtra("compleate",compleate);
					i.putExtra("failed",failed);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// After launch, the caller is finished with a slide transition.
					context.startActivity(i);
					((Activity)context).overridePendingTransition(R.anim.move_in_left, R.anim.move_in_right);
					((Activity)context).finish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
									  byte[] responseBody, Throwable error) {
					// called when the request fails
					progressDialog.dismiss();
					// On failure the caller stays open and no leaderboard is shown.
					System.out.println("onFailure ");

				}
			});

		} catch (Exception e) {
			// Only errors raised while building or queuing the request land here. The response
			// callbacks run later.
			System.out.println("Exception " + e);
		}
	}

	private void parseScoreJsonData(String output) {
		try {
			JSONObject jsonObject = new JSONObject(output);
			// The score field's text is parsed again as a JSON array.
			String score = jsonObject.getString("score");

			// A missing user-position becomes "".
			LeaderBoardActivity.userPosition=getJsonValue("user-position", jsonObject);

			JSONArray jsonArray = new JSONArray(score);
			int size = jsonArray.length();

			LeaderBoardActivity.scoreList = new ArrayList<LeaderBoardBean>();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);

				LeaderBoardBean leaderBoardBean = new LeaderBoardBean();
				leaderBoardBean.setName(getJsonValue("name", jsonObject2));
				leaderBoardBean.setScore(getJsonValue("score", jsonObject2));
				leaderBoardBean.setComment(getJsonValue("comment", jsonObject2));
				leaderBoardBean.setCountry(getJsonValue("country", jsonObject2));
				// sn is a 1-based rank taken from array order, for example index 0 gives "1".
				leaderBoardBean.setSn(""+(i+1));
				LeaderBoardActivity.scoreList.add(leaderBoardBean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON leaves an empty list, while userPosition may already hold the value
			// read before the failure.
			LeaderBoardActivity.scoreList = new ArrayList<LeaderBoardBean>();
		}
	}

	/**
	 * Returns "" for a missing key or any lookup error, so callers never receive null from it.
	 */
	private String getJsonValue(String key,JSONObject jsonObject) {
		String value = "";
		try {
			value = jsonObject.getString(key);
			System.out.println("valueeeeeee update" +value);
		} catch (Exception ex) {

		}
		return value;
	}

	public void scoreSendToServer(String android_id,String name,String level,String score) {

		System.out.println("savescorevalue" + name + level + score+android_id);
		try {
			String URL = Config.saveScoreBaseURL;
			RequestParams params = new RequestParams();
			if (FrozenBubble.arcadeGameforarcadeMode) {
				params.put("smAppId", "YOUR_SM_APP_ID_ARCADE");
			}
			if (!FrozenBubble.arcadeGameforarcadeMode) {
				params.put("smAppId", "YOUR_SM_APP_ID");
			}
			params.put("name", name);
			params.put("score", score);
			params.put("deviceId", android_id);
			params.put("level", "0");
			// The level travels as the comment, which getScore sorts on.
			params.put("comment", "" + level);
			AsyncHttpClient client = new AsyncHttpClient();
			// The request is not awaited, and its outcome is only logged.
			client.get(URL, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  byte[] responseBody) {
					// called when response HTTP status is "200 OK"
					String output = new String(responseBody);
					System.out.println("onSuccess " + output);

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
									  byte[] responseBody, Throwable error) {
					System.out.println("onFailure ");

				}
			});

		} catch (Exception e) {
			System.out.println("Exception " + e);
		}

	}



}
