/*
 * Shows a paged, pull-to-refresh list of community posts fetched by POST, with a publish button
 * and per-row report and like actions. onCreateView binds the views, builds the shared params map
 * with the user's token (empty when nobody is logged in) and asks for page 1; the shared
 * socialCallback stores that page in result and, once the request finishes, initview puts a fresh
 * adapter on the list. Loading more increments page and appends the next page to result through
 * its own callback, stepping page back on error. Actions that need a user open the login screen
 * with request code 1, and onActivityResult then re-reads the user, updates the token and reloads
 * page 1. onStart also reloads page 1 when the stored "refreshItem1" flag is non-empty, then
 * clears the flag.
 */
package cc.talrilin.guide.qiuqiu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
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
import cc.talrilin.guide.qiuqiu.activity.SocailDetailActivity;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.SocialBean;
import cc.talrilin.guide.qiuqiu.bean.SupportBean;
import cc.talrilin.guide.qiuqiu.bean.ToReportBean;
import cc.talrilin.guide.qiuqiu.detail.PublishPostActivity;
import cc.talrilin.guide.qiuqiu.httpCallback.SocialCallBack;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.Lables;
import cc.talrilin.guide.qiuqiu.utils.SPUtil;
import cc.talrilin.guide.qiuqiu.view.MyGridView;
import cc.talrilin.guide.qiuqiu.view.PullToRefreshListView;
import cc.talrilin.guide.qiuqiu.view.ReportAgainDialog;
import cc.talrilin.guide.qiuqiu.view.ReportSuccessDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SocailFragment extends Fragment {

    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    @BindView(R.id.lv_social)
    PullToRefreshListView lvSocial;
    @BindView(R.id.bt_publish_postive)
    Button btPublishPostive;
    @BindView(R.id.rl_socail_bottom)
    RelativeLayout rlSocailBottom;
    /**
     * Set in onAttach by casting the host, so this fragment can only be attached to a
     * MainActivity.
     */
    private MainActivity mActivity;
    private SocialItemAdapter socialItemAdapter;
    /**
     * Number of the last page requested; page 1 loads reset it to 1 and onLoadMore pre-increments
     * it, so after page 1 the next load-more asks for 2, and an error steps it back to 1.
     */
    private int page;
    /**
     * Null means no logged-in user; the publish, report and like clicks all check it at click time
     * and send the user to login instead.
     */
    private CurrentUserBean mUserBean;
    private String token;
    private ResponseCode mResponseCode;
    /**
     * Paired by index with imageBackGrounds; getView compares a row's first label against
     * lableNames at indices 0 to 23 in turn and uses the background at the matching index.
     */
    private String[] lableNames = Lables.getLableNames();
    private int[] imageBackGrounds = Lables.getImageBackGrounds();
    /**
     * Overwritten with the current row's image list every time getView binds a row.
     */
    private List<String> listCimage;
    /**
     * Current list shown by the adapter; it stays null until a first successful response, which
     * makes the adapter count 0 and makes socialCallback show the error text.
     */
    private List<SocialBean.ContentBean.DataBean> result;
    /**
     * Holds the next page only between its onResponse and onAfter, where it is appended to result
     * and reset to null.
     */
    private List<SocialBean.ContentBean.DataBean> moreResult;
    /**
     * Shared by every list request; "token" is set on creation and after login, and "pages" is
     * overwritten before each request.
     */
    private  Map<String,String> params;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_socail, container, false);
        // Binding must come first, because the lines below use btPublishPostive and lvSocial.
        ButterKnife.bind(this, view);
        btPublishPostive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserBean == null) {
                    Intent intent = new Intent(mActivity, UserLoginActivity.class);
                    // Request code 1 is the one onActivityResult checks to reload with the new
                    // token.
                    SocailFragment.this.startActivityForResult(intent, 1);

                } else {
                    Intent intent = new Intent(mActivity, PublishPostActivity.class);
                    startActivity(intent);

                }
            }
        });
        page = 1;
        // Read after the click listener is installed; the listener reads mUserBean only when
        // clicked, so it sees this value.
        mUserBean = AccountManager.getCurrentUser();
         params = new HashMap<>();
        if (mUserBean == null) {
            // Without a user the request still carries a token key, sent with an empty value.
            params.put("token","");
        } else {
            token = mUserBean.getAccess_token();
            params.put("token",token);
        }
        // Initial load goes through socialCallback, which builds the adapter once the request
        // finishes.
        getFromSeverData(1);

        lvSocial.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next load-more ask for page 2 again.
                page = 1;
                getFromSeverData(1);
                // Redraws the current data now; the reply to the request above arrives later, and
                // its onAfter installs a new adapter.
                if (socialItemAdapter != null) socialItemAdapter.notifyDataSetChanged();

            }

            @Override
            public void onLoadMore() {
                // Pre-increment: the page field already names the requested page before the reply,
                // which is why the error path decrements it.
                getMoreDataFromSever(++page);

            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any non-empty value stored under this key triggers a reload of page 1 each time the
        // fragment starts.
        String refreshItem = (String) SPUtil.get(mActivity, "refreshItem1", "");

        if (!TextUtils.isEmpty(refreshItem)) {
            page = 1;
            getFromSeverData(1);
        }
        // Clearing the flag makes the reload happen once per value stored.
        SPUtil.put(mActivity, "refreshItem1", "");
    }

    //登录返回后重新读取用户,带上token重新加载
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen launched here with code 1 causes a
        // reload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mUserBean = AccountManager.getCurrentUser();
            // If still no user, params keeps its previous token value and the reload is sent with
            // it.
            if (mUserBean != null) {
                token = mUserBean.getAccess_token();
                params.put("token", token);
            }
            page = 1;
            getFromSeverData(1);
        }
    }

    /**
     * Runs after every finished first-page load that has data, so each refresh replaces the
     * adapter and item click listener with new ones over the same result list.
     */
    private void initview() {
        socialItemAdapter = new SocialItemAdapter();
        lvSocial.setAdapter(socialItemAdapter);
        lvSocial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mActivity, SocailDetailActivity.class);
                // Subtracts one from the clicked list position before indexing result, so position
                // 1 opens the first post; its id is passed as "main_id".
                intent.putExtra("main_id",result.get(position-1).getId());
                startActivity(intent);

            }
        });

    }
    /**
     * 从服务器获取广场—动态数据
     */
    private void getFromSeverData(int pageNum) {
        // The page number goes both in the query string and in the posted params.
        String url = "https://api.example/communityplus?pages="+pageNum;
        params.put("pages",""+pageNum);
        // Runs asynchronously; socialCallback receives the parsed SocialBean and its onAfter
        // updates the views.
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(socialCallback);
    }
    /**
     * 从服务器获取广场—动态数据------加载更多-------下一页
     */
    private void getMoreDataFromSever(int pageNum) {
        // Same request as the first-page load, but its callback appends instead of replacing
        // result.
        String url = "https://api.example/communityplus?pages="+pageNum;
        params.put("pages",""+pageNum);
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new SocialCallBack(){

                    @Override
                    public void parseStatusCode(int code) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // 这一页没加载到, 页码退回, 下次还加载这一页
                        page--;
                    }

                    @Override
                    public void onResponse(SocialBean response) {
                        // Only a status equal to the successful key fills moreResult; any other
                        // reply leaves it null, so nothing is appended.
                        if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                            moreResult = response.getContent().getData();
                        }

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Ends the refresh or load-more indicator whether the request succeeded or
                        // failed.
                        lvSocial.onRefreshComplete(true);
                        // Appends the new page to result and clears the buffer so a later finish
                        // cannot append the same page twice; result must already hold a loaded
                        // page here.
                        if (moreResult != null) {
                            result.addAll(moreResult);
                            moreResult = null;
                        }
                        // Uses the adapter built by initview, so a first page must have loaded
                        // before a load-more finishes.
                        socialItemAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Adapter over result; each row shows author, time, text, label, essence and top badges, up to
     * three images, counts, and report and like buttons.
     */
    private class SocialItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null result means nothing loaded yet, so the list is empty rather than failing.
            return result == null ? 0 : result.size();
        }

        @Override
        public SocialBean.ContentBean.DataBean getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, not post ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout once and caches its views in a ViewHolder tag; reused
            // rows read the holder back.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.social_lv_item, null);
                holder = new ViewHolder();
                holder.ivSocialItemIcon = (ImageView) convertView.findViewById(R.id.iv_social_item_icon);
                holder.ivSocialItemDing = (ImageView) convertView.findViewById(R.id.iv_social_item_ding);
                holder.ivSocialItemJing = (ImageView) convertView.findViewById(R.id.iv_social_item_jing);
                holder.tvSocialItemName = (TextView) convertView.findViewById(R.id.tv_social_item_name);
                holder.tvSocialItemTime = (TextView) convertView.findViewById(R.id.tv_social_item_time);
                holder.tvSocialItemBoy = (TextView) convertView.findViewById(R.id.tv_social_item_boy);
                holder.ivSocialToreport = (ImageView) convertView.findViewById(R.id.iv_social_toreport);
                holder.tvSocialContent = (TextView) convertView.findViewById(R.id.tv_social_content);
                holder.ivSocialSupport = (ImageView) convertView.findViewById(R.id.iv_social_support);
                holder.tvSocialReply = (TextView) convertView.findViewById(R.id.tv_social_reply);
                holder.tvSocialSupport = (TextView) convertView.findViewById(R.id.tv_social_support);
                holder.tvSocialVisittimes = (TextView) convertView.findViewById(R.id.tv_social_visittimes);
                holder.gvSocailList = (MyGridView) convertView.findViewById(R.id.gv_socail_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SocialBean.ContentBean.DataBean data = getItem(position);
            final String  id = data.getId();
            String uid = data.getUid();
            String title = data.getTitle();
            String content = data.getContent();
            // Written into the fragment-wide field for each bound row; the image grid reads its
            // images from result through its own adapter.
            listCimage = data.getCimage();
            final String state = data.getState();
            String isPalceTop = data.getPlaced_top();
            String time = data.getTime();
            String imageAvater = data.getAvatar();
            String  count = data.getCount();
            List<String> listLables = data.getLabels();
            String praisestatus = data.getPraisestatus();
            String nickName = data.getNickname();
            String reading = data.getReading();
            // Final so the like click handler can show it plus one without reading the row again.
            final int likeNumber = data.getLike(); /*赞*/

            TextPaint tp = holder.tvSocialItemName.getPaint();
            // Fake bold makes the nickname look bold without needing a bold typeface.
            tp.setFakeBoldText(true);
            holder.tvSocialItemName.setText(nickName);
            holder.tvSocialItemTime.setText(time);
            holder.tvSocialContent.setText(content);
            //精华
            if (TextUtils.equals("2",state)&&TextUtils.equals("1", isPalceTop)) {
                holder.ivSocialItemDing.setImageResource(R.drawable.jing);
            } else {
                holder.ivSocialItemDing.setVisibility(View.GONE);
                holder.ivSocialItemJing.setVisibility(View.GONE);
            }
            //精华置顶
            if (TextUtils.equals("2",state)&&TextUtils.equals("2", isPalceTop)) {
                holder.ivSocialItemDing.setImageResource(R.drawable.ding);
                holder.ivSocialItemJing.setImageResource(R.drawable.jing);
            } else {
                holder.ivSocialItemDing.setVisibility(View.GONE);
                holder.ivSocialItemJing.setVisibility(View.GONE);
            }
            //非精华-置顶
            if (TextUtils.equals("1",state) && TextUtils.equals("2", isPalceTop)) {
                holder.ivSocialItemDing.setImageResource(R.drawable.ding);
            } else {
                holder.ivSocialItemDing.setVisibility(View.GONE);
                holder.ivSocialItemJing.setVisibility(View.GONE);
            }

            // This chain sets both image and visibility for every combination, so it settles what
            // a row shows, including a reused row: state "2" with top "1" shows the jing image in
            // the ding view only; "2" with "2" shows ding and jing; "1" with "2" shows ding only;
            // anything else hides both.
            if (TextUtils.equals("2",state)&&TextUtils.equals("1", isPalceTop)) {
                holder.ivSocialItemDing.setImageResource(R.drawable.jing);
                holder.ivSocialItemDing.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("2",state)&&TextUtils.equals("2", isPalceTop)) {
                holder.ivSocialItemDing.setImageResource(R.drawable.ding);
                holder.ivSocialItemJing.setImageResource(R.drawable.jing);

                holder.ivSocialItemDing.setVisibility(View.VISIBLE);
                holder.ivSocialItemJing.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("1",state) && TextUtils.equals("2", isPalceTop)) {
                holder.ivSocialItemDing.setImageResource(R.drawable.ding);
                holder.ivSocialItemDing.setVisibility(View.VISIBLE);
            } else {
                holder.ivSocialItemDing.setVisibility(View.GONE);
                holder.ivSocialItemJing.setVisibility(View.GONE);
            }

            holder.tvSocialVisittimes.setText(reading);
            holder.tvSocialSupport.setText(likeNumber+"");
            holder.tvSocialReply.setText(count);
            // Only the first label is shown; its background is taken from imageBackGrounds at the
            // index of the matching name, and when no name matches the background is left as it
            // was.
            if (listLables.size() > 0) {
                String lable = listLables.get(0);
                holder.tvSocialItemBoy.setVisibility(View.VISIBLE);
                holder.tvSocialItemBoy.setText(lable);
                if (TextUtils.equals(lableNames[0], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[0]);
                } else if (TextUtils.equals(lableNames[1], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[1]);
                } else if (TextUtils.equals(lableNames[2], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[2]);
                } else if (TextUtils.equals(lableNames[3], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[3]);
                } else if (TextUtils.equals(lableNames[4], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[4]);
                } else if (TextUtils.equals(lableNames[5], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[5]);
                } else if (TextUtils.equals(lableNames[6], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[6]);
                } else if (TextUtils.equals(lableNames[7], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[7]);
                } else if (TextUtils.equals(lableNames[8], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[8]);
                } else if (TextUtils.equals(lableNames[9], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[9]);
                } else if (TextUtils.equals(lableNames[10], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[10]);
                } else if (TextUtils.equals(lableNames[11], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[11]);
                } else if (TextUtils.equals(lableNames[12], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[12]);
                } else if (TextUtils.equals(lableNames[13], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[13]);
                } else if (TextUtils.equals(lableNames[14], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[14]);
                } else if (TextUtils.equals(lableNames[15], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[15]);
                } else if (TextUtils.equals(lableNames[16], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[16]);
                } else if (TextUtils.equals(lableNames[17], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[17]);
                } else if (TextUtils.equals(lableNames[18], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[18]);
                } else if (TextUtils.equals(lableNames[19], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[19]);
                } else if (TextUtils.equals(lableNames[20], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[20]);
                } else if (TextUtils.equals(lableNames[21], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[21]);
                } else if (TextUtils.equals(lableNames[22], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[22]);
                } else if (TextUtils.equals(lableNames[23], lable)) {
                    holder.tvSocialItemBoy.setBackgroundResource(imageBackGrounds[23]);
                }
            } else {
                holder.tvSocialItemBoy.setVisibility(View.GONE);
            }
            String imageUrl;
            // Avatars already starting with "http" are used as given; any other value is treated
            // as a file name under the uploads base address.
            if (imageAvater.startsWith("http")){
                imageUrl = imageAvater;
            }else {
                 imageUrl = "http://files.example/uploads/" + imageAvater;
            }
            Glide.with(mActivity).load(imageUrl).into(holder.ivSocialItemIcon);
            // The grid is disabled and not clickable or focusable, and its invalid-touch listener
            // returns false.
            holder.gvSocailList.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                        @Override
                        public boolean onTouchInvalidPosition(int action) {
                            return false;
                        }
                    });
            holder.gvSocailList.setClickable(false);
            holder.gvSocailList.setFocusable(false);
            holder.gvSocailList.setEnabled(false);
            // The grid is tagged with the row position the adapter below was built for.
            holder.gvSocailList.setTag(position);
            // A new image adapter is built on each bind, capturing that row's image list at
            // construction.
            ReplyDetailImageViewAdapter adapter = new ReplyDetailImageViewAdapter(position);
            holder.gvSocailList.setAdapter(adapter);

            holder.ivSocialToreport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserBean == null) {
                        Intent intent = new Intent(mActivity, UserLoginActivity.class);
                        SocailFragment.this.startActivityForResult(intent, 1);
                    } else {
                        // The report is a PUT of the access token, the post id as "rid" and type
                        // "1".
                        FormBody.Builder formBuilder = new FormBody.Builder().add("access_token", mUserBean.getAccess_token());
                        formBuilder.add("rid", id);
                        formBuilder.add("type", "1");
                        RequestBody formBody = formBuilder.build();

                        final Request request = new Request.Builder()
                                .url("https://api.example/communityplus/1")
                                .put(formBody)
                                .build();
                        final OkHttpClient client = new OkHttpClient();

                        // execute blocks until the server answers, so the call runs on a new
                        // thread and the result is shown through runOnUiThread.
                        new Thread(){
                            public void run() {
                                try {
                                    Response response = client.newCall(request).execute();
                                    // The response body is read as a string and parsed with Gson
                                    // into ToReportBean.
                                    String json = response.body().string();
                                    Gson gson = new Gson();
                                    final ToReportBean toReportBean = gson.fromJson(json, ToReportBean.class);
                                    // A null parse result maps to status 0, which matches neither
                                    // branch below, so nothing is shown.
                                    final int status = toReportBean == null ? 0 : toReportBean.getStatus();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Status 200 shows the success dialog and 201 shows
                                            // the already-reported dialog; each is hidden by a
                                            // thread that sleeps 2000 ms first.
                                            if (TextUtils.equals("200", status+"")) {
                                                ReportSuccessDialog.show(mActivity);
                                                new Thread(){
                                                    @Override
                                                    public void run() {
                                                        SystemClock.sleep(2000);
                                                        ReportSuccessDialog.hide(mActivity);
                                                    }
                                                }.start();

                                            } else if (TextUtils.equals("201", status+"")) {
                                                ReportAgainDialog.show(mActivity);
                                                new Thread(){
                                                    @Override
                                                    public void run() {
                                                        SystemClock.sleep(2000);
                                                        ReportAgainDialog.hide(mActivity);
                                                    }
                                                }.start();
                                            }

                                        }});
                                } catch (IOException | JsonSyntaxException e) {
                                    // Network and parse failures are only printed; the user sees
                                    // no message.
                                    e.printStackTrace();
                                }
                            };
                        }.start();
                    }

                }
            });

            // The holder is captured so the reply can update this row's views after the request
            // completes.
            final ViewHolder finalHolder = holder;
            //复用的行先恢复未点赞的图标, 并记下这一行现在是哪个条目
            holder.ivSocialSupport.setImageResource(R.drawable.social_support1);
            // The post id stored here is what the reply handler compares against before updating
            // the row.
            holder.ivSocialSupport.setTag(id);
            holder.ivSocialSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserBean == null) {
                        Intent intent = new Intent(mActivity, UserLoginActivity.class);
                        SocailFragment.this.startActivityForResult(intent, 1);
                    } else {
                        // Same form fields as the report request, sent as a PUT to the like
                        // endpoint instead.
                        FormBody.Builder formBuilder = new FormBody.Builder().add("access_token", mUserBean.getAccess_token());
                        formBuilder.add("rid", id);
                        formBuilder.add("type", "1");
                        RequestBody formBody = formBuilder.build();

                        final Request request = new Request.Builder()
                                .url("https://api.example/communityplus/2")
                                .put(formBody)
                                .build();
                        final OkHttpClient client = new OkHttpClient();

                        new Thread(){
                            public void run() {
                                try {
                                    Response response = client.newCall(request).execute();
                                    String json = response.body().string();
                                    Gson gson = new Gson();
                                    final SupportBean supportBean = gson.fromJson(json, SupportBean.class);
                                    // A null parse result gives a null status, which matches
                                    // neither branch below.
                                    final String status = supportBean == null ? null : supportBean.getStatus();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //这一行已复用给别的条目时不改它
                                            if (TextUtils.equals("200", status) && id.equals(finalHolder.ivSocialSupport.getTag())) {
                                                // Shows the count loaded with the row plus one, for
                                                // example 5 becomes 6; the value in result is not
                                                // changed, so a later rebind shows 5 again.
                                                int number = likeNumber+1;
                                                finalHolder.tvSocialSupport.setText(number+"");
                                                finalHolder.ivSocialSupport.setImageResource(R.drawable.praise_yellow);
                                            } else if(TextUtils.equals("201", status)) {
                                                // Status 201 shows the server's message and puts
                                                // back the not-liked icon; this branch does not
                                                // check the row's tag.
                                                Toast.makeText(mActivity, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                                finalHolder.ivSocialSupport.setImageResource(R.drawable.social_support1);
                                            }
                                        }});

                                } catch (IOException | JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            };
                        }.start();
                    }

                }
            });

            return convertView;
        }
    }


    /**
     * Backs a row's image grid with the image list of the post at the given position in result,
     * read once at construction.
     */
    private class ReplyDetailImageViewAdapter extends BaseAdapter {
        List<String> cimages;
        private int pos;

        public ReplyDetailImageViewAdapter(int position) {
            pos = position;
            cimages = result.get(pos).getCimage();

        }

        @Override
        public int getCount() {
            // Caps the grid at three images: a null list gives 0, a list of 2 gives 2 and a list
            // of 5 gives 3.
            int count = 3;
            if (cimages == null) {
                count = 0;
            } else if (cimages.size() <= 3) {
                count = cimages.size();
            }
            return count;
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell inflates a new view; convertView is not reused.
            View view = View.inflate(mActivity, R.layout.answerdetail_adapter_imageview, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_answerdetail_gridview);
            String s = cimages.get(position);
            Glide.with(mActivity)
                    .load("http://files.example/uploads/" + s)
                    .into(iv);
            return view;

        }
    }

    /**
     * Caches a row's child views so reused rows skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView ivSocialItemIcon;
        TextView tvSocialItemName;
        TextView tvSocialItemTime;
        MyGridView gvSocailList;
        ImageView ivSocialToreport;
        TextView tvSocialContent;
        ImageView ivSocialSupport;
        TextView tvSocialReply;
        TextView tvSocialSupport;
        TextView tvSocialVisittimes;
        ImageView ivSocialItemJing;
        ImageView ivSocialItemDing;
        TextView tvSocialItemBoy;

    }

    /**
     * Shared by the initial load, pull-to-refresh, onStart and post-login reloads, all of which
     * replace result rather than append to it.
     */
    private SocialCallBack socialCallback = new SocialCallBack() {
        @Override
        public void parseStatusCode(int code) {
            // Maps the HTTP status code into mResponseCode before the body is handled.
            mResponseCode = ResponseCode.getType(code);
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();

            // A null result means no load has succeeded yet, so the error text replaces the list;
            // once any load has succeeded, a later failure keeps the earlier list because result
            // is only set on success.
            if(result==null)
            {
                tvWebErr.setVisibility(View.VISIBLE);
                lvSocial.setVisibility(View.INVISIBLE);

            }else{
                lvSocial.onRefreshComplete(true);
                // Stops the refresh indicator and installs a new adapter over the current result.
                initview();

            }

        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(SocialBean response) {

            // Only a reply whose status equals the successful key replaces result; anything else
            // keeps the previous list.
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                result = response.getContent().getData();

            }

        }
    };


}
