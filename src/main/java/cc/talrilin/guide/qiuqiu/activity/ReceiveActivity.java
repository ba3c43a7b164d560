/*
 * Shows a pull-to-refresh list of the replies the signed-in user has received, opens a reply's
 * question or post on tap, and offers an edit mode that selects replies and deletes them on the
 * server. onCreate binds the views and loads page 1. The shared callback built in the constructor
 * stores that page in dataBean and then calls initView, which builds the adapter. Loading more
 * pages appends to the same dataBean list, and the adapter reads that list directly. Selection
 * state lives in activity fields that the click handlers set and getView reads on each redraw.
 * deleteData sends the selected ids on a worker thread and reloads page 1 when the delete
 * succeeds.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.MyAnswerReceiveReplyBean;
import cc.talrilin.guide.qiuqiu.bean.ReceiveDeleteBean;
import cc.talrilin.guide.qiuqiu.httpCallback.MyAnswerReceiveRelyCallBack;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.StringFormatUtil;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;
import cc.talrilin.guide.qiuqiu.view.PullToRefreshListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReceiveActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_reelect)
    TextView tvReelect;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    @BindView(R.id.lv_receive_reply)
    PullToRefreshListView lvReceiveReply;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * Server ids of the checked replies, which deleteData sends. The same id can appear more than
     * once, so unchecking a row removes every copy.
     */
    private ArrayList<Integer> listId = new ArrayList<>();
    private MyAnswerReceiveRelyCallBack myAnswerReceiveRelyCallBack;
    private ResponseCode mResponseCode;
    /**
     * Rows shown by the adapter. Each successful page-1 load replaces this list, and each later
     * page is appended to it in place.
     */
    private List<MyAnswerReceiveReplyBean.ContentBean.DataBean> dataBean;
    private List<MyAnswerReceiveReplyBean.ContentBean.DataBean> mDataBean;
    private String token;

    /**
     * Last page number requested. Each page-1 load resets it to 1.
     */
    private int pages;
    private Map<String, String> params;
    private ResponseCode mMoreResponseCode;
    private boolean completeMoreData;
    /**
     * Rows from the latest extra-page request, held from onResponse until that request's onAfter.
     */
    private List<MyAnswerReceiveReplyBean.ContentBean.DataBean> moreDataBean;
    private ReceiveReplyAdapter receiveReplyAdapter;
    private String result;
    /**
     * True while edit mode shows the check boxes.
     */
    private boolean isCheckVisable;

    private HashMap<Integer, Integer> map;
    private String tag1;

    /**
     * Set by the reselect button. While true, getView unchecks every visible row.
     */
    private boolean isRepeatMyChecked;
    /**
     * Set by select all. While true, getView checks every row and rebuilds listId from all loaded
     * rows.
     */
    private boolean isMyChecked;
    private String myUserName;
    private boolean isDelete;
    public ReceiveActivity() {
        super();
        // This page-1 callback is built once and reused by every refresh, so each successful
        // response overwrites dataBean.
        myAnswerReceiveRelyCallBack = new MyAnswerReceiveRelyCallBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-down indicator once the request has finished.
                lvReceiveReply.onRefreshComplete(true);

                // initView runs only after a successful response has set dataBean. It builds a new
                // adapter each time, so every refresh rebinds the list.
                if (dataBean != null) {
                    initView();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void parseNetworkGetCode(int code) {
                mResponseCode = ResponseCode.getType(code);
            }

            @Override
            public void onResponse(MyAnswerReceiveReplyBean response) {
                // When the response is null or its status is not the success code, dataBean keeps
                // its previous rows.
                if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                    dataBean = response.getContent().getData();

                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine);
        ButterKnife.bind(this);
        getReceiveReplyDataFromServer();
    }

    private void getReceiveReplyDataFromServer() {

        // Without a current user, no request is sent and no refresh listener is set.
        CurrentUserBean mUserBean = AccountManager.getCurrentUser();
        if (mUserBean != null) {
            token = mUserBean.getAccess_token();
            myUserName = mUserBean.getName();

            /***拼接参数***/
            params = new HashMap<>();
            params.put("access_token", token);
            OkHttpUtils
                    .post()
                    .url("https://api.guide.example/received?pages=1")
                    .params(params)
                    // 请求参数
                    .build()
                    .execute(myAnswerReceiveRelyCallBack);
            // Resetting the counter makes the next load-more ask for page 2 after a refresh.
            pages = 1;
            // Pulling down reloads page 1. Pulling up requests the page after the last one
            // requested.
            lvReceiveReply.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getReceiveReplyDataFromServer();
                    // This runs before the new response arrives, so it only redraws the rows
                    // already loaded.
                    if (null != receiveReplyAdapter) {
                        receiveReplyAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLoadMore() {
                    pages += 1;
                    getMoreAnswerDataFromSever(pages);
                }
            });

        }
    }

    private void initView() {

        lvReceiveReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions are one ahead of dataBean indexes: the first reply arrives as
                // position 1 and reads dataBean index 0.
                MyAnswerReceiveReplyBean.ContentBean.DataBean mData = dataBean.get(position - 1);
                Intent intent = null;
                // Type 2 opens the answer detail with the question id, and type 1 opens the social
                // post detail with the cid. Both pass the access token along.
                if (TextUtils.equals("2", mData.getType() + "")) {
                    intent = new Intent(ReceiveActivity.this, AswerDetailActivity.class);
                    intent.putExtra("AnswerId", mData.getQid());
                    intent.putExtra("AnswerToken", token);
                } else if (TextUtils.equals("1", mData.getType() + "")) {
                    intent = new Intent(ReceiveActivity.this, SocailDetailActivity.class);
                    intent.putExtra("main_id", mData.getCid());
                    intent.putExtra("main_token", token);
                }

                startActivity(intent);
            }
        });

        receiveReplyAdapter = new ReceiveReplyAdapter();
        lvReceiveReply.setAdapter(receiveReplyAdapter);


    }

    @Override
    @OnClick({R.id.tv_select_all, R.id.tv_delete, R.id.tv_reelect,
            R.id.tv_edit, R.id.btn_back})
    public void onClick(View v) {
        // Every bound button shares this switch on the clicked view's id.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_edit:
                String editLabel = tvEdit.getText().toString();
                // The current label decides the mode. While the label shows the edit text, a tap
                // enters edit mode and switches the label to the cancel string. Otherwise the tap
                // leaves edit mode and hides the operation bar.
                if (TextUtils.equals("编辑", editLabel)) {
                    isCheckVisable = true;
                    tvEdit.setText(getResources().getString(R.string.nav_cancel));
                    rlOperation.setVisibility(View.VISIBLE);
                } else {
                    isCheckVisable = false;
                    rlOperation.setVisibility(View.GONE);
                    tvEdit.setText(getResources().getString(R.string.nav_edit));
                }
                //列表高度不变时行不会重新绑定, 这里刷新以显示或隐藏勾选框
                if (receiveReplyAdapter != null) {
                    receiveReplyAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_select_all:
                /*******加载更多数据: 只加载第2、3页中还没加载的, 避免重复追加********/
                while (pages < 3) {
                    // Example: with pages at 1, this loop requests pages 2 and 3 and leaves pages
                    // at 3. With pages at 3 or more, it requests nothing.
                    pages += 1;
                    getMoreAnswerDataFromSever(pages);
                }
                //不等加载完成就全选, 后面的页加载完刷新时也会勾上
                isMyChecked = true;
                // Clearing the reselect flag keeps getView from unchecking the rows it is about to
                // check.
                isRepeatMyChecked = false;
                //首次加载失败时还没有适配器
                if (receiveReplyAdapter != null) {
                    receiveReplyAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.tv_delete:

                // Deletion needs confirmation. Only the positive button sets isDelete and calls
                // deleteData.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您确定要删除所选中的条目吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // getView reads this flag on later redraws.
                        isDelete = true;
                        deleteData();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.tv_reelect:
                // Reselect clears the selection. The reselect flag makes getView uncheck visible
                // rows, and turning off select all stops getView from checking them again.
                isRepeatMyChecked = true;
                isMyChecked = false;
                listId.clear();
                if (receiveReplyAdapter != null) {
                    receiveReplyAdapter.notifyDataSetChanged();
                }
                break;

        }
    }
    /**
     * Caches a row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        CheckBox cbReceivereply;
        CircleImageView ivReceivereplyItemIcon;
        TextView tvReceivereplyItemName;
        TextView tvReceivereplyItemTime1;
        TextView tvReceivereplyContent;

    }

    private class ReceiveReplyAdapter extends BaseAdapter {

        private boolean isDeleteChecked;

        @Override
        public int getCount() {
            // Reads dataBean directly. The adapter is only created after dataBean has been set.
            return dataBean.size();
        }

        @Override
        public MyAnswerReceiveReplyBean.ContentBean.DataBean getItem(int position) {
            return dataBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when the list offers no recycled row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ReceiveActivity.this, R.layout.myreceive_reply_item, null);
                holder.ivReceivereplyItemIcon = (CircleImageView) convertView.findViewById(R.id.iv_receivereply_item_icon);
                holder.tvReceivereplyItemName = (TextView) convertView.findViewById(R.id.tv_receivereply_item_name);
                holder.tvReceivereplyItemTime1 = (TextView) convertView.findViewById(R.id.tv_receivereply_item_time1);
                holder.tvReceivereplyContent = (TextView) convertView.findViewById(R.id.tv_receivereply_content);
                holder.cbReceivereply = (CheckBox) convertView.findViewById(R.id.cb_receivereply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final MyAnswerReceiveReplyBean.ContentBean.DataBean mData = getItem(position);

            //        设置是否可以删除
            final List<CheckBox> list = new ArrayList<>();
            list.add(holder.cbReceivereply);

            if (isCheckVisable) {
                holder.cbReceivereply.setVisibility(View.VISIBLE);
                final ViewHolder holder1 = holder;

                final String pos = position + "";
                map = new HashMap<>();
                // The listener is replaced before the setChecked calls below, so restoring a
                // recycled row's state updates this row's id and not the id of the row the view
                // showed before. A restored check runs this listener and re-adds the id.
                holder.cbReceivereply.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView,
                                    boolean isChecked) {
                                if (isChecked) {
                                    // While select all is active, checks are not recorded here,
                                    // because the select-all branch rebuilds listId from dataBean.
                                    if (!isMyChecked) {
                                        holder1.cbReceivereply.setTag(pos);
                                        // The tag stores the position as a string, and getView
                                        // reads it back once isDelete is set.
                                        map.put(Integer.parseInt(pos), Integer.parseInt(mData.getId()));
                                        listId.add(Integer.parseInt(mData.getId()));
                                        isRepeatMyChecked = false;
                                    }
                                } else {
                                    // removeAll drops every copy of the id, including copies added
                                    // when a check was restored.
                                    listId.removeAll(Collections.singleton(Integer.parseInt(mData.getId())));
                                }
                            }
                        }
                );
                //条目会被复用, 按删除列表恢复勾选状态
                if (listId.contains(Integer.parseInt(mData.getId()))) {

                    holder.cbReceivereply.setChecked(true);
                } else {
                    holder.cbReceivereply.setChecked(false);
                }
                // Select all checks the row and rebuilds listId from every loaded row. With 30
                // rows loaded, listId holds 30 ids. Rows from pages still loading are added when
                // the redraw after their arrival binds a row again.
                if (isMyChecked) {

                    holder.cbReceivereply.setChecked(true);

                    listId.clear();
                    map.clear();
                    for (int i = 0; i < dataBean.size(); i++) {
                        listId.add(Integer.parseInt(dataBean.get(i).getId()));
                    }
                }

                // After reselect, rows are forced unchecked. Unchecking runs the listener, which
                // removes the row's id.
                if (isRepeatMyChecked) {

                    holder.cbReceivereply.setChecked(false);
                }

            } else {
                // Outside edit mode the box is hidden and listId is left unchanged.
                holder.cbReceivereply.setVisibility(View.GONE);
            }

            /**
             头像
             */
            String imageAvater = mData.getAvatar();
            // An avatar value that already starts with "http" is used as it is. Any other value is
            // appended to the avatar upload path as a file name.
            String imageUrl = imageAvater != null && imageAvater.startsWith("http")
                    ? imageAvater :
                    "http://img.guide.example/uploads/avatar/" + imageAvater;
            Glide.with(ReceiveActivity.this).load(imageUrl).into(holder.ivReceivereplyItemIcon);
            /***名字***/
            holder.tvReceivereplyItemName.setText(mData.getNickname());
            /***时间***/
            holder.tvReceivereplyItemTime1.setText(mData.getCreate_time());
            /***内容***/
            String content = mData.getR_content();
            // A reply with an r_uid gets the prefix "@" + the user's own name + ":". The whole
            // string, the prefix and the receive_reply color go to StringFormatUtil, and its
            // result is shown. For example, name "u" and content "hi" show "@u:hi".
            if (mData.getR_uid() != null) {

                String mentionPrefix = "@" + myUserName + ":";
                String wholeStr = mentionPrefix + content;
                StringFormatUtil spanStr
                        = new StringFormatUtil(ReceiveActivity.this, wholeStr, mentionPrefix,
                        R.color.receive_reply)
                        .fillColor();
                holder.tvReceivereplyContent.setText(spanStr.getResult());
            } else {
                holder.tvReceivereplyContent.setText(content);
            }

            if (isDelete && holder.cbReceivereply.isChecked()) {
                String checkedPosition = (String) holder.cbReceivereply.getTag();
                List<String> truePos = new ArrayList<>();
                truePos.add(checkedPosition);
                isDeleteChecked = true;
            }

            return convertView;
        }
    }

    /**
     * Requests one more page with the params of the last page-1 load, so
     * getReceiveReplyDataFromServer must have run first. Each call gets its own callback, but all
     * of them share moreDataBean.
     */
    public void getMoreAnswerDataFromSever(int page) {
        OkHttpUtils
                .post()
                .url("https://api.guide.example/received?pages=" + page)
                .params(params)
                // 请求参数
                .build()
                .execute(new MyAnswerReceiveRelyCallBack() {
                    @Override
                    public void parseNetworkGetCode(int code) {
                        // The status code goes to its own field so it does not overwrite the
                        // page-1 request's code.
                        mMoreResponseCode = ResponseCode.getType(code);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();

                        lvReceiveReply.onRefreshComplete(true);

                        // Appends in place. For example, page 1 with 10 rows plus page 2 with 10
                        // rows gives 20 rows. If page 1 has not arrived yet, the extra page is
                        // dropped.
                        if (moreDataBean != null && dataBean != null) {
                            dataBean.addAll(moreDataBean);
                            completeMoreData = true;
                            receiveReplyAdapter.notifyDataSetChanged();
                        }
                        //每页只追加一次, 下一页请求失败时不再追加上一页
                        moreDataBean = null;
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(MyAnswerReceiveReplyBean response) {
                        if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {

                            moreDataBean = response.getContent().getData();
                        }
                    }
                });
    }

    /**
     * An empty selection only shows a toast. Otherwise the ids are sent as a PUT form with the
     * token, on a new thread because the call blocks, and the outcome is posted back to the UI
     * thread.
     */
    private void deleteData() {
        if (listId.isEmpty()) {

            Toast.makeText(ReceiveActivity.this, "您还未选中,所要删除的条目", Toast.LENGTH_SHORT).show();
        } else {

            // Each of the three outcomes below (status 200, another status, and an IO or JSON
            // exception) hides this dialog again.
            ProgressDialog.showProgressDialog(this);
            FormBody.Builder formBuilder = new FormBody.Builder()
                    .add("access_token", token);


            for (int i = 0; i < listId.size(); i++) {
                // Each id goes in its own id[] field, so ids 7 and 9 send id[]=7 and id[]=9.
                formBuilder.add("id[]", listId.get(i) + "");
                System.out.println("11111111::" + listId.size());
            }
            RequestBody formBody = formBuilder
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.guide.example/received/1")
                    .put(formBody)
                    .build();

            // A new client is created for each delete request.
            final OkHttpClient client = new OkHttpClient();
            new Thread() {
                @Override
                public void run() {
                    try {
                        // execute blocks until the response arrives, which is why this runs on the
                        // worker thread.
                        Response response = client.newCall(request).execute();

                        Gson gson = new Gson();
                        String result = response.body().string();
                        ReceiveDeleteBean deleteBean = gson.fromJson(result, ReceiveDeleteBean.class);

                        //返回内容为空时按删除失败处理
                        final String status = deleteBean == null ? "" : deleteBean.getStatus() + "";

                        // Views and toasts must be touched on the main thread, so the result is
                        // posted back to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.equals("200", status)) {
                                    ProgressDialog.hideProgressDialog(ReceiveActivity.this);
                                    // On success, page 1 is reloaded asynchronously and listId is
                                    // cleared, so the next selection starts empty. The notify call
                                    // here only redraws the old rows until the reload arrives.
                                    getReceiveReplyDataFromServer();
                                    receiveReplyAdapter.notifyDataSetChanged();
                                    Toast.makeText(ReceiveActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                    listId.clear();
                                } else {
                                    ProgressDialog.hideProgressDialog(ReceiveActivity.this);
                                    Toast.makeText(ReceiveActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    } catch (IOException | JsonSyntaxException e) {
                        // Network failures and non-JSON bodies take this path and are reported as
                        // a failed delete.
                        e.printStackTrace();
                        //网络异常或返回的不是json: 关掉加载框并提示
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialog.hideProgressDialog(ReceiveActivity.this);
                                Toast.makeText(ReceiveActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }.start();
        }
    }
}
