/*
 * Runs a timed multiple-choice quiz screen that puts ad steps between questions and reports each
 * answer's points to a server. onCreate wires the views and starts two asynchronous POSTs: one
 * fills the ad intervals and question time, the other fills the win and loss points. onResume then
 * shows either the start panel or the rewarded-video panel. The start button leads to
 * advanceQuestion, which shows either an ad step or a generated question with a QuestionTimer;
 * picking an option calls showResult, which cancels the timer, submits points and shows a bottom
 * sheet whose OK button calls advanceQuestion again. A timeout counts a skip and advances, and the
 * persisted is_visible_video_ad flag carries the video panel across pause and resume.
 */
package caldeto.com.earnpanda.activity.solve_question;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.ResourceIds.Id;
import caldeto.com.earnpanda.listener.OtpListener;
import caldeto.com.earnpanda.utils.AdManager;
import caldeto.com.earnpanda.utils.ApiRequests;
import caldeto.com.earnpanda.utils.ElasticInterpolator;
import caldeto.com.earnpanda.utils.MyTextView;
import caldeto.com.earnpanda.utils.NetworkChecker;
import caldeto.com.earnpanda.utils.PrefsManager;
import caldeto.com.earnpanda.utils.QuestionGenerator;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the listener for its own rewarded video ad; onRewarded and
 * onRewardedVideoAdClosed together decide whether the question panel comes back after the video.
 */
public final class QuestionActivity extends AppCompatActivity
    implements RewardedVideoAdListener
{

    /**
     * Maps a view id to the view found for it, filled lazily by findViewCached.
     */
    private HashMap viewCache;
    private NetworkChecker connectionDetector;
    /**
     * Timer for the question currently shown, replaced by advanceQuestion on each new question; it
     * stays null until the first question, which is why cancels elsewhere are guarded by
     * timerActive.
     */
    private CountDownTimer timer;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set by onRewarded and read and cleared by onRewardedVideoAdClosed, so it only spans one
     * video.
     */
    private boolean rewarded;
    /**
     * When true, a QuestionTimer that finishes counts the question as skipped; showResult cancels
     * the timer, so an answered question never reaches that check.
     */
    private boolean isAnswered;
    private boolean isFirstRun;
    /**
     * Counts calls to advanceQuestion and starts at 1, so the first call tests 2 against the ad
     * intervals.
     */
    private int clickCount;
    /**
     * The four intervals below are divisors for clickCount and must be non-zero, or the modulo in
     * advanceQuestion throws ArithmeticException; loadAdConfig may overwrite them from the server.
     */
    private int videoAdInterval;
    private int bannerAdInterval;
    private int fullAdInterval;
    private int popupAdInterval;
    /**
     * Seconds each question may stay open; it sets the QuestionTimer length and the divisor for
     * the quiz progress bar.
     */
    private long questionTimeSeconds;
    /**
     * Tick counter for the six-second wait on the result sheet, turned into a percentage by steps
     * of 20.
     */
    private int progressCount;
    /**
     * Ticks elapsed on the current question's timer, reset whenever a result is shown or the timer
     * finishes.
     */
    private int questionProgress;
    private String userId;
    /**
     * Point values as strings from the server, shown in the result messages and sent by
     * submitResult; they stay null until fetchGamePoints succeeds.
     */
    private String wonPoint;
    private String lostPoint;
    private QuestionGenerator.Question currentQuestion;
    /**
     * Consecutive timeouts counted by QuestionTimer, one heart emptied per skip; it resets to 0 on
     * the third.
     */
    private int skipCount;
    private boolean questionShown;
    /**
     * Set true on each QuestionTimer tick and false when it finishes, so it is only true once a
     * timer exists.
     */
    private boolean timerActive;
    /**
     * Holds the single result that submitResult sends; getParams reads it when Volley builds the
     * request body.
     */
    private JSONArray answersArray;
    private PrefsManager sharedPref;
    /**
     * Set by onPause so that the result sheet's OK button, after the activity was paused,
     * dismisses without advancing; onResume has already reset the screen to a panel with its own
     * way forward.
     */
    private boolean paused;



    /**
     * Looks each id up once and returns the stored view afterwards; a null lookup is stored but
     * reads back as a miss, so the lookup repeats until the view exists.
     */
    public View findViewCached(final int id)
    {
        if(null == viewCache)
        {
            viewCache = new HashMap();
        }
        View view = ((View) (viewCache.get(Integer.valueOf(id))));
        if(null == view)
        {
            View cView = findViewById(id);
            viewCache.put(Integer.valueOf(id), cView);
            return cView;
        } else
        {
            return view;
        }
    }


    /**
     * Each call bumps clickCount and tests it against the intervals in a fixed order (full-screen,
     * ten-second popup, ad dialog, video); the first one that divides it runs its ad step and
     * returns with no question and no timer. With the constructor defaults (5, 8, 5, 9) counts 5
     * and 10 hit the full-screen check, 8 the popup and 9 the video, and 2, 3, 4, 6 and 7 get
     * questions; because the full-screen check runs first, the ad-dialog branch is never reached
     * while both intervals are equal.
     */
    private final void advanceQuestion()
    {
        Timber.d("TESTING ClickCount:- " + clickCount);
        clickCount = clickCount + 1;
        if(this.clickCount % fullAdInterval == 0)
        {
            AdManager.loadInterstitialAd(this);
            return;
        }
        if(this.clickCount % popupAdInterval == 0)
        {
            AdManager.showTenSecondAdDialog(this);
            return;
        }
        if(this.clickCount % bannerAdInterval == 0)
        {
            AdManager.showAdDialog(this);
            return;
        }
        if(this.clickCount % videoAdInterval == 0)
        {
            // Persists the video flag and swaps in the video panel; the button is re-bound to a
            // listener that also only shows the rewarded video.
            showVideoOption();
            ((Button)findViewCached(Id.video_finish_task)).setOnClickListener(new VideoClickListener());
            return;
        }
        // Only this path reaches a question: it generates it, fills the four options, resets the
        // bar to the current progress and starts a timer of questionTimeSeconds seconds that ticks
        // every second, e.g. 6 gives 6000 ms.
        currentQuestion = QuestionGenerator.INSTANCE.generateQuestion();
        showQuestion(currentQuestion);
        ProgressBar progressbar_quiz = (ProgressBar)findViewCached(Id.progressBar_quiz);
        progressbar_quiz.setProgress(questionProgress);
        progressbar_quiz.setVisibility(View.VISIBLE);
        timer = new QuestionTimer(questionTimeSeconds * 1000L, 1000L);
        timer.start();
    }

    /**
     * Asks the server for the win and loss point values; success needs "success" equal to "1",
     * otherwise, or on a network error, the activity shows a toast and finishes.
     */
    private final void fetchGamePoints(final String serverUrl)
    {
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverUrl, new Response.Listener<String>() {
            @Override
            public final void onResponse(String response)
            {
                try
                {
                    Timber.d("TESTING Points " + response);
                    final JSONObject obj2 = new JSONObject(response);
                    // Compared as a string, ignoring case, so the numeric 1 and the string "1"
                    // both pass.
                    if(obj2.getString("success").equalsIgnoreCase("1"))
                    {
                        final JSONArray gamePointsArray = obj2.getJSONArray("game_points");
                        int i = 0;
                        // Each entry overwrites both fields, so with several entries the last
                        // one's values are kept; an empty array leaves them as they were.
                        for(int size = gamePointsArray.length(); i < size; i++)
                        {
                            final JSONObject object = gamePointsArray.getJSONObject(i);
                            wonPoint = object.getString("win_point");
                            lostPoint = object.getString("loss_point");
                        }

                    } else
                    {
                        Toast.makeText(QuestionActivity.this, "Slow NetworkPlease Try Again", Toast.LENGTH_LONG).show();
                        QuestionActivity.this.finish();
                    }
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
                return;
            }
        }, new GamePointsErrorListener()) {
            @Override
            public Map<String, String> getHeaders() {
                // Both requests in this class send their form parameters with this Content-Type
                // header.
                HashMap params = new HashMap();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "game_points");
                params.put("game_type", "1");
                return params;
            }
        };
        // 5000 ms socket timeout, one retry, backoff multiplier 1.0, so the second attempt also
        // waits 5000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        // Results must not come from Volley's cache, since the point values can change on the
        // server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the ad intervals, the question time and the ad waiting time from the server; it then
     * shows the ad dialog if the click number stored in preferences divides by the popup interval.
     */
    private final void loadAdConfig()
    {
        ApiRequests apiRequests = new ApiRequests();
        OtpListener adClickListener = new OtpListener() {
            @Override
            public void onError(VolleyError error) {
                Timber.d(("TESTING Error " + error.getMessage()));
            }

            @Override
            public void onSuccess(String response) {
                // The response is delivered on the main thread after onCreate has returned, so
                // sharedPref, assigned later in onCreate, is set by the time this runs.
                try {
                    JSONObject objectResponse = new JSONObject(response);

                    Timber.d("TESTING AllAdClick " + response);
                    if (objectResponse.getInt("success") == 1) {
                        // The server keys map to fields in a crossed order: check_ads_click sets
                        // the popup interval, check_ads_popup the ad-dialog interval, and
                        // show_mathit_ads the full-screen interval.
                        popupAdInterval = Integer.parseInt(objectResponse.getString("check_ads_click"));
                        bannerAdInterval = Integer.parseInt(objectResponse.getString("check_ads_popup"));
                        videoAdInterval = Integer.parseInt(objectResponse.getString("check_ads_reward_video"));
                        questionTimeSeconds = Long.parseLong(objectResponse.getString("que_attemp_time"));
                        fullAdInterval = Integer.parseInt(objectResponse.getString("show_mathit_ads"));
                        sharedPref.setString("ad_waiting_time", objectResponse.getString("waiting_time"));
                        Timber.d(("TESTING getAdClickNumber " + popupAdInterval + " " + bannerAdInterval + " " + videoAdInterval));
                    } else {
                        // On a non-1 status only the popup interval is reset to its default; the
                        // other fields keep their constructor values.
                        popupAdInterval = 8;
                    }
                    int clickNo = sharedPref.getInt("click_no_for_ad");
                    // With no stored click number and a getInt default of 0, 0 modulo any non-zero
                    // interval is 0 and the dialog would show; a stored 16 with interval 8 also
                    // shows it.
                    if (clickNo % popupAdInterval == 0) {
                        AdManager.showAdDialog(QuestionActivity.this);
                    }
                    Timber.d(("TESTING AdClickNoResponse " + popupAdInterval));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        apiRequests.requestClickAdsLimit(this, "https://api.example/androidapi/index.php", adClickListener);
    }

    /**
     * Shows a non-cancelable alert whose OK button only dismisses it; type and nextActivity do not
     * change what is shown.
     */
    private final void showAlertDialog(String type, String message, String nextActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Needs at least four options and writes them in list order to option1..option4;
     * onCheckedChanged depends on that same index order to find the correct answer.
     */
    private final void showQuestion(QuestionGenerator.Question question)
    {
        MyTextView tv_question = (MyTextView)findViewCached(Id.tv_question);
        tv_question.setText(question.getQuest());
        RadioButton option1 = (RadioButton)findViewCached(Id.option1);
        option1.setText(question.getOptions().get(0).getOption());
        RadioButton option2 = (RadioButton)findViewCached(Id.option2);
        option2.setText(question.getOptions().get(1).getOption());
        RadioButton option3 = (RadioButton)findViewCached(Id.option3);
        option3.setText(question.getOptions().get(2).getOption());
        RadioButton option4 = (RadioButton)findViewCached(Id.option4);
        option4.setText(question.getOptions().get(3).getOption());
    }

    /**
     * If the ad has not finished loading, a tap on the video button does nothing.
     */
    private final void showRewardedVideo() {
        if(rewardedVideoAd.isLoaded())
            rewardedVideoAd.show();
    }

    /**
     * Shows the question area with the skipped-question strip and hides the start and video
     * panels, then asks advanceQuestion for the next step.
     */
    private final void showSkippedQuestion() {
        LinearLayout llQuestSkipped = (LinearLayout)findViewCached(Id.ll_question_skipped);
        llQuestSkipped.setVisibility(View.VISIBLE);
        LinearLayout llStartGame = (LinearLayout)findViewCached(Id.ll_start_game);
        llStartGame.setVisibility(View.GONE);
        LinearLayout llQuestion = (LinearLayout)findViewCached(Id.ll_question);
        llQuestion.setVisibility(View.VISIBLE);
        LinearLayout llVideoOption = (LinearLayout)findViewCached(Id.ll_video_option);
        llVideoOption.setVisibility(View.GONE);
        advanceQuestion();
    }

    /**
     * Resets the screen to the start panel alone; onResume uses it whenever the video flag is not
     * set.
     */
    private final void showStartLayout() {
        LinearLayout llQuestSkipped = (LinearLayout)findViewCached(Id.ll_question_skipped);
        llQuestSkipped.setVisibility(View.GONE);
        LinearLayout llStartGame = (LinearLayout)findViewCached(Id.ll_start_game);
        llStartGame.setVisibility(View.VISIBLE);
        LinearLayout llQuestion = (LinearLayout)findViewCached(Id.ll_question);
        llQuestion.setVisibility(View.GONE);
        LinearLayout llVideoOption = (LinearLayout)findViewCached(Id.ll_video_option);
        llVideoOption.setVisibility(View.GONE);
    }

    /**
     * Cancels the running question timer so its onFinish never counts this question as skipped,
     * then submits the points and shows a win or lose sheet; any other string only stops the
     * timer.
     */
    private final void showResult(String result)
    {
        timer.cancel();
        questionProgress = 0;
        // Cleared here so that only a pause that happens while this sheet is open blocks the
        // advance from its OK button.
        paused = false;
        if("win".equals(result))
        {
            View sheetView;
            final Button button;
            TextView textViewShowingWin;
            isAnswered = true;
            submitResult("https://api.example/androidapi/index.php", wonPoint);
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            sheetView = getLayoutInflater().inflate(R.layout.layout_win, null);
            button = (Button)sheetView.findViewById(R.id.bt_bottom_sheet_ok);
            textViewShowingWin = (TextView)sheetView.findViewById(R.id.tv_showing_win);
            mBottomSheetDialog.setCanceledOnTouchOutside(false);
            mBottomSheetDialog.setCancelable(false);
            final ProgressBar progressBarTimer = (ProgressBar)sheetView.findViewById(R.id.progressBar);
            final TextView textViewShowingTime = (TextView)sheetView.findViewById(R.id.tv_showing_time);
            ((AdView)sheetView.findViewById(R.id.ad)).loadAd((new AdRequest.Builder()).build());
            // The OK button stays hidden until the six-second countdown ends, and the sheet cannot
            // be cancelled, so that button is the only way forward.
            button.setVisibility(View.GONE);
            progressBarTimer.setProgress(progressCount);
            progressBarTimer.setVisibility(View.VISIBLE);
            (new CountDownTimer(6000L, 1000L) {
                @Override
                public void onFinish() {
                    progressBarTimer.setVisibility(View.GONE);

                    textViewShowingTime.setVisibility(View.GONE);
                    progressCount = 0;
                    button.setVisibility(View.VISIBLE);
                    Timber.d("TESTING In OnFinish Win");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick adds one and shows count times 20 percent, e.g. the third tick
                    // gives 3*100/5 = 60; the text uses whole seconds, so 4999 ms left shows "4
                    // Seconds".
                    progressCount = progressCount + 1;
                    progressBarTimer.setProgress(progressCount * 100 / 5);
                    textViewShowingTime.setText("Please Wait " + millisUntilFinished / 1000 + " Seconds");
                }
            }).start();
            textViewShowingWin.setText(getString(R.string.win_message, wonPoint));

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it)
                {
                    mBottomSheetDialog.dismiss();
                    // After a pause, onResume has already shown the start or video panel, so
                    // advancing here as well would start a question behind that panel.
                    if(!paused)
                        advanceQuestion();
                    paused = false;
                }

            });
            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();

        } else
        if("lose".equals(result))
        {
            // Mirrors the win branch, but with the lose layout and the loss points.
            View sheetView;
            final Button button;
            TextView textViewShowingLose;
            isAnswered = true;
            submitResult("https://api.example/androidapi/index.php", lostPoint);
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            sheetView = getLayoutInflater().inflate(R.layout.layout_lose, null);
            button = (Button)sheetView.findViewById(R.id.bt_bottom_sheet_lose);
            textViewShowingLose = (TextView)sheetView.findViewById(R.id.tv_showing_lose);
            mBottomSheetDialog.setCanceledOnTouchOutside(false);
            mBottomSheetDialog.setCancelable(false);
            final ProgressBar progressBarTimer = (ProgressBar)sheetView.findViewById(R.id.progressBar);
            final TextView textViewShowingTime = (TextView)sheetView.findViewById(R.id.tv_showing_time);
            ((AdView)sheetView.findViewById(R.id.ad)).loadAd((new AdRequest.Builder()).build());
            button.setVisibility(View.GONE);
            progressBarTimer.setProgress(progressCount);
            progressBarTimer.setVisibility(View.VISIBLE);
            (new CountDownTimer(6000L, 1000L) {
                @Override
                public void onFinish() {
                    progressBarTimer.setVisibility(View.GONE);

                    textViewShowingTime.setVisibility(View.GONE);
                    progressCount = 0;
                    button.setVisibility(View.VISIBLE);
                    Timber.d("TESTING In OnFinish Lose");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    progressCount = progressCount + 1;
                    progressBarTimer.setProgress(progressCount * 100 / 5);
                    textViewShowingTime.setText("Please Wait " + millisUntilFinished / 1000 + " Seconds");
                }

            }).start();
            textViewShowingLose.setText(getString(R.string.lose_message, lostPoint));
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it)
                {
                    mBottomSheetDialog.dismiss();
                    if(!paused)
                        advanceQuestion();
                    paused = false;
                }

            });
            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();

        }
    }

    /**
     * Stores the video flag before switching panels, so a later onResume shows the video panel
     * again instead of the start panel.
     */
    private final void showVideoOption()
    {
        sharedPref.setBoolean("is_visible_video_ad", true);
        Timber.d("TESTING IsVisibleVideoAd " + sharedPref.getBoolean("is_visible_video_ad"));
        LinearLayout skipShow = (LinearLayout)findViewCached(Id.ll_question_skipped);
        skipShow.setVisibility(View.GONE);
        LinearLayout startLayout = (LinearLayout)findViewCached(Id.ll_start_game);
        startLayout.setVisibility(View.GONE);
        LinearLayout questionLayout = (LinearLayout)findViewCached(Id.ll_question);
        questionLayout.setVisibility(View.GONE);
        LinearLayout video = (LinearLayout)findViewCached(Id.ll_video_option);
        video.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
    }

    @Override
    public void onRewarded(RewardItem reward)
    {
        Timber.d("TESTING onRewarded");
        // Only marks the reward; the panels change in onRewardedVideoAdClosed, which runs after
        // the video closes.
        rewarded = true;
    }

    @Override
    public void e()
    {
    }

    @Override
    public void onBackPressed()
    {
        Timber.d("Testing onBackPressed");
        // The guard keeps the cancel off a null timer before the first question has ticked.
        if(timerActive)
        {
            timer.cancel();
        }
        super.onBackPressed();
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        Context context = this;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        rewardedVideoAd.loadAd(getString(R.string.rewarded_video), new AdRequest.Builder().build());

        this.connectionDetector = new NetworkChecker(context);

        ((LinearLayout)findViewCached(Id.ll_main)).setBackgroundColor(ContextCompat.getColor(context, R.color.dialogcolor));
        Toolbar toolbar_view = (Toolbar)this.findViewCached(Id.toolbar_view);
        this.setSupportActionBar(toolbar_view);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("Math It");
        ((Toolbar)this.findViewCached(Id.toolbar_view)).setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it)
            {
                onBackPressed();
            }

        });
        AdManager.loadBannerAd((AdView)findViewCached(Id.adView));
        AdManager.loadBannerAd((AdView)findViewCached(Id.adView1));
        AdManager.loadBannerAd((AdView)findViewCached(Id.adView3));
        AdManager.loadBannerAd((AdView)findViewCached(Id.adView4));
        loadAdConfig();
        fetchGamePoints("https://api.example/androidapi/index.php");
        // Created after the two requests are queued; their callbacks read it only after this
        // method returns.
        this.sharedPref = new PrefsManager(context);
        this.answersArray = new JSONArray();
        userId = sharedPref.getUserId();
        ((Button)findViewCached(Id.video_finish_task)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it)
            {
                Timber.d("TESTING onVideoClicked1");
                showRewardedVideo();
            }

        });
        ((RadioGroup)findViewCached(Id.rg_options)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId)
            {
                String result;
                // clearCheck at the end fires this listener again with -1, which reaches the
                // default branch and returns without a second result.
                switch(checkedId)
                {
                case R.id.option1:
                    isAnswered = false;
                    Timber.d("TESTING Option1");
                    // Option positions match showQuestion's order, so option2 checks index 1, and
                    // a correct pick gives "win".
                    result = !currentQuestion.getOptions().get(0).isCorrect() ? "lose" : "win";
                    break;

                case R.id.option2:
                    isAnswered = false;
                    Timber.d("TESTING Option2");
                    result = !currentQuestion.getOptions().get(1).isCorrect() ? "lose" : "win";
                    break;

                case R.id.option3:
                    isAnswered = false;
                    Timber.d("TESTING Option3");
                    result = !currentQuestion.getOptions().get(2).isCorrect() ? "lose" : "win";
                    break;

                case R.id.option4:
                    isAnswered = false;
                    Timber.d("TESTING Option4");
                    result = !currentQuestion.getOptions().get(3).isCorrect() ? "lose" : "win";
                    break;

                default:
                    return;
                }
                showResult(result);
                ((RadioGroup)findViewCached(Id.rg_options)).clearCheck();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        if(timerActive)
        {
            timer.cancel();
        }
        Timber.d("TESTING onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Marks the pause for the result sheet's OK button and stops the question timer; the
        // question on screen is then dropped, because onResume resets the panels.
        paused = true;
        if(timerActive)
        {
            timer.cancel();
        }
        Timber.d("TESTING onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Timber.d("TESTING IsVisibleVideo " + sharedPref.getBoolean("is_visible_video_ad"));
        // The persisted flag decides the panel, so a video step survives the activity going to the
        // background, for example while an ad is open.
        if(sharedPref.getBoolean("is_visible_video_ad"))
        {
            showVideoOption();
        } else
        {
            showStartLayout();
        }

        Animation mAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Gives the start button's bounce animation an elastic curve; it restarts on every resume.
        ElasticInterpolator interpolator = new ElasticInterpolator(0.2D, 20D);
        mAnim.setInterpolator(interpolator);
        ((ImageButton)findViewCached(Id.bt_start)).startAnimation(mAnim);
        ((ImageButton)findViewCached(Id.bt_start)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it)
            {
                showSkippedQuestion();
            }

        });
        super.onResume();
    }

    @Override
    public void onRewardedVideoAdClosed(){

        // Starts loading the next video right away so the button can show one again later.
        rewardedVideoAd.loadAd(getString(R.string.rewarded_video) , new AdRequest.Builder().build());

        // A completed reward reveals the question panel and clears the persisted flag; no new
        // question or timer is started here. Without a reward the video panel stays and the flag
        // stays set.
        if (rewarded) {
            Timber.d("TESTING onRewardedVideoClosed1");
            LinearLayout llQuestion = (LinearLayout) findViewCached(Id.ll_question);
            llQuestion.setVisibility(View.VISIBLE);
            LinearLayout llVideoOption = (LinearLayout) findViewCached(Id.ll_video_option);
            llVideoOption.setVisibility(View.GONE);
            questionShown = true;
            rewarded = false;
            sharedPref.setBoolean("is_visible_video_ad", false);

        } else {
            Timber.d("TESTING onRewardedVideoClosed");

            LinearLayout llQuestion = (LinearLayout) findViewCached(Id.ll_question);
            llQuestion.setVisibility(View.GONE);
            LinearLayout llVideoOption = (LinearLayout) findViewCached(Id.ll_video_option);
            llVideoOption.setVisibility(View.VISIBLE);
            sharedPref.setBoolean("is_visible_video_ad", true);
        }
    }

    @Override
    public void q_(){}

    @Override
    public void r_() {}

    @Override
    public void s_() {}

    /**
     * Sends one result as a one-element JSON array under earn_points when the network is up; with
     * no network it shows a toast and finishes the activity.
     */
    private void submitResult(String url, final String points) {
        if (this.connectionDetector.isNetworkAvailable()) {
            try {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("userid", userId);
                jsonParam.put("value", points);
                jsonParam.put("type", 1);
                jsonParam.put("app_version", 7);
                // A new array is made on each call, so each request carries only the latest
                // result.
                answersArray = new JSONArray();
                answersArray.put(jsonParam);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject serverVersionResponse = new JSONObject(response);
                        String mSuccessKey = serverVersionResponse.getString("success");
                        String message = serverVersionResponse.getString("message");

                        // Status 1 clears the update flag and status 2 sets it and shows the
                        // server message in an alert; any other status leaves the flag unchanged.
                        if (mSuccessKey.equalsIgnoreCase("1")) {
                            // App is up to date
                            sharedPref.setBoolean("is_update_available", false);
                        } else if (mSuccessKey.equalsIgnoreCase("2")) {
                            // App is not up to date
                            showAlertDialog("", message, "");
                            sharedPref.setBoolean("is_update_available", true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed submission only shows a toast; the game continues and the result is
                    // not resent.
                    System.out.println("error" + error.getMessage());
                    Toast.makeText(QuestionActivity.this, "Slow Network" + "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", "earn_points");

                    params.put("earn_data", answersArray.toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    HashMap params = new HashMap();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(QuestionActivity.this, "Internet not Available!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Sets the defaults used until loadAdConfig replaces them; the first question's timer uses 6
     * seconds unless the config has already arrived.
     */
    public QuestionActivity()
    {
        videoAdInterval = 9;
        bannerAdInterval = 5;
        popupAdInterval = 8;
        questionTimeSeconds = 6;
        fullAdInterval = 5;
        isAnswered = true;
        isFirstRun = true;
        clickCount = 1;
    }



    /**
     * Shows the rewarded video when the video button is pressed; advanceQuestion installs it in
     * place of the listener set in onCreate.
     */
    private final class VideoClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View it) {
            Timber.d("TESTING onVideoClicked");
            showRewardedVideo();
        }

    }

    /**
     * A failed points request cannot leave the quiz without win and loss values, so it shows a
     * toast and closes the activity.
     */
    private final class GamePointsErrorListener implements Response.ErrorListener {

        @Override
        public final void onErrorResponse(VolleyError it)
        {
            System.out.println("error" + it.getMessage());
            Toast.makeText(QuestionActivity.this, "Slow Network" + "Please Try Again", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Counts down one question and drives the quiz progress bar; finishing without a result counts
     * a skip and moves on by itself.
     */
    private final class QuestionTimer extends CountDownTimer
    {

        @Override
        public final void onFinish()
        {
            timerActive = false;
            ProgressBar progressbar_quiz = (ProgressBar)findViewCached(Id.progressBar_quiz);
            progressbar_quiz.setVisibility(View.GONE);
            questionProgress = 0;
            // Hearts empty from the third to the first; on the third skip the counter resets and
            // finish is called, and the code after the switch still runs.
            if(isAnswered)
            {
                Toast.makeText(QuestionActivity.this, "Skipped a Question!", Toast.LENGTH_SHORT).show();
                skipCount = skipCount + 1;
                switch(skipCount)
                {
                case 1:
                    ((ImageView)findViewCached(Id.heart3)).setImageDrawable(getDrawable(R.drawable.heart_empty));
                    break;

                case 2:
                    ((ImageView)findViewCached(Id.heart2)).setImageDrawable(getDrawable(R.drawable.heart_empty));
                    break;

                case 3:
                    ((ImageView)findViewCached(Id.heart1)).setImageDrawable(getDrawable(R.drawable.heart_empty));
                    Toast.makeText(QuestionActivity.this, "You Skipped More than 3 Questions.", Toast.LENGTH_SHORT).show();
                    skipCount = 0;
                    finish();
                    break;
                }
            }
            isAnswered = true;
            Timber.d("TESTING In OnFinish");
            // A timeout advances directly, so ad steps can also be reached through expired
            // questions.
            advanceQuestion();
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Marks the timer as running so pause, back and destroy know there is a timer to
            // cancel.
            timerActive = true;
            questionProgress = questionProgress + 1;
            ProgressBar progressbar_quiz = (ProgressBar)findViewCached(Id.progressBar_quiz);
            // The expression reduces to questionProgress*100/questionTimeSeconds, e.g. with 6
            // seconds tick 2 gives 33 and tick 3 gives 50; a question time of 0 would divide by
            // zero here.
            progressbar_quiz.setProgress((questionProgress * 100) / ((int)(questionTimeSeconds * 1000L) / 1000));
            Timber.d((new StringBuilder("TESTING Timer ")).append(questionTimeSeconds * 1000L).append(" , ").append((questionProgress * 100) / ((int)(questionTimeSeconds * 1000L) / 1000)).toString());
        }


        public QuestionTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }
    }

}
