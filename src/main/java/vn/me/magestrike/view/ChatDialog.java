/*
 * Runs the game's chat window: three tabs over one message list, for global messages, pending
 * messages and private conversations with friends picked from a gallery. ChatCache supplies the
 * data. A DialogChatListener registered with it routes cache events back into onMessageReceived,
 * showMessages and runnables that run on the UI thread. chatMode, set by onTabSelected, is read by
 * the send listeners to pick the network call, and currentUserId with currentUserName select the
 * private partner. releaseListeners undoes the constructor's registrations.
 */
package vn.me.magestrike.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.magestrike.R;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.inventory.CacheListener;
import vn.me.magestrike.inventory.ChatCache;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.inventory.RecordManager;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.ChatMessage;
import vn.me.magestrike.model.Keyed;

/**
 * A simple game chat dialog.
 */
@SuppressWarnings("unchecked")
public final class ChatDialog extends Dialog {
  /**
   * Supplies the wins and losses that the send listeners attach to messages sent from the current
   * tab.
   */
  PlayerState session = PlayerState.getInstance();
  /**
   * The chat manager.
   */
  ChatCache chatManager = ChatCache.getInstance();
  /**
   * Open tab: 0 global, 1 current, 2 private. Only onTabSelected changes it, and onMessageReceived
   * shows a message only when its source equals it. It starts at 0 to match the global tab drawn
   * active in the constructor.
   */
  byte chatMode = 0;
  /**
   * Selected private partner, -1 for none. With -1 the private tab picks the first friend, private
   * sends are skipped, FriendActionListener does nothing and onStop skips markChatRead.
   */
  int currentUserId = -1;
  String currentUserName = "";
  /**
   * Set when the open conversation shows a new message or openPrivateChat finds unpinned records;
   * onStop then calls markChatRead and clears it. FriendItemClickListener clears it after marking
   * the chat read itself.
   */
  boolean historyLoaded = false;
  int colorDarkGreen = Color.rgb(29, 82, 65);
  int colorRust = Color.rgb(142, 49, 21);
  int colorCream = Color.rgb(246, 246, 185);
  /**
   * The layout.
   */
  private LinearLayout chatLayout;
  /**
   * The global tab to view global messages.
   */
  TextView globalTab;
  /**
   * The current view contains pending messages.
   */
  TextView currentTab;
  /**
   * The private tab view contains a friend list and the messages exchanged
   * with the selected friend.
   */
  TextView privateTab;
  /**
   * The message list.
   */
  ListView messageList;
  /**
   * The friend list.
   */
  Gallery friendGallery;
  /**
   * The input field.
   */
  EditText inputField;
  /**
   * A send button.
   */
  private Button iconButton;
  /**
   * The chat listener.
   */
  public CacheListener chatListener = new DialogChatListener(this);
  /**
   * The friend item click listener.
   */
  private AdapterView.OnItemClickListener friendClickListener = new FriendItemClickListener(this);
  /**
   * The tab click listener.
   */
  private View.OnClickListener tabClickListener = new TabClickListener(this);
  Activity activity;
  /**
   * The chat client to send messages and commands.
   */
  NetworkClient chatClient;
  /**
   * One adapter serves all three tabs; switching tabs swaps its message list, not the adapter.
   */
  ChatAdapter messageAdapter;
  /**
   * Holds Keyed friends from the cache, where value is the user id and key is the name.
   */
  ChatUserAdapter friendAdapter;
  View.OnClickListener friendActionListener = new FriendActionListener(this);
  View.OnClickListener friendRemoveListener = new FriendRemoveListener(this);

  /**
   * Construct with a network client.
   */
  public ChatDialog(Activity activity, NetworkClient chatClient) {
    super(activity, R.style.AlertDialog);
    this.chatClient = chatClient;
    setContentView(R.layout.chat_dialog);
    chatLayout = (LinearLayout) findViewById(R.id.layout_chat);
    FrameLayout.LayoutParams myParams = (FrameLayout.LayoutParams) chatLayout.getLayoutParams();
    // Layout size and margins are scaled by the display factors, horizontal ones by scaleX and
    // vertical ones by scaleY. The *= casts back to int and truncates, so a width of 401 at scaleX
    // 1.25 gives 501.
    myParams.width *= DisplayState.scaleX;
    myParams.height *= DisplayState.scaleY;
    myParams.leftMargin *= DisplayState.scaleX;
    myParams.rightMargin *= DisplayState.scaleX;
    myParams.topMargin *= DisplayState.scaleY;
    myParams.bottomMargin *= DisplayState.scaleY;
    chatLayout.setLayoutParams(myParams);
    chatLayout.setPadding((int) (chatLayout.getPaddingLeft() * DisplayState.scaleX),
        (int) (chatLayout.getPaddingTop() * DisplayState.scaleY),
        (int) (chatLayout.getPaddingRight() * DisplayState.scaleX),
        (int) (chatLayout.getPaddingBottom() * DisplayState.scaleY));

    LinearLayout titleLayout = (LinearLayout) findViewById(R.id.layout_title);
    LinearLayout.LayoutParams myParams2 = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
    // Fixed 44-unit title margin, scaled: at scaleY 1.5 it becomes 66.
    myParams2.topMargin = (int) (44.0f * DisplayState.scaleY);
    titleLayout.setLayoutParams(myParams2);
    titleLayout.setPadding((int) (30 * DisplayState.scaleX),
        (int) (0 * DisplayState.scaleY), (int) (30 * DisplayState.scaleX),
        (int) (0 * DisplayState.scaleY));
    chatLayout = (LinearLayout) findViewById(R.id.layout_chat);
    globalTab = (TextView) chatLayout.findViewById(R.id.chat_title_global);
    globalTab.setOnClickListener(tabClickListener);
    globalTab.setBackgroundResource(R.drawable.chat_title_active);
    currentTab = (TextView) chatLayout.findViewById(R.id.chat_title_current);
    currentTab.setOnClickListener(tabClickListener);
    currentTab.setBackgroundResource(R.drawable.chat_title);
    privateTab = (TextView) chatLayout.findViewById(R.id.chat_title_private);
    privateTab.setOnClickListener(tabClickListener);
    privateTab.setBackgroundResource(R.drawable.chat_title);
    // From here on, cache events reach this dialog until releaseListeners calls resetListener.
    chatManager.setListener(chatListener);
    chatManager.loadOnlineUsers();
    messageList = (ListView) chatLayout.findViewById(R.id.list_chat);
    // messageClickListener is declared further down, but all field initializers run before the
    // constructor body, so it is already set here.
    messageList.setOnItemClickListener(messageClickListener);
    messageAdapter = new ChatAdapter(this, getContext());
    messageAdapter.setMessages(chatManager.getMessages());
    messageList.setAdapter(messageAdapter);
    messageList.invalidate();
    messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    friendGallery = (Gallery) chatLayout.findViewById(R.id.chat_friend_list);
    friendAdapter = new ChatUserAdapter(this, getContext());
    friendAdapter.setUsers(chatManager.getUsers());
    friendGallery.setAdapter(friendAdapter);
    friendGallery.setOnItemClickListener(friendClickListener);
    friendGallery.invalidate();
    // Hidden until the private tab opens; INVISIBLE keeps its layout space, unlike the GONE used
    // by the global tab branch.
    friendGallery.setVisibility(View.INVISIBLE);
    inputField = (EditText) chatLayout.findViewById(R.id.chat_input);
    // send when the keyboard's "done" action is pressed
    inputField.setOnEditorActionListener(new InputEditorActionListener(this));
    // listen for hardware keyboards
    inputField.setOnKeyListener(new SendKeyListener(this));
    iconButton = (Button) chatLayout.findViewById(R.id.chat_icon);
    iconButton.setOnClickListener(new SendButtonListener(this));
    this.activity = activity;
    setCanceledOnTouchOutside(true);
    // The current tab starts disabled, so touches on it don't fire the click listener;
    // selectCurrentTab still opens it.
    setCurrentTabEnabled(false);
  }

  /**
   * Restyles the tabs and loads the selected tab's content; any other view does nothing. Each
   * branch keeps the disabled background on the current tab while that tab is disabled.
   */
  void onTabSelected(View view) {
    if (view == globalTab) {
      privateTab.setBackgroundResource(R.drawable.chat_title);
      globalTab.setBackgroundResource(R.drawable.chat_title_active);
      if (currentTab.isEnabled()) {
        currentTab.setBackgroundResource(R.drawable.chat_title);
      } else {
        currentTab.setBackgroundResource(R.drawable.chat_title_disable);
      }
      friendGallery.setVisibility(View.GONE);
      messageAdapter.setMessages(chatManager.getMessages());
      messageAdapter.notifyDataSetChanged();
      messageAdapter.setItemsEnabled(true);
      messageAdapter.setShowDelete(false);
      messageList.invalidate();
      // Scrolls to the newest message: with 5 messages it selects index 4. The guard avoids
      // selecting -1 on an empty list.
      if (messageList.getCount() > 0) {
        messageList.setSelection(messageList.getCount() - 1);
      }
      chatMode = 0;
    } else if (view == currentTab) {
      globalTab.setBackgroundResource(R.drawable.chat_title);
      privateTab.setBackgroundResource(R.drawable.chat_title);
      if (currentTab.isEnabled()) {
        currentTab.setBackgroundResource(R.drawable.chat_title_active);
      } else {
        currentTab.setBackgroundResource(R.drawable.chat_title_disable);
      }
      friendGallery.setVisibility(View.INVISIBLE);
      messageAdapter.setMessages(chatManager.getPending());
      messageAdapter.notifyDataSetChanged();
      messageAdapter.setItemsEnabled(true);
      messageAdapter.setShowDelete(false);
      messageList.invalidate();
      if (messageList.getCount() > 0) {
        messageList.setSelection(messageList.getCount() - 1);
      }
      chatMode = 1;
    } else if (view == privateTab) {
      globalTab.setBackgroundResource(R.drawable.chat_title);
      privateTab.setBackgroundResource(R.drawable.chat_title_active);
      if (currentTab.isEnabled()) {
        currentTab.setBackgroundResource(R.drawable.chat_title);
      } else {
        currentTab.setBackgroundResource(R.drawable.chat_title_disable);
      }
      // Private items are not tappable and show a delete control; the list itself is set later,
      // through loadChatHistory.
      messageAdapter.setItemsEnabled(false);
      messageAdapter.setShowDelete(true);
      friendGallery.setVisibility(View.VISIBLE);
      friendGallery.setSelected(true);
      friendGallery.setFocusable(true);
      friendGallery.setFocusableInTouchMode(true);
      chatMode = 2;
      // With no partner yet, the first friend becomes current. Otherwise the gallery moves to the
      // partner already set, for example by openPrivateChat.
      if (friendAdapter.getCount() > 0) {
        if (currentUserId == -1) {
          friendAdapter.setSelectedPosition(0);
          friendAdapter.notifyDataSetChanged();
          friendGallery.setSelection(0);
          friendGallery.invalidate();
          Keyed user = (Keyed) friendAdapter.getItem(0);
          this.loadChatHistory(user.value, user.key);
          currentUserId = user.value;
          currentUserName = user.key;
        } else {
          int pos = friendAdapter.findPositionById(currentUserId);
          friendAdapter.setSelectedPosition(pos);
          friendAdapter.notifyDataSetChanged();
          friendGallery.setSelection(pos);
          friendGallery.invalidate();
          loadChatHistory(currentUserId, currentUserName);
        }
      } else {
        loadChatHistory(-1, null);
      }
    }
  }

  /**
   * Posted to the UI thread: SetMessagesRunnable replaces the list and scrolls to its end.
   */
  void showMessages(ArrayList messages) {
    activity.runOnUiThread(new SetMessagesRunnable(this, messages));
  }

  private void showMessage(ChatMessage msg) {
    activity.runOnUiThread(new AddMessageRunnable(this, msg));
  }

  final void addFriend(int userId, String userName) {
    Keyed user = new Keyed(userId, userName);
    if (chatManager.addUser(user)) {
      friendAdapter.insertUser(user);
      friendAdapter.notifyDataSetChanged();
      friendGallery.invalidate();
      friendGallery.setVisibility(View.VISIBLE);
    }
    // Always ends on the private tab, which loads the history of currentUserId; callers set it
    // first so that this user is the one shown.
    onTabSelected(privateTab);
  }

  final void loadChatHistory(int userId, String userName) {
    // A cached channel keyed by the partner and the player's own profile id is shown at once.
    // Otherwise sendIdP requests it, and DialogChatListener shows a channel's messages when the
    // cache reports that channel added. An id of -1 or a null name shows an empty list.
    if (userId != -1 && userName != null) {
      if (chatManager.hasChannel(userId, Session.profile.id)) {
        ArrayList list = chatManager.getChannelMessages(userId, Session.profile.id);
        showMessages(list);
      } else {
        chatClient.sendIdP(userId);
        String logMessage = "Load chat history of user " + userId;
      }
    } else {
      showMessages(new ArrayList());
    }
  }

  /**
   * The message item click listener.
   */
  private AdapterView.OnItemClickListener messageClickListener = new MessageItemClickListener(this);

  /**
   * Open the global chat.
   */
  public final void selectGlobalTab() {
    onTabSelected(globalTab);
  }

  /**
   * Open a private chat with a user.
   *
   * @param userId
   *          The user id
   * @param userName
   *          The user name
   */
  public final void openPrivateChat(int userId, String userName) {
    currentUserId = userId;
    currentUserName = userName;
    // Unpinned records for this user count as loaded history, so onStop will call markChatRead.
    if (RecordManager.getInstance().hasUnpinned(userId)) {
      historyLoaded = true;
    }
    addFriend(userId, userName);
  }

  /**
   * Add a chat message to the list view.
   *
   * @param msg
   *          The msg to add
   * @param source
   *          The tab the message belongs to: 0 = global, 1 = current, 2 = private.
   *
   */
  public final void onMessageReceived(ChatMessage msg, byte source) {
    // Pending messages are stored whichever tab is open, so the current tab can show them later.
    if (source == 1) {
      chatManager.addPending(msg);
    }
    // Only messages for the open tab are shown, and private ones also need their channel to be the
    // player's own id or the partner's. With partner 42, a message on channel 17 stays hidden
    // unless 17 is the player's id.
    if (source == chatMode) {
      if (source == 2) {
        if (msg.channelId == Session.profile.id || msg.channelId == currentUserId) {
          showMessage(msg);
          historyLoaded = true;
        }
      } else {
        showMessage(msg);
      }
    }
  }

  /**
   * Enable or disable the current tab.
   *
   * @param value
   *          True = enabled
   */
  public final void setCurrentTabEnabled(boolean value) {
    currentTab.setEnabled(value);
    if (value) {
      currentTab.setBackgroundResource(R.drawable.chat_title);
    } else {
      currentTab.setBackgroundResource(R.drawable.chat_title_disable);
    }
  }

  /**
   * Open pending messages.
   */
  public final void selectCurrentTab() {
    onTabSelected(currentTab);
  }

  /**
   * Release all references and listeners.
   */
  public final void releaseListeners() {
    // After this, neither the cache nor the tabs, lists or send button call into this dialog.
    ChatCache.getInstance().resetListener(chatListener);
    globalTab.setOnClickListener(null);
    currentTab.setOnClickListener(null);
    privateTab.setOnClickListener(null);
    messageList.setOnItemClickListener(null);
    friendGallery.setOnItemClickListener(null);
    iconButton.setOnClickListener(null);
  }

  @Override
  protected void onStop() {
    // Marks the partner's chat read only if it showed new messages, then resets the partner to -1
    // so the next private tab opening starts at the first friend.
    if (historyLoaded && currentUserId != -1) {
      chatClient.markChatRead(currentUserId);
      historyLoaded = false;
      currentUserId = -1;
    }
    EditText mEditText = inputField;
    if (mEditText != null) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
          Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
      }
    }
    mEditText.clearFocus();
    super.onStop();
  }

}
