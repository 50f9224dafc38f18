/*
 * Lets the player change their login name in a dialog, then reports an outcome code to scoreLoop.
 * execute records the current login in _oldName, builds the dialog and shows it. Submit trims the
 * name, shows a loading dialog, sets the name on a new user controller, calls updateUser and
 * closes the edit dialog at once. The observer callbacks, the cancel button and the back key each
 * set _result and then call finish, which hands _result to onUserInputDialogFinished. A failure
 * callback writes _oldName back to the user, while a success callback makes the new login the
 * value kept in _oldName.
 */
package org.brivinia.android.games.tk.skydrop.model.scoreloop;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UserControllerObserver;
import com.scoreloop.client.android.core.model.User;

import org.brivinia.android.games.tk.skydrop.R;

public class UserDataChanger {
	
	private ScoreLoop scoreLoop;
	private String errorMessage = null;
	private Dialog _mainDialog;
	/**
	 * Holds the outcome code; setResult must run before finish on every path, since finish only
	 * reads this field (0 if never set).
	 */
	private int _result;
	private Button _cancelButton;
	private Button _submitButton;
	/**
	 * Login captured before an update and written back to the user by every failure callback.
	 */
	private String _oldName;
	private EditText _nameEditText;
	
	public UserDataChanger(ScoreLoop scoreLoop, String errorMessage) {
		this.scoreLoop = scoreLoop;
		this.errorMessage = errorMessage;
	}
	
	public void execute() {
		storeOldData();
		_mainDialog = createUserDataDialog(scoreLoop.getListener().getActivity());
		_mainDialog.show();
	}
	
	
	/**
	 * Stores the User Data to be able to reset it later on
	 */
	private void storeOldData() {
		// Called before the dialog is built and again after a successful update, so this always
		// holds the last confirmed login.
		_oldName = scoreLoop.getUser().getLogin();
	}
	
	public Dialog createUserDataDialog(Activity parent) {
		View view = parent.getLayoutInflater().inflate(R.layout.userdata, null);
		
		Dialog dialog = new Dialog(parent, R.style.TransparentDialog);
		dialog.setContentView(view);
		
      	initializeCancelButton(dialog, view);
      	initializeSubmitButton(dialog, view);
      	  	
      	_nameEditText = (EditText) view.findViewById(R.id.nameEditText);
      	_nameEditText.setText(scoreLoop.getUser().getLogin());
      	_nameEditText.setOnKeyListener(new NoEnterKeyListener());
      	_nameEditText.addTextChangedListener(new SubmitButtonStateFlipperTextWatcher());
      	
      	if (errorMessage != null) {
      		// Looked up only when a message was passed in; otherwise the view keeps its layout
      		// text.
      		TextView tv = (TextView)dialog.findViewById(R.id.optionalMessageTextView);
      		tv.setText(errorMessage);
      		tv.setTextColor(Color.BLACK);
      	}
      	
      	correctSubmitButtonVisibility();
      	
		return dialog;
	}
	
	private void correctSubmitButtonVisibility() {
		// For example, "  " trims to empty and disables the button, while " bob " enables it.
		_submitButton.setEnabled(isNotEmpty(_nameEditText.getText()));
	}
	
	
	private void initializeSubmitButton(final Dialog dialog, View view) {
		_submitButton = (Button) view.findViewById(R.id.okButton);
		_submitButton.setOnClickListener(new View.OnClickListener() {
			   public void onClick(View v) {
					scoreLoop.showDialog(ScoreLoop.DIALOG_LOADING);
					
					// Writing the trimmed name back makes the field show exactly what is sent, and
					// also fires the watcher.
					String username = _nameEditText.getText().toString().trim();
					_nameEditText.setText(username);
					
					final UserController userController = scoreLoop.createUserController(new UserUpdateObserver());
					userController.getUser().setLogin(username);
					userController.updateUser();
					// Dismissed right away; the outcome arrives later through UserUpdateObserver
					// while the loading dialog is shown.
					dialog.dismiss();
			   }
		});
	}
	
	private void initializeCancelButton(final Dialog dialog, View view) {
		_cancelButton = (Button) view.findViewById(R.id.backButton);
		_cancelButton.setOnClickListener(new View.OnClickListener() {
			   public void onClick(View v) {
				   // Refills the field with the user's current login before closing.
				   _nameEditText.setText(scoreLoop.getUser().getLogin());
				   dialog.dismiss();
				   setResult(Activity.RESULT_CANCELED);
	        	   finish();
			   }
		});
		// The back key cancels the dialog, which is reported like the cancel button.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}
	
	private void resetEditTexts() {
    	_nameEditText.setText(scoreLoop.getUser().getLogin());
    }

	/**
	 * Only records the code; nothing is reported until finish runs.
	 */
	private void setResult(int result) {
		this._result = result;
		
	}

    private void restoreOldData() {
    	
		User user = scoreLoop.getUser();
		// Puts back the login captured in _oldName on the user returned by scoreLoop.getUser(),
		// then refreshes the field to match.
		user.setLogin(_oldName);
		
		resetEditTexts();
	}

    public String getEnteredName() {
    	return _nameEditText.getText().toString().trim();
    }
    
	private <T> boolean isNotEmpty(T t) {
		// Works on any value through toString, so an Editable or a String can be passed;
		// whitespace alone counts as empty.
		return !"".equals(t.toString().trim());
	}
	
	private class SubmitButtonStateFlipperTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every edit, so the submit button switches off as soon as the field holds
			// only whitespace.
			correctSubmitButtonVisibility();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) { }

		@Override
		public void afterTextChanged(Editable s) { }
	}
	
	private class NoEnterKeyListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Returning true consumes Enter on both down and up, so it never reaches the field.
			return (keyCode == KeyEvent.KEYCODE_ENTER);
		}
		
	}
	
   private class UserUpdateObserver implements UserControllerObserver
   {
   	@Override
   	public void requestControllerDidFail(final RequestController aRequestController, final Exception anException)
   	{
   		restoreOldData();
   		// Each failure callback sets its own code; this one is for any other failure.
   		setResult(ScoreLoop.DIALOG_ERROR_NETWORK);
   		finish();
   	}
   	
   	@Override
   	public void requestControllerDidReceiveResponse(final RequestController aRequestController)
   	{
   		// Success: refresh the field, then store the new login as the value that later failures
   		// restore.
   		resetEditTexts();
   		storeOldData();
   		setResult(Activity.RESULT_OK);
   		finish();
   	}

		@Override
		public void onUsernameAlreadyTaken(UserController controller) {
   		restoreOldData();
   		setResult(ScoreLoop.DIALOG_ERROR_NAME_ALREADY_TAKEN);
   		finish();
		}

		@Override
		public void onEmailAlreadyTaken(UserController controller) {
   		restoreOldData();
   		setResult(ScoreLoop.DIALOG_ERROR_EMAIL_ALREADY_TAKEN);
   		finish();
			
		}

		@Override
		public void onEmailInvalidFormat(UserController controller) {
			restoreOldData();
			setResult(ScoreLoop.DIALOG_ERROR_INVALID_EMAIL_FORMAT);
			finish();
			
		}

   };
   
	private class DismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
        	// Reports the dismissal as a cancel, the same as the cancel button.
        	Log.e("userdata", "dismisslistener fired");
        	setResult(Activity.RESULT_CANCELED);
        	finish();
		}
		
	}

    protected void finish() {            
    	// Skips reporting when no scoreLoop was given.
    	if (scoreLoop!=null)
			 scoreLoop.onUserInputDialogFinished(_result);
			
		
    }
}
