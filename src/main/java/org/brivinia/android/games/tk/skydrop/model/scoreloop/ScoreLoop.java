/*
 * Wraps the Scoreloop client library for two jobs: submitting a score and loading the online
 * high-score list. Both show a progress dialog, authenticate the session if needed and continue in
 * callbacks. Outcomes are reported through notifyDone on the current listener. Before a score is
 * sent, an anonymous user is passed to UserDataChanger. One instance is shared; its listener and
 * progress dialog are replaced whenever a different connection asks for it.
 */
package org.brivinia.android.games.tk.skydrop.model.scoreloop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.scoreloop.client.android.core.Client;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.SessionController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;

import org.brivinia.android.games.tk.skydrop.R;
import org.brivinia.android.games.tk.skydrop.model.HighScoreAdapter;

public class ScoreLoop {

	public static final String SCORELOOP_GAME_ID = "YOUR_SCORELOOP_GAME_ID";
	public static final String SCORELOOP_SECRET = "YOUR_SCORELOOP_SECRET";
	public static final int SCORELOOP_GAME_MODE = 0;
	public static final int SCORELOOP_GAME_LEVEL = 0;

	public static final String USER_STATE_ANONYMOUS = "anonymous";

	public static final int DIALOG_ERROR_NOT_ON_HIGHSCORE_LIST = 1;
	public static final int DIALOG_ERROR_CANNOT_CHALLENGE_YOURSELF = 2;
	public static final int DIALOG_ERROR_INSUFFICIENT_BALANCE = 3;
	public static final int DIALOG_ERROR_AUTH_FAILED = 4;
	public static final int DIALOG_ERROR_SCORE_UPLOAD = 5;
	public static final int DIALOG_ERROR_CHALLENGE_UPLOAD = 6;
	public static final int DIALOG_ERROR_NAME_ALREADY_TAKEN = 7;
	public static final int DIALOG_ERROR_EMAIL_ALREADY_TAKEN = 8;
	public static final int DIALOG_ERROR_INVALID_EMAIL_FORMAT = 9;
	public static final int DIALOG_ERROR_NETWORK = 10;
	public static final int DIALOG_LOADING = 11;
	public static final int DIALOG_SUBMITTING = 12;

	private static ScoreLoop _instance;

	private Dialog progressDialog;

	/**
	 * Holds the score across the asynchronous steps until reallySubmitScore reads it after
	 * authentication or the user dialog.
	 */
	private double lastScore;
	private Client client;

	private SessionController sessionController;
	private ScoreLoopConnection listener;
	/**
	 * Kept in a field so the response callback in loadHighScores reads scores from the controller
	 * that made the request.
	 */
	private ScoresController curScoreControler;

	private ScoreLoop() {
		client = new Client(SCORELOOP_GAME_ID, SCORELOOP_SECRET, null);
	}

	/**
	 * Returns null for a null listener; a listener different from the last one rebuilds the
	 * progress dialog for its activity.
	 */
	public static ScoreLoop getInstance(ScoreLoopConnection listener) {
		if (listener == null)
			return null;

		if (_instance == null) {
			_instance = new ScoreLoop();
		}

		if (_instance.listener != listener) {
			_instance.setListener(listener);
		}

		return _instance;
	}

	public void release() {
	}

	public void submitScore(double score) {
		showDialog(DIALOG_LOADING);
		// Set before authentication, because the score is sent later from a callback.
		lastScore = score;
		authenticateSession(new SessionAuthenticationCallback() {

			@Override
			public void onSessionAuthenticated() {
				prepareForSubmittingScore(null);
			}

			@Override
			public void onSessionAuthenticationFailed(Exception anException) {
				dissmissDialog();
				Toast.makeText(listener.getActivity(), "Network error, please try again later.", Toast.LENGTH_LONG).show();
				listener.notifyDone(ScoreLoopConnection.RESULT_ERROR);
				if (anException != null)
					anException.printStackTrace();
			}

		});
	}

	private void prepareForSubmittingScore(String errorMessage) {
		// Anonymous users go through UserDataChanger with this instance and the error text; other
		// users get the submitting dialog and the score is sent right away.
		if (USER_STATE_ANONYMOUS.equalsIgnoreCase(getUser().getState())) {
			UserDataChanger userDataDialog = new UserDataChanger(this, errorMessage);
			dissmissDialog();
			userDataDialog.execute();
		} else {

			dissmissDialog();
			showDialog(DIALOG_SUBMITTING); 
			reallySubmitScore();
		}
	}

	private void reallySubmitScore() {
		User user = getUser();

		Score score = new Score();
		score.setDeviceId(user.getDeviceId());
		score.setUser(user);
		score.setResult(lastScore);
		score.setLevel(SCORELOOP_GAME_LEVEL);
		score.setMode(SCORELOOP_GAME_MODE);

		// Both outcomes close the dialog, show a toast and report to the listener: failure gives
		// RESULT_ERROR, success RESULT_INSERTED.
		ScoreController sc = createScoreController(new RequestControllerObserver() {
			@Override
			public void requestControllerDidFail(final RequestController aRequestController,
					final Exception anException) {
				progressDialog.dismiss();
				Toast.makeText(listener.getActivity(), "Error submitting your scrore. Please try again later.", Toast.LENGTH_LONG).show();
				listener.notifyDone(ScoreLoopConnection.RESULT_ERROR);

			}

			@Override
			public void requestControllerDidReceiveResponse(final RequestController aRequestController) {
				progressDialog.dismiss();
				Toast.makeText(listener.getActivity(), "Successfully submited your score.", Toast.LENGTH_LONG).show();
				listener.notifyDone(ScoreLoopConnection.RESULT_INSERTED);

			}
		});
		sc.setScore(score);
		// The result arrives through the observer set above, not as a return value.
		sc.submitScore();
	}

	public void loadHighScores(final HighScoreAdapter adapter) {
		showDialog(DIALOG_LOADING);
		// Cleared so a callback never reads a controller left over from an earlier load.
		curScoreControler = null;
		authenticateSession(new SessionAuthenticationCallback() {

			@Override
			public void onSessionAuthenticated() {
				curScoreControler = createScoresController(new RequestControllerObserver() {
					@Override
					public void requestControllerDidFail(final RequestController aRequestController,
							final Exception anException) {
						dissmissDialog();
						listener.notifyDone(ScoreLoopConnection.RESULT_ERROR);
					}

					@Override
					public void requestControllerDidReceiveResponse(final RequestController aRequestController) {
						// The identifier lets the adapter highlight the player's own row.
						adapter.setLocalUser(getUser().getIdentifier());
						adapter.setListItems(curScoreControler.getScores());
						adapter.notifyDataSetChanged();
						dissmissDialog();
						listener.notifyDone(ScoreLoopConnection.RESULT_INSERTED);
					}
				});

				// Range(0, 25) sets which part of the list to fetch; loadRange starts the request
				// answered by the observer above.
				curScoreControler.setRange(new Range(0, 25));
				curScoreControler.loadRange();
			}

			@Override
			public void onSessionAuthenticationFailed(Exception anException) {
				dissmissDialog();
				Toast.makeText(listener.getActivity(),
						"Network error, please try again later.", Toast.LENGTH_LONG).show();
				listener.notifyDone(ScoreLoopConnection.RESULT_ERROR);
				if (anException != null)
					anException.printStackTrace();
			}
		});
	}

	public void setListener(ScoreLoopConnection listener) {
		this.listener = listener;

		// The dialog belongs to the listener's activity, so it is rebuilt for every new listener;
		// the title bar must be removed before setContentView.
		View view = listener.getActivity().getLayoutInflater().inflate(R.layout.progressdialog, null);

		progressDialog = new Dialog(listener.getActivity());
		progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(view);
	}

	public ScoreLoopConnection getListener() {
		return listener;
	}

	public User getUser() {
		return client.getUser();
	}

	public void showDialog(int id) {
		if (progressDialog != null) {
			TextView tv = (TextView) progressDialog.findViewById(R.id.message);
			// Only the loading and submitting ids show the progress view; any other id closes it
			// and shows a toast with the number, e.g. "Error 10, ..." for DIALOG_ERROR_NETWORK.
			// Nothing happens before a listener is set.
			if (id == DIALOG_LOADING || id == DIALOG_SUBMITTING) {
				tv.setText(tv.getContext().getString(R.string.talking_to_server));
				progressDialog.show();
			} else {
				progressDialog.dismiss();
				Toast.makeText(listener.getActivity(), "Error " + id
						+ ", please try again later.", Toast.LENGTH_LONG).show();
			}
		}
	}

	public void dissmissDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * 
	 * @param resultId
	 *            Activity.RESULT_OK, Activity.RESULT_CANCELED,
	 *            ScoreLoop.DIALOG_ERROR_NAME_ALREADY_TAKEN or another error
	 */
	public void onUserInputDialogFinished(int resultId) {
		Log.e("scoreLoop", "user input finished with: " + resultId);
		// On success the score is sent directly; a name already taken shows a toast and calls
		// prepareForSubmittingScore again, which reopens the user dialog while the user is still
		// anonymous.
		if (resultId == Activity.RESULT_OK) {
			reallySubmitScore();
		} else if (resultId == Activity.RESULT_CANCELED) {
			listener.notifyDone(ScoreLoopConnection.RESULT_CANCELLED);
		} else if (resultId == DIALOG_ERROR_NAME_ALREADY_TAKEN) {
			dissmissDialog();
			Toast.makeText(listener.getActivity(), "Username already taken, try something else.", Toast.LENGTH_LONG).show();
			prepareForSubmittingScore(null);
		} else {
			dissmissDialog();
			Toast.makeText(listener.getActivity(), "Error creating new user. Please try again.", Toast.LENGTH_LONG).show();
			listener.notifyDone(ScoreLoopConnection.RESULT_ERROR);

		}
	}

	/**
	 * Package-private, unlike the other two factories, so other classes in this package can build
	 * a UserController on the client's session.
	 */
	UserController createUserController(final RequestControllerObserver observer) {
		final UserController controller = new UserController(client.getSession());
		controller.setObserver(observer);
		return controller;
	}

	private ScoreController createScoreController(final RequestControllerObserver observer) {
		final ScoreController controller = new ScoreController(client.getSession());
		controller.setObserver(observer);
		return controller;
	}

	private ScoresController createScoresController(final RequestControllerObserver observer) {
		final ScoresController controller = new ScoresController(client.getSession());
		controller.setObserver(observer);
		return controller;
	}

	/**
	 * Created only once. The context from the first call stays in use; the observer is that of the
	 * latest call, so each authentication answers its own action.
	 */
	private SessionController getSessionController(final Context context, final RequestControllerObserver requestCallback) {
		if (sessionController == null) {
			sessionController = new SessionController(client.getSession());
			sessionController.getSession().getDevice().setContext(context);
		}
		sessionController.setObserver(requestCallback);
		return sessionController;
	}

	private void authenticateSession(SessionAuthenticationCallback authCallback) {
		// An authenticated session skips the network call and runs the callback at once, in the
		// caller's thread.
		if (!client.getSession().isAuthenticated())
			getSessionController(listener.getActivity(), new RequestCallback(authCallback)).authenticateSession();
		else
			authCallback.onSessionAuthenticated();
	}

	/**
	 * Lets submitScore and loadHighScores each choose what runs after authentication.
	 */
	public interface SessionAuthenticationCallback {
		public void onSessionAuthenticated();

		public void onSessionAuthenticationFailed(Exception anException);
	}

	/**
	 * Turns the session controller's observer calls into a SessionAuthenticationCallback; a
	 * response that leaves the session unauthenticated counts as a failure with a null exception,
	 * so both failure handlers check for null before printing.
	 */
	class RequestCallback implements RequestControllerObserver {

		private SessionAuthenticationCallback authCallback;

		public RequestCallback(SessionAuthenticationCallback authCallback) {
			this.authCallback = authCallback;
		}

		@Override
		public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
			authCallback.onSessionAuthenticationFailed(anException);
		}

		@Override
		public void requestControllerDidReceiveResponse(final RequestController aRequestController) {
			if (client.getSession().isAuthenticated())
				authCallback.onSessionAuthenticated();
			else
				authCallback.onSessionAuthenticationFailed(null);
		}
	}

}
