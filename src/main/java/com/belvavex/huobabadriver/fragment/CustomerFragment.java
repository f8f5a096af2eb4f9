/*
 * Shows the customer-service conversation list, built on the Tencent IM conversation and
 * friendship presenters, or a login prompt when no uid is stored. initData creates the presenters
 * and the swipe-menu list over conveList, and the presenters then fill and update conveList
 * through the view callbacks. doGetDate posts through doAtyPost, and the reply reaches
 * onFragmentJSONObject, which fills the contact fields. Deleting an entry happens in two steps:
 * the swipe menu records the entry's identify and opens a confirm dialog, and okLisenger then
 * deletes it. After a successful login, onActivityResult posts an EventMessage that onPostingEvent
 * receives, and that handler builds the list.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.ContactAdapter;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.dialog.DeleteContaDoalig;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.model.Conversation;
import com.belvavex.huobabadriver.model.CustomMessage;
import com.belvavex.huobabadriver.model.FriendshipConversation;
import com.belvavex.huobabadriver.model.MessageFactory;
import com.belvavex.huobabadriver.model.NormalConversation;
import com.belvavex.huobabadriver.ui.ChatActivity;
import com.belvavex.huobabadriver.ui.CustomerListActivity;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.belvavex.huobabadriver.util.CenterTextView;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.PushUtil;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFragment extends CommonFragment implements ConversationView, FriendshipMessageView, DialogLisenterBack {

    /**
     * Root view kept across onCreateView calls, so the list and presenters built on it outlive a
     * recreation of the fragment's view.
     */
    private View view;
    @BindView(R.id.tv_customer_login)
    TextView tvCustomerLogin;

    /**
     * Null until initData runs; onResume uses this to decide whether the screen still needs to be
     * set up.
     */
    private ConversationPresenter conversationPresenter;
    private FriendshipManagerPresenter friendshipManagerPresenter;
    /**
     * Backing list shared with ContactAdapter. Each change to it is followed by
     * notifyDataSetChanged or refresh so that the adapter stays in step.
     */
    private List<Conversation> conveList = new ArrayList<>();
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    private ContactAdapter adapter;
    /**
     * Created on the first friendship last-message callback and reused for later ones.
     */
    private FriendshipConversation friendshipConversation;
    @BindView(R.id.tv_contacts)
    public CenterTextView tv_contacts;
    @BindView(R.id.tv_work_times)
    public CenterTextView tv_work_times;
    private List<String> groupList;
    private int adapterPosition;
    /**
     * Set when a swipe-menu item is tapped and read by okLisenger after the user confirms.
     */
    private String deleteIdentify;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating, binding and EventBus registration happen only the first time.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_customer, container, false);
            ButterKnife.bind(this, view);
            // The isRegistered guard prevents a second registration of the same subscriber, which
            // EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(CustomerFragment.this))
                EventBus.getDefault().register(CustomerFragment.this);
            // With no stored uid the login prompt replaces the list and contact fields, and no
            // data is loaded.
            if (TextUtils.isEmpty(SpUtil.uid())) {
                tvCustomerLogin.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                tv_contacts.setVisibility(View.GONE);
                tv_work_times.setVisibility(View.GONE);
            } else {
                tvCustomerLogin.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                tv_contacts.setVisibility(View.VISIBLE);
                tv_work_times.setVisibility(View.VISIBLE);
                initData();
                doGetDate();

            }


        } else {

            // A cached view may still be attached to its previous container; Android lets a view
            // have only one parent, so the view is detached before it is returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The login check runs again on every resume, so coming back from the login screen
        // switches the layout.
        if (TextUtils.isEmpty(SpUtil.uid())) {
            tvCustomerLogin.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tv_contacts.setVisibility(View.GONE);
            tv_work_times.setVisibility(View.GONE);
        } else {
            tvCustomerLogin.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            tv_contacts.setVisibility(View.VISIBLE);
            tv_work_times.setVisibility(View.VISIBLE);
            // Data is loaded only once, because after initData conversationPresenter is no longer
            // null.
            if (conversationPresenter == null) {
                initData();
                doGetDate();
            }


        }
    }

    /**
     * Creates both presenters and asks for the conversation list, which arrives through initView.
     * It then sets up the recycler with the swipe menu, a divider, a header that opens
     * CustomerListActivity, and the adapter over conveList.
     */
    public void initData() {
        conversationPresenter = new ConversationPresenter(this);
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);

        conversationPresenter.getConversation();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setSwipeItemClickListener(mItemClickListener);

        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.view_color)));// 添加分割线。

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.customer_header, recyclerView, false);
        recyclerView.addHeaderView(headerView);

        headerView.findViewById(R.id.ll_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CustomerListActivity.class));
            }
        });


        adapter = new ContactAdapter(getActivity(), conveList, R.layout.listview_item_conta);
        recyclerView.setAdapter(adapter);


    }

    @OnClick(R.id.tv_customer_login)
    public void onViewClicked() {
        PreferenceUtils.putBoolean("isExit", true);//进入登陆界面
        // Request code 3 is the one checked in onActivityResult.
        startActivityForResult(new Intent(getActivity(), SelectActivity.class), 3);
    }

    /**
     * Called by the conversation presenter with the stored conversations. Matching entries are
     * appended to conveList and the adapter is not notified here.
     */
    @Override
    public void initView(List<TIMConversation> conversationList) {
        // Of the C2C and Group conversations only the one with "AdminLu" is listed.
        groupList = new ArrayList<>();
        for (TIMConversation conversation : conversationList) {
            switch (conversation.getType()) {
                case C2C:
                case Group:
                    if (conversation.getPeer().equals("AdminLu")) {
                        conveList.add(new NormalConversation(conversation));
                        groupList.add(conversation.getPeer());
                    }
                    break;
                // System conversations are not listed.
                case System:
                    break;
            }
        }
        friendshipManagerPresenter.getFriendshipLastMessage();
    }

    /**
     * Keeps conveList current on each new message. An entry equal to the message's conversation is
     * reused and taken out of the list, then added back only if its name is AdminLu, so any other
     * conversation ends up outside the list.
     */
    @Override
    public void updateMessage(TIMMessage message) {
        // A null message only redraws the list.
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }

        if (message.getConversation().getType() == TIMConversationType.System) {
            return;
        }
        // Custom messages leave the list unchanged.
        if (MessageFactory.getMessage(message) instanceof CustomMessage) {
            return;
        }

        NormalConversation conversation = new NormalConversation((message.getConversation()));
        boolean shouldCallProfile = true;
        // The loop breaks right after remove, so the for-each never goes on over the modified
        // list.
        for (Conversation item : conveList) {
            if (conversation.equals(item)) {
                conversation = (NormalConversation) item;
                conveList.remove(item);
                shouldCallProfile = false;
                break;
            }
        }
        conversation.setLastMessage(MessageFactory.getMessage(message));


        if (conversation.getName().equals("AdminLu")) {
            conveList.add(conversation);
        }

        // refresh sorts again before it notifies the adapter.
        Collections.sort(conveList, new ConversationComp());
        refresh();

        // The profile lookup runs only for a conversation that was not already in the list; the
        // nickname and face URL come back through updateConversation.
        if (shouldCallProfile) {
            List<String> users = new ArrayList<>();
            users.add(conversation.getIdentify());
            TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int code, String desc) {
                    Log.e("", "getUsersProfile failed: " + code + " desc");
                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    Log.e("", "getUsersProfile succ");
                    updateConversation(timUserProfiles);
                }
            });
        }
    }

    @Override
    public void updateFriendshipMessage() {
        friendshipManagerPresenter.getFriendshipLastMessage();
    }

    /**
     * Removes only the first entry with that identify, skipping entries whose identify is null.
     */
    @Override
    public void removeConversation(String identify) {
        Iterator<Conversation> iterator = conveList.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            if (conversation.getIdentify() != null && conversation.getIdentify().equals(identify)) {
                iterator.remove();
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Only redraws, and only when the group is among the listed conversations.
     */
    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
        for (Conversation conversation : conveList) {
            if (conversation.getIdentify() != null && conversation.getIdentify().equals(info.getGroupInfo().getGroupId())) {
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void updateConversation(List<TIMUserProfile> timUserProfiles) {
        // Each conversation whose identify matches a returned profile takes that profile's
        // nickname and face URL; one notify at the end covers all the changes.
        for (TIMUserProfile profile : timUserProfiles) {
            for (Conversation conversation : conveList) {
                if (conversation.getIdentify().equals(profile.getIdentifier())) {
                    conversation.setName(profile.getNickName());
                    conversation.setAvatar(profile.getFaceUrl());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        Collections.sort(conveList, new ConversationComp());
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike the other paths, the friendship conversation is added only when its name is not
     * AdminLu. It is created and added once, later calls only update its last message, and the
     * unread count is set on every call.
     */
    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount) {
        if (friendshipConversation == null) {
            friendshipConversation = new FriendshipConversation(message);
            if (!friendshipConversation.getName().equals("AdminLu")) {
                conveList.add(friendshipConversation);
            }
        } else {
            friendshipConversation.setLastMessage(message);
        }
        friendshipConversation.setUnreadCount(unreadCount);
        Collections.sort(conveList, new ConversationComp());
        refresh();
    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> messageList) {
        friendshipManagerPresenter.getFriendshipLastMessage();
    }

    private class ConversationComp implements Comparator<Conversation> {
        /**
         * Used by every sort of conveList. For example, with last-message times 5 and 9,
         * Long.compare(9, 5) is positive, so the entry with 9 sorts first.
         */
        @Override
        public int compare(Conversation conversation, Conversation other) {
            // Newest first.
            return Long.compare(other.getLastMessageTime(), conversation.getLastMessageTime());
        }
    }


    @Override
    public void okLisenger(String type, String value) {
        // deleteIdentify is taken by the swipe menu listener before the confirm dialog is shown, so
        // a list that changes meanwhile does not move it to another conversation.
        if (conversationPresenter.delConversation(TIMConversationType.C2C, deleteIdentify)) {
            // 先取出要删除的标识，删除过程中列表下标会移动
            String identify = deleteIdentify;
            // Removing through the iterator lets every entry with that identify be dropped without
            // a ConcurrentModificationException; the list is then redrawn once.
            Iterator<Conversation> iterator = conveList.iterator();
            while (iterator.hasNext()) {
                Conversation item = iterator.next();
                if (item.getIdentify().equals(identify)) {
                    iterator.remove();
                }
            }

            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.showMessage("删除会话失败");
        }
    }

    /**
     * 条目点击
     */
    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        // position indexes conveList directly. The AdminLu conversation opens the chat with a
        // fixed title in place of its name.
        @Override
        public void onItemClick(View itemView, int position) {
            Conversation conversation = conveList.get(position);
            if ("AdminLu".equals(conversation.getName())) {
                ChatActivity.navToChat(getActivity(), conversation.getIdentify(), "系统消息");
            } else {
                ChatActivity.navToChat(getActivity(), conversation.getIdentify(), conversation.getName());
            }
        }
    };


    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Every item gets this same single right-side entry, so menuPosition 0 in the click
        // listener is always the delete button.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // 各种文字和图标属性设置。
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()).setBackground(R.color.red)
                    .setText("删除") // 文字，还可以设置文字颜色，大小等。。
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        // adapterPosition and deleteIdentify are stored for a tap on either side, but only the
        // first right-side item opens the confirm dialog, which receives this fragment as its
        // DialogLisenterBack.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            deleteIdentify = conveList.get(adapterPosition).getIdentify();
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {// 右侧菜单
                if (menuPosition == 0) {// 第一个（删除）
                    DeleteContaDoalig deleteContaDoalig = new DeleteContaDoalig(getActivity(), CustomerFragment.this);
                    deleteContaDoalig.show();
                    deleteContaDoalig.setCanceledOnTouchOutside(true);
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 is the request code from onViewClicked. Result code 200 is turned into an EventMessage
        // of type 1, which onPostingEvent handles.
        if (requestCode == 3) {
            if (resultCode == 200) {
                EventMessage eventMessage = new EventMessage(1, "");
                EventBus.getDefault().post(eventMessage);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView. Unregistering here, and not when the view
        // is destroyed, matches the cached view that keeps the subscription across view
        // recreation.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING delivers on the thread that posted. The post in onActivityResult runs on the main
     * thread, so the views can be changed here. After login this hides the prompt, shows the list,
     * resets PushUtil and builds the list with initData.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPostingEvent(EventMessage event) {
        if (event.getType() == 1) {//登陆成功
            tvCustomerLogin.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            PushUtil.getInstance().reset();
            initData();
        }
    }

    /**
     * Sends an empty JSON object, "{}", to the getKefuBaseInfo endpoint; the reply comes back
     * through Response to onFragmentJSONObject.
     */
    public void doGetDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            doAtyPost("https://www.freight-app.example/hbb/manager/getKefuBaseInfo", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject jsonObject, String url) {
        super.onFragmentJSONObject(jsonObject, url);
        // contains matches because Response passes back the same url string that doGetDate used.
        if (url.contains("https://www.freight-app.example/hbb/manager/getKefuBaseInfo")) {
            try {
                // If kefuBase, startTime, phone or endTime is missing, an exception is thrown
                // before setText, so both fields keep their previous text.
                JSONObject object = jsonObject.getJSONObject("kefuBase");
                String startTime = object.getString("startTime");
                String phone = object.getString("phone");
                String endTime = object.getString("endTime");
                tv_contacts.setText(phone);
                // The work-times field shows only startTime.
                tv_work_times.setText(startTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


}
