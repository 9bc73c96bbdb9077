/*
 * Shows a feedback form, collects a comment, an identity choice, an optional tag and whether to
 * attach logs or a screenshot, then hands them to a background sender and closes. In production
 * mode, onCreate fills the identity and tag spinners, places the send button and wires the
 * keyboard Send action. Otherwise it may query a provider for a user name and decodes a screenshot
 * from the intent's BITMAP_URI, and onQueryTaskCompleted and onDecodeTaskCompleted arrive later as
 * callbacks. Checkbox and spinner listeners update fields such as mIncludeLogs,
 * mIncludeScreenshot, mBlurred and mBackyardId, and sendFeedback reads them at send time. Stored
 * files are removed through FeedbackManager on back and after a successful send.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.share.activity.BaseSharedActivity;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the user feedback.
 */
public class UserFeedbackActivity extends BaseSharedActivity implements OnDecodeCompletedListener, OnQueryCompletedListener{

    /**
     * Text of the last tag picked in the tag spinner, or empty before any pick. Being static, it
     * outlives this activity instance.
     */
    public static String mTagForFeedback ="";

    /**
     * Both flags start true and change only through the checkbox listeners. sendFeedback reads
     * them when the user sends.
     */
    private boolean mIncludeLogs = true;
    private boolean mIncludeScreenshot = true;

    /**
     * User name from the query callback. Null means the query found no user, which
     * setUserSpinnerAdapter treats differently from the empty default.
     */
    private String mByUsername = "";
    private String mAppUsername = "";
    private String mDescription = "";

    private Uri mScreenshotUri = null;
    private Bitmap mBlurredBitmap = null; //blurred bitmap field
    /**
     * Identity passed to the sender as "by". It stays empty until the query callback or a spinner
     * pick sets it.
     */
    private String mBackyardId = "";

    private Uri mBlurScreenshotUri = null;

    /**
     * True while the blurred screenshot is shown, which tells the sender which variant the user
     * chose.
     */
    private boolean mBlurred = false;

    private String mBitmapUri = "";

    private Spinner mBySpinner = null;
    private Spinner mFeedbackTagSpinner = null;

    private Button mSendFeedbackButton = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_view);

        // May be null; setUserSpinnerAdapter falls back to "Anonymous" or skips it in that case.
        mAppUsername = FeedbackManager.getInstance().getUserId();

        if(Util.isProduction()) {
            setUserSpinnerAdapter();
            setFeedbackTagSpinnerAdapter();
            setSendButtonPosition();
            setActionForComments();
        } else {
            // The user-name query runs only when this package is installed on the device.
            boolean isDogfoodAppInstalled = Util.doesPackageExist(UserFeedbackActivity.this, "com.yahoo.mobile.client.android.yappstore");

            if(isDogfoodAppInstalled) {
                // The activity serves as both context and listener, so onQueryTaskCompleted is
                // called when the query finishes.
                BackgroundQueryProvider queryContentProvider = new BackgroundQueryProvider(this, this);
                queryContentProvider.execute();
            }
        }

        // Keeps the soft keyboard hidden when the form opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mSendFeedbackButton = (Button)findViewById(R.id.feedback_send_button);
        mSendFeedbackButton.setEnabled(true);

        Button backButton = (Button)findViewById(R.id.back_button);

        // Decode the bitmap from the bitmap uri passed in the intent.
        Intent intent = getIntent();

        if(!Util.isProduction()) {

            // The screenshot location comes from the caller's intent and is also stored in
            // FeedbackManager.
            mBitmapUri = intent.getStringExtra("BITMAP_URI");

            FeedbackManager.getInstance().setBitmapUri(mBitmapUri);

            // Decoding happens in the background; onDecodeTaskCompleted gets the bitmap and only
            // then wires the blur checkbox.
            final BackgroundBitmapDecoder decodeBitmap = new BackgroundBitmapDecoder(this, mBitmapUri);
            decodeBitmap.execute();


            final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

            final CheckBox blurScreenshotCheckbox = (CheckBox) findViewById(R.id.blurScreenshot);

            CheckBox screenshotCheckBox = (CheckBox) findViewById(R.id.includeScreenshot);

            // Unchecking disables the preview scroller and the blur checkbox together, and
            // sendFeedback then drops the screenshot URI.
            screenshotCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    mIncludeScreenshot = isChecked;
                    horizontalScrollView.setEnabled(isChecked);
                    blurScreenshotCheckbox.setEnabled(isChecked);
                }
            });

        }

        final CheckBox systemInfoCheckBox = (CheckBox) findViewById(R.id.includeSystemInfo);


        systemInfoCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                mIncludeLogs = isChecked;
            }
        });

        // This options object takes the flag values as they are at creation, before any checkbox
        // change. Only its parsed bitmap URI is used afterwards, because sendFeedback builds its
        // own object.
        FeedbackOptionsDTO feedbackOptionsData = new FeedbackOptionsDTO();

        feedbackOptionsData.setIncludeLogs(mIncludeLogs);

        if(!Util.isProduction()) {

            feedbackOptionsData.setIncludeScreenshot(mIncludeScreenshot);

            feedbackOptionsData.setBitmapUri(Uri.parse(mBitmapUri));

            // The screenshot URI is the intent string parsed through the options object and shared
            // with FeedbackManager.
            mScreenshotUri = feedbackOptionsData.getBitmapUri();

            FeedbackManager.getInstance().setScreenshotUri(mScreenshotUri);
        }

        setSendFeedbackListener(mSendFeedbackButton);

        setBackButtonListener(backButton);

    }
    private void setBackButtonListener(Button backButton) {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes stored files before closing, just as the system back key does.
                FeedbackManager.getInstance().deleteFiles();
                finish();
            }
        });
    }


    //listener to send feedback to the backend.
    private void setSendFeedbackListener(Button sendFeedbackButton) {

        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sendFeedback();
            }
        });

    }

    /**
     * Makes the comment box wrap onto new lines, up to a line count taken from resources, instead
     * of scrolling sideways. The keyboard's Send action submits exactly as the button does.
     */
    private void setActionForComments() {

        EditText commentEditText = (EditText) findViewById(R.id.comments);

        if (commentEditText != null) {
            commentEditText.setHorizontallyScrolling(false);
            commentEditText.setMaxLines(getResources().getInteger(R.integer.comments_text_max_lines));

            commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendFeedback();
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Gathers current form state and starts the background send, then closes the form without
     * waiting for the result.
     */
    private void sendFeedback() {

        FeedbackOptionsDTO feedbackOptionsData = new FeedbackOptionsDTO();

        // Disabled so a repeated tap cannot start a second send. enableSendButtonDelay turns it
        // back on 2000 ms after the result.
        mSendFeedbackButton.setEnabled(false);

        // The unblurred screenshot is dropped when unchecked or in production. The blurred URI and
        // mBlurred are still passed as they stand.
        if(!mIncludeScreenshot || Util.isProduction()) {
            mScreenshotUri = null;
        }

        String applicationName = getApplicationContext().getPackageName();
        feedbackOptionsData.setApplicationName(applicationName);

        feedbackOptionsData.setUserFeedbackActivity(this);
        EditText commentEditText = (EditText) findViewById(R.id.comments);
        String comment = commentEditText.getText().toString();

        feedbackOptionsData.setComment(comment);
        mDescription = feedbackOptionsData.getComment();

        // Every value is captured here, so changes to the form after this call do not reach the
        // send.
        SendFeedbackToBackend sendFeedbackToBackend = new SendFeedbackToBackend(getApplicationContext(),
                mDescription, mBackyardId, mBlurred, mIncludeLogs,
                mScreenshotUri, mBlurScreenshotUri);


        sendFeedbackToBackend.execute();

        // The activity closes at once. onPostExecute shows its toasts through the application
        // context, so it does not rely on this finished activity.
        finish();
    }


    // This method is for displaying the logged in yahoo user id on appStore
    @Override
    public void onQueryTaskCompleted(String byUsername) {

        // Example: "jdoe" gives mByUsername "jdoe" and identity "jdoe". Null or "" gives
        // mByUsername null and identity "Anonymous". The spinner is then rebuilt from these
        // values.
        if(byUsername != null && !byUsername.isEmpty()) {
            mByUsername = byUsername;
            mBackyardId = mByUsername;
        } else {
            mByUsername = null;
            mBackyardId = "Anonymous";
        }
        setUserSpinnerAdapter();
    }


    @Override
    public void onDecodeTaskCompleted(Bitmap bitmap) {
        final ImageView imageView = (ImageView) findViewById(R.id.imageView1);
        final CheckBox blurScreenshotCheckbox = (CheckBox) findViewById(R.id.blurScreenshot);

        // The blurred copy is made once, with radius 20, when the screenshot arrives, so toggling
        // only swaps images. It is saved through FeedbackManager to get a URI for the sender.
        mBlurredBitmap = BitmapFactory.blur(bitmap, 20);

        imageView.setImageBitmap(bitmap);

        // The original is what is shown first, so the flag is reset to match.
        mBlurred = false;

        FeedbackManager feedbackManager = FeedbackManager.getInstance();

        mBlurScreenshotUri = feedbackManager.getImageUri(mBlurredBitmap);

        feedbackManager.setBlurScreenshotUri(mBlurScreenshotUri);

        // This listener exists only after decoding. Until then, ticking the blur box does not
        // change mBlurred.
        blurScreenshotCheckbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if(isChecked) {
                    try {
                        mBlurred = true;
                        imageView.setImageBitmap(mBlurredBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mBlurred = false;
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // set the spinner with the ID's
    private void setUserSpinnerAdapter() {

        // Builds a new list on each call, so calling again after the query replaces the old
        // entries.
        mBySpinner = (Spinner) findViewById(R.id.by_id);

        List<String> userList = new ArrayList<String>();

        // algorithm for BY spinner
        if (!Util.isProduction()) {

            if (mByUsername != null) {
                userList.add(mByUsername);
            } else if (mByUsername == null && mAppUsername != null) {
                userList.add(mAppUsername);
            }

            userList.add("Anonymous");

        } else {

            // In production there is one entry: the app user, or "Anonymous" when the app gives
            // none.
            if(mAppUsername != null) {
                userList.add(mAppUsername);
            } else {
                userList.add("Anonymous");
            }
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, userList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mBySpinner.setAdapter(adapter);

        mBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                                       final long id) {

                // Matching is by text. Picking an entry equal to none of mByUsername, "Anonymous"
                // and mAppUsername leaves mBackyardId unchanged.
                if(mBySpinner.getSelectedItem().toString().equals(mByUsername)) {
                    mBackyardId = mByUsername;
                } else if(mBySpinner.getSelectedItem().toString().equals("Anonymous")) {
                    mBackyardId = "Anonymous";
                } else if(mBySpinner.getSelectedItem().toString().equals(mAppUsername)) {
                    mBackyardId = mAppUsername;
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

    }

    // set the spinner with the feedback tags
    private void setFeedbackTagSpinnerAdapter() {

        // The list starts with a placeholder label from resources, and FeedbackManager's extra
        // tags follow it. Example: extras ["UI","Crash"] give [label,"UI","Crash"].
        mFeedbackTagSpinner = (Spinner) findViewById(R.id.tag_list);

        final List<String> feedbackTagList = new ArrayList<String>();

        String feedbackTag = getResources().getString(R.string.feedback_tag);
        feedbackTagList.add(feedbackTag);


        final List<String> extraFeedbackTagList = FeedbackManager.getInstance().getTagList();

        if (extraFeedbackTagList != null) {
            feedbackTagList.addAll(extraFeedbackTagList);
            //enable grayed-text adapter
            ArrayAdapter<String> adapter = new CustomAdapter(this, android.R.layout.simple_spinner_item, feedbackTagList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            mFeedbackTagSpinner.setAdapter(adapter);

            mFeedbackTagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                                           final long id) {

                    // Any pick, including the placeholder at position 0, is stored as the tag
                    // text.
                    mTagForFeedback = mFeedbackTagSpinner.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent) {
                }


            });
        } else {
            // With no extra tags, the spinner and the divider view line2 are hidden, and
            // mTagForFeedback keeps its previous value.
            mFeedbackTagSpinner.setVisibility(View.GONE);
            View secondLine = findViewById(R.id.line2);
            secondLine.setVisibility(View.GONE);
        }
    }

    /**
     * Spinner adapter that colours the text of position 0, the placeholder, using
     * R.color.text_color. It changes only the closed spinner's view, because the dropdown rows go
     * through a different method.
     */
    private class CustomAdapter extends ArrayAdapter<String> {

        public CustomAdapter(final Context context, final int resource, final List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            // turn the 1st item gray
            View v = super.getView(position, convertView, parent);

            if (position == 0){
                TextView tv = (TextView) v.findViewById(android.R.id.text1);
                tv.setTextColor(getContext().getResources().getColor(R.color.text_color));
            }
            return v;
        }
    }

    /**
     * Subclass of the network sender whose purpose is to report the result to the user and
     * re-enable the send button.
     */
    private class SendFeedbackToBackend extends BackendFeedbackSenderNetwork {

        /**
         *
         * @param context application context.
         * @param description - Description by user.
         * @param by - who logged in.
         * @param blurred of type boolean.
         * @param attachLogs checks for logs.
         * @param screenshotUri of type Uri.
         * @param blurScreenshotUri of type Uri.
         */
        private SendFeedbackToBackend(final Context context, final String description, final String by,
                                      final boolean blurred, final boolean attachLogs,
                                      final Uri screenshotUri, final Uri blurScreenshotUri) {

            super(context, description, by, blurred, attachLogs, screenshotUri, blurScreenshotUri);
        }

        @Override
        protected void onPostExecute(final String responseCode) {
            try {

                // Any non-null response counts as success. Stored files are deleted only then, so
                // after a failure or exception they remain.
                if (responseCode != null) {
                    final String strFeedbackSuccess = getString(R.string.feedback_thanks);
                    Toaster.showToast(getApplicationContext(), strFeedbackSuccess, Toast.LENGTH_SHORT);
                    FeedbackManager.getInstance().deleteFiles();

                } else {
                    final String strFeedbackFail = getString(R.string.feedback_error);
                    Toaster.showToast(getApplicationContext(), strFeedbackFail, Toast.LENGTH_SHORT);
                }
            } catch (final Exception e) {
                // Thrown errors while handling the result are reported as a network error and
                // logged with the exception.
                final String networkErrorMessage = getString(R.string.feedback_network_error);
                Toaster.showToast(getApplicationContext(), networkErrorMessage, Toast.LENGTH_SHORT);

                Log.e("UserFeedbackActivity", "Failed to send feedback to the feedback server. Please check your network connection", e);
            }

            enableSendButtonDelay();
        }

        /**
         * Re-enables the send button after a 2000 ms delay. The null checks cover the field before
         * it is assigned.
         */
        private void enableSendButtonDelay() {

            if (mSendFeedbackButton != null) {
                mSendFeedbackButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSendFeedbackButton != null) {
                            mSendFeedbackButton.setEnabled(true);
                        }
                    }
                }, 2000);
            }
        }
    }

    // pushes the send button down towards the bottom of the screen once the layout is measured
    private void setSendButtonPosition() {

        // Waits for the first layout pass, because the root's visible height is only known once it
        // has been measured.
        final LinearLayout rootLinearLayout = (LinearLayout) findViewById(R.id.root);

        rootLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    // The listener removes itself, so the margin is worked out once. API 16
                    // renamed the removal method, so older versions use the old name.
                    rootLinearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else{
                    rootLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                if(mSendFeedbackButton != null) {

                    Point displaySize = new Point();
                    getWindowManager().getDefaultDisplay().getSize(displaySize);

                    LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) mSendFeedbackButton.getLayoutParams();

                    int sendButtonMarginBottom = getResources().getDimensionPixelSize(R.dimen.send_button_margin_bottom);
                    int extraTopMargin = getResources().getDimensionPixelSize(R.dimen.send_button_extra_top);

                    Rect rect = new Rect();
                    rootLinearLayout.getLocalVisibleRect(rect);

                    // Example: display height 1920, bottom margin 48, visible root height 1500,
                    // extra 32 gives a top margin of 340. A result of 0 or less leaves the button
                    // where it is.
                    int topMarginY = displaySize.y - sendButtonMarginBottom - rect.height() - extraTopMargin;

                    if (topMarginY > 0) {
                        buttonParams.setMargins(buttonParams.leftMargin, topMarginY, buttonParams.rightMargin, buttonParams.bottomMargin);
                        mSendFeedbackButton.setLayoutParams(buttonParams);
                    }
                }
            }
        });
    }

    /**
     * delete the files from the private memory on Back button pressed.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Removes stored files just as the on-screen back button does.
        FeedbackManager.getInstance().deleteFiles();
        finish();
    }

}
