/*
 * Binds one nearby-user profile to a swipeable card whose view fields and lifecycle methods are
 * wired through PlaceHolderView annotations. onResolve sizes the card, works out the age from the
 * date of birth, and shows either a Glide image or a looping muted HTML5 video inside the WebView.
 * Each swipe event passes the card's response to CardCallback, and the hint text changes when the
 * message is the swipe prompt. The video page reports mute toggles through SoundInterface into
 * UserPreference, and the page-finished handler applies that stored value again. Within this
 * class, playback starts through onLoad only for the card built with position 0.
 */
package com.zaltavik.bangin.tinder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.api.response.UsersNearybyResponse;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.DateTimeUtils;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.UserPreference;
import com.zaltavik.bangin.view.CustomTextView;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Both MediaPlayer listener methods have empty bodies; video plays inside the WebView page, not
 * through a MediaPlayer.
 */
@Layout(R.layout.tinder_card_view)
public class TinderCard implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{
    private static final String TAG = TinderCard.class.getName();
    /**
     * Holds the activity given to the constructor; Glide loads and every UserPreference lookup in
     * this class use it.
     */
    Context mContext;
    private static int count = 0;
    @View(R.id.container)
    private FrameLayout container;
    @View(R.id.profileImageView)
    private ImageView profileImageView;
    @View(R.id.textMessage)
    private TextView textMessage;
    @View(R.id.textAge)
    private CustomTextView textAge;
    @View(R.id.layoutRightLeftArrow)
    private LinearLayout layoutRightLeftArrow;
    @View(R.id.videoView)
    private VideoView videoView;
    @View(R.id.imgVideoPlaceHolder)
    private ImageView imgVideoPlaceHolder;
    @View(R.id.webview)
    private WebView webview;
    /**
     * The profile this card shows; every callback receives it, and onResolve also stores it as the
     * container's tag.
     */
    private UsersNearybyResponse.Response response;
    private CardCallback callback;
    /**
     * The hint text. The exact prompt "go ahead, swipe", matched ignoring case, turns on the
     * arrows and the "nice!"/"boo!" feedback; any other text is only displayed.
     */
    private String message;
    /**
     * Position given at construction; 0 marks the card that shows the arrows and starts its video
     * straight away.
     */
    private int currentPosition;
    /**
     * Filled in by the library with the adapter position; it is only logged here.
     */
    @Position
    private int mPosition;

    public TinderCard(Activity activity, CardCallback callback, UsersNearybyResponse.Response response, String message, int position) {
        this.mContext = activity;
        this.response = response;
        this.callback = callback;
        this.message = message;
        this.currentPosition = position;
    }

    /**
     * Sets the message to "" so the length checks in the swipe handlers have a non-null string to
     * test.
     */
    public TinderCard(Activity activity, CardCallback callback, UsersNearybyResponse.Response response, int position) {
        this.mContext = activity;
        this.response = response;
        this.callback = callback;
        this.message = "";
        this.currentPosition = position;
    }

    @Click(R.id.profileImageView)
    private void onClick() {
        LogUtils.LOGD("DEBUG", "profileImageView");
    }

    @Resolve
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void onResolve() {
        LogUtils.LOGD("DEBUG", "onResolve " + mPosition);
        // Stores the profile as the container's tag, so code holding only the view can get the
        // profile back.
        container.setTag(response);
        int windowwidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int windowheight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Keeps 80 px clear of the card height whenever the user id is non-empty; with no id the
        // card uses the full height.
        int padding = TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId()) ? 0 : 80;
        if (windowwidth > 0) {
            // Width is taken from the display height, not the width: a 1920 px tall display gives
            // 1920 * 2.7 / 5.0 = 1036.8, cast to 1036, and a height of 1920 - 80 = 1840.
            container.getLayoutParams().width = (int) (windowheight * 2.7 / 5.0);
            container.getLayoutParams().height = windowheight - padding;
        }

        // Starts from the image state, since the WebView is made visible only later by onLoad.
        profileImageView.setVisibility(android.view.View.VISIBLE);
        webview.setVisibility(android.view.View.GONE);

        String dob = response.getDob();
        // The birth date is parsed with the birthday format; dobCal then takes that value.
        Date date = DateTimeUtils.formatStringForDate(DateTimeUtils.DATE_FORMAT_BIRTHDAY, dob);
        Date today = new Date();
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(today);
        Calendar dobCal = Calendar.getInstance();
        dobCal.setTime(date);
        // Age in whole years: one less while this year's birthday is still to come.
        int age = todayCal.get(Calendar.YEAR)-dobCal.get(Calendar.YEAR);
        // A year difference of 24 becomes 23 when the birth month is later than this month, or
        // when it is the same month and the birth day is later.
        if (todayCal.get(Calendar.MONTH) < dobCal.get(Calendar.MONTH) || (todayCal.get(Calendar.MONTH) == dobCal.get(Calendar.MONTH)
                && todayCal.get(Calendar.DAY_OF_MONTH) < dobCal.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        textAge.setText(String.valueOf(age));

        // Pictures whose URL starts with this prefix are cropped to fill the view; all other
        // pictures are stretched to fit.
        if(response.getProfilePic().startsWith("https://graph.facebook.com/")){
            profileImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else {
            profileImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // "1" means an image profile. Any other value takes the video branch, which shows the
        // video thumbnail in the image view until the WebView replaces it.
        if (response.getProfileImageOrVideo().equals("1")) {
            profileImageView.setVisibility(android.view.View.VISIBLE);
            webview.setVisibility(android.view.View.GONE);

            imgVideoPlaceHolder.setVisibility(android.view.View.GONE);
            Glide.with(mContext).load(response.getProfilePic()).into(profileImageView);
        } else {
            LogUtils.LOGD(TAG, "Video Url: "+response.getProfileVideo());
            imgVideoPlaceHolder.setVisibility(android.view.View.GONE);
            Glide.with(mContext).load(response.getProfileVideoThumbnail()).into(profileImageView);

            playVideo(response.getProfileVideo());
            // Only the first card starts playback here; for that card the page-finished handler
            // calls onLoad again once the page is loaded.
            if (currentPosition == 0) {
                onLoad();
            }
        }

        // Arrows appear only on the first card showing the exact prompt; the message text itself
        // is always set on the next line.
        if (message.length() > 0 && message.equalsIgnoreCase("go ahead, swipe")) {
            layoutRightLeftArrow.setVisibility((currentPosition==0) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        textMessage.setText(message);

        // A long press on either view sends the profile to the callback; returning false leaves
        // the event unconsumed, so the view's own long-click handling still runs.
        webview.setOnLongClickListener(new android.view.View.OnLongClickListener() {
            @Override
            public boolean onLongClick(android.view.View v) {
                LogUtils.LOGD(TAG, "onLongClick() called with: view = " + "Webview");
                if (callback != null)
                    callback.setOnLongClickListener(response);
                return false;
            }
        });

        profileImageView.setOnLongClickListener(new android.view.View.OnLongClickListener() {
            @Override
            public boolean onLongClick(android.view.View v) {
                if (callback != null)
                    callback.setOnLongClickListener(response);
                return false;
            }
        });
    }

    /**
     * Only logs and returns null. The page's mute toggle calls SoundInterface.callAudio, not this
     * method.
     */
    private String callAudio(boolean val) {
        LogUtils.LOGD(TAG, "callAudio() called with: isAudio = [" + val + "]");
        return null;
    }

    /**
     * Called when a drag is released without a swipe; it restores the original message and arrows
     * after "nice!" or "boo!" replaced them.
     */
    @SwipeCancelState
    private void onSwipeCancelState() {
        LogUtils.LOGD("DEBUG", "onSwipeCancelState");
        if (callback!=null)
            callback.onSwipeCancelState();

        textMessage.setText(message);
        if (message.length() > 0 && message.equalsIgnoreCase("go ahead, swipe")) {
            layoutRightLeftArrow.setVisibility((currentPosition==0) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    @SwipeIn
    private void onSwipeIn() {

        LogUtils.LOGD("DEBUG", "Position: "+ mPosition);
        LogUtils.LOGD("DEBUG", "onSwipedIn: "+currentPosition);

        // Blanks the page before the callback runs, so the leaving card's video stops and its
        // image view shows again.
        clearWebview();

        if (callback!=null)
            callback.onSwipingAccept(response);

        LogUtils.LOGD("DEBUG", "UserId: "+response.getUId());
    }

    @SwipeOut
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void onSwipedOut() {
        LogUtils.LOGD("DEBUG", "Position: "+ mPosition);
        LogUtils.LOGD("DEBUG", "onSwipedOut: "+currentPosition);

        clearWebview();

        if (callback!=null)
            callback.onSwipingReject(response);

        LogUtils.LOGD("DEBUG", "UserId: "+response.getUId());
    }

    /**
     * Called while the card is dragged toward accept; the prompt is swapped for "nice!" and the
     * arrows are hidden.
     */
    @SwipeInState
    private void onSwipeInState() {
        LogUtils.LOGD("DEBUG", "onSwipeInState");
        if (callback!=null)
            callback.onSwipeInState();

        if (message.length() > 0 && message.equalsIgnoreCase("go ahead, swipe")) {
            textMessage.setText("nice!");
            layoutRightLeftArrow.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Builds a one-video HTML page for the URL and loads it into the WebView with JavaScript and
     * the sound bridge turned on.
     */
    private void playVideo(String videoUrl) {
        LogUtils.LOGD(TAG, "Load Video()  = [" + videoUrl + "] of = [" + response.getUId() + "]");

        // The video loops muted. enableMute flips the muted flag, swaps the icon and reports the
        // new state through SoundInterface.callAudio. The Java side calls playVideo() and
        // loadMute(val). The URL is HTML-encoded, so quotes in it cannot end the src attribute
        // early.
        String HtmlString = "\n" +
                "<html>\n" +
                "     <body style = \"margin:0; padding:0;\" onLoad=\"loadMute(true)\">\n" +
                "          <div style=\"position: relative; height:100%; width:100%;\">\n" +
                "               <video id=\"myVideo\" style = \"margin:0; padding:0; height:100%;\" preload=\"auto\" loop muted>\n" +
                "               <source src=\"" +
                TextUtils.htmlEncode(videoUrl) +
                "\" type=\"video/mp4\"></video>\n" +
                "               <div style=\"position:absolute; right:20px; bottom:20px; \"> \n" +
                "                    <a href=\"javascript:void(0)\" id=\"muteTg\" onclick=\"enableMute()\"> <img src=\"images/mute.png\" /> </a>\n" +
                "               </div>\n" +
                "          </div>\n" +
                "     </body>\n" +
                "     <script language=\"javascript\">\n" +
                "          var vid = document.getElementById(\"myVideo\");\n" +
                "          \n" +
                "          function enableMute() { \n" +
                "               if(vid.muted == false){\n" +
                "                    document.getElementById(\"muteTg\").innerHTML = '<img src=\"images/mute.png\" />';\n" +
                "                    vid.muted = true;\n" +
                " SoundInterface.callAudio(true)" +
                "               } else {\n" +
                "                    document.getElementById(\"muteTg\").innerHTML = '<img src=\"images/unmute.png\" />';\n" +
                "                    vid.muted = false;\n" +
                "SoundInterface.callAudio(false)" +
                "               }\n" +
                "          }\n" +
                "          function playVideo() { \n" +
                "                   vid.play();   " +
                "                 vid.autoplay=true;           }\n" +
                "          function loadMute(val) { \n" +
                "               vid.muted = val;\n" +
                "               if(vid.muted == true){\n" +
                "                    document.getElementById(\"muteTg\").innerHTML = '<img src=\"images/mute.png\" />';\n" +
                "               } else {\n" +
                "                    document.getElementById(\"muteTg\").innerHTML = '<img src=\"images/unmute.png\" />';\n" +
                "               }\n" +
                "          }\n" +
                "     </script>\n" +
                "</html>";

        // JavaScript and the SoundInterface bridge have to be set before the page loads, or the
        // page script cannot reach them.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.addJavascriptInterface(new SoundInterface(mContext), "SoundInterface");
        // Lets the page's playVideo() start the video without a tap.
        webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webview.setWebChromeClient(new WebChromeClientCustomPoster());

        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Once the page has loaded, the stored audio flag is passed straight to loadMute, which
        // sets the video's muted property to that value and picks the matching icon.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                boolean isAudio = UserPreference.getInstance(mContext).isAudio();
                LogUtils.LOGD(TAG, "onPageFinished() called with: isMute = [" + isAudio + "]");

                // evaluateJavascript exists from KitKat on; older versions run the same call
                // through a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript("javascript:loadMute("+isAudio+")", null);
                } else {
                    view.loadUrl("javascript:loadMute("+isAudio+")");
                }
                if (currentPosition == 0) {
                    onLoad();
                }
            }

        });
        // With the asset base URL, relative paths such as images/mute.png load from the app's
        // assets folder.
        webview.loadDataWithBaseURL("file:///android_asset/", HtmlString, "text/html", "UTF-8", null);

    }

    /**
     * Called while the card is dragged toward reject; the prompt is swapped for "boo!" and the
     * arrows are hidden.
     */
    @SwipeOutState
    private void onSwipeOutState() {
        LogUtils.LOGD("DEBUG", "onSwipeOutState");
        if (callback!=null)
            callback.onSwipeOutState();

        if (message.length() > 0 && message.equalsIgnoreCase("go ahead, swipe")) {
            textMessage.setText("boo!");
            layoutRightLeftArrow.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    /**
     * Gets swipe results with the card's profile, drag-state changes, and long presses on the
     * image or the WebView.
     */
    public interface CardCallback {
        void onSwipingAccept(UsersNearybyResponse.Response response);
        void onSwipingReject(UsersNearybyResponse.Response response);
        void onSwipeInState();
        void onSwipeOutState();
        void onSwipeCancelState();
        void setOnLongClickListener(UsersNearybyResponse.Response response);
    }

    /**
     * Takes one frame from a video URL on a background thread and shows it in the profile image
     * view; any failure leaves the result null, so nothing is shown.
     */
    public class LoadVideoThumbnail extends AsyncTask<String, Object, Bitmap> {

        @Override
        protected Bitmap doInBackground(String ... params) {
            String mVideoThumnialUrl =params[0];
            LogUtils.LOGD(TAG, "Load Thumbnil = [" + mVideoThumnialUrl + "]");
            Bitmap bitmap = null;
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try
            {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                // From ICE_CREAM_SANDWICH on, the overload with a header map is used, which takes
                // network URLs; the map here is empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    mediaMetadataRetriever.setDataSource(mVideoThumnialUrl, new HashMap<String, String>());
                else
                    mediaMetadataRetriever.setDataSource(mVideoThumnialUrl);

                bitmap = mediaMetadataRetriever.getFrameAtTime();
            }
            catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The retriever is released on both the success path and the failure path.
                if (mediaMetadataRetriever != null) {
                    // release() declares IOException on newer SDKs.
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                LogUtils.LOGD(TAG, "onPostExecute() Found bitmap");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 is ignored; the PNG bytes are then
                // handed to Glide as a bitmap.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                Glide.with(mContext).load(byteArray).asBitmap().into(profileImageView);
            }
        }
    }

    public class SoundInterface{
        private Context context;
        public SoundInterface(Context ctx){
            this.context = ctx;
        }
        @JavascriptInterface
        public String  isMute() {
            // Returns the stored audio flag as the string "true" or "false".
            boolean isMute = UserPreference.getInstance(mContext).isAudio();
            LogUtils.LOGD(TAG, "isMute() called: " + isMute);
            return String.valueOf(isMute);
        }
        @JavascriptInterface
        public void callAudio(boolean val) {
            // Saves the state that the page's mute toggle reports, so later cards read it in
            // onPageFinished.
            UserPreference.getInstance(mContext).setAudio(val);
        }

    }

    /**
     * Supplies a 10x10 transparent bitmap as the video poster, so nothing is drawn over the
     * thumbnail before playback starts.
     */
    private class WebChromeClientCustomPoster extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Loading an empty document replaces the video page and stops any playback; then the image
     * view is shown again in place of the WebView.
     */
    public void clearWebview() {
        webview.loadDataWithBaseURL(
                "file:///android_asset/", "", "text/html", "UTF-8", null);

        profileImageView.setVisibility(android.view.View.VISIBLE);
        webview.setVisibility(android.view.View.GONE);
    }

    public void onLoad() {
        // Shows the web view and starts playback for a video profile.
        LogUtils.LOGD(TAG, "onLoad() called: " + response.getUId());
        // Acts only for video profiles (type "2") with a non-empty URL; image cards are left as
        // they are.
        if (response.getProfileVideo().length() > 0 && response.getProfileImageOrVideo().equals("2")) {
            profileImageView.setVisibility(android.view.View.GONE);
            imgVideoPlaceHolder.setVisibility(android.view.View.GONE);
            webview.setVisibility(android.view.View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.evaluateJavascript("javascript:playVideo()", null);
            } else {
                webview.loadUrl("javascript:playVideo()");
            }
        }
    }

}
