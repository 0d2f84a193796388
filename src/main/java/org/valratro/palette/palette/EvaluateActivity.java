/*
 * Collects a star rating and a text comment about an answer and posts them to the server. The
 * static launcher packs the answer ID, avatar and nickname into the Intent, and initValues reads
 * them back after onCreate has built the views. Tapping commit runs evaluate, which blocks repeat
 * posts and fills in a default comment; postEvaluate then loads one reused PostEvaluateHttp and
 * starts the request. On success the screen closes; on error isPosting is cleared and the message
 * is shown so the user can tap again.
 */
package org.valratro.palette.palette;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.R;
import org.valratro.palette.palette.http.PostEvaluateHttp;
import org.valratro.palette.palette.view.HeaderView;

public class EvaluateActivity extends BaseActivity {

    private final static String TAG = "EvaluateActivity";
    /**
     * Intent extra keys. The launcher writes them and initValues reads them, so both sides must
     * use these same constants.
     */
    private final static String FLAG_ANSWERID = "FLAG_ANSWERID";
    private final static String FLAG_AVATAR = "FLAG_AVATAR";
    private final static String FLAG_NICKNAME = "FLAG_NICKNAME";

    private HeaderView headerView;
    private ImageView headImg;

    private TextView nickname;

    private RatingBar ratingBar;
    private EditText comment;
    private Button commit;

    private String answerID;

    private AsyncImageLoader asyncImageLoader;

    private PostEvaluateHttp postEvaluateHttp;

    /**
     * Set on the first commit tap and cleared only by doError. doSucess leaves it set because the
     * activity finishes at that point.
     */
    private boolean isPosting = false;

    /**
     * Lets callers open the screen without knowing the extra keys; a null or empty nickname is
     * handled later in initValues.
     */
    public static void toEvaluateActivity(Context context, String answerID, String avatar, String nickname) {
        context.startActivity(new Intent(context, EvaluateActivity.class)
                .putExtra(FLAG_ANSWERID, answerID).putExtra(FLAG_AVATAR, avatar)
                .putExtra(FLAG_NICKNAME, nickname));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        initView();
    }

    private void initView() {
        headerView = (HeaderView) findViewById(R.id.header_view);
        setHeaderShow(headerView, true, R.drawable.common_back_hd, 0, true, R.drawable.logo2x,
                R.string.evaluate_teacher, false, 0, 0);
        setHeaderColor();
        headImg = (ImageView) findViewById(R.id.evaluate_head_img);
        nickname = (TextView) findViewById(R.id.evaluate_teacher_name);
        ratingBar = (RatingBar) findViewById(R.id.evaluate_ratingbar);
        comment = (EditText) findViewById(R.id.evaluate_edit);
        commit = (Button) findViewById(R.id.evaluate_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate();
            }
        });
        initValues();
    }

    private void initValues() {
        // Built only on the first call and kept for the activity's lifetime.
        if (asyncImageLoader == null)
            asyncImageLoader = new AsyncImageLoader(this, R.drawable.morentouxiang);
        answerID = getIntent().getStringExtra(FLAG_ANSWERID);
        String avatar = getIntent().getStringExtra(FLAG_AVATAR);
        String name = getIntent().getStringExtra(FLAG_NICKNAME);
        asyncImageLoader.load(avatar, headImg);
        // When UtilTools.stringIsNull reports the name, a fixed fallback text is shown in its
        // place.
        if (UtilTools.stringIsNull(name)) nickname.setText("姓名未知");
        else nickname.setText(name);
    }

    private void evaluate() {
        // isPosting is set here and cleared when the post fails, so while a post is pending every
        // later tap only shows the wait message.
        if (isPosting) {
            MyLog.show(this, "正在提交中，请稍候");
        } else {
            isPosting = true;
            String textComment = comment.getText().toString();
            // A comment that stringIsNull reports is replaced by a fixed default text, so a blank
            // comment is never posted.
            if (UtilTools.stringIsNull(textComment)) textComment = "默认评价";
            float score = ratingBar.getRating();
            // With no answer ID there is nothing to evaluate, so the screen closes without
            // posting.
            if (UtilTools.stringIsNull(answerID)) {
                LogUtil.e(TAG, "");
                finish();
                return;
            }
            postEvaluate(this, textComment, answerID, score);
        }
    }

    /**
     * The HTTP object and its callback are created on the first call only; later calls reuse it.
     * The three setters overwrite the previous values, so they must run before
     * connectionHttp(false) starts the request.
     */
    public void postEvaluate(Context context, String comment, String answerID, float score) {
        if (postEvaluateHttp == null)
        postEvaluateHttp = new PostEvaluateHttp(context, new HttpEnd() {
            @Override
            public void doSucess(Message msg) {
                finish();
            }

            @Override
            public void doError(String mErrorMsg) {
                isPosting = false;
                MyLog.show(EvaluateActivity.this, mErrorMsg);
            }
        });
        postEvaluateHttp.setAnswerID(answerID);
        postEvaluateHttp.setComment(comment);
        postEvaluateHttp.setScore(score);
        postEvaluateHttp.connectionHttp(false);
    }



    /**
     * Leaving through the header's left button still submits an evaluation, with the default
     * comment and a score of 5, and it does not go through the isPosting check.
     */
    @Override
    public void onHeaderLeftClicked() {
        postEvaluate(this, "默认评价", answerID, 5f);
    }

}
