/*
 * Declares the contract for a game-services backend: sign-in state, achievements, leaderboards,
 * score submission, and reading, saving and syncing game data, plus forwarding of activity
 * lifecycle events and activity results.
 */
package com.valnoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public interface IGameCenter {
	
	void setActivity(Activity activity);
	
	void signIn();
	
	void signOut();
	
	boolean isSignIn();
	
	void unlockAchivement(String id);
	
	void incrementAchievement(String id, int step);
	
	void showLeaderboard(String id);
	
	void showLeaderboards();
	
	void submitScore(String id, long score);
	
	void onCreate(Bundle savedInstanceState);

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	void onStart();

	void onStop();

	void onResume();
	
	void onPause();
	
	void readGameData();
	
	void saveGameData(JSONObject gs);
	
	void sync();
	void topScores(String id, int type);


}
