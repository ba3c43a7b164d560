/*
 * Shows a paged list of questions fetched by POST, where pull-to-refresh reloads page 1 and
 * load-more appends the next page. One params map carries the token (empty when logged out), the
 * page and the game id, and every request reuses it, so a load-more request still sends the
 * game_id put by the first-page load. The first-page callback replaces result and rebuilds the
 * adapter; the load-more callback parks its rows in moreResult and appends them in onAfter. Each
 * row's like and report buttons send a PUT on a background thread and update the row or show a
 * dialog on the UI thread. When logged out, those buttons open login with request code 1 instead.
 */
package cc.talrilin.guide.qiuqiu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.account.UserLoginActivity;
import cc.talrilin.guide.qiuqiu.activity.AswerDetailActivity;
import cc.talrilin.guide.qiuqiu.bean.AnswerBean;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.SupportBean;
import cc.talrilin.guide.qiuqiu.bean.ToReportBean;
import cc.talrilin.guide.qiuqiu.detail.PublishQuestionActivity;
import cc.talrilin.guide.qiuqiu.httpCallback.AnswerCallBack;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.SPUtil;
import cc.talrilin.guide.qiuqiu.view.PullToRefreshListView;
import cc.talrilin.guide.qiuqiu.view.ReportAgainDialog;
import cc.talrilin.guide.qiuqiu.view.ReportSuccessDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AnswerFragment extends Fragment {

    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    @BindView(R.id.lv_question)
    PullToRefreshListView lvAnswer;
    @BindView(R.id.bt_question)
    Button btQuestion;
    @BindView(R.id.rl_question_bottom)
    RelativeLayout rlQuestionBottom;
    /**
     * Set in onAttach by a cast, so this fragment must be hosted by MainActivity or attaching
     * throws ClassCastException.
     */
    private MainActivity mActivity;
    /**
     * result is what the adapter draws and stays null until a first-page response succeeds, which
     * onAfter uses to pick the error view; moreResult holds one loaded page only between
     * onResponse and onAfter.
     */
    private List<AnswerBean.ContentBean.DataBean> result,moreResult;
    /**
     * Shared by every list request, so values put by one call (token, game_id) remain for the
     * next.
     */
    private Map<String, String> params;
    private String token;
    private CurrentUserBean mUserBean;
    private AnswerAdapter answerAdapter;
    /**
     * The last page requested: refresh resets it to 1, load-more pre-increments it, and a failed
     * load-more steps it back.
     */
    private int page;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        // Binding must happen before any of the listeners below touch lvAnswer or btQuestion.
        ButterKnife.bind(this, view);

        mUserBean = AccountManager.getCurrentUser();
        params = new HashMap<>();
        // A logged-out user still sends the token key, with an empty value.
        if (mUserBean == null) {
            params.put("token", "");
        } else {
            token = mUserBean.getAccess_token();
            params.put("token", token);
        }

        // The first page is requested before the listeners are attached; its response arrives
        // later on the callback, which builds the adapter.
        getAnswerDataFromServer(1);
        page = 1;

        lvAnswer.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next load-more ask for page 2.
                page = 1;
                getAnswerDataFromServer(1);
                if (answerAdapter != null) {
                    // This only redraws the current rows; the fresh page replaces result and the
                    // adapter later, in onAfter.
                    answerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadMore() {

                // Pre-increment: from page 1 this requests page 2, and onError rolls page back to
                // 1 so the same page is retried.
                getMoreAnswerDataFromSever(++page);

            }
        });

        lvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mActivity, AswerDetailActivity.class);
                // The clicked position is one ahead of the result index: position 1 opens
                // result.get(0).
                intent.putExtra("AnswerId", result.get(position - 1).getId());
                startActivity(intent);

            }
        });

        btQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is started for request code 1, which onActivityResult handles by reloading
                // the user and the list.
                if (mUserBean == null) {
                    Intent intent = new Intent(mActivity, UserLoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(mActivity, PublishQuestionActivity.class);
                    startActivity(intent);
                }
            }
        });

        return view;
    }

//    获取刷新的item的点赞数，评论数
    @Override
    public void onStart() {
        super.onStart();
        // Another screen sets this key to a non-empty value to ask for a reload of page 1 the next
        // time this fragment starts.
        String refreshItem = (String) SPUtil.get(mActivity, "refreshItem1", "");
        if (!TextUtils.isEmpty(refreshItem)) {
            page = 1;
            getAnswerDataFromServer(1);
        }
        // The flag is cleared on every start, so each request for a reload is served only once.
        SPUtil.put(mActivity, "refreshItem1", "");
    }

    //登录返回后重新读取用户,带上token刷新列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The current user is re-read after login, and the new token is put into the shared
            // params so that every later list request carries it.
            mUserBean = AccountManager.getCurrentUser();
            token = mUserBean.getAccess_token();
            params.put("token", token);
            page = 1;
            getAnswerDataFromServer(1);
        }
    }

    private void getAnswerDataFromServer(int number) {

        // The page number goes both in the query string and in the form params.
        String url = "https://a2.service.example/questionplus?pages=" + number;
        params.put("pages", "" + number);
        // game_id is the same on every request, and load-more relies on it staying in params.
        params.put("game_id",String.valueOf(99));
        // All first-page requests share the single answerCallBack instance, so they write to the
        // same result field.
        OkHttpUtils.post().url(url).params(params).build().execute(answerCallBack);

    }

    private AnswerCallBack answerCallBack = new AnswerCallBack() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);

        }

        @Override
        public void onAfter() {
            super.onAfter();
            // onAfter runs after both success and error; result is still null only if no first
            // page has ever succeeded, in which case the list is hidden. After an earlier success,
            // a failed refresh rebuilds the list from the old rows.
            if (result == null) {
                tvWebErr.setVisibility(View.VISIBLE);
                lvAnswer.setVisibility(View.GONE);
            } else {
                // Ends the refresh indicator before a new adapter is set on the list.
                lvAnswer.onRefreshComplete(true);
                initView();
                answerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void parseStatusCode(int code) {
        }

        @Override
        public void onError(Call call, Exception e) {
            // Only the error text is shown here; the list's visibility is decided in onAfter.
            tvWebErr.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponse(AnswerBean response) {

            if (response != null) {
                // Only a status equal to the successful key replaces result; any other status
                // keeps the previous rows.
                if (response.getStatus() == ResponseCode.successful.getKey()) {
                    result = response.getContent().getData();
                }
            }
        }
    };

    private void initView() {
        // A new adapter is made on every successful first-page load; it reads result directly, so
        // its count follows whatever result holds when the list draws.
        answerAdapter = new AnswerAdapter();
        lvAnswer.setAdapter(answerAdapter);
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        CircleImageView ivAnswerItemIcon;
        ImageView ivAnswerItemK;
        ImageView ivAnswerReply, ivAnswerSupport, ivAnswerToreport,ivAnswerVisittimes;
        TextView tvAnswerContent,tvAnswerSupport, tvAnswerReply, tvAnswerItemName, tvAnswerItemTime, tvAnswerItemHelping, tvAnswerVisittimes,
                tvAnswerItemNumber, tvAnswerItemGameName;
    }

    private class AnswerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the shared result list, which is non-null whenever an adapter exists, because
            // initView runs only in that branch.
            return result.size();
        }

        @Override
        public AnswerBean.ContentBean.DataBean getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, not the question id; clicks fetch the question id from
            // result instead.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Only a new row is inflated and has its holder filled; a recycled row gets its holder
            // back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.lv_answer_list, null);
                holder.ivAnswerItemIcon = (CircleImageView) convertView.findViewById(R.id.iv_answer_item_icon);
                holder.tvAnswerItemName = (TextView) convertView.findViewById(R.id.tv_answer_item_name);
                holder.tvAnswerItemTime = (TextView) convertView.findViewById(R.id.tv_answer_item_time);
                holder.tvAnswerItemHelping = (TextView) convertView.findViewById(R.id.tv_answer_item_helping);
                holder.ivAnswerItemK = (ImageView) convertView.findViewById(R.id.iv_answer_item_k);
                holder.tvAnswerItemNumber = (TextView) convertView.findViewById(R.id.tv_answer_item_number);
                holder.ivAnswerToreport = (ImageView) convertView.findViewById(R.id.iv_answer_toreport);
                holder.ivAnswerReply = (ImageView) convertView.findViewById(R.id.iv_answer_reply);
                holder.ivAnswerSupport = (ImageView) convertView.findViewById(R.id.iv_answer_support);
                holder.ivAnswerVisittimes = (ImageView) convertView.findViewById(R.id.iv_answer_visittimes);
                holder.tvAnswerContent = (TextView) convertView.findViewById(R.id.tv_answer_content);
                holder.tvAnswerReply = (TextView) convertView.findViewById(R.id.tv_answer_reply);
                holder.tvAnswerSupport = (TextView) convertView.findViewById(R.id.tv_answer_support);
                holder.tvAnswerVisittimes = (TextView) convertView.findViewById(R.id.tv_answer_visittimes);
                holder.tvAnswerItemGameName = (TextView) convertView.findViewById(R.id.tv_answer_item_gamename);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AnswerBean.ContentBean.DataBean data = getItem(position);

            String imageAvater = data.getAvatar();

            String imageUrl ;
            // An avatar that starts with "http" (which also matches https) is used as is; any
            // other value is taken as a file name and appended to the uploads base address.
            if (imageAvater.startsWith("http")){
                imageUrl = imageAvater;
            }else {
                imageUrl = "http://u2.service.example/uploads/"+imageAvater;
            }
            Glide.with(mActivity).load(imageUrl).into(holder.ivAnswerItemIcon);
            holder.tvAnswerItemName.setText(data.getNickname());
            holder.tvAnswerItemTime.setText(data.getCreate_time());

            String status = data.getStatus();
            // Status "0" gets the helping label and background; any other value, including null,
            // gets the finished label.
            if (TextUtils.equals("0",status)) {
                holder.tvAnswerItemHelping.setText("求助中");
                holder.tvAnswerItemHelping.setBackgroundResource(R.drawable.circle_rectagle_helping);
            } else {
                holder.tvAnswerItemHelping.setText("已解决");
                holder.tvAnswerItemHelping.setBackgroundResource(R.drawable.circle_rectagle_helping_finished);
            }
            holder.tvAnswerItemNumber.setText(data.getIntegral());

            String content = data.getContent();
            holder.tvAnswerContent.setText(content);
            holder.tvAnswerItemGameName.setText(data.getGamename());

            holder.tvAnswerVisittimes.setText(data.getView());
            holder.tvAnswerSupport.setText(data.getLike());
            holder.tvAnswerReply.setText(data.getRe_count());

            Integer.parseInt(data.getLike());
//        获取rid
            final String id = data.getId();
//        复用的行先恢复未点赞的图标, 并记下这一行现在是哪个条目
            holder.ivAnswerSupport.setImageResource(R.drawable.social_support1);
            holder.ivAnswerSupport.setTag(id);

//        为点赞按钮设置点赞监听
            holder.ivAnswerSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserBean == null) {
                        Intent intent = new Intent(mActivity, UserLoginActivity.class);
                        startActivityForResult(intent, 1);
                    } else {
                        // The like request form sends the access token, this row's id as rid, and
                        // type 2.
                        FormBody.Builder formBuilder = new FormBody.Builder().add("access_token",
                                mUserBean.getAccess_token());
                        formBuilder.add("rid", id);
                        formBuilder.add("type", "2");
                        RequestBody formBody = formBuilder.build();

                        final Request request = new Request.Builder()
                                .url("https://a2.service.example/communityplus/2")
                                .put(formBody)
                                .build();

                        // A fresh client is made for each tap, and the blocking execute call runs
                        // on a plain background Thread.
                        final OkHttpClient client = new OkHttpClient();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // The call throws IOException on network failure, and the
                                    // catch below handles it.
                                    String json = client.newCall(request).execute().body().string();
                                    Gson gson = new Gson();
                                    final SupportBean supportBean = gson.fromJson(json, SupportBean.class);
//                        获得服务器返回的点赞状态码
                                    final String status = supportBean == null ? null : supportBean.getStatus();
                                    // The views are touched only inside runOnUiThread, never from
                                    // the network thread.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
//                                          这一行已复用给别的条目时不改它
                                            if (TextUtils.equals("200", status) && id.equals(holder.ivAnswerSupport.getTag())) {
//                                              刷新UI显示，出现点赞以及点赞数
                                                holder.tvAnswerSupport.setText(supportBean.getContent());
                                                holder.ivAnswerSupport.setImageResource(R.drawable.praise_yellow);
                                            } else if (TextUtils.equals("201", status)) {
                                                // On status 201 the server message is shown as a
                                                // toast and the icon returns to the unliked image;
                                                // any other status changes nothing.
                                                Toast.makeText(mActivity, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                                holder.ivAnswerSupport.setImageResource(R.drawable.social_support1);
                                            }
                                        }
                                    });
                                } catch (IOException | JsonSyntaxException e) {
                                    // Network and JSON failures are only logged, so the row keeps
                                    // its current look.
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            });

            holder.ivAnswerToreport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserBean == null) {
                        Intent intent = new Intent(mActivity, UserLoginActivity.class);
                        startActivityForResult(intent, 1);
                    } else {
                        // The report request uses the same form fields as the like request but
                        // goes to a different path.
                        FormBody.Builder formBuilder = new FormBody.Builder().add("access_token",
                                mUserBean.getAccess_token());
                        formBuilder.add("rid", id);
                        formBuilder.add("type", "2");
                        RequestBody formBody = formBuilder.build();

                        final Request request = new Request.Builder()
                                .url("https://a2.service.example/communityplus/1")
                                .put(formBody)
                                .build();

                        final OkHttpClient client = new OkHttpClient();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    String json = client.newCall(request).execute().body().string();
                                    //                        使用gson解析服务器返回的json数据
                                    Gson gson = new Gson();
                                    final ToReportBean toReportBean = gson.fromJson(json, ToReportBean.class);
//                        获得服务器返回的举报状态码
                                    final int status = toReportBean == null ? 0 : toReportBean.getStatus();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The int status is turned into a string to compare it
                                            // with "200" and "201".
                                            if (TextUtils.equals("200", "" + status)) {
//                                显示举报状态
//                                获取举报dialog
                                                ReportSuccessDialog.show(mActivity);
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        // The dialog stays up for about 2000 ms before this
                                                        // background thread hides it.
                                                        SystemClock.sleep(2000);
                                                        ReportSuccessDialog.hide(mActivity);
                                                    }
                                                }.start();
                                            } else if (TextUtils.equals("201", "" + status)) {
                                                ReportAgainDialog.show(mActivity);
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        SystemClock.sleep(2000);
                                                        ReportAgainDialog.hide(mActivity);
                                                    }
                                                }.start();
                                            }
                                        }
                                    });
                                } catch (IOException | JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            });
            return convertView;
        }
    }

    public void getMoreAnswerDataFromSever(int pageNum) {
        // Only pages is changed here; the token and game_id in params are whatever the earlier
        // calls left in them.
        String url = "https://a2.service.example/questionplus?pages=" + pageNum;
        params.put("pages", "" + pageNum);
        OkHttpUtils.post().url(url).params(params).build().execute(new AnswerCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                    // The load-more indicator is stopped whether or not the page arrived.
                    lvAnswer.onRefreshComplete(true);

                    if (moreResult != null) {
                        // New rows go after the existing ones, so the list keeps its order; an
                        // empty page appends nothing.
                        result.addAll(moreResult);
                        // consumed; a failed next page must not append these again
                        moreResult = null;
                        answerAdapter.notifyDataSetChanged();
                    }
            }

            @Override
            public void parseStatusCode(int code) {
            }

            @Override
            public void onError(Call call, Exception e) {
                // 这一页没加载到, 页码退回, 下次还加载这一页
                page--;
            }

            @Override
            public void onResponse(AnswerBean response) {
                if (response != null) {
                    if (response.getStatus() == ResponseCode.successful.getKey()) {
                        // A non-successful status leaves moreResult null, so onAfter appends
                        // nothing.
                        moreResult = response.getContent().getData();
                    }
                }
            }
        });
    }
}
