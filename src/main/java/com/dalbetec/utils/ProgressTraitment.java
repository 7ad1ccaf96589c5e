/*
 * Abstract helper for running work with a progress dialog. It first checks connectivity; if there
 * is none, it shows a toast and runs neither callback. Otherwise it shows a non-cancelable
 * progress dialog with the given message and runs onLoadStarted on a new thread. It then dismisses
 * the dialog and posts onLoadFinished through a Handler to the thread that built the object.
 * Subclasses supply both callbacks.
 */
package com.dalbetec.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetec.activity.R;

public   abstract class ProgressTraitment  {
	
	private Dialog myProgressDialog;
	/*
	 * 
	 * C'est ce handler qui permet de faire 
	 * la communication entre les deux thread (UI et BG)
	 *
	 * à fin d'appeler la methode abstraite            
	 * 
	 */
	final Handler uiThreadCallback = new Handler();
	private Context context;

		/**
		 * The Handler field is created during construction and binds to the constructing thread's
		 * Looper, so an instance must be built on a thread that has one, normally the UI thread.
		 */
		public ProgressTraitment(Context c){
			this.context=c;
		}
		
		public void DoTraitemnt(String Message, String Title){
			ChecKConnection c=new ChecKConnection(this.context);
			if(c.verifierconnexion()){
			 myProgressDialog = new Dialog(context,R.style.progress_dialog);
			 myProgressDialog.setContentView(R.layout.progress_dialog);
			 TextView message = (TextView)myProgressDialog.findViewById(R.id.lblMessage);
			 message.setText(Message);
			 myProgressDialog.setCancelable(false);
			 // From here on, the dialog is closed only by the background thread once onLoadStarted
			 // returns.
			 myProgressDialog.show();
		 
			 final Runnable runInUIThread = new Runnable() {
				 @Override
				 public void run() {
					 onLoadFinished();
					 
				 }
			};

			Thread background = new Thread() {
				public void run() 
				{
				   	// Gives the worker thread a Looper so code in onLoadStarted can create
				   	// Handlers there; the loop itself is never started.
				   	Looper.prepare();
				 	onLoadStarted();
				 	    
				 	   // If onLoadStarted throws, these lines are skipped: the dialog stays up and
				 	   // onLoadFinished never runs.
				 	   myProgressDialog.dismiss();
				 	   myProgressDialog = null;
				 	   // Posting through the handler runs onLoadFinished on the constructing
				 	   // thread, after onLoadStarted has returned.
				 	   uiThreadCallback.post(runInUIThread);
				}
			};

			background.start();
			}else
				new MyToast(this.context, this.context.getString(R.string.prob_connection), Toast.LENGTH_SHORT);

	    }


    /**
     * Runs on the background thread.
     */
    public abstract  void onLoadStarted();
    
    /**
     * Runs on the handler's thread, after the background work ends.
     */
    public abstract void onLoadFinished();

	public Context getContext() {
		return context;
	}

	/**
	 * Affects only later DoTraitemnt calls; the Handler stays bound to the original thread.
	 */
	public void setContext(Context context) {
		this.context = context;
	}
}
