/*
 * Main screen for writing one SMS template and sending a personalised copy of it to each data row
 * of a chosen csv file. The user first picks a file through FileChooser (request code 12). The
 * returned path is shown in the header view and sets liststatus, which the tag and send buttons
 * require. The tag button inserts a %column% tag taken from the file's header row. The send button
 * asks for confirmation, then sendsms fills the tags per row and sends through SmsManager. A
 * summary of the run is kept in logdetails for the logs screen opened from the menu.
 */
package com.sg.welvitro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class MainActivity extends Activity {

	private TextView displaycount;
	private TextView filepath;
	private SGcsvReader sgcsvr;
	private Messagehandle mh;
	private StringBuffer sb;
	private StringBuffer logdetails;
	private EditText text;
	/**
	 * Set only when FileChooser returns RESULT_OK and never cleared, so it means a file has been
	 * chosen at least once.
	 */
	private boolean liststatus;
	/**
	 * Shown as "Length: (n/140)", matching the 140-character cut applied to each message before
	 * sending.
	 */
	private int checktextcount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		filepath = (TextView) findViewById(R.id.header);
		Button list = (Button) findViewById(R.id.list);
		text = (EditText) findViewById(R.id.editText31);
		displaycount = (TextView) findViewById(R.id.textdispalycount);
		logdetails = new StringBuffer();
		MainActivity.this
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, FileChooser.class);
				// Request code 12 is matched in onActivityResult.
				startActivityForResult(i, 12);
			}
		});

		Button tag = (Button) findViewById(R.id.addtag);
		tag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (liststatus == true) {
						sgcsvr = new SGcsvReader();
						// The file is read again on each press. A missing or empty file gives an
						// empty array, so s[0] throws and the catch below shows "Unable to read
						// csv file".
						String[] s = sgcsvr.getcsvConnection(filepath.getText()
								.toString());
						String[] h = sgcsvr.getHeader(s[0].toString());
						// hd holds the headers as %name% tags, without the first phone-like column
						// and with null slots at the end, which the loop below skips.
						String[] hd = sgcsvr.headerHolder(h);

						AlertDialog.Builder builderSingle = new AlertDialog.Builder(
								MainActivity.this);
						builderSingle.setTitle("Select Tag");
						final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
								MainActivity.this,
								android.R.layout.select_dialog_singlechoice);
						for (int i = 0; i < hd.length; i++) {
							if (hd[i] != null)
								arrayAdapter.add(hd[i].toString());

						}
						builderSingle.setNegativeButton("cancel",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

						builderSingle.setAdapter(arrayAdapter,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String val = arrayAdapter.getItem(which);
										// Inserts at the selection start; any selected text stays
										// in place after the tag instead of being replaced.
										int po = text.getSelectionStart();
										text.getText().insert(po, val);
									}
								});

						builderSingle.show();
					} else
						Toast.makeText(getApplicationContext(),
								"Select csv file for selecting TAG",
								Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Unable to read csv file", Toast.LENGTH_SHORT).show();
				}
			}

		});

		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				     // count is the number of characters just inserted. One typed character
				     // increments the counter and a deletion (count 0) decrements it, and
				     // afterTextChanged then overwrites the value.
				     if(count==1)
				    {
					    checktextcount++;
				     displaycount.setText("    Length: ("+String.valueOf(checktextcount)+"/140)");
				    }
				else if(count==0)
				{
					checktextcount--;
					displaycount.setText("    Length: ("+String.valueOf(checktextcount)+"/140)");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				     // Whitespace-only text shows 0; otherwise the full untrimmed length is shown,
				     // e.g. "  hi" shows 4 while "   " shows 0.
				     if(text.getText().toString().trim().length() == 0 )
				{
					checktextcount=0;
					 displaycount.setText("    Length: ("+String.valueOf(checktextcount)+"/140)");
				}
				else if(text.getText().toString().trim().length() > 0)
				{
					checktextcount=(text.getText().toString().length());
					 displaycount.setText("    Length: ("+String.valueOf(checktextcount)+"/140)");
				}

			}

		});

		Button send = (Button) findViewById(R.id.send);
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (liststatus == true) {
						// Uses the same trimmed test as the counter, so a message made only of
						// spaces is refused.
						if (text.getText().toString().trim().length() != 0) {
							// Confirmation dialog
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									MainActivity.this);
							String message = "Personalised Bulk Texting sends messages through your cellphone network. You will be charged by your network provider per SMS. Click OK to continue or Cancel.";
							// set dialog message
							alertDialogBuilder.setMessage(message);
							alertDialogBuilder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The dialog callback runs on the UI thread, so the
											// whole file is read and every message sent before the
											// screen responds again.
											sendsms();
										}
									});
							alertDialogBuilder.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							// show dialog
							alertDialogBuilder.show();

						} else {
							Toast.makeText(getApplicationContext(),
									"Message field cannot be empty",
									Toast.LENGTH_SHORT).show();

						}
					} else
						Toast.makeText(getApplicationContext(),
								"Select csv file for sending SMS",
								Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}

		});
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

	}

	public void sendsms() {
		sgcsvr = new SGcsvReader();
		mh = new Messagehandle();
		StringBuffer failedlist = new StringBuffer();
		// Reset on each run, so the logs screen shows only the most recent send.
		logdetails = new StringBuffer();
		try {
			int sentcount = 0;
			int loopcount = 0;
			String[] s = sgcsvr.getcsvConnection(filepath.getText().toString());
			String[] h = sgcsvr.getHeader(s[0].toString());
			String[] hd = sgcsvr.headerHolder(h);
			// n is the index of the first column whose header starts with number, mobile, contact
			// or phone, which is the same column headerHolder leaves out, or -1 when no header
			// matches.
			int n = sgcsvr.numberField(h);
			int recordlength = s.length;
			// Index 0 is the header row, so the cap of 201 allows at most 200 data rows; e.g. a
			// 500-line file stops after row 200.
			if(recordlength > 201)
				recordlength=201;
			if (n != -1) {
				for (int i = 1; i < recordlength; i++) {
					// readeachrecord returns null when parsing throws; cr.length then throws, and
					// the outer catch ends the whole run with the read-error toast and no summary.
					String[] cr = sgcsvr.readeachrecord(s[i].toString());
					int count = 0;
					String[] columndata = new String[cr.length];
					String number = null;
					// Copies every field except the number into columndata in order, so
					// columndata[k] lines up with hd[k]; e.g. [Ann, 555, Leeds] with n = 1 gives
					// [Ann, Leeds, null].
					for (int j = 0; j < cr.length; j++) {
						if (j != n) {
							columndata[count] = cr[j].toString();
							count++;
						} else
							number = cr[j].toString();

					}
					String message = mh.personalise(columndata, hd, text
							.getText().toString());
					String truncatemessage = mh.truncateMessage(message);
					// A row too short to reach index n sends nothing but still counts in
					// loopcount.
					if (number != null) {
						sb = new StringBuffer(number.trim());
						String num = sb.toString();
						try {
							// send sms
							SmsManager sm = SmsManager.getDefault();
							// No sent or delivery intents are passed, so sentcount counts messages
							// SmsManager accepted without an exception, not confirmed deliveries.
							// A send that throws adds the number to failedlist.
							sm.sendTextMessage(num, null, truncatemessage,
									null, null);
							sentcount++;
							sb.delete(0, sb.length());
						} catch (Exception e) {
							System.out.println("" + e);
							failedlist.append(num);
							failedlist.append("\n");
							sb.delete(0, sb.length());
						}
					}
					loopcount++;
				}
				// loopcount is 0 only when the file has a header row and no data rows.
				if (loopcount == 0) {
					Toast.makeText(
							getApplicationContext(),
							"List don’t have any valid recipients to send message",
							Toast.LENGTH_SHORT).show();
				} else if (loopcount >= 1) {
					Toast.makeText(
							getApplicationContext(),
							sentcount
									+ "  Messages Sent Successfully : \n ViewLogs for more details",
							Toast.LENGTH_SHORT).show();
					logdetails.append(sentcount + " Messages sent successfully");
					logdetails.append("\n");
					logdetails.append("Undelivered numbers :");
					// Each failed number ends with a newline and follows directly after the label.
					if (failedlist.length() == 0)
						logdetails.append("None");
					logdetails.append(failedlist);
					failedlist.delete(0, failedlist.length());

				}

			} else
				Toast.makeText(getApplicationContext(),
						"Mobile header field is missing in CSV file",
						Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Unable to read csv file",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent pData) {
		// Only RESULT_OK for request 12 updates the path, so a cancelled chooser leaves any
		// earlier choice in place.
		if (requestCode == 12) {
			if (resultCode == RESULT_OK) {
				filepath.setText(pData.getExtras().getString("filename"));
				liststatus = true;
			}
		}
	}
	
	@Override
	public void onBackPressed(){
		// Back moves the task to the background instead of finishing, so the chosen file, message
		// and log are kept; the Exit menu item is what finishes the activity.
		moveTaskToBack(true);	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Item id 1 is matched in onOptionsItemSelected to finish the activity.
		menu.add(1, 1, 0, "Exit");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens the logs screen with the last run's summary in the "log" extra.
		if (item.getItemId() == R.id.action_settings) {
			Intent ip = new Intent(this, logs.class);
			ip.putExtra("log", logdetails.toString());
			startActivity(ip);
		} else if (item.getItemId() == 1) {
			finish();
		}
		return true;
	}
}
